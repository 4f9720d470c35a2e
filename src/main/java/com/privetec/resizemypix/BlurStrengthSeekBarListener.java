/*
 * Moving the blur strength bar stores a percentage on the colour editor and redraws the preview
 * with a new blur filter. The filter also takes the editor's current radius, so each preview
 * combines both blur settings, and it is always computed from activity.image.
 */
package com.privetec.resizemypix;

import android.widget.SeekBar;

import com.privetec.resizemypix.filters.BlurFilter;

/**
 * Blur strength bar, 0 to 30: the blurred picture is laid over the original at progress * 100 / 30
 * percent.
 */
class BlurStrengthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColourMenuActivity activity;
	
	BlurStrengthSeekBarListener(ColourMenuActivity colourMenuActivity) {
		activity = colourMenuActivity;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Multiplying in float before dividing keeps the fraction: progress 15 gives 15 * 100 / 30
		// = 50, and progress 1 gives about 3.33.
		activity.defaultStrength = progress * 100f / 30;
		BlurFilter filter = new BlurFilter();
		filter.setStrength(activity.defaultStrength);
		filter.setRadius(activity.defaultRadius);
		activity.imageView.setImageBitmap(filter.filter(activity.image, null));
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
