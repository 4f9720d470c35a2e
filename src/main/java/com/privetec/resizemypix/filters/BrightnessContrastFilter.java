package com.privetec.resizemypix.filters;

import android.graphics.Bitmap;

/**
 * Brightness and contrast as multipliers, 1 leaving the image as it is: each channel f in 0..1
 * becomes (f x brightness - 0.5) x contrast + 0.5.
 */
public class BrightnessContrastFilter {
	private float brightness = 1f;
	private float contrast = 1f;

	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	public void setContrast(float contrast) {
		this.contrast = contrast;
	}

	/** Returns the adjusted image in dst, or in a new mutable bitmap when dst is null. */
	public Bitmap filter(Bitmap src, Bitmap dst) {
		int[] lut = new int[256];
		for (int c = 0; c < 256; c++) {
			lut[c] = FilterPixels.clamp(Math.round(((c / 255f * brightness - 0.5f) * contrast + 0.5f) * 255f));
		}
		return FilterPixels.put(FilterPixels.map(FilterPixels.get(src), lut), src, dst);
	}
}
