package com.privetec.resizemypix.ui;

import android.preference.PreferenceManager;

import com.actionbarsherlock.app.ActionBar.OnNavigationListener;

class ResizeNavigationListener implements OnNavigationListener {
	
	final ResizeActivity activity;
	
	ResizeNavigationListener(ResizeActivity fragActivity){
		activity = fragActivity;
	}
	
	/**
	 * Records the spinner position for onSaveInstanceState and in the preferences, where a fresh
	 * start looks it up, and returns true to mark the event handled.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		//Preserve which value is selected.
		activity.selectedNavigationItem = itemPosition;
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(ResizeActivity.NAVIGATION_ITEM_KEY, itemPosition).commit();
		return true;
	}
}
