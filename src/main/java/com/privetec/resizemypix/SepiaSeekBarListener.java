/*
 * Drives the colour screen's sepia preview from its seek bar.
 */
package com.privetec.resizemypix;

import android.widget.SeekBar;

import com.privetec.resizemypix.filters.SepiaFilter;

/**
 * Sepia bar, 0 to 19: the depth of the brown tone is the progress.
 */
class SepiaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColourMenuActivity activity;
	
	SepiaSeekBarListener(ColourMenuActivity colourMenuActivity) {
		activity = colourMenuActivity;
	}
	
	/**
	 * Each move filters all of activity.image into a new bitmap, since dst is null, and keeps the
	 * depth in sepiaDepth on the activity; progress 10 gives red g + 20 and green g + 10.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		SepiaFilter filter = new SepiaFilter();
		activity.sepiaDepth = progress;
		filter.setDepth(activity.sepiaDepth);
		activity.imageView.setImageBitmap(filter.filter(activity.image, null));
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
