/*
 * Handles a tap in the colour mode list. It closes the dialog first, then opens the colour editor
 * with the int at the tapped position in colour_codes.
 */
package com.privetec.resizemypix;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.privetec.resizemypix.ui.MainDetailActivity;

class ColourItemClickListener implements AdapterView.OnItemClickListener {
  private final MainDetailActivity activity;
  private final Dialog dialog;

  ColourItemClickListener(MainDetailActivity _activity, Dialog _dialog) {
    activity = _activity;
    dialog = _dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    dialog.dismiss();
    // The list shows colour_names, and position indexes colour_codes, so the two arrays must keep
    // the same order and length.
    activity.openColourMenuActivity(activity.getResources().getIntArray(R.array.colour_codes)[position]);
  }
}
