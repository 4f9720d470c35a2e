/*
 * Takes the default save folder preference through the directory picker. The summary starts as
 * SetPrefs.getDefaultSaveFolder. A click on the preference row starts DirectoryPickerActivity for
 * a result, with the current folder and directory-only options. A folder returned with RESULT_OK
 * then becomes both the summary and the stored value.
 */
package com.privetec.resizemypix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.privetec.directorypicker.DirectoryPickerActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetPrefsTest {

    @SuppressWarnings("deprecation")
    @Test
    public void saveFolderGoesThroughThePickerAndIsStored() {
        // Storage is marked mounted so the Exports folder can be made under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "Exports");
        folder.mkdirs();

        SetPrefs settings = Robolectric.buildActivity(SetPrefs.class).setup().get();
        // Idle so work the settings screen posted while opening is done before the summary is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Preference savePref = settings.findPreference("prefDefaultSaveFolder");
        String defaultFolder = settings.getDefaultSaveFolder();
        assertEquals(defaultFolder, savePref.getSummary());

        ListView list = settings.getListView();
        // Finds the row whose adapter item is the save preference and clicks it through the list,
        // as a tap would.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == savePref) {
                list.performItemClick(null, i, i);
            }
        }
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(936, picker.requestCode);
        assertEquals(DirectoryPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(defaultFolder, picker.intent.getStringExtra("startDir"));
        // The picker must hide hidden folders and list only directories.
        assertEquals(false, picker.intent.getBooleanExtra("showHidden", true));
        assertEquals(true, picker.intent.getBooleanExtra("onlyDirs", false));

        // receiveResult finds the request that started this intent and delivers the result to the
        // activity with that request code.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("chosenDir", folder.getAbsolutePath()));
        assertEquals(folder.getAbsolutePath(), savePref.getSummary());
        // The value lands in the default shared preferences under the preference's own key.
        assertEquals(folder.getAbsolutePath(),
                PreferenceManager.getDefaultSharedPreferences(settings).getString("prefDefaultSaveFolder", null));
    }
}
