package com.privetec.resizemypix.ui;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Reads an image file's pixel dimensions off the UI thread, then writes them as "W x H" into a
 * TextView.
 */
class LoadImageSizeTask extends AsyncTask<String, Void, BitmapFactory.Options> {
	final MainDetailActivity activity;
	/**
	 * Held weakly so a pending task doesn't keep a discarded view alive.
	 */
	private final WeakReference<TextView> viewRef;

	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param v
	 */
	public LoadImageSizeTask(MainDetailActivity activity, TextView v) {
		this.activity = activity;
		viewRef = new WeakReference<TextView>(v);
	}

	protected BitmapFactory.Options decodeImageSize(String... paths) {
		String filename = paths[0];

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// This is a bounds-only decode. It fills outWidth and outHeight without allocating pixels.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, bmOptions);

		return bmOptions;

	}

	protected void displaySize(BitmapFactory.Options bmOptions) {
		if (viewRef != null && bmOptions != null) {
			final TextView textView = viewRef.get();
			// The view may have been collected before the task finished. In that case nothing is
			// shown.
			if (textView != null) {
				textView.setText(Integer.toString(bmOptions.outWidth) + " x "
						+ Integer.toString(bmOptions.outHeight));
			}
		}
	}

	@Override
	protected BitmapFactory.Options doInBackground(String... params) {
		return decodeImageSize(params);
	}

	// Once complete, see if the TextView is still around and
	// display the size of the image
	@Override
	protected void onPostExecute(BitmapFactory.Options options) {
		displaySize(options);
	}
}
