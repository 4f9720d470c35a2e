/*
 * Drives the sharpen preview's strength from its seek bar.
 */
package com.privetec.resizemypix;

import android.widget.SeekBar;

import com.privetec.resizemypix.filters.SharpenFilter;

/**
 * Sharpen strength bar, 0 to 20: the sharpening is scaled by progress / 5, so 5 gives the screen's
 * first look.
 */
class SharpenStrengthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColourMenuActivity activity;
	
	SharpenStrengthSeekBarListener(ColourMenuActivity colourMenuActivity) {
		activity = colourMenuActivity;
	}
	
	/**
	 * Progress 10 gives scale 2, so with the filter's amount of 0.5 each channel moves by its full
	 * difference from the blur; progress 0 leaves the image as it is. The radius comes from the
	 * radius bar's last value.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.initialScale = progress / 5f;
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
