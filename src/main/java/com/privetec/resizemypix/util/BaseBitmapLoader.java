package com.privetec.resizemypix.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

/**
 * Loads bitmaps into ImageViews off the main thread, through an optional ImageCache. Subclasses
 * say how a bitmap is made from the photo's Bundle ("_data" path, "orientation", ...) in decode.
 */
public abstract class BaseBitmapLoader {
	private static final int FADE_IN_TIME = 200;
	static final int MESSAGE_CLEAR = 0;
	static final int MESSAGE_INIT_DISK_CACHE = 1;
	static final int MESSAGE_FLUSH = 2;
	static final int MESSAGE_CLOSE = 3;

	protected final Context context;
	protected final Resources resources;
	private Bitmap loadingBitmap;
	private boolean fadeInBitmap = true;
	ImageCache imageCache;
	boolean exitTasksEarly = false;
	boolean pauseWork = false;
	final Object pauseWorkLock = new Object();

	protected BaseBitmapLoader(Context context) {
		this.context = context;
		this.resources = context.getResources();
	}

	/** Makes the bitmap for one photo. Runs on a worker thread. */
	protected abstract Bitmap decode(Bundle params);

	Bitmap processBitmap(Bundle params) {
		return decode(params);
	}

	/**
	 * Shows the loading image in imageView and loads the photo that params describe into it,
	 * stopping the view's earlier load.
	 */
	public void loadImage(Bundle params, ImageView imageView) {
		cancelWork(imageView);
		ImageLoadTask task = new ImageLoadTask(this, imageView);
		imageView.setImageDrawable(new AsyncDrawable(resources, loadingBitmap, task));
		task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, new Bundle[] { params });
	}

	public void setLoadingImage(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(resources, resId);
	}

	public void setImageFadeIn(boolean fadeIn) {
		fadeInBitmap = fadeIn;
	}

	/** Holds new loads back while true, e.g. while a list is flung. */
	public void setPauseWork(boolean pause) {
		synchronized (pauseWorkLock) {
			pauseWork = pause;
			if (!pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	/** While true, running loads end without showing anything, e.g. while the activity pauses. */
	public void setExitTasksEarly(boolean exitEarly) {
		exitTasksEarly = exitEarly;
		setPauseWork(false);
	}

	/** Puts the cache kept by fm's activity behind this loader and opens its disk part. */
	public void addImageCache(FragmentManager fm, ImageCacheParams params) {
		imageCache = ImageCache.getInstance(fm, params);
		new LoaderCommandTask(this).execute(MESSAGE_INIT_DISK_CACHE);
	}

	public void clearCache() {
		new LoaderCommandTask(this).execute(MESSAGE_CLEAR);
	}

	public void flushCache() {
		new LoaderCommandTask(this).execute(MESSAGE_FLUSH);
	}

	public void closeCache() {
		new LoaderCommandTask(this).execute(MESSAGE_CLOSE);
	}

	void initDiskCacheInternal() {
		if (imageCache != null) {
			imageCache.initDiskCache();
		}
	}

	void clearCacheInternal() {
		if (imageCache != null) {
			imageCache.clearCache();
		}
	}

	void flushCacheInternal() {
		if (imageCache != null) {
			imageCache.flush();
		}
	}

	void closeCacheInternal() {
		if (imageCache != null) {
			imageCache.close();
		}
	}

	/** Stops the load that imageView waits for, if any. */
	public static void cancelWork(ImageView imageView) {
		ImageLoadTask task = getImageLoadTask(imageView);
		if (task != null) {
			task.cancel(true);
		}
	}

	public static void cancelPendingLoad(ImageView imageView) {
		cancelWork(imageView);
	}

	/** The task whose loading image imageView shows, or null. */
	static ImageLoadTask getImageLoadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getImageLoadTask();
			}
		}
		return null;
	}

	/** Shows bitmap in imageView, fading it in over the loading image when fade-in is on. */
	void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (fadeInBitmap) {
			TransitionDrawable transition = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(resources, bitmap) });
			imageView.setBackgroundDrawable(new BitmapDrawable(resources, loadingBitmap));
			imageView.setImageDrawable(transition);
			transition.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
}
