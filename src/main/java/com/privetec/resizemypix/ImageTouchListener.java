package com.privetec.resizemypix;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the preview with the finger. While dragging, the picture follows the finger's angle about
 * the centre of the view; on release a turn past ANGLE_THRESHOLD commits a quarter turn that way,
 * as the menu does, and anything less snaps back.
 */
class ImageTouchListener implements View.OnTouchListener {
    final RotateActivity activity;

    // The finger's angle about the pivot when it went down, in degrees
    private float startAngle;

    ImageTouchListener(RotateActivity rotateActivity){
        this.activity = rotateActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Nothing to turn until the layout listener has shown the preview
        Drawable drawable = activity.imageView.getDrawable();
        if ( drawable == null ) return true;

        // The bitmap shown, centred in the view
        Matrix m = new Matrix();
        m.setTranslate(activity.pivotX - drawable.getIntrinsicWidth()/2.f, activity.pivotY - drawable.getIntrinsicHeight()/2.f);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startAngle = angleOf(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // Screen y grows downwards, so a growing angle is a clockwise turn, as postRotate
                m.postRotate(turnOf(event), activity.pivotX, activity.pivotY);
                activity.imageView.setImageMatrix(m);
                break;

            case MotionEvent.ACTION_UP:
                float turn = turnOf(event);
                activity.imageView.setImageMatrix(m);
                // The quarter turn swaps the sides of the bitmap; its new layout centres it
                if ( turn >= RotateActivity.ANGLE_THRESHOLD ) activity.rotateRight();
                else if ( turn <= -RotateActivity.ANGLE_THRESHOLD ) activity.rotateLeft();
                break;

            // A cancelled drag commits nothing and shows the picture unturned
            case MotionEvent.ACTION_CANCEL:
                activity.imageView.setImageMatrix(m);
                break;

            default: break;
        }
        return true;
    }

    private float angleOf(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - activity.pivotY, event.getX() - activity.pivotX));
    }

    // The turn since the finger went down, from -180 to 180 degrees
    private float turnOf(MotionEvent event) {
        float turn = angleOf(event) - startAngle;
        if ( turn > 180 ) turn -= 360;
        if ( turn < -180 ) turn += 360;
        return turn;
    }
}
