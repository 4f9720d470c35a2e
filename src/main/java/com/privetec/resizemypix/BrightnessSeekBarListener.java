/*
 * Moving the brightness bar stores the new brightness on the colour editor and filters
 * activity.image with it. The contrast the contrast bar last stored goes into the same filter.
 * Because both bars share one filter, changing one keeps the other's effect in the preview.
 */
package com.privetec.resizemypix;

import android.widget.SeekBar;

import com.privetec.resizemypix.filters.BrightnessContrastFilter;

/**
 * Brightness bar, 0 to 20: the brightness is progress / 10, so 10 leaves the picture as it is.
 */
class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColourMenuActivity activity;
	
	BrightnessSeekBarListener(ColourMenuActivity colourMenuActivity) {
		activity = colourMenuActivity;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Float division gives steps of a tenth: progress 15 gives 1.5 and progress 0 gives 0.
		activity.brightnessProgress = progress / 10f;
		BrightnessContrastFilter filter = new BrightnessContrastFilter();
		filter.setBrightness(activity.brightnessProgress);
		filter.setContrast(activity.contrastProgress);
		activity.imageView.setImageBitmap(filter.filter(activity.image, null));
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
