/*
 * Lets the user pick a target size for photos handed over in its intent, then forwards them to
 * MainGridActivity. The action-bar spinner picks a unit index, which is remembered through saved
 * state or shared preferences, and the list shows the standard dimensions. A list click turns the
 * chosen entry into an integer according to the spinner index. It then sends one or more media
 * URIs, the selection list and that size in a send intent, and finishes.
 */
package com.privetec.resizemypix.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.privetec.resizemypix.R;

import java.util.ArrayList;
import java.util.List;

public class ResizeActivity extends SherlockListActivity {

    private ResizeOptionAdapter navigationAdapter;
    /**
     * Raw list of dimension strings, filled once in onCreate from listOfStandardDimensions.
     */
    private ArrayList navigationItems;
    /**
     * Spinner position, set by ResizeNavigationListener and written to the saved state bundle.
     */
    int selectedNavigationItem;
    
    static final String NAVIGATION_ITEM_KEY = "ResizeNavigationListItem";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
        
		SpinnerAdapter spinnerAdapter = ArrayAdapter.createFromResource(actionBar.getThemedContext(), R.array.displayunits_array, R.layout.sherlock_spinner_item);
		((ArrayAdapter) spinnerAdapter).setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		
		// ResizeNavigationListener stores every spinner change both in selectedNavigationItem and
		// in the default preferences.
		actionBar.setListNavigationCallbacks(spinnerAdapter, new ResizeNavigationListener(this));
		actionBar.setNavigationMode(
				ActionBar.NAVIGATION_MODE_LIST);
		
		int item = 0;
		// A bundle from a recreation wins over the stored preference; a fresh start falls back to
		// the preference, or to 0 if none was saved.
		if(savedInstanceState != null){
			item = savedInstanceState.getInt(NAVIGATION_ITEM_KEY);
		} else {
			//Lookup the state of what was previously selected.
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            item = sharedPrefs.getInt(NAVIGATION_ITEM_KEY, 0);		}
		
        actionBar.setSelectedNavigationItem(item);
        
        String[] listValues = getResources().getStringArray(R.array.listOfStandardDimensions);
		navigationItems = new ArrayList();
		for(int i = 0;i < listValues.length; i++){
			navigationItems.add(listValues[i]);
		}
		
		// The same activity is passed twice, as owner and as context.
		navigationAdapter = new ResizeOptionAdapter(
                this,
                this,
                android.R.layout.simple_list_item_1,
                navigationItems
        );

        setListAdapter(navigationAdapter);
        
	}
	
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
            	// The home button only closes this screen; no parent activity is started.
            	closeActivity();
                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }
	
    @Override
    public void onBackPressed() {
    	closeActivity();        
    }
    
    private void closeActivity(){
    	finish();
    }

    protected void onListItemClick (ListView l, View v, int position, long id) {
    	// The clicked text is what parseDimension later turns into a number.
    	String selection = (String) l.getItemAtPosition(position);

        Bundle intentValues = getIntent().getExtras();
        // Without extras, or with a count of 0 or no list, the click does nothing and the screen
        // stays open.
        if(intentValues != null){
        	int numberOfSelectedPhotos = intentValues.getInt("com.privetec.resizemypix.mNumberOfSelectedImages");
        	List<Bundle> photosSelectedByUser = intentValues.getParcelableArrayList("mSelectedPhotosList");
        	if(numberOfSelectedPhotos > 0 && photosSelectedByUser != null){
            	//Call the MainGridActivity with the selected photos.
            	Intent mainGridIntent = new Intent(this, MainGridActivity.class);
            	mainGridIntent.setType("image/*");
                
            	// One photo is sent as a single URI with ACTION_SEND; more than one is sent as a
            	// list with ACTION_SEND_MULTIPLE. Each URI is the external images content URI with
            	// the photo's _id appended, so id 42 gives that base URI ending in /42.
            	if(numberOfSelectedPhotos == 1){
            		mainGridIntent.setAction(Intent.ACTION_SEND);
                    
            		//Obtain the URI.
    				Bundle photoInfo = photosSelectedByUser.get(0);
    				Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoInfo.getLong("_id")); 
    				mainGridIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    
            	} else if(numberOfSelectedPhotos > 1){
            		mainGridIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            		
                    ArrayList<Uri> uris = new ArrayList<Uri>();
    				Uri uri = null;
    				for(Bundle photoInfo : photosSelectedByUser){
    					uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoInfo.getLong("_id"));
    					uris.add(uri);
    				}
    				mainGridIntent.putExtra(Intent.EXTRA_STREAM, uris);
            	}
    			mainGridIntent.putExtra("from_launcher", true);		//Pass along a flag to indicate this call is from the launcher activity.
    			mainGridIntent.putExtra("mShowAllPhotosNoFilter", intentValues.getBoolean("mShowAllPhotosNoFilter", true));	//The launcher's view goes along, to come back to.
    			mainGridIntent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<? extends Parcelable>) photosSelectedByUser);
    			
    			// A result of 0 means the spinner index was neither 0 nor 1.
    			int selectedResize = parseDimension(selection);
    			mainGridIntent.putExtra(MainGridActivity.EXTRA_SELECTED_RESIZE, selectedResize);
    			mainGridIntent.putExtra(MainGridActivity.EXTRA_ADAPTER_SIZE, numberOfSelectedPhotos);
    		    startActivity(mainGridIntent);
            	
    			//The MainGridActivity will take over from here, so this activity can be completed.
    			finish();
            }
        }
    }
    
    private int parseDimension(String selection){
    	// The spinner index decides how many trailing characters are stripped before parsing:
    	// three at index 0, two at index 1. For example, 800 followed by a three-character suffix
    	// gives 800 at index 0. Any other index leaves 0, and a remainder that is not a number
    	// throws NumberFormatException.
    	int activeIndex = getSupportActionBar().getSelectedNavigationIndex();
    	int result = 0;
    	
    	switch (activeIndex) {
		case 0:
			result = Integer.valueOf(selection.substring(0, selection.length() - 3));
			break;
		case 1:
			result = Integer.valueOf(selection.substring(0, selection.length() - 2));
			break;
		default:
			break;
		}
    	
    	return result;
    }
    
    public void onSaveInstanceState(Bundle outState){
    	super.onSaveInstanceState(outState);
    	// Saving the spinner position lets onCreate restore it after a recreation without
    	// consulting the preference.
    	outState.putInt(NAVIGATION_ITEM_KEY, selectedNavigationItem);
    }
    
    public void onRestoreInstanceState(Bundle state) {
    	super.onRestoreInstanceState(state);
    	// onCreate already read the same value from this bundle; this keeps the field in step with
    	// it.
    	selectedNavigationItem = state.getInt(NAVIGATION_ITEM_KEY);
    }
}
