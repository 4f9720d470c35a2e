/*
 * Holds a bitmap and passes it to cropImage.applyBitmap when run, so the call can be handed to a
 * Handler and made later.
 */
package com.privetec.resizemypix;

import android.graphics.Bitmap;

class CropBitmapRefreshRunnable implements Runnable {
	final CropImage cropImage;
	private final Bitmap bitmap;

	CropBitmapRefreshRunnable(CropImage cropimage, Bitmap bitmap) {
		cropImage = cropimage;
		this.bitmap = bitmap;
	}

	public void run() {
		cropImage.applyBitmap(bitmap);
	}
}
