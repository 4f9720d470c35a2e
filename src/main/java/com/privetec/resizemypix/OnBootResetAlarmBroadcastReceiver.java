/*
 * Once the device finishes booting, sets the next alarm again through AlarmManager, at the time
 * AlarmManagerBroadcastReceiver.getNextAlarmDate returns, because alarms do not survive a reboot.
 */
package com.privetec.resizemypix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootResetAlarmBroadcastReceiver extends BroadcastReceiver {
  public static final String TAG = "OnBootResetAlarmBroadcastReceiver";

  @Override
	public void onReceive(final Context context, final Intent intent) {
    // Any other action delivered to this receiver is ignored.
    if (intent.getAction() != null
        && "android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
      scheduleAlarm(context);
    }
  }

  private void scheduleAlarm(final Context context) {
    // get the next scheduled time
    long nextScheduledDate = AlarmManagerBroadcastReceiver
        .getNextAlarmDate(context);
    // schedule the next alarm
    Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
    // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so set
    // replaces an earlier alarm for it instead of adding a second one.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
        intent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarmManager = (AlarmManager) context
        .getSystemService(Context.ALARM_SERVICE);
    // RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device when it comes due.
    alarmManager.set(AlarmManager.RTC_WAKEUP, nextScheduledDate, pendingIntent);
  }
}
