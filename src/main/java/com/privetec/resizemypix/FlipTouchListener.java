/*
 * Turns drags on the activity's image view into a turn of the picture about a vertical or
 * horizontal axis, and mirrors the picture when the drag ends past the view's centre. onTouch
 * records the start point on down, picks one of four swipe directions on the first move, and then
 * maps each later finger position to an angle that the activity's camera writes into the view's
 * image matrix. On release it either builds a mirrored bitmap from sourceBitmap through the static
 * flipMatrix and updates flippedState, or shows the image unturned, and then clears
 * swipeDirection. Every value it reads or writes lives on the FlipActivity, so centreX, centreY,
 * sourceBitmap and flipMatrix must be set by the layout listener before the first drag.
 */
package com.privetec.resizemypix;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps no gesture state of its own; start point, direction, angle and flip state are all read
 * from and written back to the activity.
 */
class FlipTouchListener implements View.OnTouchListener {
    final FlipActivity activity;

    FlipTouchListener(FlipActivity flipActivity){
        this.activity = flipActivity;
    }

    @Override
    // When the user touches the screen and drags it as if moving the image the picture will flip.
    // The direction the picture flips depends on the direction the user first moved their finger.
    // Once this swipe direction is determined the interpolation will continue in that direction.

    public boolean onTouch(View v, MotionEvent event) {
        // The view's current image matrix; each drawing branch refills it and passes it back
        // through setImageMatrix.
        Matrix m = activity.imageView.getImageMatrix();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // The start point matters only to the direction choice on the first move, so it
                // must be set on the down event of the same gesture.
                activity.startX = event.getX();
                activity.startY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float newX = event.getX();
                float newY = event.getY();

                // swipeDirection 0 means no direction has been chosen yet; 1 to 4 are the directions
                // labelled in the cases. The first move event only picks a direction, and nothing
                // is drawn until the next one.
                switch (activity.swipeDirection){
                    // The first touch movement has been performed
                    case 0:
                        // Determine the direction of flip
                        float deltaX = activity.startX - newX;
                        float deltaY = activity.startY - newY;

                        if(deltaX==0){
                            if(deltaY >= 0 ) activity.swipeDirection = 3; // OVER_HORIZ
                            else             activity.swipeDirection = 4; // UNDER_HORIZ
                        }
                        if(deltaY==0){
                            if(deltaX >= 0)  activity.swipeDirection = 2; // OVER_VERT
                            else             activity.swipeDirection = 1; // UNDER_VERT
                        }
                        // deltaX and deltaY are start minus current, so a finger moving left or up
                        // gives positive values. The larger distance picks the axis, and a tie
                        // counts as sideways. Example: start (500, 700), now (480, 705) gives
                        // deltaX 20 and deltaY -5, so direction 2. A move back to the start point
                        // gives 0 and 0, which also ends as 2.
                        if( Math.abs(deltaX) >= Math.abs(deltaY) ) {
                            if(deltaX >= 0)  activity.swipeDirection = 2; // OVER_VERT
                            else             activity.swipeDirection = 1; // UNDER_VERT
                        }else{
                            if(deltaY >= 0 ) activity.swipeDirection = 3; // OVER_HORIZ
                            else             activity.swipeDirection = 4; // UNDER_HORIZ
                        }

                        Log.i("FlipActivity", "Direction of movement: " + String.valueOf(activity.swipeDirection));
                        break;

                    // case 1-4 perform the correct rotation for the mode of movement
                    case 1: // UNDER_VERT
                        // Maps the finger's x across the view to 0..180 degrees, with the centre
                        // at 90. Example: centreX 540 and newX 810 give 90/540 * 270 + 90 =
                        // 135. Positions past the right edge wrap around, and Java's float % keeps
                        // the sign of newX, so positions left of the view give negative angles.
                        if(newX >= activity.centreX) activity.rotation = (90/activity.centreX)* (newX % activity.centreX) + 90;
                        else                       activity.rotation = (90/activity.centreX)* (newX % activity.centreX) + 0;

                        activity.camera.save();
                        activity.camera.rotateY(activity.rotation);
                        activity.camera.getMatrix(m);
                        activity.camera.restore();

                        // The turn pivots at x half the bitmap width and y centreY minus half the
                        // bitmap height. The second post-translate then centres the bitmap in the
                        // view. Example: view centre (540, 960) and bitmap 1080 by 720 give pivot
                        // (540, 600) and centring offset (0, 600). The halves use integer
                        // division, so an odd width of 1081 gives 540.
                        m.preTranslate(-( FlipActivity.sourceBitmap.getWidth() /2 ), -(activity.centreY- FlipActivity.sourceBitmap.getHeight()/2));
                        m.postTranslate( FlipActivity.sourceBitmap.getWidth() /2, activity.centreY- FlipActivity.sourceBitmap.getHeight()/2);
                        m.postTranslate(activity.centreX- FlipActivity.sourceBitmap.getWidth()/2, activity.centreY- FlipActivity.sourceBitmap.getHeight()/2);
                        activity.imageView.setImageMatrix(m);
                        activity.imageView.invalidate();
                        break;

                    case 2: // OVER_VERT
                        // Mirror of case 1: x across the view maps to -180..0. Example:
                        // centreX 540 and newX 270 give 45 - 180 = -135.
                        if(newX >= activity.centreX) activity.rotation = (90/activity.centreX) * (newX % activity.centreX) + -90;
                        else                       activity.rotation = (90/activity.centreX) * (newX % activity.centreX) + -180;

                        activity.camera.save();
                        activity.camera.rotateY(activity.rotation);
                        activity.camera.getMatrix(m);
                        activity.camera.restore();

                        // Same pivot and centring as direction 1; only the angle range differs.
                        m.preTranslate(-( FlipActivity.sourceBitmap.getWidth() /2 ), -(activity.centreY- FlipActivity.sourceBitmap.getHeight()/2));
                        m.postTranslate( FlipActivity.sourceBitmap.getWidth() /2, activity.centreY- FlipActivity.sourceBitmap.getHeight()/2);
                        m.postTranslate(activity.centreX- FlipActivity.sourceBitmap.getWidth()/2, activity.centreY- FlipActivity.sourceBitmap.getHeight()/2);
                        activity.imageView.setImageMatrix(m);
                        activity.imageView.invalidate();
                        break;

                    case 3: // OVER_HORIZ
                        // The top of the view maps to 180 and the bottom to 0. Example:
                        // centreY 960 and newY 1440 give 90 - 90/960 * 480 = 45.
                        if(newY >= activity.centreY) activity.rotation = 90  - (90/activity.centreY)* (newY % activity.centreY);
                        else                        activity.rotation = 180 - (90/activity.centreY)* (newY % activity.centreY);

                        activity.camera.save();
                        activity.camera.rotateX(activity.rotation);
                        activity.camera.getMatrix(m);
                        activity.camera.restore();

                        // Turns about the x axis pivot at the bitmap's own centre, then centre it
                        // in the view. Example: bitmap 1080 by 720 in a view centred at (540, 960)
                        // gives pivot (540, 360) and offset (0, 600).
                        m.preTranslate(-(FlipActivity.sourceBitmap.getWidth() / 2), -(FlipActivity.sourceBitmap.getHeight() / 2));
                        m.postTranslate(FlipActivity.sourceBitmap.getWidth() / 2, FlipActivity.sourceBitmap.getHeight() / 2);
                        m.postTranslate(activity.centreX- FlipActivity.sourceBitmap.getWidth()/2, activity.centreY- FlipActivity.sourceBitmap.getHeight()/2);
                        activity.imageView.setImageMatrix(m);
                        activity.imageView.invalidate();
                        break;

                    case 4: // UNDER_HORIZ
                        // The top maps to 0 and the bottom to -180. Example: newY 1440 with
                        // centreY 960 gives -90 - 45 = -135.
                        if(newY >= activity.centreY) activity.rotation =-90  - (90/activity.centreY)* (newY % activity.centreY);
                        else                        activity.rotation = 0 - (90/activity.centreY)* (newY % activity.centreY);

                        // Reads the view's image matrix again; the camera then overwrites its
                        // values as in the other cases.
                        m = activity.imageView.getImageMatrix();
                        activity.camera.save();
                        activity.camera.rotateX(activity.rotation);
                        activity.camera.getMatrix(m);
                        activity.camera.restore();

                        m.preTranslate(-(FlipActivity.sourceBitmap.getWidth() / 2), -(FlipActivity.sourceBitmap.getHeight() / 2));
                        m.postTranslate(FlipActivity.sourceBitmap.getWidth() / 2, FlipActivity.sourceBitmap.getHeight() / 2);
                        m.postTranslate(activity.centreX- FlipActivity.sourceBitmap.getWidth()/2, activity.centreY- FlipActivity.sourceBitmap.getHeight()/2);
                        activity.imageView.setImageMatrix(m);
                        activity.imageView.invalidate();
                        break;

                    // Any other swipeDirection only resets the angle; no matrix is applied.
                    default: activity.rotation = 0.f;
                }

                break;

            case MotionEvent.ACTION_UP:
                newX = event.getX();
                newY = event.getY();

                // Swipe directions as in the move case: 1 right, 2 left, 3 up, 4 down
                switch (activity.swipeDirection){

                    // Direction 1 commits only when released at or right of centreX. Example: with
                    // centreX 540, a release at 600 mirrors the picture and a release at 500 turns
                    // it back.
                    case 1: if(newX>= activity.centreX) {
                        // UNDER_VERT
                        showCommittedFlip(m);

                        // flipMatrix is static and keeps every earlier flip and the layout
                        // listener's centring translate, so two committed sideways flips cancel
                        // each other's scale.
                        FlipActivity.flipMatrix.postScale(-1, 1);  // flip horizontally
                        // The result is always built from the unchanged sourceBitmap with the
                        // whole accumulated matrix. Mirroring keeps width and height, so centring
                        // offsets taken from sourceBitmap also fit the result.
                        Bitmap result = Bitmap.createBitmap(FlipActivity.sourceBitmap, 0, 0, FlipActivity.sourceBitmap.getWidth(), FlipActivity.sourceBitmap.getHeight(), FlipActivity.flipMatrix, true);
                        activity.imageView.setImageBitmap(result);
                        activity.imageView.invalidate();

                        // flippedState works as two flags. A sideways flip toggles the vertical-axis
                        // flag: 0<->2 and 1<->3. Values outside 0..3 stay unchanged.
                        switch (activity.flippedState){
                            case FlipActivity.FLIP_NONE: activity.flippedState = FlipActivity.FLIP_VERTICAL; break;
                            case FlipActivity.FLIP_HORIZONTAL: activity.flippedState = FlipActivity.FLIP_BOTH; break;
                            case FlipActivity.FLIP_VERTICAL: activity.flippedState = FlipActivity.FLIP_NONE; break;
                            case FlipActivity.FLIP_BOTH: activity.flippedState = FlipActivity.FLIP_HORIZONTAL; break;
                            default: break;
                        }
                    }else {
                        // UNDER_VERT
                        activity.rotation = 0;

                        // With an angle of 0, the pre- and post-translates by the pivot cancel and
                        // only the centring shift is left. The image returns unturned to the
                        // view's middle.
                        activity.camera.save();
                        activity.camera.rotateY(activity.rotation);
                        activity.camera.getMatrix(m);
                        activity.camera.restore();

                        m.preTranslate(-(FlipActivity.sourceBitmap.getWidth() / 2), -(activity.centreY - FlipActivity.sourceBitmap.getHeight()/2));
                        m.postTranslate(FlipActivity.sourceBitmap.getWidth()/2, activity.centreY - FlipActivity.sourceBitmap.getHeight()/2);
                        m.postTranslate(activity.centreX- FlipActivity.sourceBitmap.getWidth()/2, activity.centreY- FlipActivity.sourceBitmap.getHeight()/2);
                        activity.imageView.setImageMatrix(m);
                        activity.imageView.invalidate();
                    }
                        break;

                    // Direction 2 is the mirror of 1: only a release left of centreX commits, and
                    // a release at or right of it turns the picture back.
                    case 2: if(newX>= activity.centreX) {
                        // OVER_VERT
                        activity.rotation = 0;

                        activity.camera.save();
                        activity.camera.rotateY(activity.rotation);
                        activity.camera.getMatrix(m);
                        activity.camera.restore();

                        m.preTranslate(-( FlipActivity.sourceBitmap.getWidth() /2 ), -(activity.centreY- FlipActivity.sourceBitmap.getHeight()/2));
                        m.postTranslate( FlipActivity.sourceBitmap.getWidth() /2, activity.centreY- FlipActivity.sourceBitmap.getHeight()/2);
                        m.postTranslate(activity.centreX- FlipActivity.sourceBitmap.getWidth()/2, activity.centreY- FlipActivity.sourceBitmap.getHeight()/2);
                        activity.imageView.setImageMatrix(m);
                        activity.imageView.invalidate();
                    }else {
                        // OVER_VERT
                        showCommittedFlip(m);

                        FlipActivity.flipMatrix.postScale(-1, 1);  // flip horizontally
                        Bitmap result = Bitmap.createBitmap(FlipActivity.sourceBitmap, 0, 0, FlipActivity.sourceBitmap.getWidth(), FlipActivity.sourceBitmap.getHeight(), FlipActivity.flipMatrix, true);
                        activity.imageView.setImageBitmap(result);
                        activity.imageView.invalidate();

                        switch (activity.flippedState){
                            case FlipActivity.FLIP_NONE: activity.flippedState = FlipActivity.FLIP_VERTICAL; break;
                            case FlipActivity.FLIP_HORIZONTAL: activity.flippedState = FlipActivity.FLIP_BOTH; break;
                            case FlipActivity.FLIP_VERTICAL: activity.flippedState = FlipActivity.FLIP_NONE; break;
                            case FlipActivity.FLIP_BOTH: activity.flippedState = FlipActivity.FLIP_HORIZONTAL; break;
                            default: break;
                        }
                    }
                    break;

                    // Direction 3 commits only when released above centreY. A release at or below
                    // it returns the picture to flat.
                    case 3: if(newY>= activity.centreY) {
                        // OVER_HORIZ
                        activity.rotation = 0;

                        activity.camera.save();
                        activity.camera.rotateX(activity.rotation);
                        activity.camera.getMatrix(m);
                        activity.camera.restore();

                        // The angle is 0 here, so the pivot shifts cancel as in direction 1 and
                        // only the centring offset stays.
                        m.preTranslate(-(FlipActivity.sourceBitmap.getWidth() / 2), -(activity.centreY- FlipActivity.sourceBitmap.getHeight()/2));
                        m.postTranslate(FlipActivity.sourceBitmap.getWidth()/2, activity.centreY- FlipActivity.sourceBitmap.getHeight()/2);
                        m.postTranslate(activity.centreX- FlipActivity.sourceBitmap.getWidth()/2, activity.centreY- FlipActivity.sourceBitmap.getHeight()/2);
                        activity.imageView.setImageMatrix(m);
                        activity.imageView.invalidate();
                    }else{
                        // OVER_HORIZ
                        showCommittedFlip(m);

                        // A vertical flip mirrors along y, and flippedState toggles the
                        // horizontal-axis flag: 0<->1 and 2<->3.
                        FlipActivity.flipMatrix.postScale(1, -1);
                        Bitmap result = Bitmap.createBitmap(FlipActivity.sourceBitmap, 0, 0, FlipActivity.sourceBitmap.getWidth(), FlipActivity.sourceBitmap.getHeight(), FlipActivity.flipMatrix, true);
                        activity.imageView.setImageBitmap(result);
                        activity.imageView.invalidate();

                        switch (activity.flippedState){
                            case FlipActivity.FLIP_NONE: activity.flippedState = FlipActivity.FLIP_HORIZONTAL; break;
                            case FlipActivity.FLIP_HORIZONTAL: activity.flippedState = FlipActivity.FLIP_NONE; break;
                            case FlipActivity.FLIP_VERTICAL: activity.flippedState = FlipActivity.FLIP_BOTH; break;
                            case FlipActivity.FLIP_BOTH: activity.flippedState = FlipActivity.FLIP_VERTICAL; break;
                            default: break;
                        }
                    }
                        break;

                    // Direction 4 commits only when released at or below centreY, the reverse of
                    // direction 3.
                    case 4: if(newY>= activity.centreY) {
                        // UNDER_HORIZ
                        showCommittedFlip(m);

                        // Mirrors along y, with the same flippedState toggling as direction 3:
                        // 0<->1 and 2<->3.
                        FlipActivity.flipMatrix.postScale(1, -1);
                        Bitmap result = Bitmap.createBitmap(FlipActivity.sourceBitmap, 0, 0, FlipActivity.sourceBitmap.getWidth(), FlipActivity.sourceBitmap.getHeight(), FlipActivity.flipMatrix, true);
                        activity.imageView.setImageBitmap(result);
                        activity.imageView.invalidate();

                        switch (activity.flippedState){
                            case FlipActivity.FLIP_NONE: activity.flippedState = FlipActivity.FLIP_HORIZONTAL; break;
                            case FlipActivity.FLIP_HORIZONTAL: activity.flippedState = FlipActivity.FLIP_NONE; break;
                            case FlipActivity.FLIP_VERTICAL: activity.flippedState = FlipActivity.FLIP_BOTH; break;
                            case FlipActivity.FLIP_BOTH: activity.flippedState = FlipActivity.FLIP_VERTICAL; break;
                            default: break;
                        }
                    }else {
                        // UNDER_HORIZ
                        activity.rotation = 0;

                        activity.camera.save();
                        activity.camera.rotateX(activity.rotation);
                        activity.camera.getMatrix(m);
                        activity.camera.restore();

                        m.preTranslate(-(FlipActivity.sourceBitmap.getWidth() / 2), -(activity.centreY- FlipActivity.sourceBitmap.getHeight()/2));
                        m.postTranslate(FlipActivity.sourceBitmap.getWidth()/2, activity.centreY- FlipActivity.sourceBitmap.getHeight()/2);
                        m.postTranslate(activity.centreX- FlipActivity.sourceBitmap.getWidth()/2, activity.centreY- FlipActivity.sourceBitmap.getHeight()/2);
                        activity.imageView.setImageMatrix(m);
                        activity.imageView.invalidate();
                    }
                        break;

                    // Reached when a press ends with no move, because no direction was picked.
                    // Nothing is redrawn, and the next line clears the direction anyway.
                    default: activity.rotation = 0.f;
                        break;
                }


                activity.swipeDirection = 0;  // reset the swipe direction
                break;

            // A cancelled drag commits nothing: the image is shown unturned and centred, and the
            // next gesture picks its direction anew.
            case MotionEvent.ACTION_CANCEL:
                showCommittedFlip(m);
                activity.imageView.invalidate();
                activity.swipeDirection = 0;
                break;

            default: break;
        }
        // Returning true for every event, the down event included, keeps the view receiving the
        // moves and the release of the same gesture.
        return true;
    }

    // The bitmap that a committed swipe shows is already mirrored, so the view shows it unrotated
    // and centred, as a menu flip does. A cancelled drag leaves the bitmap shown the same way.
    private void showCommittedFlip(Matrix m) {
        // Later moves recompute the angle, so this reset only clears the value left by the drag.
        activity.rotation = 0;
        // setTranslate replaces every value in m, so any turn the camera wrote there is dropped,
        // leaving only the centring shift. Example: view centre (540, 960) and bitmap 1080 by 720
        // give a shift of (0, 600).
        m.setTranslate(activity.centreX- FlipActivity.sourceBitmap.getWidth()/2, activity.centreY- FlipActivity.sourceBitmap.getHeight()/2);
        activity.imageView.setImageMatrix(m);
    }
}
