package com.privetec.resizemypix.ui;

import com.actionbarsherlock.app.ActionBar.OnNavigationListener;

class ResizeNavigationListener implements OnNavigationListener {
	
	final ResizeActivity activity;
	
	ResizeNavigationListener(ResizeActivity fragActivity){
		activity = fragActivity;
	}
	
	/**
	 * Records the spinner position for onSaveInstanceState, and returns true to mark the event
	 * handled.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		//Preserve which value is selected.
		activity.selectedNavigationItem = itemPosition;
		return true;
	}
}
