/*
 * Moving the blur radius bar stores a fraction of its range on the colour editor and redraws the
 * preview with a new blur filter. The filter also takes the editor's current strength, so the
 * preview shows both blur bars' settings. It filters activity.image rather than the bitmap shown.
 */
package com.privetec.resizemypix;

import android.widget.SeekBar;

import com.privetec.resizemypix.filters.BlurFilter;

/**
 * Blur radius bar, 0 to 20: the radius is progress / 20 of the largest blur.
 */
class BlurRadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColourMenuActivity activity;
	
	BlurRadiusSeekBarListener(ColourMenuActivity colourMenuActivity) {
		activity = colourMenuActivity;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Float division keeps the fraction: progress 5 gives 5 / 20f = 0.25, where integer
		// division would give 0.
		activity.defaultRadius = progress / 20f;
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
