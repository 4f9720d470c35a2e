package com.privetec.resizemypix;

/**
 * The greyscale screen's contrast bar. It works as the contrast bar does, on the picture already
 * turned grey.
 */
class GrayscaleContrastSeekBarListener extends ContrastSeekBarListener {
	
	GrayscaleContrastSeekBarListener(ColourMenuActivity colourMenuActivity) {
		super(colourMenuActivity);
	}
}
