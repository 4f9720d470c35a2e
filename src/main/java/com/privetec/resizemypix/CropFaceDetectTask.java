/*
 * Finds up to three faces in a shrunken copy of the crop source and turns the result into crop
 * highlights. run goes first: it records the view's image matrix, shrinks the bitmap to at most
 * 256 pixels wide, runs FaceDetector and posts CropApplyRunnable, which calls cropAroundFace once
 * per face or applyDefaultCrop when none were found. The scale field is shared across these steps:
 * createScaledBitmap sets it to the shrink factor and run inverts it, so face coordinates can be
 * multiplied back up to source pixels. applyDefaultCrop may overwrite aspectX, aspectY, outputX
 * and outputY on cropImage.
 */
package com.privetec.resizemypix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.util.DisplayMetrics;

class CropFaceDetectTask implements Runnable {
  final CropImage cropImage;
  int faceCount;
  FaceDetector.Face[] faces;
  Matrix imageMatrix;
  /**
   * Starts at 1, so an image at most 256 pixels wide is scanned at full size; after run it is the
   * factor from detector pixels back to source pixels.
   */
  float scale;

  CropFaceDetectTask(CropImage cropimage) {
    cropImage = cropimage;
    scale = 1.0f;
    faces = new FaceDetector.Face[3];
  }

  public void cropAroundFace(FaceDetector.Face face) {
    PointF pointF = new PointF();
    // The square's side is four eye distances: faceHalfWidth is twice the scaled eye distance, and
    // the rect grows by it on each side. Example: distance 10 at scale 4 gives 80 and a 160-pixel
    // square.
    int faceHalfWidth = (int) (face.eyesDistance() * scale) * 2;
    face.getMidPoint(pointF);
    pointF.x *= scale;
    pointF.y *= scale;
    int faceMidX = (int) pointF.x;
    int faceMidY = (int) pointF.y;
    CropHighlight highlight = new CropHighlight(cropImage.cropImageView);
    int bitmapWidth = cropImage.sourceBitmap.getWidth();
    int bitmapHeight = cropImage.sourceBitmap.getHeight();
    Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
    RectF rectF = new RectF(faceMidX, faceMidY, faceMidX, faceMidY);
    rectF.inset(-faceHalfWidth, -faceHalfWidth);
    // An overflow is removed by shrinking equally on all sides, which keeps the box square and
    // centered on the face. Example: center x 30 and half width 80 give left -50; insetting by 50
    // leaves left 0 and right 60.
    if (rectF.left < 0.0F)
      rectF.inset(-rectF.left, -rectF.left);
    if (rectF.top < 0.0F)
      rectF.inset(-rectF.top, -rectF.top);
    if (rectF.right > rect.right)
      rectF.inset(rectF.right - rect.right, rectF.right - rect.right);
    if (rectF.bottom > rect.bottom)
      rectF.inset(rectF.bottom - rect.bottom, rectF.bottom - rect.bottom);
    // The last argument is true only when both aspectX and aspectY are nonzero.
    highlight
        .setup(imageMatrix, rect, rectF, cropImage.circleCrop,
            ((cropImage.aspectX != 0) && (cropImage.aspectY != 0)));
    cropImage.cropImageView.addHighlight(highlight);
  }

  public void applyDefaultCrop() {
    CropHighlight highlight = new CropHighlight(cropImage.cropImageView);
    int bitmapWidth = cropImage.sourceBitmap.getWidth();
    int bitmapHeight = cropImage.sourceBitmap.getHeight();
    Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
    // The starting box is a square of 4/5 the shorter side; a 1000x800 bitmap gives 640x640.
    int cropToBitmapWidth = Math.min(bitmapWidth, bitmapHeight) * 4 / 5;
    int cropWidth = cropToBitmapWidth;
    int cropHeight = cropToBitmapWidth;
    // Takes the display size as both aspect and output, and fits the largest box of the display's
    // shape in the bitmap. Example: a 1080x1920 display on a 1000x800 bitmap gives
    // min(1000, 1080*800/1920) = 450 by min(800, 1920*1000/1080) = 800.
    if (cropImage.wallpaperCrop) {
      DisplayMetrics metrics = new DisplayMetrics();
      cropImage.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int metricsWidth = metrics.widthPixels;
      int metricsHeight = metrics.heightPixels;
      cropImage.aspectX = metricsWidth;
      cropImage.aspectY = metricsHeight;
      cropImage.outputX = metricsWidth;
      cropImage.outputY = metricsHeight;
      if (cropImage.aspectX > cropImage.aspectY) {
        cropWidth = Math.min(bitmapWidth, cropImage.aspectX * bitmapHeight / cropImage.aspectY);
        cropHeight = Math.min(bitmapHeight, cropImage.aspectY * bitmapWidth / cropImage.aspectX);
      } else {
        cropWidth = Math.min(bitmapWidth, cropImage.aspectX * bitmapHeight / cropImage.aspectY);
        cropHeight = Math.min(bitmapHeight, cropImage.aspectY * bitmapWidth / cropImage.aspectX);
      }
    } else {
      switch (cropImage.aspectRatioPref) {
      case 0:
        break;
      // Matches the bitmap's own shape: for 1000x800 the height becomes 800*640/1000 = 512, giving
      // 640x512.
      case 1:
        cropImage.aspectX = bitmapWidth;
        cropImage.aspectY = bitmapHeight;
        if ((cropImage.aspectX != 0) && (cropImage.aspectY != 0))
          if (cropImage.aspectX > cropImage.aspectY) {
            cropHeight = Math.min(cropImage.aspectY * cropToBitmapWidth / cropImage.aspectX, bitmapHeight);
          } else {
            cropWidth = Math.min(cropImage.aspectX * cropToBitmapWidth / cropImage.aspectY, bitmapWidth);
          }
        break;
      // Uses the bitmap's shape turned a quarter: for 1000x800 the width becomes 512, giving
      // 512x640, and a portrait bitmap gets a landscape box.
      case 2:
        cropImage.aspectX = bitmapWidth;
        cropImage.aspectY = bitmapHeight;
        if ((cropImage.aspectX != 0) && (cropImage.aspectY != 0))
          if (cropImage.aspectX > cropImage.aspectY) {
            cropWidth = Math.min(cropImage.aspectY * cropToBitmapWidth / cropImage.aspectX, bitmapWidth);
          } else {
            cropHeight = Math.min(cropImage.aspectX * cropToBitmapWidth / cropImage.aspectY, bitmapHeight);
          }
        break;
      // Shapes the box from the preset ratio, then zeroes both values, so the aspect flag passed
      // below is false unless fixedAspect is set. Example: 4:3 on 1000x800 gives 640x480.
      case 3:
        if ((cropImage.aspectX != 0) && (cropImage.aspectY != 0))
          if (cropImage.aspectX > cropImage.aspectY) {
            cropHeight = Math.min(cropImage.aspectY * cropToBitmapWidth / cropImage.aspectX, bitmapHeight);
          } else {
            cropWidth = Math.min(cropImage.aspectX * cropToBitmapWidth / cropImage.aspectY, bitmapWidth);
          }
        if ((cropImage.aspectX != 0)) {
          cropImage.aspectX = 0;
        }
        if ((cropImage.aspectY != 0)) {
          cropImage.aspectY = 0;
        }
        break;
      default:
        break;
      }
    }

    // For a 640x512 box on a 1000x800 bitmap this gives left 180 and top 144.
    int centeredLeft = (bitmapWidth - cropWidth) / 2;
    int centeredTop = (bitmapHeight - cropHeight) / 2;
    RectF rectF = new RectF(centeredLeft, centeredTop, cropWidth
        + centeredLeft, cropHeight + centeredTop);
    if (!cropImage.fixedAspect) {
      highlight.setup(imageMatrix, rect, rectF, cropImage.circleCrop,
          (cropImage.aspectX != 0) && (cropImage.aspectY != 0));
    } else {
      highlight.setup(imageMatrix, rect, rectF, cropImage.circleCrop, true);
    }
    cropImage.cropImageView.addHighlight(highlight);
  }

  // Scales the source bitmap down to at most 256 pixels wide
  private Bitmap createScaledBitmap() {
    if (cropImage.sourceBitmap == null)
      return null;
    int maxWidth = 256;
    // Example: a 1024-wide source gives scale 0.25 and a 256-wide copy; run later inverts the
    // stored factor.
    if (cropImage.sourceBitmap.getWidth() > maxWidth)
      scale = 256F / cropImage.sourceBitmap.getWidth();

    Matrix matrix = new Matrix();
    matrix.setScale(scale, scale);
    return Bitmap.createBitmap(cropImage.sourceBitmap, 0, 0, cropImage.sourceBitmap.getWidth(),
        cropImage.sourceBitmap.getHeight(), matrix, true);
  }

  public void run() {
    imageMatrix = cropImage.cropImageView.getImageMatrix();
    Bitmap bitmap = createScaledBitmap();
    // The detector takes an RGB_565 bitmap of even width, so an odd width gets one black column.
    if (bitmap != null) {
      Bitmap faceBitmap = Bitmap.createBitmap((bitmap.getWidth() + 1) & ~1, bitmap.getHeight(), Bitmap.Config.RGB_565);
      new Canvas(faceBitmap).drawBitmap(bitmap, 0, 0, null);
      // maxFaces is faces.length, so at most three faces are reported, filled in from index 0.
      faceCount = new FaceDetector(faceBitmap.getWidth(), faceBitmap.getHeight(), faces.length).findFaces(faceBitmap, faces);
      faceBitmap.recycle();
    }
    // Turns 0.25 into 4 for cropAroundFace; an image that was not shrunk keeps 1.
    scale = 1.0F / scale;
    // createBitmap can return the source itself when no scaling was needed, so only a separate
    // copy is recycled.
    if (bitmap != null && bitmap != cropImage.sourceBitmap) {
      bitmap.recycle();
    }
    // The highlights are built by CropApplyRunnable on the handler's thread once faces and
    // faceCount are filled.
    cropImage.handler.post(new CropApplyRunnable(this));
  }
}
