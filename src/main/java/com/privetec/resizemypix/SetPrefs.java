/*
 * Shows the settings screen from R.xml.prefs and manages the save-folder preference. Its summary
 * shows the stored folder, or the default folder when none is stored. A folder that comes back
 * from a DIRECTORY_PICKER_REQUEST result is checked, stored under prefDefaultSaveFolder and shown
 * as the new summary.
 */
package com.privetec.resizemypix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.privetec.resizemypix.ui.MainGridActivity;
import com.privetec.resizemypix.util.StorageUtils;

import java.io.File;

@SuppressWarnings("deprecation")
public class SetPrefs extends SherlockPreferenceActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);
    actionBar.setTitle(R.string.allActivityTitleSettings);

    addPreferencesFromResource(R.xml.prefs);

    Preference savePref = findPreference("prefDefaultSaveFolder");
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // The default argument is evaluated on every open, even when a folder is stored, so
    // getDefaultSaveFolder runs, and may create its folder, each time.
    savePref.setSummary(prefs.getString("prefDefaultSaveFolder", getDefaultSaveFolder()));
    savePref.setOnPreferenceClickListener(new SaveFolderClickListener(this));

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if ((requestCode == MainGridActivity.DIRECTORY_PICKER_REQUEST) && (resultCode == RESULT_OK)) {
      if (intent.getExtras() == null) {
        return;
      }
      String chosenFolder = intent.getExtras().getString("chosenDir");
      if (null != chosenFolder) {
        File folder = new File(chosenFolder);
        // A path that does not exist or is not a directory is ignored, and the stored value stays
        // unchanged.
        if (folder.exists() && folder.isDirectory()) {
          Log.d("SetPrefs", "Chosen Folder: " + chosenFolder);
          Preference savePref = findPreference("prefDefaultSaveFolder");
          savePref.setSummary(chosenFolder);
          SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
          prefs.edit().putString("prefDefaultSaveFolder", chosenFolder).commit();
        }
      }
    }
  }

  /**
   * Uses ResizeMyPix inside the public pictures directory when StorageUtils reports it available,
   * and otherwise Pictures/ResizeMyPix under the external storage root.
   */
  final String getDefaultSaveFolder() {
    File saveFolder;

    if (StorageUtils.isPublicDirectoryAvailable()) {
      saveFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
          "ResizeMyPix");
    } else {
      File picturesFolder = new File(Environment.getExternalStorageDirectory(), "Pictures");
      saveFolder = new File(picturesFolder, "ResizeMyPix");
    }
    if (!saveFolder.exists()) {
      // A failed mkdirs is only logged; the path is returned either way, so callers can get a
      // folder that does not exist.
      if (!saveFolder.mkdirs()) {
        Log.d("SetPrefs", "Failed to create directory: " + saveFolder.toString());
      }
    }

    return saveFolder.toString();
  }
  
  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
      finish();
      break;
    default:
      super.onMenuItemSelected(featureId, item);
      break;
    }
    // The item is reported as handled in both branches, whatever super returns.
    return true;
  }
}
