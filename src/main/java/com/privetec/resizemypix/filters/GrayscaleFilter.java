package com.privetec.resizemypix.filters;

import android.graphics.Bitmap;

/** Sets red, green and blue to the pixel's luma (0.299 R + 0.587 G + 0.114 B), keeping alpha. */
public class GrayscaleFilter {

	/** Returns the grey image in a new mutable bitmap. */
	public Bitmap filter(Bitmap src) {
		int[] pixels = FilterPixels.get(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int luma = (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff) + 500) / 1000;
			pixels[i] = (p & 0xff000000) | (luma << 16) | (luma << 8) | luma;
		}
		return FilterPixels.put(pixels, src, null);
	}
}
