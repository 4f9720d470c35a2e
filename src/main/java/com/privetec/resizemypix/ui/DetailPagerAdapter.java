package com.privetec.resizemypix.ui;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager Adapter which is used to populate an
 * {@link android.support.v4.view.ViewPager} used on the
 * {@link com.privetec.resizemypix.ui.MainDetailActivity} to scroll through displaying photos in
 * a detailed view
 * 
 *
 */
class DetailPagerAdapter extends FragmentStatePagerAdapter {

	final MainDetailActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param fm
	 */
	public DetailPagerAdapter(MainDetailActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged recreate every page. A deletion shifts the
		// items, and reused fragments would otherwise show the wrong photo.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// Return the number of photos in the selected list
		return activity.selectedPhotosList != null ? activity.selectedPhotosList.size()
				: 0;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;

		if (activity.selectedPhotosList != null) {
			// Pages show the resized file rather than the original. DATA and ORIENTATION come from
			// the resized_* keys written by ResizeResultReceiver.
			Bundle mResizedPhotoRecord = activity.selectedPhotosList
					.get(position);
			// Get the data for the bitmap displayed in this fragment

			Bundle mPhotoRecord = new Bundle();
			mPhotoRecord.putLong(
					MediaStore.Images.ImageColumns._ID,
					mResizedPhotoRecord
							.getLong(MediaStore.Images.ImageColumns._ID));
			mPhotoRecord
					.putString(
							MediaStore.Images.ImageColumns.DATA,
							mResizedPhotoRecord
									.getString("resized_filename"));
			mPhotoRecord
					.putInt(MediaStore.Images.ImageColumns.ORIENTATION,
							mResizedPhotoRecord
									.getInt("resized_orientation"));

			// Create a new instance of the {@link ImageDetailFragment}
			// with this bitmap
			fragment = ImageDetailFragment.newInstance(mPhotoRecord);
		}
		// This is null only when the list is null, and getCount is then 0.
		return fragment;
	}
}
