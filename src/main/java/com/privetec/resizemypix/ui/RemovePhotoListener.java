package com.privetec.resizemypix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.reporting.crash.CrashReporter;

import java.util.ArrayList;

/**
 * Remove button on each grid thumbnail. It drops the photo from the selected list and the grid,
 * updates the count, and leaves the screen when none remain.
 */
class RemovePhotoListener implements OnClickListener {

	final GridAdapter adapter;

	RemovePhotoListener(GridAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// Removal is refused until numberOfProcessedImages reaches numberOfSelectedImages.
		if(adapter.activity.numberOfProcessedImages < adapter.activity.numberOfSelectedImages){
			Toast.makeText(adapter.context, "Wait for all photos to load before removing them from the selection.", Toast.LENGTH_LONG).show();
			return;
		}

		// The button's tag must be the Integer grid position; a missing tag throws on unboxing.
		int positionInGrid = (Integer) v.getTag();
		
		//Use the selected position in the grid to find the thumbnail and location in the local image list data structures.
		long selectedListId = adapter.getItemId(positionInGrid);	//Retrieve select photo information by id.
		
		// Linear search by "_id", removing only the first match. If there is no match, the list
		// stays as is but the grid item is still removed.
		int listHit = -1;
		boolean found = false;
		int listPosition = 0;
		for(Bundle photoHit : adapter.activity.selectedPhotos){
			if(selectedListId == photoHit.getLong("_id")){
				listHit = listPosition;
				found = true;
				
				break;
				
			} else {
				listPosition++;
			}
		}
		//If we found a record in the list to remove, remove it.
		if(found){
			adapter.activity.selectedPhotos.remove(listHit);
		}
		
		// An out-of-range grid position is caught and logged, and then the count is not
		// decremented.
		try {
			//Remove this photo from the adapter list of objects.
    		adapter.activity.imageAdapterData.remove(positionInGrid);
			
    		//Inform the adapter view has changed, thereby updating the display.
    		adapter.notifyDataSetChanged();
			adapter.activity.refreshProgressUi();
    		
    		//Decrement the counter for the number of photos currently shown on the screen.
    		adapter.activity.numberOfSelectedImages--;
    		if(adapter.activity.numberOfSelectedImages == 0){	//If there are no photos left, leave this screen.
    			adapter.activity.showEmptyState(true);
    			
    			// A launcher-started flow returns to LauncherGridActivity with count 0 and
    			// whatever list remains. Otherwise it returns RESULT_OK.
    			if(adapter.activity.fromLauncher){
    				//Return the user to the Launcher with this task.
            		Intent launchIntent = new Intent(adapter.activity, LauncherGridActivity.class);
            		launchIntent.putExtra("mShowAllPhotosNoFilter", true);		//Pass along a flag to indicate the launcher should show all photos.
                    launchIntent.setAction("com.privetec.resizemypix.ui.from_MainGridActivity");
                    launchIntent.putExtra("com.privetec.resizemypix.mNumberOfSelectedImages", adapter.activity.numberOfSelectedImages);
                    launchIntent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<? extends Parcelable>) adapter.activity.selectedPhotos);
            		launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		//Make sure to reset this activity	
            		
            		adapter.activity.startActivity(launchIntent);
            		
            		adapter.activity.finish();

    			} else {
    				adapter.activity.setResult(Activity.RESULT_OK);
    				adapter.activity.finish();
    			}
    		}
    		// Runs even after finish() above, with the new count.
    		adapter.activity.updateSelectionTitle(adapter.activity.numberOfSelectedImages);
    				
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			CrashReporter.logException( "MainGridActivity", "Exception: Removing an item from list.", e);
		}
	}
}
