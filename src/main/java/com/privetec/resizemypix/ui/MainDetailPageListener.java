package com.privetec.resizemypix.ui;

import android.support.v4.view.ViewPager;

class MainDetailPageListener implements ViewPager.OnPageChangeListener {

	final MainDetailActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	MainDetailPageListener(MainDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// Makes the page the current position and refreshes its details and bounds. The other two
		// callbacks do nothing.
		activity.loadPhotoBounds(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}
}
