/*
 * Drives the sharpen preview's radius from its seek bar.
 */
package com.privetec.resizemypix;

import android.widget.SeekBar;

import com.privetec.resizemypix.filters.SharpenFilter;

/**
 * Sharpen radius bar, 0 to 10: the radius is progress / 4 pixels, so 2 gives the screen's first
 * look.
 */
class SharpenRadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColourMenuActivity activity;
	
	SharpenRadiusSeekBarListener(ColourMenuActivity colourMenuActivity) {
		activity = colourMenuActivity;
	}
	
	/**
	 * Radius and strength share initialRadius and initialScale on the activity, so this bar
	 * reapplies the strength bar's last scale; progress 6 gives a 1.5 pixel blur. Each move
	 * filters all of activity.image into a new bitmap.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.initialRadius = progress / 4f;
		SharpenFilter filter = new SharpenFilter();
		filter.setRadius(activity.initialRadius);
		filter.setScale(activity.initialScale);
		activity.imageView.setImageBitmap(filter.filter(activity.image, null));
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
