/*
 * Holds one launcher grid cell's thumbnail, selection icon and size label.
 */
package com.privetec.resizemypix.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView thumbnail;
    ImageView selectionIcon;
    TextView sizeLabel;
}
