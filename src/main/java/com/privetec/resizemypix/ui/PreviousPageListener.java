/*
 * Moves the slide pager back one page when clicked, reading the current page from
 * ScreenSlideActivity's pager each time.
 */
package com.privetec.resizemypix.ui;

import android.view.View;
import android.view.View.OnClickListener;

class PreviousPageListener implements OnClickListener {

	final ScreenSlideActivity activity;
	
	PreviousPageListener(ScreenSlideActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.pager.setCurrentItem(activity.pager.getCurrentItem() - 1);
	}

}
