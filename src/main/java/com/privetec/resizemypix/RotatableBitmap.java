package com.privetec.resizemypix;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with the rotation, in degrees clockwise, at which it is shown. The width and height are
 * those of the turned image, so a quarter turn swaps them.
 */
class RotatableBitmap {
	private Bitmap bitmap;
	private int rotation;
	
	RotatableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		rotation = 0;
	}
	
	Bitmap getBitmap() {
		return bitmap;
	}
	
	void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	int getRotation() {
		return rotation;
	}
	
	void setRotation(int rotation) {
		this.rotation = rotation;
	}
	
	// Turns the bitmap about its centre, then moves the turned image back so its top left corner
	// is at the origin. Without a rotation it is the identity.
	Matrix getRotateMatrix() {
		Matrix matrix = new Matrix();
		if (bitmap != null && rotation != 0) {
			matrix.preTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
			matrix.postRotate(rotation);
			matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
		}
		return matrix;
	}
	
	int getWidth() {
		if (bitmap == null) {
			return 0;
		}
		return (rotation / 90) % 2 != 0 ? bitmap.getHeight() : bitmap.getWidth();
	}
	
	int getHeight() {
		if (bitmap == null) {
			return 0;
		}
		return (rotation / 90) % 2 != 0 ? bitmap.getWidth() : bitmap.getHeight();
	}
}
