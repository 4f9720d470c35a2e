package com.privetec.resizemypix;

import android.graphics.ColorMatrixColorFilter;
import android.widget.SeekBar;

/**
 * Hue bar, 0 to 360: the hue turns by progress - 180 degrees, so the middle, 180, leaves the
 * picture as it is. The preview is drawn again into the bitmap shown.
 */
class HueSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColourMenuActivity activity;
	
	HueSeekBarListener(ColourMenuActivity colourMenuActivity) {
		activity = colourMenuActivity;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.hueProgress = progress - 180;
		activity.huePaint.setColorFilter(new ColorMatrixColorFilter(activity.createHueMatrix(activity.hueProgress)));
		activity.hueCanvas.drawBitmap(activity.image, 0, 0, activity.huePaint);
		activity.imageView.invalidate();
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
