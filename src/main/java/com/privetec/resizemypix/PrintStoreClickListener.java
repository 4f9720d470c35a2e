/*
 * Click handler for a dialog button that sends the user to the print app's store listing.
 */
package com.privetec.resizemypix;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PrintStoreClickListener implements View.OnClickListener {
  private final Activity activity;
  private final Dialog dialog;

  /**
   * Opens the companion print app's store page, in the web browser when no store app is there.
   */
  PrintStoreClickListener(Activity _activity, Dialog _dialog) {
    activity = _activity;
    dialog = _dialog;
  }

  @Override
  public void onClick(View arg0) {
    // The dialog is closed first, so it is gone whichever link then opens.
    dialog.dismiss();
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.privetec.printmypix")));
    } catch (ActivityNotFoundException e) {
      // startActivity throws ActivityNotFoundException when nothing handles market: links; the web
      // page is tried then, and a failure there is not caught.
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.privetec.printmypix")));
    }
  }
}
