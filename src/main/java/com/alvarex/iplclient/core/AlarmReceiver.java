/*
 * Handles the repeating alarm broadcast. On the matching action it runs the two-hour-gated install
 * info check, then schedules the same broadcast half a day ahead, so the first alarm armed by
 * ReportManager.scheduleAlarm keeps repeating.
 */
package com.alvarex.iplclient.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Reports when the two-hour gap has passed, then re-arms itself 12 h later, giving a
 * roughly twice-daily check.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored and nothing is re-armed for them.
		if ("com.alvarex.iplclient.lib.ACTION_ALARM_RECEIVER".equals(intent.getAction())) {
			ReportManager.reportInstallInfoIfDue();
			
			// 重新设置alarm
			Intent newIntent = new Intent(context, AlarmReceiver.class);
			newIntent.setAction("com.alvarex.iplclient.lib.ACTION_ALARM_RECEIVER");
			// Request code 0 and the same action as scheduleAlarm resolve to the same
			// PendingIntent, which FLAG_UPDATE_CURRENT reuses here.
			PendingIntent pendIntent = PendingIntent.getBroadcast(context, 0,
					newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager mAlarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Version 4.4以后的就必定有这个方法了。
				mAlarmManager.setExact(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY,
						pendIntent);
			} else {
				mAlarmManager.set(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY,
						pendIntent);
			}
		}
	}
}
