package com.privetec.resizemypix;

/**
 * Sets a bitmap on an ImageViewTouchBase once its first layout has given it a size.
 */
class DelayedBitmapSetter implements Runnable {
	final ImageViewTouchBase view;
	private final RotatableBitmap bitmapHolder;
	private final boolean reset;
	
	DelayedBitmapSetter(ImageViewTouchBase view, RotatableBitmap bitmapHolder, boolean reset) {
		this.view = view;
		this.bitmapHolder = bitmapHolder;
		this.reset = reset;
	}
	
	public void run() {
		view.setBitmap(bitmapHolder, reset);
	}
}
