/*
 * Cancels the dialog given at construction whenever the view is clicked, whatever view that is.
 */
package com.privetec.resizemypix;

import android.app.Dialog;
import android.view.View;

class CancelDialogOnClickListener implements View.OnClickListener {
  private final Dialog dialog;
  CancelDialogOnClickListener(Dialog _dialog) {
    dialog = _dialog;
  }
  @Override
  public void onClick(View arg0) {
    dialog.cancel();
  }
}
