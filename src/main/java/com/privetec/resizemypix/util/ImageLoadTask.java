/*
 * Loads the bitmap for one ImageView in a background task and shows it when done. It first waits
 * while the loader's pause flag is set, then tries the loader's cache, then the loader's own
 * processing, and adds any result to the cache. The view is held weakly and used only while the
 * loader still links it to this task. Cancelling wakes any thread waiting on the pause lock.
 */
package com.privetec.resizemypix.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class ImageLoadTask extends BackgroundTask {
	final BaseBitmapLoader loader;
	Bundle params;
	private final WeakReference imageViewRef;

	@Override
	protected Object doInBackground(Object... objects) {
		return loadBitmap((Bundle[]) objects);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}

	@Override
	protected void onCancelled(Object result) {
		wakeWaiters((Bitmap) result);
	}

	public ImageLoadTask(BaseBitmapLoader loader, ImageView imageView) {
		this.loader = loader;
		this.imageViewRef = new WeakReference(imageView);
	}

	protected Bitmap loadBitmap(Bundle... bundles) {
		this.params = bundles[0];
		String imagePath = this.params.getString("_data");
		Bitmap bitmap = null;
		synchronized (this.loader.pauseWorkLock) {
			// Wait while the loader is paused
			while ((this.loader.pauseWork) && (!isCancelled())) {
				try {
					// An interrupt is ignored; the loop checks the pause flag and cancellation
					// again.
					this.loader.pauseWorkLock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		// The cache is skipped if the task is cancelled, the view now belongs to another task, or
		// the loader is exiting early.
		if ((this.loader.imageCache != null) && (!isCancelled()) && (getTargetView() != null) && (!this.loader.exitTasksEarly)) {
			bitmap = this.loader.imageCache.getBitmapFromCache(imagePath);
		}
		if ((bitmap == null) && (!isCancelled()) && (getTargetView() != null) && (!this.loader.exitTasksEarly)) {
			bitmap = this.loader.processBitmap(bundles[0]);
		}
		// A bitmap that came from the cache is added to it again under the same path.
		if ((bitmap != null) && (this.loader.imageCache != null)) {
			this.loader.imageCache.addBitmapToCache(imagePath, bitmap);
		}
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		// A cancelled or early-exiting task drops its bitmap, so the view keeps whatever it has
		// now.
		if ((isCancelled()) || (this.loader.exitTasksEarly)) {
			bitmap = null;
		}
		ImageView imageView = getTargetView();
		if ((bitmap != null) && (imageView != null)) {
			this.loader.setImageBitmap(imageView, bitmap);
			imageView.invalidate();
		}
	}

	protected void wakeWaiters(Bitmap bitmap) {
		super.onCancelled(bitmap);
		synchronized (this.loader.pauseWorkLock) {
			// notifyAll wakes the wait loop in loadBitmap, which then sees isCancelled and stops
			// waiting.
			this.loader.pauseWorkLock.notifyAll();
		}
	}

	// Returns the ImageView only while this task is still the one attached to it
	private ImageView getTargetView() {
		ImageView imageView = (ImageView) this.imageViewRef.get();
		// A view reused for another image maps to a different task, so this task gets null and
		// leaves it alone.
		if (!equals(BaseBitmapLoader.getImageLoadTask(imageView))) {
			imageView = null;
		}
		return imageView;
	}
}
