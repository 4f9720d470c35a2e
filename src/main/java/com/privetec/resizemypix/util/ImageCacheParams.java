package com.privetec.resizemypix.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;

/**
 * Settings for an ImageCache: whether it keeps bitmaps in memory and on disk, how much memory it
 * may use, and its disk folder, which is named after the cache under the StorageUtils folder.
 */
public class ImageCacheParams {
	private static final int DEFAULT_MEM_CACHE_SIZE = 5 * 1024 * 1024;

	public boolean memoryCacheEnabled = true;
	public boolean diskCacheEnabled = true;
	/** In bytes, the unit of ImageCache.getBitmapSize. */
	int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
	final File diskCacheDir;

	public ImageCacheParams(Context context, String uniqueName) {
		diskCacheDir = new File(StorageUtils.getCacheDirectory(context), uniqueName);
	}

	/** Lets the memory cache use this fraction (e.g. 0.25f) of the memory an app may use. */
	public void setMemCacheSizePercent(Context context, float percent) {
		int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		memCacheSize = Math.round(percent * memoryClass * 1024 * 1024);
	}
}
