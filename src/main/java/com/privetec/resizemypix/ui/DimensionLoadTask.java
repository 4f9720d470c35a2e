package com.privetec.resizemypix.ui;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Reads an image's width and height off the UI thread and writes "W x H" into a TextView.
 */
class DimensionLoadTask extends AsyncTask<String, Void, BitmapFactory.Options> {

    final LauncherDetailActivity activity;
    private final WeakReference<TextView> viewRef;

    public DimensionLoadTask(LauncherDetailActivity activity, TextView view) {
        this.activity = activity;
        // Use a WeakReference to ensure the TextView can be garbage collected.
        viewRef = new WeakReference<TextView>(view);
    }

    @Override
    protected BitmapFactory.Options doInBackground(String... objects) {
        return readImageBounds(objects);
    }

    @Override
    protected void onPostExecute(BitmapFactory.Options options) {
        showDimensions(options);
    }

    /**
     * Read the bounds of the image at a specified absolute path without decoding its pixels.
     *
     * @param param Parameter contains the absolute file path at index 0.
     * @return Options holding the image width and height
     */
    protected BitmapFactory.Options readImageBounds(String... param) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        String absfile = param[0];

        // With inJustDecodeBounds, only the header is read and no pixel memory is allocated.
        // decodeFile returns null, and the result is in outWidth and outHeight. If decoding fails,
        // both stay -1 and the view shows "-1 x -1".
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(absfile, options);

        return options;

    }

    protected void showDimensions(BitmapFactory.Options options) {
        if (viewRef != null && options != null) {
            final TextView dimensionsView = viewRef.get();

            // The view may have been collected after its page went away. In that case nothing is
            // written.
            if (dimensionsView != null) {
                dimensionsView.setText(options.outWidth + " x " + options.outHeight);
            }

        }
    }
}
