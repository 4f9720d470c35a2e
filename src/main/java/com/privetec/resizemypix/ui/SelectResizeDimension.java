/*
 * Shows the standard size names as a single-choice list under a logo-only action bar and hands
 * item clicks to SizeItemClickListener.
 */
package com.privetec.resizemypix.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.privetec.resizemypix.R;

public class SelectResizeDimension extends SherlockActivity {

	private ArrayAdapter dimensionAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    final ActionBar actionBar = getSupportActionBar();
	    actionBar.setDisplayShowTitleEnabled(false);
	    actionBar.setDisplayUseLogoEnabled(true);
	    actionBar.setIcon(R.drawable.ic_launcher);
		
		setContentView(R.layout.dimensionchooser);
		
		ListView optionsList = (ListView) findViewById(R.id.choice_list);

		// Keeps focus on the list itself instead of on views inside its rows.
		optionsList.setItemsCanFocus(false);
		// Single-choice mode lets the list mark one checked row, drawn by the radio-style row
		// layout used below.
		optionsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		optionsList.setOnItemClickListener(new SizeItemClickListener(this));
		
        String[] listValues = getResources().getStringArray(R.array.listOfStandardSizeNames);
		// text1 is the text view id inside the platform's single-choice row layout.
		dimensionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, android.R.id.text1, listValues);
		
		optionsList.setAdapter(dimensionAdapter);
	}
}
