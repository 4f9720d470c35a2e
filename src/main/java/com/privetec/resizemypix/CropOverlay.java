package com.privetec.resizemypix;

import android.graphics.Bitmap;

/**
 * Supplies the full image for cropping in place of the bitmap shown while it loads.
 */
interface CropOverlay {
	// minSideLength -1 leaves the size free; the result has at most maxNumOfPixels pixels.
	Bitmap getBitmap(int minSideLength, int maxNumOfPixels);
}
