package com.privetec.resizemypix;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.privetec.resizemypix.ui.MainDetailActivity;

class CompressionItemClickListener implements AdapterView.OnItemClickListener {
  private final MainDetailActivity context;
  private final Dialog dialog;

  /**
   * Stores the chosen quality both as the settings' string and as the int the editors read, and
   * gives it to the detail screen, which hands it to the crop and colour editors.
   */
  CompressionItemClickListener(MainDetailActivity _context, Dialog _dialog) {
    context = _context;
    dialog = _dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String quality = context.getResources().getStringArray(R.array.compression_values)[position];
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("compressionValuePref", quality)
        .putInt("compressionQuality", Integer.valueOf(quality)).commit();
    context.compressionQuality = Integer.valueOf(quality);
    dialog.dismiss();
  }
}
