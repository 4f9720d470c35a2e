package com.privetec.resizemypix;

/**
 * The greyscale screen's brightness bar. It works as the brightness bar does, on the picture
 * already
 * turned grey.
 */
class GrayscaleBrightnessSeekBarListener extends BrightnessSeekBarListener {
	
	GrayscaleBrightnessSeekBarListener(ColourMenuActivity colourMenuActivity) {
		super(colourMenuActivity);
	}
}
