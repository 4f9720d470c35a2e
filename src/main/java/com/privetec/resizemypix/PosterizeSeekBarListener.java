package com.privetec.resizemypix;

import android.widget.SeekBar;

import com.privetec.resizemypix.filters.PosterizeFilter;

/**
 * Posterize bar, 0 to 99: progress + 1 levels per colour, at least 2, so 2 gives the screen's first
 * look of 3 levels.
 */
class PosterizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColourMenuActivity activity;
	
	PosterizeSeekBarListener(ColourMenuActivity colourMenuActivity) {
		activity = colourMenuActivity;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.posterizeLevels = Math.max(2, progress + 1);
		PosterizeFilter filter = new PosterizeFilter(activity.posterizeLevels);
		activity.imageView.setImageBitmap(filter.filter(activity.image, null));
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
