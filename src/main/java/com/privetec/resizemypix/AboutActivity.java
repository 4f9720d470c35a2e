package com.privetec.resizemypix;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

/**
 * Shows the app's name, the version name of the installed package and a line about the app.
 */
public class AboutActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.ab_title_about);
    setContentView(R.layout.activity_about);

    String versionName = "";
    try {
      versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Log.d("AboutActivity", "Package not found: " + getPackageName());
    }
    ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.version) + " " + versionName);
  }
}
