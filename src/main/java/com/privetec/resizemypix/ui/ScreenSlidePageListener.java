/*
 * Updates ScreenSlideActivity's buttons on every page change and shows the skip checkbox only on
 * the last page, index 4.
 */
package com.privetec.resizemypix.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.privetec.resizemypix.R;

class ScreenSlidePageListener extends ViewPager.SimpleOnPageChangeListener {

	final ScreenSlideActivity activity;
	
	ScreenSlidePageListener(ScreenSlideActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int position) {
		// Button labels and visibility come from the activity; only the checkbox is handled here.
		activity.showPageButtons(position);
		
		//Show or hide the skip checkbox.
		if(position == 4){
			((CheckBox) activity.findViewById(R.id.skip)).setVisibility(View.VISIBLE);
		} else {
			((CheckBox) activity.findViewById(R.id.skip)).setVisibility(View.GONE);

		}
	}

}
