package com.privetec.resizemypix.ui;

import android.support.v4.view.bw;

/**
 * Only the single-int a callback does work; it passes its argument to activity.handlePageSelected.
 * The other two callbacks are left empty.
 */
class PageChangeListener implements bw {
    final LauncherDetailActivity activity;

    PageChangeListener(LauncherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int paramInt) {
        activity.handlePageSelected(paramInt);
    }

    @Override
    public void a(int paramInt1, float paramFloat, int paramInt2) {
    }

    @Override
    public void b(int paramInt) {
    }
}
