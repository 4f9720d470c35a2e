package com.privetec.resizemypix;

/**
 * The task CropImage keeps for fading out on-screen controls. The crop screen has none besides its
 * action bar, so the task leaves the screen as it is.
 */
class CropImageFadeOutRunnable implements Runnable {
	final CropImage cropImage;
	
	CropImageFadeOutRunnable(CropImage cropImage) {
		this.cropImage = cropImage;
	}
	
	public void run() {
	}
}
