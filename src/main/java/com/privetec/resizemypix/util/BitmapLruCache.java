/*
 * An LruCache of bitmaps keyed by string whose capacity is counted in the units returned by
 * ImageCache.getBitmapSize, not in entries.
 */
package com.privetec.resizemypix.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final ImageCache imageCache;

    BitmapLruCache(ImageCache imagecache, int maxSize) {
        super(maxSize);
        imageCache = imagecache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return sizeOfBitmap(key, bitmap);
    }

    /**
     * Protected so a subclass can change how entries are weighed, since sizeOf always goes through
     * it.
     */
    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        return ImageCache.getBitmapSize(bitmap);
    }
}
