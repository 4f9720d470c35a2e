/*
 * Click handler that cancels the given dialog and then finishes the screen it belongs to; the
 * context passed in must be an Activity, or the cast in onClick throws ClassCastException.
 */
package com.privetec.resizemypix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

class CancelAndFinishClickListener implements View.OnClickListener {
  private final Dialog dialog;
  private final Context context;

  CancelAndFinishClickListener(Dialog _dialog, Context _context) {
    dialog = _dialog;
    context = _context;
  }

  @Override
  public void onClick(View arg0) {
    dialog.cancel();
    ((Activity) context).finish();
  }
}
