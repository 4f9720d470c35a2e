/*
 * Starts the launcher screen under Robolectric on two photos and checks what a start does. The
 * grid fills from the media store, and the EULA dialog appears once and records acceptance. Each
 * start bumps a launch counter, a wake-up alarm is aimed at the broadcast receiver, declining the
 * EULA closes the screen, and the onboarding slides start once even across a recreation. twoPhotos
 * runs before each test, and launch is the shared way to start the screen and wait for its loader.
 * Preferences and the scheduled alarm are read back from the application.
 */
package com.privetec.resizemypix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.privetec.mediastore.MediaStoreProvider;
import com.privetec.resizemypix.AlarmManagerBroadcastReceiver;
import com.privetec.resizemypix.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherGridActivityTest {
    private Application app;

    @Before
    public void twoPhotos() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted and creates its Pictures folder, so the two JPEGs
        // below land in the shared pictures location.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (int i = 0; i < 2; i++) {
            Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            // The first photo is red and the second blue, so the two files differ.
            photo.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(new File(pictures, "photo" + i + ".jpg"))) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Registered after the files are written, so content resolver queries on the "media"
        // authority reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Starts the launcher as the home screen does, and lets the photo loader finish. */
    private LauncherGridActivity launch() throws Exception {
        // The package's launch intent, the same one the home screen sends.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LauncherGridActivity activity = (LauncherGridActivity) Robolectric
                .buildActivity(LauncherGridActivity.class, intent).setup().get();
        // Twenty rounds of a 50 ms sleep followed by a main-looper idle allow about one second for
        // background loading to finish and post its results; a single idle could run before the
        // loader is done.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void showsThePhotosAsksForTheEulaOnceCountsTheLaunchAndSetsTheReminder() throws Exception {
        LauncherGridActivity activity = launch();

        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        // One grid child per photo, and the record count label agrees.
        assertEquals(2, grid.getChildCount());
        assertEquals("2 records", ((TextView) activity.findViewById(R.id.tv_photo_record_count)).getText().toString());

        // After the first start the EULA is the newest dialog.
        Dialog eula = ShadowDialog.getLatestDialog();
        assertTrue(eula.isShowing());
        // OK dismisses it and stores eula_1 as true; by now the launch counter already reads 1.
        eula.findViewById(R.id.dialog_ok).performClick();
        assertFalse(eula.isShowing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getBoolean("eula_1", false));
        assertEquals(1, prefs.getInt("app_launch_count", 0));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The reminder is the next alarm the shadow holds: an RTC_WAKEUP alarm whose pending
        // intent names the receiver class.
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.getNextScheduledAlarm();
        assertNotNull(reminder);
        assertEquals(AlarmManager.RTC_WAKEUP, reminder.type);
        assertEquals(AlarmManagerBroadcastReceiver.class.getName(),
                shadowOf(reminder.operation).getSavedIntent().getComponent().getClassName());

        // A second start on the same application. The latest dialog is still the first EULA
        // instance, so no new dialog was shown, and the counter reaches 2.
        launch();
        assertSame(eula, ShadowDialog.getLatestDialog());
        assertEquals(2, prefs.getInt("app_launch_count", 0));
    }

    @Test
    public void decliningTheEulaClosesTheApp() throws Exception {
        LauncherGridActivity activity = launch();
        // Cancel on the EULA finishes the activity without storing acceptance.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("eula_1", false));
    }

    /** The onboarding slides open once per start, not again when the screen is recreated (rotation). */
    @Test
    public void theSlidesOpenOncePerStartNotOnRecreation() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LauncherGridActivity> launcher = Robolectric.buildActivity(LauncherGridActivity.class, intent).setup();
        // Recreates the same launcher after setup, as a rotation would, so both passes go through
        // the code that may start the slides.
        launcher.recreate();
        int slides = 0;
        // Drains every started intent and counts only those aimed at the slide screen; a count of
        // exactly one means the recreation did not start the slides again.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (ScreenSlideActivity.class.getName().equals(started.getComponent().getClassName())) {
                slides++;
            }
        }
        assertEquals(1, slides);
    }
}
