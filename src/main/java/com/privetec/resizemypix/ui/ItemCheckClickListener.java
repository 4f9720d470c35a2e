package com.privetec.resizemypix.ui;

import android.view.View;

/**
 * Tapping the check icon toggles selection. itemView is the cell root that holds the ViewHolder
 * tag.
 */
class ItemCheckClickListener implements View.OnClickListener {

	final LauncherGridAdapter adapter;
	private final View itemView;

	/**
	 * Constructor
	 * 
	 * @param adapter
	 * @param itemView
	 */
	ItemCheckClickListener(LauncherGridAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View view) {
		// Toggle the selection state of the item that was clicked
		adapter.toggleSelection(itemView, view);
	}
}
