package com.privetec.resizemypix.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final ImageCache imageCache;

    BitmapLruCache(ImageCache imagecache, int i) {
        super(i);
        imageCache = imagecache;
    }

    /**
     * Entries are weighed by ImageCache.getBitmapSize, so the limit passed to the constructor must
     * use that same unit.
     */
    @Override
    protected int sizeOf(String s, Bitmap bitmap) {
        return sizeOfBitmap(s, bitmap);
    }

    protected int sizeOfBitmap(String s, Bitmap bitmap) {
        return ImageCache.getBitmapSize(bitmap);
    }
}
