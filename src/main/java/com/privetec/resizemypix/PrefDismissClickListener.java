/*
 * On click, stores true under the given preference key and then dismisses the dialog; commit
 * writes synchronously, so the flag is saved before the dialog goes away.
 */
package com.privetec.resizemypix;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

class PrefDismissClickListener implements View.OnClickListener {
  private final Context context;
  private final String prefKey;
  private final Dialog dialog;

  PrefDismissClickListener(Context _context, String _prefKey, Dialog _dialog) {
    context = _context;
    prefKey = _prefKey;
    dialog = _dialog;
  }

  @Override
  public void onClick(View arg0) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(prefKey, true).commit();
    dialog.dismiss();
  }
}
