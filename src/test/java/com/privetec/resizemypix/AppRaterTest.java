/*
 * Drives the static AppRater prompt through its "apprater" preferences. Each test seeds
 * launch_count, date_firstlaunch and lastShown, calls rateIfDue, then reads the static
 * AppRater.dialog and its buttons. The tests pin the rule that the dialog appears only once both
 * the stored launch count and the age of the first launch are high enough. They also pin what each
 * button writes back to dontshowagain.
 */
package com.privetec.resizemypix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    /**
     * One day in milliseconds, 86,400,000; the L makes it a long, so sums with currentTimeMillis
     * stay in long arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void open() {
        // The dialog field is static, so one left over from an earlier test would break the
        // assertNull checks.
        AppRater.dialog = null;
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Mode 0 is private mode; the tests rely on AppRater using this same file name, or the
        // seeded values would have no effect.
        prefs = activity.getSharedPreferences("apprater", 0);
    }

    /** A fourth launch, the first one four days ago: the dialog is due. */
    private Button showAndGetButton(int index) {
        // Three stored launches plus the one rateIfDue adds makes four. A first launch four days
        // back and a lastShown of 0 mean every due condition holds.
        prefs.edit().putLong("launch_count", 3).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY)
                .putLong("lastShown", 0).commit();
        AppRater.rateIfDue(activity);
        assertTrue(AppRater.dialog.isShowing());
        // The content view's first child holds the buttons; index 1 is the one labelled "Rate
        // ResizeMyPix", as the launch test checks.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) AppRater.dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (Button) buttons.getChildAt(index);
    }

    @Test
    public void showsOnlyAfterThreeLaunchesAndThreeDays() {
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
        // Two launches with an old enough first launch: the count is still too low, so no dialog.
        AppRater.rateIfDue(activity);
        AppRater.rateIfDue(activity);
        assertNull(AppRater.dialog);

        // On the third launch the first launch is only a day back, so the count is met but the age
        // is not; the stored 3 shows each call added one.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - DAY).commit();
        AppRater.rateIfDue(activity);
        assertNull(AppRater.dialog);
        assertEquals(3, prefs.getLong("launch_count", 0));

        // Moving the first launch back to four days makes the fourth call due.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
        AppRater.rateIfDue(activity);
        assertTrue(AppRater.dialog.isShowing());
        assertEquals("Rate ResizeMyPix", ((Button) ((ViewGroup) ((ViewGroup) AppRater.dialog
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test
    public void rateOpensTheStorePageAndStopsForGood() {
        showAndGetButton(1).performClick();
        // The click is expected to start a store intent for this package's details page and close
        // the dialog.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.privetec.resizemypix", store.getDataString());
        assertFalse(AppRater.dialog.isShowing());
        assertTrue(prefs.getBoolean("dontshowagain", false));

        // With the static dialog and lastShown cleared, only dontshowagain can keep the next call
        // from showing.
        AppRater.dialog = null;
        prefs.edit().putLong("lastShown", 0).commit();
        AppRater.rateIfDue(activity);
        assertNull(AppRater.dialog);
    }

    @Test
    public void laterOnlyClosesAndNoThanksStopsForGood() {
        // Index 2 closes without setting dontshowagain. The helper reseeds the preferences, so
        // index 3 gets a fresh dialog and must set it.
        showAndGetButton(2).performClick();
        assertFalse(AppRater.dialog.isShowing());
        assertFalse(prefs.getBoolean("dontshowagain", false));

        showAndGetButton(3).performClick();
        assertFalse(AppRater.dialog.isShowing());
        assertTrue(prefs.getBoolean("dontshowagain", false));
    }
}
