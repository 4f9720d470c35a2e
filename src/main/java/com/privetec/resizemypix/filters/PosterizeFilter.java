package com.privetec.resizemypix.filters;

import android.graphics.Bitmap;

/**
 * Cuts each colour channel down to a number of evenly spaced levels from 0 to 255. Needs at least
 * 2 levels.
 */
public class PosterizeFilter {
	private final int levels;

	public PosterizeFilter(int levels) {
		this.levels = levels;
	}

	/** Returns the posterized image in dst, or in a new mutable bitmap when dst is null. */
	public Bitmap filter(Bitmap src, Bitmap dst) {
		int[] lut = new int[256];
		for (int c = 0; c < 256; c++) {
			lut[c] = 255 * (levels * c / 256) / (levels - 1);
		}
		return FilterPixels.put(FilterPixels.map(FilterPixels.get(src), lut), src, dst);
	}
}
