package com.privetec.resizemypix.ui;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

/**
 * Adapter for the ViewPager of LauncherDetailActivity. This Adapter creates a
 * PhotoPageFragment for each pager item.
 * <p>
 * Note: the image data of each item is read from the activity's cursor and passed
 * to the fragment in a Bundle.
 */
class LauncherPagerAdapter extends FragmentStatePagerAdapter {

    final LauncherDetailActivity activity;

    public LauncherPagerAdapter(LauncherDetailActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Every notifyDataSetChanged destroys and rebuilds all live pages, not only the ones that
     * changed.
     */
    @Override
    public int getItemPosition(Object object) {
        // Force the pager to recreate the items whenever the data set changes.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Zero pages until the activity has a cursor.
        int count = 0;
        if (activity.cursor != null) {
            count = activity.cursor.getCount();
        }
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        PhotoPageFragment fragment = null;
        Bundle args;
        if (activity.cursor != null) {
            // This moves the activity's shared cursor. Other readers, such as
            // SelectionOverlayClickListener, reposition it before each read.
            activity.cursor.moveToPosition(position);
            args = new Bundle();
            args.putInt("current_pager_item", activity.viewPager.getCurrentItem());
            // Same column order as SelectionOverlayClickListener: 0 ID, 2 orientation, 3 path, 4 size.
            args.putLong(MediaStore.Images.ImageColumns._ID, activity.cursor.getLong(0));
            args.putString(MediaStore.Images.ImageColumns.DATA, activity.cursor.getString(3));
            args.putInt(MediaStore.Images.ImageColumns.ORIENTATION, activity.cursor.getInt(2));
            args.putLong(MediaStore.Images.ImageColumns.SIZE, activity.cursor.getLong(4));
            args.putInt("position", position);
            args.putInt("number_of_images", activity.cursor.getCount());
            // A snapshot taken when the page is created. It changes only when the page is
            // recreated.
            args.putInt("number_of_selected_images", activity.selectedCount);
            fragment = PhotoPageFragment.newInstance(args);

        }
        // Null only when there is no cursor. getCount then returns 0, so the pager asks for no
        // items.
        return fragment;
    }
}
