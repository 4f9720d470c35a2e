package com.privetec.resizemypix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

/**
 * Class to implement the actions to perform when the "delete paging"
 * {@link android.widget.ImageView} is clicked
 * 
 *
 */
class DeleteCurrentClickListener implements View.OnClickListener {

	final MainDetailActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	DeleteCurrentClickListener(MainDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Override the onClick listener to specify which action to perform when the
	 * view is clicked
	 */
	@Override
	public void onClick(View v) {

		// Deleting the item, get the current position of the ViewPager
		int currentPagerPos = activity.viewPager.getCurrentItem();
		// Deleting the last page moves back one. Otherwise the next photo slides into the same
		// index. With 3 photos, deleting index 2 gives 1, and deleting index 1 keeps 1.
		if (currentPagerPos == (activity.selectedPhotosList.size() - 1)) {
			activity.currentPosition = currentPagerPos - 1;
		} else {
			activity.currentPosition = currentPagerPos;
		}

		// Move the ViewPager before removing the photo
		activity.viewPager.setCurrentItem(activity.currentPosition, false);

		// Remove the photo at the position that has come to the front
		// of the 'deck'
		activity.selectedPhotosList.remove(currentPagerPos);
		// Kept equal to selectedPhotosList.size() after the remove.
		activity.numberOfSelectedImages--;

		// DetailPagerAdapter returns POSITION_NONE, so every page is rebuilt from the shortened
		// list.
		activity.detailPagerAdapter.notifyDataSetChanged();

		// Update the current selected photo details again
		if (activity.numberOfSelectedImages != 0) {
			activity.loadPhotoBounds(activity.currentPosition);
		} else if (activity.numberOfSelectedImages == 0) {

			// All done

			// Delete the Undo copies of the files that have been made
			activity.deleteUndoFiles();

			// Return to the calling activity
			if (activity.fromLauncherActivity) {
				// Create an Intent to go back to the Launcher Activity
				Intent newIntent = new Intent(activity,
						LauncherGridActivity.class);
				// This action string and CLEAR_TOP return to the existing launcher instance, which
				// receives the emptied list.
				newIntent.setAction("com.privetec.resizemypix.ui.from_MainDetailActivity");
				newIntent.putExtra("com.privetec.resizemypix.mNumberOfSelectedImages",
						activity.numberOfSelectedImages);
				newIntent
						.putParcelableArrayListExtra(
								"mSelectedPhotosList",
								(ArrayList<? extends Parcelable>) activity.selectedPhotosList);
				
				// Ensure we flush the LauncherGridActivity (it may be in the existing stack)
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				activity.startActivity(newIntent);

				// Close this activity down
				activity.finish();
			} else {
				activity.getIntent().putExtra(
						"mNumberOfSelectedImages", activity.numberOfSelectedImages);
				// When the activity was not started from the launcher, the caller gets
				// RESULT_CANCELED with a count of 0.
				activity.setResult(Activity.RESULT_CANCELED, activity.getIntent());
				activity.finish();
			}

		}

		activity.detailPagerAdapter.notifyDataSetChanged();
	}
}
