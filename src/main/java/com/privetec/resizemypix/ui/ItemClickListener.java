/*
 * Opens the detail screen for a tapped launcher grid thumbnail. The intent carries the tapped
 * position plus the fragment's filter flag, selected count and selected photo list. When
 * StorageUtils.hasJellyBean() is true, the launch animates out of the tapped view. Otherwise the
 * host activity is finished after the launch.
 */
package com.privetec.resizemypix.ui;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.privetec.resizemypix.util.StorageUtils;

import java.util.ArrayList;

class ItemClickListener implements View.OnClickListener {

	final LauncherGridAdapter adapter;

	/**
	 * Constructor
	 * 
	 * @param adapter
	 */
	ItemClickListener(LauncherGridAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {

		// LauncherGridAdapter.getView rewrites this tag on every bind, so it gives the cell's
		// current position even after the view has been recycled.
		int position = (Integer) view.getTag();

		// Prepare an intent to display the image in a larger view
		Intent intent = new Intent(LauncherGridFragment.activity, LauncherDetailActivity.class);
		intent.putExtra("mShowAllPhotosNoFilter", adapter.fragment.showAllPhotos);
		intent.putExtra(LauncherDetailActivity.FROM_LAUNCHER_EXTRA, true);
		intent.putExtra(LauncherDetailActivity.EXTRA_IMAGE, position);
		intent.putExtra(LauncherDetailActivity.EXTRA_NUM_IMAGES_SELECTED, adapter.fragment.selectedCount);
		intent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<? extends Parcelable>) adapter.fragment.selectedPhotos);

		// Change the transition depending on the Android version in use
		if (StorageUtils.hasJellyBean()) {
			// The scale-up starts from the tapped thumbnail's own bounds, offset (0, 0) with its
			// full width and height.
			ActivityOptions options = ActivityOptions.makeScaleUpAnimation(
					view, 0, 0, view.getWidth(), view.getHeight());

			LauncherGridFragment.activity.startActivity(intent,	options.toBundle());
		} else {
			adapter.fragment.startActivity(intent);
			LauncherGridFragment.activity.finish();
		}
	}
}
