package com.privetec.resizemypix.ui;

import android.view.View;
import android.view.View.OnClickListener;

class NextPageListener implements OnClickListener {

	final ScreenSlideActivity activity;
	
	NextPageListener(ScreenSlideActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//If the user got to the last page, close the slides.
		if(activity.pager.getCurrentItem() >= 4){
			activity.finish();
		} else {
			activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
		}
	}

}
