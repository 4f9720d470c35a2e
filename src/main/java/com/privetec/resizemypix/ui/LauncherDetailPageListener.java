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
    public void onPageSelected(int paramInt) {
        activity.showPhoto(paramInt);
    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    @Override
    public void onPageScrollStateChanged(int paramInt) {
    }
}
