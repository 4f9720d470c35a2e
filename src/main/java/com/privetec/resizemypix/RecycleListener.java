package com.privetec.resizemypix;

import android.graphics.Bitmap;

/**
 * Told by ImageViewTouchBase when a bitmap it showed has been replaced, so the owner can free it.
 */
interface RecycleListener {
	void recycle(Bitmap bitmap);
}
