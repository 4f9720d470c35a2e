/*
 * Runs on cropImage.handler's thread for CropBitmapWaitRunnable: swaps in a new source bitmap if
 * one was produced, recenters an unzoomed view, then releases the waiting thread.
 */
package com.privetec.resizemypix;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class CropBitmapUpdateRunnable implements Runnable {
  final CropBitmapWaitRunnable parent;
  private final Bitmap bitmap;
  private final CountDownLatch latch;

  CropBitmapUpdateRunnable(CropBitmapWaitRunnable _parent, Bitmap _bitmap, CountDownLatch _latch) {
    parent = _parent;
    bitmap = _bitmap;
    latch = _latch;
  }

  public void run() {
    // A null or unchanged bitmap leaves the current source alone; otherwise the view gets the new
    // bitmap before the old one is recycled.
    if ((bitmap != parent.cropImage.sourceBitmap) && (bitmap != null)) {
      parent.cropImage.cropImageView.setBitmap(bitmap, true);
      parent.cropImage.sourceBitmap.recycle();
      parent.cropImage.sourceBitmap = bitmap;
    }
    if (parent.cropImage.cropImageView.getScale() == 1.0f)
      parent.cropImage.cropImageView.center(true, true);
    // Counted down last, so the waiting thread resumes only after the swap is complete.
    latch.countDown();
  }
}
