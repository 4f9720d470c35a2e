package com.privetec.resizemypix.ui;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.privetec.resizemypix.R;

/**
 * Implementation of the {@link com.actionbarsherlock.view.ActionMode.Callback}
 * for {@link MainDetailActivity}, used to launch features such as crop, rotate,
 * flip and colour maps
 * 
 *
 */
class MainDetailActionModeCallback implements ActionMode.Callback {

	final MainDetailActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	MainDetailActionModeCallback(MainDetailActivity activity) {
		this.activity = activity;
	}

	// Called when the action mode is created
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.mainmenu_actions, menu);
        // The title is set only at creation, because onPrepareActionMode makes no changes.
        mode.setTitle(R.string.contextual_menu_title_colour);
		return true;
	}

	// Called when the action mode is invalidated
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework that neither the menu nor the mode changed.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean result = true;
		// Each menu item calls one activity method, and the colour-map entries pass a numeric
		// mode. Any other item returns false, so the event stays unconsumed.
		switch (item.getItemId()) {
		case R.id.menu_crop_image:
			// Perform the correct action based on the menu item selected
			activity.openCropActivity();
	          break;
		case R.id.menu_rotate_image_cab:
			// Perform the correct action based on the menu item selected
			activity.openRotateActivity();
	          break;
		case R.id.menu_flip_image_cab:
			// Perform the correct action based on the menu item selected
			activity.openFlipActivity();
	          break;
		case R.id.menu_colourmap_bw:
			// Perform the correct action based on the menu item selected
			activity.openColourMenuActivity(3);
	          break;
		case R.id.menu_colourmap_sepia:
			// Perform the correct action based on the menu item selected
			activity.openColourMenuActivity(4);
	          break;
		case R.id.menu_colourmap_poster:
			// Perform the correct action based on the menu item selected
			activity.openColourMenuActivity(5);
	          break;
		case R.id.menu_colourmap_solar:
			// Perform the correct action based on the menu item selected
			activity.openColourMenuActivity(6);
	          break;
		case R.id.menu_colourmap_twotone:
			// Perform the correct action based on the menu item selected
			activity.openColourMenuActivity(9);
	          break;
		default:
			result = false;
			break;
		}
		return result;
	}

	// Called when the action mode is about to be destroyed
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Both fields are cleared so the activity knows it has to start a new action mode next
		// time.
		activity.actionMode = null;
		activity.isActionModeVisible = false;
	}
}
