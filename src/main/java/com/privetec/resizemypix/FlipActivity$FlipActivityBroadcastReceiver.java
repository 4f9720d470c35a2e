package com.privetec.resizemypix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Receives the service result for FlipActivity and closes it. It runs on the main thread and holds
 * a reference to the activity.
 */
public class FlipActivity$FlipActivityBroadcastReceiver extends BroadcastReceiver {
	public static final String ACTION_PROCESS_FLIP = "com.privetec.resizemypix.intent.action.PROCESS_FLIP_BROADCAST";
	
	final FlipActivity activity;
	
	public FlipActivity$FlipActivityBroadcastReceiver (FlipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean success = intent.getBooleanExtra("imageEdited", false);
		
		// The current photo's bundle is updated before success is checked, so the edit details are
		// stored even on failure.
		Bundle selectedPhotosItems = (Bundle) activity.selectedPhotos.get(activity.currentSelectedItem);
		selectedPhotosItems.putInt(FlipActivity.RESIZED_UNDO, intent.getIntExtra("editedUndo", 0));
		selectedPhotosItems.putString(FlipActivity.RESIZED_UNDO_FILENAME, intent.getStringExtra("editedFilename"));
		selectedPhotosItems.putLong(FlipActivity.RESIZED_SIZE, intent.getLongExtra("editedFilesize", 0));
		selectedPhotosItems.putInt(FlipActivity.RESIZED_ORIENTATION, 0);
		selectedPhotosItems.putInt(FlipActivity.RESIZED_WIDTH, intent.getIntExtra("editedBitmapWidth", 0));
		selectedPhotosItems.putInt(FlipActivity.RESIZED_HEIGHT, intent.getIntExtra("editedBitmapHeight", 0));
		activity.selectedPhotos.set(activity.currentSelectedItem, selectedPhotosItems);
		
		int action = intent.getIntExtra("action", 0);
		if (success) {
			// Every action value takes the same path. The updated list and index go back on the
			// activity's own intent as the result.
			switch (action) {
				default:
					activity.getIntent().putExtra("currently_selected_item", activity.currentSelectedItem);
					activity.getIntent().putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList) activity.selectedPhotos);
					activity.setResult(Activity.RESULT_OK, activity.getIntent());
					activity.finish();
			}
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}
}
