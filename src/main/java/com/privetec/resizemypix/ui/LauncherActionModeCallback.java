/*
 * Drives the contextual action mode shown while photos are selected in LauncherDetailActivity,
 * reading and changing that activity's selection fields directly instead of keeping its own state.
 * Create and prepare build the menu and title from selectedCount; prepare rebuilds the menu on
 * every call and chooses between two menus by reportAvailable. Item clicks send the selection to
 * ResizeActivity, clear it, request a report or print. Destroying the mode nulls the activity's
 * actionMode reference.
 */
package com.privetec.resizemypix.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.privetec.resizemypix.R;

import java.util.ArrayList;

class LauncherActionModeCallback implements ActionMode.Callback {

	final LauncherDetailActivity activity;
	
	LauncherActionModeCallback(LauncherDetailActivity activity){
		this.activity = activity;
	}
	
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.print_actions_photo_detail, menu);
        
        // The title is the count followed by a space and the localized selected string, so 3
        // selected photos give "3 " plus that text.
        mode.setTitle(Integer.toString(activity.selectedCount) + " " + activity.getString(R.string.selected));

        return true;
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    	
    	// Clearing first stops items from stacking up, since this runs again after every
    	// invalidate.
    	menu.clear();
    	MenuInflater menuInflater = mode.getMenuInflater();
		Log.d("LauncherDetailActivity", "Number of selected photos: " + String.valueOf(activity.selectedCount));
		// The cursor may be null here, so its record count is only logged when it exists.
		if(activity.cursor != null){
			Log.d("LauncherDetailActivity", "Total records in cursor: " + String.valueOf(activity.cursor.getCount()));
		}

		if(activity.reportAvailable){
        	menuInflater.inflate(R.menu.print_actions_photo_detail, menu);
    	} else {
    		menuInflater.inflate(R.menu.actions_no_report, menu);
    	}
    	    	
    	mode.setTitle(Integer.toString(activity.selectedCount) + " " + activity.getString(R.string.selected));

    	return true;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    	boolean result = true;
    	
        switch (item.getItemId()) {
            case R.id.action_add_photos:

            	// Finishing the mode leads to onDestroyActionMode, which also clears the selection
            	// when clearSelectionOnDestroy is set.
            	mode.finish();
        		Intent resizeIntent = new Intent(activity, ResizeActivity.class);
        		// NO_HISTORY keeps ResizeActivity off the back stack once the user leaves it.
        		resizeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            	resizeIntent.putExtra("com.privetec.resizemypix.mNumberOfSelectedImages", activity.selectedCount);
            	// The cast expects selectedPhotos to be an ArrayList of Bundles, and
            	// ResizeActivity reads it back under this same key together with the count.
            	resizeIntent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<? extends Parcelable>) activity.selectedPhotos);
            	
        		activity.startActivity(resizeIntent);

                break;
            case R.id.action_remove_selected:
            	//Remove all the selected photos.
            	activity.clearSelection();
            	// The mode stays open, so its title is prepared again with the new count.
            	mode.invalidate();
                
                break;
            case R.id.action_create_report:
            	// The mode stays open after a report request.
            	activity.createReport();
            	
                break;
            case R.id.action_print_photos:
            	activity.printPhotos();
    	        
            	//Close the selection action mode.
    	        mode.finish();
    	        
    	        break;
            // Returning false lets other handlers process items not listed here.
            default:
                result = false;
        }
        
        return result;
    }

    public void onDestroyActionMode(ActionMode mode) {
    	// Nulling the reference lets the activity tell that no action mode is active.
    	activity.actionMode = null;
    	if(activity.clearSelectionOnDestroy){
        	activity.clearSelection();
        }
    }
}
