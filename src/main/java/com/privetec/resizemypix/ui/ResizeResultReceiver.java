package com.privetec.resizemypix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetec.resizemypix.R;
import com.privetec.resizemypix.util.ResizerService;

/**
 * Handles one broadcast per processed image during a batch resize. Each broadcast adds the result
 * to the grid and advances the progress bar.
 */
class ResizeResultReceiver extends BroadcastReceiver {
	/**
	 * Constructor
	 * @param activity
	 */
	ResizeResultReceiver(MainGridActivity activity){
		super();
		this.activity = activity;
	}
	
	final MainGridActivity activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Counted for every broadcast, whether or not the image was resized.
		activity.numberOfProcessedImages++;

		boolean isResized = intent.getBooleanExtra(ResizerService.EXTRA_IMAGE_RESIZED, false);
		long resizedFilesize = intent.getLongExtra(ResizerService.EXTRA_RESIZED_FILESIZE, 0);
		String resizedFilename = intent.getStringExtra(ResizerService.EXTRA_RESIZED_FILENAME);
		int resizedBitmapWidth = intent.getIntExtra(ResizerService.EXTRA_RESIZED_BITMAP_WIDTH, 0);
		int resizedBitmapHeight = intent.getIntExtra(ResizerService.EXTRA_RESIZED_BITMAP_HEIGHT, 0);
		String resizedUndoFilename = intent.getStringExtra(ResizerService.EXTRA_RESIZED_UNDO_FILENAME);
		long selectedImageId = intent.getLongExtra(
				ResizerService.EXTRA_SELECTED_IMAGE_IDS, 0);

		if (isResized) {

			Bundle mPhotoRecord = new Bundle();
			mPhotoRecord.putLong(MediaStore.Images.ImageColumns._ID, selectedImageId);
			mPhotoRecord.putString(MediaStore.Images.ImageColumns.DATA,resizedFilename);
			mPhotoRecord.putInt(MediaStore.Images.ImageColumns.ORIENTATION, 0);
			mPhotoRecord.putLong(MediaStore.Images.ImageColumns.SIZE, resizedFilesize);

			activity.imageAdapterData.add(mPhotoRecord);
			activity.imageAdapter.notifyDataSetChanged();
			activity.gridView.invalidate();

			// Update the resized properties in the selectedPhotosList object
			int imageIndex = 0;
			// The original selection is found by MediaStore _ID. imageIndex is valid only when
			// found is true.
			boolean found = false;
			for (Bundle photo : activity.selectedPhotos) {

				// Find the image to update
				if (selectedImageId == photo.getLong(MediaStore.Images.Media._ID)) {
					found = true;
					break;
				}
				imageIndex++;
			}

			// Resized image found, update the other relevant information
			// of the resized version of the file
			if (found == true) {
				Bundle mRecord = activity.selectedPhotos.get(imageIndex);
				mRecord.putLong("resized_id",
						selectedImageId);
				mRecord.putString("resized_filename",
						resizedFilename);
				mRecord.putString(
						"resized_undo_filename",
						resizedUndoFilename);
				// Each new resize resets the undo marker to 0 and the orientation to 0.
				mRecord.putInt("resized_undo", 0);
				mRecord.putInt(
						"resized_orientation", 0);
				mRecord.putLong("resized_size",
						resizedFilesize);
				mRecord.putInt("resized_width",
						resizedBitmapWidth);
				mRecord.putInt("resized_height",
						resizedBitmapHeight);

				activity.selectedPhotos.set(imageIndex, mRecord);
			}
		} else {
			// A photo that could not be resized leaves the list, so that the list keeps one entry
			// per grid cell and each entry has a resized file to open, share or save.
			for (Bundle photo : activity.selectedPhotos) {
				if (selectedImageId == photo.getLong(MediaStore.Images.Media._ID)) {
					activity.selectedPhotos.remove(photo);
					break;
				}
			}
		}

		// Refresh all the selected photos so no longer shown as "muted"
		activity.refreshProgressUi();

		// Float division avoids integer truncation. With 3 of 8 processed, this gives 37, and
		// 8 of 8 gives 100, which restores rotation, hides progress, clears the title and
		// shows the instructions. numberOfSelectedImages must not be 0.
		activity.progressAmount = (int) (((float)activity.numberOfProcessedImages/(float)activity.numberOfSelectedImages) * 100.0f);

		// Update the progress bar with the current progress
		((ProgressBar) activity.findViewById(R.id.grid_progress)).setProgress(activity.progressAmount);

		// Once the run through has fully completed, restore the UI
		if (activity.progressAmount >= 100) {

			// Allow rotation of the screen again
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

			// Hide progress ring
			((ProgressBar) activity.findViewById(R.id.grid_progress)).setVisibility(View.GONE);

			ActionBar actionBar = activity.getSupportActionBar();
			actionBar.setTitle("");
			actionBar.setSubtitle("");
			actionBar.setDisplayShowTitleEnabled(false);

			// Update the UI accordingly
			activity.findViewById(R.id.grid_instructions_view).setVisibility(
					View.VISIBLE);
			((TextView) activity.findViewById(R.id.grid_instructions_textView))
					.setVisibility(View.VISIBLE);

			// Re-invalidate menu to display additional icons
			activity.supportInvalidateOptionsMenu();
		}

		// Update the grid data to this new image
		activity.imageAdapter.notifyDataSetChanged();
	}
}
