package com.privetec.resizemypix.filters;

import android.graphics.Bitmap;

/**
 * Brown-toned grey: from the luma g, red becomes g + 2 x depth, green g + depth and blue g. Depth
 * 0 gives plain grey.
 */
public class SepiaFilter {
	private int depth = 5;

	public void setDepth(int depth) {
		this.depth = depth;
	}

	/** Returns the toned image in dst, or in a new mutable bitmap when dst is null. */
	public Bitmap filter(Bitmap src, Bitmap dst) {
		int[] pixels = FilterPixels.get(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int g = (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff) + 500) / 1000;
			pixels[i] = (p & 0xff000000) | (FilterPixels.clamp(g + 2 * depth) << 16) | (FilterPixels.clamp(g + depth) << 8) | g;
		}
		return FilterPixels.put(pixels, src, dst);
	}
}
