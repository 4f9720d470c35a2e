package com.privetec.resizemypix.filters;

import android.graphics.Bitmap;

/**
 * Gaussian blur, laid over the original at a chosen strength.
 */
public class BlurFilter {
	/** The number of pixels that a radius of 1 stands for. */
	static final float MAX_RADIUS = 10f;

	// Percent of the blurred image over the original, 0..100.
	private float strength = 50f;
	// Fraction of MAX_RADIUS, 0..1.
	private float radius = 0.25f;
	// 0, the only mode, is the Gaussian blur.
	private int mode = 0;

	public void setStrength(float strength) {
		this.strength = strength;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Returns the blurred image in dst, or in a new mutable bitmap when dst is null. */
	public Bitmap filter(Bitmap src, Bitmap dst) {
		int[] pixels = FilterPixels.get(src);
		int[] blurred = blur(pixels, src.getWidth(), src.getHeight(), radius * MAX_RADIUS);
		float mix = strength / 100f;
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int q = blurred[i];
			int out = 0;
			for (int shift = 0; shift < 32; shift += 8) {
				int c = (p >>> shift) & 0xff;
				int b = (q >>> shift) & 0xff;
				out |= FilterPixels.clamp(Math.round(c + (b - c) * mix)) << shift;
			}
			pixels[i] = out;
		}
		return FilterPixels.put(pixels, src, dst);
	}

	/** Gaussian blur of all four channels with standard deviation sigma in pixels. */
	static int[] blur(int[] pixels, int width, int height, float sigma) {
		if (sigma <= 0) {
			return pixels.clone();
		}
		int r = (int) Math.ceil(sigma * 3);
		float[] kernel = new float[2 * r + 1];
		float sum = 0;
		for (int k = -r; k <= r; k++) {
			kernel[k + r] = (float) Math.exp(-(k * k) / (2 * sigma * sigma));
			sum += kernel[k + r];
		}
		for (int k = 0; k < kernel.length; k++) {
			kernel[k] /= sum;
		}
		int[] across = new int[pixels.length];
		int[] out = new int[pixels.length];
		blurRows(pixels, across, width, height, kernel, r);
		blurRows(across, out, height, width, kernel, r);
		return out;
	}

	// Blurs each row and writes it as a column, so two passes blur both ways and end upright.
	private static void blurRows(int[] in, int[] out, int width, int height, float[] kernel, int r) {
		for (int y = 0; y < height; y++) {
			int row = y * width;
			for (int x = 0; x < width; x++) {
				float a = 0, red = 0, green = 0, blue = 0;
				for (int k = -r; k <= r; k++) {
					int p = in[row + Math.min(width - 1, Math.max(0, x + k))];
					float f = kernel[k + r];
					a += f * (p >>> 24);
					red += f * ((p >> 16) & 0xff);
					green += f * ((p >> 8) & 0xff);
					blue += f * (p & 0xff);
				}
				out[x * height + y] = (FilterPixels.clamp((int) (a + 0.5f)) << 24) | (FilterPixels.clamp((int) (red + 0.5f)) << 16)
						| (FilterPixels.clamp((int) (green + 0.5f)) << 8) | FilterPixels.clamp((int) (blue + 0.5f));
			}
		}
	}
}
