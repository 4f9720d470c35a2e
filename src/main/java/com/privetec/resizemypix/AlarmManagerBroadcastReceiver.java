/*
 * On each broadcast, reads "app_launch_count" from default preferences and, if it is positive,
 * posts a purchase reminder that opens PurchaseActivity when tapped. The notification wording uses
 * the count when it is above 1. After posting, it stores the next reminder time in
 * "nextAlarmNotificationDate". getNextAlarmDate reads that same key, seeding it or moving it
 * forward when it is missing or already past, so a caller always gets a future time. Both paths
 * compute that time the same way: a Sunday at 10:30 AM, 8 to 14 days ahead.
 */
package com.privetec.resizemypix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.privetec.resizemypix.ui.PurchaseActivity;

import java.util.Calendar;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
    /**
     * Fixed ID, so each new reminder replaces the one still showing.
     */
    public static final int NOTIFICATION_ID = 9376458;
    /**
     * Start at once, then vibrate for 30 ms.
     */
    private static final long[] VIBRATE_PATTERN = new long[]{0, 30};

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int launchCount = preferences.getInt("app_launch_count", 0);

        // A count of 0 or a missing key posts nothing and leaves the stored date unchanged.
        if(launchCount > 0) {
            // Show notification

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

            // A count of exactly 1 gets singular wording. The 2–5 and above-5 branches build
            // identical text, and between them they cover every count above 1.
            if(launchCount == 1) {

                notificationBuilder.setContentTitle(context.getText(R.string.notification_purchase_app_version_title));
                notificationBuilder.setContentText(context.getText(R.string.notification_purchase_app_version_just_only) + " " + context.getText(R.string.notification_purchase_app_version_message_click_for_details));
                notificationBuilder.setTicker(context.getText(R.string.notification_purchase_app_version_ticker) + " " + context.getText(R.string.notification_purchase_app_version_just_one_time) + " " + context.getText(R.string.notification_purchase_app_version_click_for_details));

            } else if(launchCount > 1 && launchCount <= 5) {

                notificationBuilder.setContentTitle(context.getText(R.string.notification_purchase_app_version_title));
                notificationBuilder.setContentText(context.getText(R.string.notification_purchase_app_version_just_only) + " " + Integer.toString(launchCount) + " " + context.getText(R.string.notification_purchase_app_version_times));
                notificationBuilder.setTicker(context.getText(R.string.notification_purchase_app_version_ticker) + " " + Integer.toString(launchCount) + " " + context.getText(R.string.notification_purchase_app_version_times_just_only) + " " + context.getText(R.string.notification_purchase_app_version_click_for_details));

            } else if(launchCount > 5) {

                notificationBuilder.setContentTitle(context.getText(R.string.notification_purchase_app_version_title));
                notificationBuilder.setContentText(context.getText(R.string.notification_purchase_app_version_just_only) + " " + Integer.toString(launchCount) + " " + context.getText(R.string.notification_purchase_app_version_times));
                notificationBuilder.setTicker(context.getText(R.string.notification_purchase_app_version_ticker) + " " + Integer.toString(launchCount) + " " + context.getText(R.string.notification_purchase_app_version_times_just_only) + " " + context.getText(R.string.notification_purchase_app_version_click_for_details));

            }

            Intent notificationIntent = new Intent(context, PurchaseActivity.class);
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent for request code 0, so the
            // tap always uses this intent.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT));

            notificationBuilder.setSmallIcon(R.drawable.ic_launcher_transparent_36dp);
            notificationBuilder.setVibrate(VIBRATE_PATTERN);
            notificationBuilder.setOngoing(false);
            // If a notification with this ID is still showing, the update comes without sound or
            // vibration.
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.getNotification());

            Calendar calendar = Calendar.getInstance();
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); // The first day of the week is Sunday
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this is 15 - day. Wednesday (4)
            // gives 11 days and Saturday (7) gives 8; both land on a Sunday.
            int daysUntilNext = (Calendar.SATURDAY - currentDayOfWeek + 1) + 7; // add another week
            calendar.add(Calendar.DATE, daysUntilNext);
            // Sets 10:30:00 AM. MILLISECOND is not reset, so the stored value keeps the current
            // millisecond.
            calendar.set(Calendar.AM_PM, Calendar.AM);
            calendar.set(Calendar.HOUR, 10);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
            // commit writes synchronously before onReceive returns.
            preferences.edit().putLong("nextAlarmNotificationDate", calendar.getTimeInMillis()).commit();
        }
    }

    public static long getNextAlarmDate(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long nextAlarmNotificationDate = preferences.getLong("nextAlarmNotificationDate", 0);
        // 0 is the default for a never-stored key, so the first call seeds a date.
        if(nextAlarmNotificationDate == 0) {
            Calendar calendar = Calendar.getInstance();
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); // The first day of the week is Sunday
            int daysUntilNext = (Calendar.SATURDAY - currentDayOfWeek + 1) + 7; // add another week
            calendar.add(Calendar.DATE, daysUntilNext);
            calendar.set(Calendar.AM_PM, Calendar.AM);
            calendar.set(Calendar.HOUR, 10);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
            nextAlarmNotificationDate = calendar.getTimeInMillis();
            preferences.edit().putLong("nextAlarmNotificationDate", nextAlarmNotificationDate).commit();
        }

        long currentTime = Calendar.getInstance().getTimeInMillis();

        // A stored time that has passed is recomputed from now, so the returned time is always in
        // the future when this returns.
        if(nextAlarmNotificationDate < currentTime) {
            Calendar calendar = Calendar.getInstance();
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); // The first day of the week is Sunday
            int daysUntilNext = (Calendar.SATURDAY - currentDayOfWeek + 1) + 7; // add another week
            calendar.add(Calendar.DATE, daysUntilNext);
            calendar.set(Calendar.AM_PM, Calendar.AM);
            calendar.set(Calendar.HOUR, 10);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
            nextAlarmNotificationDate = calendar.getTimeInMillis();
            preferences.edit().putLong("nextAlarmNotificationDate", nextAlarmNotificationDate).commit();
        }

        return nextAlarmNotificationDate;
    }
}
