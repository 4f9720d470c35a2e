package com.privetec.resizemypix.ui;

import android.view.View;

/**
 * A long press toggles selection the same way the check icon does. Returning true consumes the
 * press, so no click follows.
 */
class ItemLongClickListener implements View.OnLongClickListener {

	final LauncherGridAdapter adapter;
	private final View itemView;

	/**
	 * Constructor
	 * 
	 * @param adapter
	 * @param itemView
	 */
	ItemLongClickListener(LauncherGridAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}

	@Override
	public boolean onLongClick(View view) {
		// Toggle the selection state of the item that was clicked
		adapter.toggleSelection(itemView, view);
		return true;
	}
}
