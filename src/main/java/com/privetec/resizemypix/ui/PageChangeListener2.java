package com.privetec.resizemypix.ui;

import android.support.v4.view.bw;

class PageChangeListener2 implements bw {

	final MainDetailActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	PageChangeListener2(MainDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void a(int position) {
		// Refreshes the photo details for the given position. The other two callbacks do nothing.
		activity.displayPhotoDetails(position);
	}

	@Override
	public void b(int state) {}
}
