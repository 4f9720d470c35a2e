/*
 * Lists dimension strings and gives each row an id equal to the list index recorded for its text
 * in the constructor.
 */
package com.privetec.resizemypix.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.HashMap;
import java.util.List;

class ResizeOptionAdapter extends ArrayAdapter{

	HashMap indexByName = new HashMap();
	final ResizeActivity activity;

	public ResizeOptionAdapter(ResizeActivity activity, Context context,
			int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		
		this.activity = activity;
		for(int i = 0; i < objects.size(); i++){
			// A repeated string overwrites its earlier entry, so rows with duplicate text share
			// the last index.
			indexByName.put((String) objects.get(i), i);
		}
	}

	@Override
	public long getItemId(int position) {
		String item = (String) getItem(position);
		return (Integer) indexByName.get(item);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
