/*
 * Checks the purchase screen's three exits, with the launch counter in default shared preferences
 * seeded to 7 before each test. The dismiss button and Back each finish the activity and set the
 * counter to 0. Buy starts an ACTION_VIEW intent for the app's store listing, finishes, and leaves
 * the counter at 7.
 */
package com.privetec.resizemypix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.privetec.resizemypix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    private SharedPreferences prefs;

    @Before
    public void countLaunches() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the activity built in the test reads 7 and not an
        // older value.
        prefs.edit().putInt("app_launch_count", 7).commit();
    }

    @Test
    public void dismissAndBackResetTheLaunchCount() {
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        purchase.findViewById(R.id.dismiss_button).performClick();
        assertTrue(purchase.isFinishing());
        // The -1 default tells a missing key apart from one stored as 0; the activity must store
        // 0.
        assertEquals(0, prefs.getInt("app_launch_count", -1));

        // The dismiss click already zeroed the counter, so it is set back to 7 first; otherwise
        // the Back check would pass even if Back did nothing.
        prefs.edit().putInt("app_launch_count", 7).commit();
        purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        purchase.onBackPressed();
        assertTrue(purchase.isFinishing());
        assertEquals(0, prefs.getInt("app_launch_count", -1));
    }

    @Test
    public void buyOpensTheStoreListingAndKeepsTheCount() {
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        purchase.findViewById(R.id.buy_button).performClick();
        Intent store = shadowOf(purchase).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.privetec.resizemypix", store.getDataString());
        assertTrue(purchase.isFinishing());
        // Still 7: buying does not count as dismissing.
        assertEquals(7, prefs.getInt("app_launch_count", -1));
    }
}
