package com.privetec.resizemypix.filters;

import android.graphics.Bitmap;

/**
 * Unsharp mask: each channel moves away from its Gaussian-blurred value by amount x scale times
 * the difference, where the difference is larger than the threshold.
 */
public class SharpenFilter {
	// Standard deviation of the blur, in pixels.
	private float radius = 1f;
	private float amount = 0.5f;
	private float scale = 1f;
	// 0..255; differences at or below it are left alone.
	private int threshold = 0;
	// The blur is round, so the angle changes nothing.
	private int angle = 0;

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	/** Returns the sharpened image in dst, or in a new mutable bitmap when dst is null. */
	public Bitmap filter(Bitmap src, Bitmap dst) {
		int[] pixels = FilterPixels.get(src);
		int[] blurred = BlurFilter.blur(pixels, src.getWidth(), src.getHeight(), radius);
		float gain = amount * scale;
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int q = blurred[i];
			int out = p & 0xff000000;
			for (int shift = 0; shift < 24; shift += 8) {
				int c = (p >> shift) & 0xff;
				int diff = c - ((q >> shift) & 0xff);
				if (Math.abs(diff) > threshold) {
					c = FilterPixels.clamp(Math.round(c + gain * diff));
				}
				out |= c << shift;
			}
			pixels[i] = out;
		}
		return FilterPixels.put(pixels, src, dst);
	}
}
