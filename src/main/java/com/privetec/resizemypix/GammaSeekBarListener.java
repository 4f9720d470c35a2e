/*
 * Moving the gamma bar stores the new gamma on the colour editor and shows activity.image filtered
 * by a new gamma filter. Only the gamma goes into this filter, so the preview shows the gamma
 * change alone.
 */
package com.privetec.resizemypix;

import android.widget.SeekBar;

import com.privetec.resizemypix.filters.GammaFilter;

/**
 * Gamma bar, 0 to 30: the gamma is progress / 10, so 10 leaves the picture as it is.
 */
class GammaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColourMenuActivity activity;
	
	GammaSeekBarListener(ColourMenuActivity colourMenuActivity) {
		activity = colourMenuActivity;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Float division gives steps of a tenth: progress 25 gives 2.5, and progress 0 gives a
		// gamma of 0.
		activity.gammaProgress = progress / 10f;
		GammaFilter filter = new GammaFilter();
		filter.setGamma(activity.gammaProgress);
		activity.imageView.setImageBitmap(filter.filter(activity.image, null));
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
