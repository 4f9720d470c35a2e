package com.privetec.resizemypix.util;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Where the app keeps its working files: resized images, undo images and caches. Every getter
 * returns the same folder, the app's cache on external storage (or the internal cache when there
 * is none), because the services, the editors and the grids find each other's files there.
 */
public class StorageUtils {

	public static File getStorageDirectory(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		return dir;
	}

	public static File getStorageDir(Context context) {
		return getStorageDirectory(context);
	}

	public static File getAppDirectory(Context context) {
		return getStorageDirectory(context);
	}

	public static File getBaseDir(Context context) {
		return getStorageDirectory(context);
	}

	public static File getCacheDirectory(Context context) {
		return getStorageDirectory(context);
	}

	public static String getStoragePath(Context context) {
		return getStorageDirectory(context).getPath();
	}

	/** Environment.getExternalStoragePublicDirectory exists from API 8. */
	public static boolean isPublicDirectoryAvailable() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean hasPublicPicturesDir() {
		return isPublicDirectoryAvailable();
	}

	/** ActivityOptions and startActivity(Intent, Bundle) exist from API 16. */
	public static boolean supportsActivityAnimation() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean hasJellyBean() {
		return supportsActivityAnimation();
	}
}
