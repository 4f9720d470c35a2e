/*
 * Supplies the introduction pages to the pager, creating a fresh OnboardingPageFragment for each
 * index from 0 to 4 when the pager asks.
 */
package com.privetec.resizemypix.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

	final ScreenSlideActivity activity;
	
	public ScreenSlidePagerAdapter(ScreenSlideActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
    public OnboardingPageFragment getFragment(int position){
        return OnboardingPageFragment.newInstance(position);
    }

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	@Override
	public int getCount() {
		// This count must agree with the last index 4 used by the page listener and buttons.
		return 5;
	}

}
