package com.privetec.resizemypix;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.privetec.directorypicker.DirectoryPickerActivity;
import com.privetec.resizemypix.ui.MainGridActivity;

/**
 * Opens the folder picker at the stored save folder (or the default one). SetPrefs takes the
 * chosen folder back in onActivityResult under request code 936.
 */
class SaveFolderClickListener implements Preference.OnPreferenceClickListener {
  private final SetPrefs activity;

  SaveFolderClickListener(SetPrefs _activity) {
    activity = _activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    Intent folderPickerIntent = new Intent(activity, DirectoryPickerActivity.class);
    folderPickerIntent.putExtra("startDir", PreferenceManager.getDefaultSharedPreferences(activity)
        .getString("prefDefaultSaveFolder", activity.getDefaultSaveFolder()));
    folderPickerIntent.putExtra("showHidden", false);
    folderPickerIntent.putExtra("onlyDirs", true);
    activity.startActivityForResult(folderPickerIntent, MainGridActivity.DIRECTORY_PICKER_REQUEST);
    return true;
  }
}
