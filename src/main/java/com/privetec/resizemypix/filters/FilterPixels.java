package com.privetec.resizemypix.filters;

import android.graphics.Bitmap;

/** Moves pixels between bitmaps and ARGB arrays for the filters. */
final class FilterPixels {

	static int[] get(Bitmap src) {
		int[] pixels = new int[src.getWidth() * src.getHeight()];
		src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return pixels;
	}

	/**
	 * Writes pixels of src's size into dst, or into a new mutable ARGB_8888 bitmap when dst is
	 * null. The source is never changed.
	 */
	static Bitmap put(int[] pixels, Bitmap src, Bitmap dst) {
		if (dst == null) {
			dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		}
		dst.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return dst;
	}

	/** Maps each colour channel through lut, keeping alpha. */
	static int[] map(int[] pixels, int[] lut) {
		int[] out = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			out[i] = (p & 0xff000000) | (lut[(p >> 16) & 0xff] << 16) | (lut[(p >> 8) & 0xff] << 8) | lut[p & 0xff];
		}
		return out;
	}

	static int clamp(int c) {
		return c < 0 ? 0 : (c > 255 ? 255 : c);
	}
}
