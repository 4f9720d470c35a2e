package com.privetec.resizemypix;

/**
 * One step of an animated zoom: the scale moves linearly from startScale at ratePerMs until the
 * duration has passed, and each step posts the next through the view's handler.
 */
class ZoomAnimation implements Runnable {
	final ImageViewTouchBase view;
	private final float duration;
	private final long startTime;
	private final float startScale;
	private final float ratePerMs;
	private final float centerX;
	private final float centerY;
	
	ZoomAnimation(ImageViewTouchBase view, float duration, long startTime, float startScale, float ratePerMs, float centerX, float centerY) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.ratePerMs = ratePerMs;
		this.centerX = centerX;
		this.centerY = centerY;
	}
	
	public void run() {
		// The last step lands exactly on the target scale.
		float elapsed = Math.min(duration, System.currentTimeMillis() - startTime);
		view.zoomAt(startScale + ratePerMs * elapsed, centerX, centerY);
		if (elapsed < duration) {
			view.handler.post(this);
		}
	}
}
