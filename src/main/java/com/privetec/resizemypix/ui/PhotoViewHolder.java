/*
 * Caches one photo cell's label, thumbnail and selection-mark views.
 */
package com.privetec.resizemypix.ui;

import android.widget.ImageView;
import android.widget.TextView;

class PhotoViewHolder {
	TextView label;
	ImageView thumbnail;
	ImageView selectedIcon;
}
