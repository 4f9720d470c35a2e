package com.privetec.resizemypix.ui;

import android.view.ViewTreeObserver;

/*
 * This listener is used to respond to grid layout
 * changes between either portrait or landscape mode
 */
class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Constructor
	 * @param activity
	 */
	GridLayoutListener(MainGridActivity activity){
		this.activity = activity;
	}
	
	final MainGridActivity activity;
	
	@Override
	public void onGlobalLayout() {
		// Runs on every layout pass but sizes the grid only once, while numColumns is still 0.
		// Before the first layout the width is 0, so no columns are set and a later pass tries
		// again.
		if ((activity.imageAdapter != null) && (activity.imageAdapter.getNumColumns() == 0)) {
			// Width 1080, column 200 and spacing 10 give 1080/210 = 5 columns. Integer division
			// has already floored the result.
			final int numColumns = (int) Math.floor(activity.gridView.getWidth()
					/ (activity.thumbnailWidth + activity.columnSpacing));
			if (numColumns > 0) {
				// Continuing the example, 1080/5 - 10 = 206, and that value is used as the square
				// row height.
				final int columnWidth = (activity.gridView.getWidth() / numColumns)
						- activity.columnSpacing;
				activity.imageAdapter.setNumColumns(numColumns);
				activity.imageAdapter.setRowHeight(columnWidth);
			}
		}
	}
}
