package com.privetec.resizemypix;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.ViewTreeObserver;

// Layout listener class where:
// The image is decoded and aligned properly according to the amount by which it has been flipped
class FlipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FlipActivity activity;

    FlipLayoutListener(FlipActivity flipActivity){
        this.activity = flipActivity;
    }

    @Override
    public void onGlobalLayout() {
        // Layout runs repeatedly; once both sizes are non-zero this block is skipped, so
        // flipMatrix gets its centring translation only once. A failed decode also leaves the
        // sizes set, so it is not retried.
        if ( activity.imageWidth == 0 || activity.imageHeight == 0){

            // Get the width and height of the ImageView holding the image
            activity.imageWidth = activity.imageView.getWidth();
            activity.imageHeight = activity.imageView.getHeight();

            // Only continue once the image view has been laid out with a non-zero size
            if ( activity.imageWidth != 0 && activity.imageHeight != 0 ){

                // Half the view size, which is the view's centre. The touch code uses it as the
                // midpoint that decides whether a swipe commits.
                activity.centreX = activity.imageWidth/2.f;
                activity.centreY = activity.imageHeight/2.f;

                // Decode the image and store it as a bitmap
                FlipActivity.previewBitmap = FlipActivity.decodeSampledBitmap(activity.jpgImagePath, activity.imageWidth, activity.imageHeight);

                // If the image couldn't be decoded then finish the activity
                if( FlipActivity.previewBitmap == null ){
                    Log.e("FlipActivity", "Couldn't decode bitmap. Activity finished.");
                    activity.finish();

                // If the image decoded successfully display it
                }else{

                    // Preserve the aspect ratio of the image by scaling both axes by the same factor
                    Matrix matrix = new Matrix();
                    int pictureWidth = FlipActivity.previewBitmap.getWidth();
                    int pictureHeight = FlipActivity.previewBitmap.getHeight();
                    // The smaller ratio fits the whole picture inside the view. Example: view
                    // 1080x1920 and picture 540x720 give min(2.0, 2.67) = 2.0, so the bitmap
                    // becomes 1080x1440.
                    activity.scaleX = Math.min (  (float)activity.imageWidth/pictureWidth, (float)activity.imageHeight/pictureHeight );

                    // Scale and flip the image according to the flip state of the image
                    // (0 = neither, 1 = over horizontal axis, 2 = over vertical axis, 3 = both)
                    switch (activity.flippedState){
                        case FlipActivity.FLIP_NONE: matrix.postScale( activity.scaleX, activity.scaleX); break;
                        case FlipActivity.FLIP_HORIZONTAL: matrix.postScale( activity.scaleX,-activity.scaleX); break;
                        case FlipActivity.FLIP_VERTICAL: matrix.postScale(-activity.scaleX, activity.scaleX); break;
                        case FlipActivity.FLIP_BOTH: matrix.postScale(-activity.scaleX,-activity.scaleX); break;
                        default: break;
                    }
                    // Negative scales mirror the pixels, but the new bitmap still starts at 0,0
                    // with the scaled width and height.
                    FlipActivity.sourceBitmap = Bitmap.createBitmap(FlipActivity.previewBitmap, 0, 0, pictureWidth, pictureHeight, matrix, false);


                    // Offsets that centre the bitmap in the view. With the example above, diffX =
                    // 540 - 540 = 0 and diffY = 960 - 720 = 240. Bitmap sizes are halved with
                    // integer division.
                    float diffX = activity.centreX - FlipActivity.sourceBitmap.getWidth()/2;
                    float diffY = activity.centreY - FlipActivity.sourceBitmap.getHeight()/2;
                    FlipActivity.flipMatrix.postTranslate(diffX, diffY);

                    activity.imageView.setImageBitmap(FlipActivity.sourceBitmap);
                    activity.imageView.setImageMatrix(FlipActivity.flipMatrix);
                }
            }
        }
    }
}
