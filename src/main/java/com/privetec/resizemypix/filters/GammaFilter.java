package com.privetec.resizemypix.filters;

import android.graphics.Bitmap;

/**
 * The colour screen's gamma control: each channel f in 0..1 becomes
 * f^(1/gamma). Gamma 1 leaves the image as it is; above 1 lightens, below 1 darkens.
 */
public class GammaFilter {
	private float gamma = 1f;

	public void setGamma(float gamma) {
		this.gamma = gamma;
	}

	/** Returns the adjusted image in dst, or in a new mutable bitmap when dst is null. */
	public Bitmap filter(Bitmap src, Bitmap dst) {
		int[] lut = new int[256];
		for (int c = 0; c < 256; c++) {
			lut[c] = FilterPixels.clamp((int) Math.round(255 * Math.pow(c / 255.0, 1 / gamma)));
		}
		return FilterPixels.put(FilterPixels.map(FilterPixels.get(src), lut), src, dst);
	}
}
