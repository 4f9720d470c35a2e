package com.privetec.resizemypix;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewTreeObserver;

// Layout listener class where:
// The image is decoded to the size of its view, turned by the angle already chosen and centred
class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RotateActivity activity;

    ImageLayoutListener(RotateActivity rotateActivity){
        this.activity = rotateActivity;
    }

    @Override
    public void onGlobalLayout() {
        // The preview is made once, on the first layout that gives the view a size
        if ( activity.imageWidth == 0 || activity.imageHeight == 0 ){

            activity.imageWidth = activity.imageView.getWidth();
            activity.imageHeight = activity.imageView.getHeight();

            if ( activity.imageWidth != 0 && activity.imageHeight != 0 ){

                // The image turns about the centre of the view
                activity.pivotX = activity.imageWidth/2.f;
                activity.pivotY = activity.imageHeight/2.f;

                RotateActivity.previewBitmap = RotateActivity.decodeSampledBitmap(activity.jpgImagePath, activity.imageWidth, activity.imageHeight);

                // If the image couldn't be decoded then finish the activity
                if( RotateActivity.previewBitmap == null ){
                    Log.e("RotateActivity", "Couldn't decode bitmap. Activity finished.");
                    activity.finish();
                    return;
                }

                // The longer side of the picture is fitted to the shorter side of the view, so the
                // picture fits the view whichever way it is turned
                int pictureWidth = RotateActivity.previewBitmap.getWidth();
                int pictureHeight = RotateActivity.previewBitmap.getHeight();
                activity.zoomFactor = (double) Math.min(activity.imageWidth, activity.imageHeight) / Math.max(pictureWidth, pictureHeight);
                Matrix matrix = new Matrix();
                matrix.postScale((float) activity.zoomFactor, (float) activity.zoomFactor);
                RotateActivity.sourceBitmap = Bitmap.createBitmap(RotateActivity.previewBitmap, 0, 0, pictureWidth, pictureHeight, matrix, true);

                // After a restore the angle is kept but rotateMatrix starts again, so the angle is
                // put back into it
                RotateActivity.rotateMatrix.postRotate(activity.rotationAngle);
                activity.imageView.setImageBitmap(Bitmap.createBitmap(RotateActivity.sourceBitmap, 0, 0, RotateActivity.sourceBitmap.getWidth(), RotateActivity.sourceBitmap.getHeight(), RotateActivity.rotateMatrix, true));
            }
        }

        // Every layout centres the bitmap shown. A quarter turn swaps its sides, and the new size
        // brings a new layout.
        Drawable drawable = activity.imageView.getDrawable();
        if ( drawable != null ){
            Matrix centre = new Matrix();
            centre.setTranslate(activity.pivotX - drawable.getIntrinsicWidth()/2.f, activity.pivotY - drawable.getIntrinsicHeight()/2.f);
            activity.imageView.setImageMatrix(centre);
        }
    }
}
