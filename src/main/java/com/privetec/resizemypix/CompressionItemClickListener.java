package com.privetec.resizemypix;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

class CompressionItemClickListener implements AdapterView.OnItemClickListener {
  private final Context context;
  private final Dialog dialog;

  /**
   * Stores the chosen quality both as the settings' string and as the int the editors read.
   */
  CompressionItemClickListener(Context _context, Dialog _dialog) {
    context = _context;
    dialog = _dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String quality = context.getResources().getStringArray(R.array.compression_values)[position];
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("compressionValuePref", quality)
        .putInt("compressionQuality", Integer.valueOf(quality)).commit();
    dialog.dismiss();
  }
}
