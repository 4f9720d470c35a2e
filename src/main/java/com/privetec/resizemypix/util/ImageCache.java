package com.privetec.resizemypix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Bitmaps by file path, in memory (kept across rotation in a RetainedDataFragment) and as PNG
 * files in the params' disk folder. A file's time of change is part of the key, so an edited file
 * is loaded afresh.
 */
public class ImageCache {
	private static final String TAG = "ImageCache";

	private final ImageCacheParams params;
	private BitmapLruCache memoryCache;
	// Null while the disk cache is off, not yet opened or closed.
	private volatile File diskCacheDir;

	private ImageCache(ImageCacheParams params) {
		this.params = params;
		if (params.memoryCacheEnabled) {
			memoryCache = new BitmapLruCache(this, params.memCacheSize);
		}
	}

	/** The cache kept by fm's retained fragment, made from params on first use. */
	static ImageCache getInstance(FragmentManager fm, ImageCacheParams params) {
		RetainedDataFragment fragment = (RetainedDataFragment) fm.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new RetainedDataFragment();
			fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
		}
		ImageCache imageCache = (ImageCache) fragment.getData();
		if (imageCache == null) {
			imageCache = new ImageCache(params);
			fragment.setData(imageCache);
		}
		return imageCache;
	}

	/** Opens the disk cache, making its folder. Runs off the main thread. */
	void initDiskCache() {
		if (params.diskCacheEnabled) {
			params.diskCacheDir.mkdirs();
			diskCacheDir = params.diskCacheDir;
		}
	}

	public Bitmap getBitmapFromCache(String data) {
		String key = keyOf(data);
		if (memoryCache != null) {
			Bitmap bitmap = memoryCache.get(key);
			if (bitmap != null) {
				return bitmap;
			}
		}
		File dir = diskCacheDir;
		if (dir != null) {
			File file = new File(dir, key);
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null && memoryCache != null) {
					memoryCache.put(key, bitmap);
				}
				return bitmap;
			}
		}
		return null;
	}

	public void addBitmapToCache(String data, Bitmap bitmap) {
		String key = keyOf(data);
		if (memoryCache != null && memoryCache.get(key) == null) {
			memoryCache.put(key, bitmap);
		}
		File dir = diskCacheDir;
		if (dir != null && !new File(dir, key).exists()) {
			OutputStream out = null;
			try {
				out = new FileOutputStream(new File(dir, key));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				Log.e(TAG, "addBitmapToCache - " + e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/** Empties the memory cache and deletes the disk cache's files. */
	public void clearCache() {
		if (memoryCache != null) {
			memoryCache.evictAll();
		}
		File[] files = params.diskCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** Each bitmap is written to disk as it is added, so there is nothing left to write. */
	public void flush() {
	}

	/** Stops using the disk cache until initDiskCache opens it again; memory is kept. */
	public void close() {
		diskCacheDir = null;
	}

	/** The number of bytes the bitmap's pixels take. */
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	// A file name made of the path and the file's time of change.
	private static String keyOf(String data) {
		String key = data + "@" + new File(data).lastModified();
		try {
			return new BigInteger(1, MessageDigest.getInstance("MD5").digest(key.getBytes())).toString(16) + ".png";
		} catch (NoSuchAlgorithmException e) {
			return Integer.toHexString(key.hashCode()) + ".png";
		}
	}
}
