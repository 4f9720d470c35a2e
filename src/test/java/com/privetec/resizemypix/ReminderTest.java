/*
 * Follows the usage reminder from boot to the purchase screen. A boot broadcast arms an alarm for
 * AlarmManagerBroadcastReceiver.getNextAlarmDate, and firing it posts a notification that quotes
 * the stored launch count. Tapping that notification opens PurchaseActivity, which shows the same
 * count and clears the notification. A second test checks that with no recorded launches the
 * receiver posts nothing.
 */
package com.privetec.resizemypix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.privetec.resizemypix.ui.PurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void bootArmsTheAlarmWhoseNotificationOpensThePurchaseScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Three launches stored in the default preferences; the count must show up in both the
        // notification and the purchase screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("app_launch_count", 3).commit();

        // The broadcast is delivered on the main looper, so idle before reading the alarm manager.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // The alarm must be set for exactly the time getNextAlarmDate computes, and that time must
        // be in the future.
        assertEquals(AlarmManagerBroadcastReceiver.getNextAlarmDate(app), alarm.getTriggerAtMs());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Arming the alarm alone must not post a notification.
        assertNull(shadowOf(notificationManager).getNotification(AlarmManagerBroadcastReceiver.NOTIFICATION_ID));
        // Sending the alarm's PendingIntent delivers what the alarm would at its trigger time; the
        // idle then runs the receiver.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(notificationManager).getNotification(AlarmManagerBroadcastReceiver.NOTIFICATION_ID);
        assertEquals("You have used this app 3 times. Tap for details.",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Robolectric keeps the Intent the PendingIntent was built from, so the tap is replayed by
        // building the activity from it.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PurchaseActivity.class.getName(), opened.getComponent().getClassName());
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, opened).setup().get();
        String message = ((TextView) purchase.findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.contains(" 3 times."));
        // Opening the purchase screen is expected to cancel the notification.
        assertNull(shadowOf(notificationManager).getNotification(AlarmManagerBroadcastReceiver.NOTIFICATION_ID));
    }

    @Test
    public void noLaunchesMeansNoNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // With nothing stored for app_launch_count, the receiver is called directly instead of
        // through an alarm.
        new AlarmManagerBroadcastReceiver().onReceive(app, new Intent(app, AlarmManagerBroadcastReceiver.class));
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // size counts every active notification, so any post fails the test.
        assertEquals(0, shadowOf(notificationManager).size());
    }
}
