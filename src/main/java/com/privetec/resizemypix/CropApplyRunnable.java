/*
 * Applies the result of CropFaceDetectTask on the handler's thread: one crop highlight per
 * detected face, or a centered default crop when none were found, then a redraw.
 */
package com.privetec.resizemypix;

import android.widget.Toast;

class CropApplyRunnable implements Runnable {
  final CropFaceDetectTask task;

  CropApplyRunnable(CropFaceDetectTask cropfacedetecttask) {
    task = cropfacedetecttask;
  }

  public void run() {
    // resized records whether more than one face was found; the one-face and no-face cases both
    // leave it false.
    task.cropImage.resized = task.faceCount > 1;
    if (task.faceCount > 0) {
      for (int i = 0; i < task.faceCount; i++)
        task.cropAroundFace(task.faces[i]);

    } else {
      task.applyDefaultCrop();
    }
    task.cropImage.cropImageView.invalidate();
    // Only a lone highlight becomes the crop window and gets focus; with several faces none is
    // preselected.
    if (task.cropImage.cropImageView.highlights.size() == 1) {
      CropHighlight highlight = task.cropImage.cropWindow = (CropHighlight) task.cropImage.cropImageView.highlights
          .get(0);
      highlight.setFocus(true);
    }
    if (task.faceCount > 1)
      Toast.makeText(task.cropImage, "Multi face crop help", Toast.LENGTH_SHORT).show();
  }
}
