/*
 * Click handler that cancels the given dialog and only then calls onDialogClosed on the adapter,
 * so the adapter is told after cancel has returned.
 */
package com.privetec.resizemypix;

import android.app.Dialog;
import android.view.View;

class CancelAndCallbackClickListener implements View.OnClickListener {
  private final Dialog dialog;
  private final PhotoInfoAdapter callback;

  CancelAndCallbackClickListener(Dialog _dialog, PhotoInfoAdapter _callback) {
    dialog = _dialog;
    callback = _callback;
  }

  @Override
  public void onClick(View arg0) {
    dialog.cancel();
    callback.onDialogClosed();
  }
}
