package com.privetec.resizemypix;

import android.graphics.ColorMatrixColorFilter;
import android.widget.SeekBar;

/**
 * Saturation bar, 0 to 200: the saturation is progress / 100, from grey through 1 (as it is) to
 * twice the colour. The preview is drawn again into the bitmap shown.
 */
class SaturationSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColourMenuActivity activity;
	
	SaturationSeekBarListener(ColourMenuActivity colourMenuActivity) {
		activity = colourMenuActivity;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.saturationProgress = progress / 100f;
		activity.saturationMatrix.setSaturation(activity.saturationProgress);
		activity.saturationPaint.setColorFilter(new ColorMatrixColorFilter(activity.saturationMatrix));
		activity.saturationCanvas.drawBitmap(activity.image, 0, 0, activity.saturationPaint);
		activity.imageView.invalidate();
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
