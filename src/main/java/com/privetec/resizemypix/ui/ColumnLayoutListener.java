package com.privetec.resizemypix.ui;

import android.view.ViewTreeObserver;

class ColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LauncherGridFragment fragment;

    ColumnLayoutListener(LauncherGridFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on every layout pass but does work only while the column count is still 0.
     */
    @Override
    public void onGlobalLayout() {
        // Set the number of columns and the item size once, depending on the grid width.
        if (fragment.gridAdapter.getNumColumns() == 0) {

            // Get the number of columns
            int numColumns = (int) Math.floor(fragment.gridView.getWidth() / (fragment.thumbnailWidth + fragment.thumbnailSpacing));

            // Example: width 720, thumbnail 100, spacing 20 gives floor(720 / 120) = 6 columns,
            // each 720 / 6 - 20 = 100 high. A grid narrower than one cell gives 0 and leaves the
            // count unset, so a later pass retries.
            if (numColumns > 0) {
                int columnWidth = (fragment.gridView.getWidth() / numColumns) - fragment.thumbnailSpacing;
                fragment.gridAdapter.setNumColumns(numColumns);
                fragment.gridAdapter.setRowHeight(columnWidth);
            }
        }
    }
}
