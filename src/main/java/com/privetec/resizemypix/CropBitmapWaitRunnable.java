/*
 * Takes the bitmap to crop from cropOverlay when there is one, or else the current source, hands
 * it to the handler's thread through CropBitmapUpdateRunnable, waits until that swap is done, then
 * runs cropImage.cropRunnable on its own thread.
 */
package com.privetec.resizemypix;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class CropBitmapWaitRunnable implements Runnable {

	final CropImage cropImage;

	CropBitmapWaitRunnable(CropImage cropimage) {
		cropImage = cropimage;
	}

	public void run() {
		CountDownLatch countDownLatch = new CountDownLatch(1);
		Bitmap bitmap = null;
		if (cropImage.cropOverlay != null)
			bitmap = cropImage.cropOverlay.getBitmap(-1, 0x100000);
		else
			bitmap = cropImage.sourceBitmap;
		cropImage.handler.post(new CropBitmapUpdateRunnable(this, bitmap,
				countDownLatch));
		try {
			// Blocks until the posted update counts down, so run must not execute on the handler's
			// own thread, where the posted runnable could never start.
			countDownLatch.await();
		} catch (InterruptedException interruptedexception) {
			throw new RuntimeException(interruptedexception);
		}
		cropImage.cropRunnable.run();
	}
}
