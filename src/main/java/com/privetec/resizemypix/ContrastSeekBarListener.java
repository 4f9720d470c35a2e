/*
 * Moving the contrast bar stores the new contrast on the colour editor and filters activity.image
 * with it. The filter also takes the brightness the brightness bar last stored, so the preview
 * always shows both settings together, not only the bar just moved.
 */
package com.privetec.resizemypix;

import android.widget.SeekBar;

import com.privetec.resizemypix.filters.BrightnessContrastFilter;

/**
 * Contrast bar, 0 to 20: the contrast is progress / 10, so 10 leaves the picture as it is.
 */
class ContrastSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColourMenuActivity activity;
	
	ContrastSeekBarListener(ColourMenuActivity colourMenuActivity) {
		activity = colourMenuActivity;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Float division gives steps of a tenth: progress 5 gives 0.5 and progress 20 gives 2.
		activity.contrastProgress = progress / 10f;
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
