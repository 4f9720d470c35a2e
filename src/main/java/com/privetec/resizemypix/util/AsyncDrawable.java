package com.privetec.resizemypix.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * The loading image that an ImageView shows while its ImageLoadTask runs. It tells which task the
 * view is waiting for.
 */
class AsyncDrawable extends BitmapDrawable {
	private final WeakReference taskRef;

	AsyncDrawable(Resources resources, Bitmap loadingBitmap, ImageLoadTask task) {
		super(resources, loadingBitmap);
		taskRef = new WeakReference(task);
	}

	ImageLoadTask getImageLoadTask() {
		return (ImageLoadTask) taskRef.get();
	}
}
