package com.privetec.resizemypix.ui;

import android.support.v4.view.ViewPager;

/**
 * Only onPageSelected does work; it passes its argument to activity.showPhoto.
 * The other two callbacks are left empty.
 */
class LauncherDetailPageListener implements ViewPager.OnPageChangeListener {
    final LauncherDetailActivity activity;

    LauncherDetailPageListener(LauncherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.showPhoto(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
