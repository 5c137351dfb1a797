/*
 * Reacts to the boot broadcast by scheduling a repeating wake-up alarm that starts
 * ServiceAutoSync. The first run comes fifteen minutes after boot, and later runs follow the
 * autosync period from the app settings.
 */
package com.misario;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.appstate.AppState;

public class BootCompletedReciever extends BroadcastReceiver {
	
	/**
	 * Set to true on the intent that this receiver schedules.
	 */
	public static String autoStartExtraKey = "IsStartedAutomaticByApp";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			MyLogger.Log(MessageType.Info, "Boot completed starting autosync service!");
			// The application context is stored before the settings are read below.
			AppState.getInstance().setApplicationContext(context.getApplicationContext());
			Intent scheduledIntent = new Intent(context, ServiceAutoSync.class);
			scheduledIntent.putExtra(autoStartExtraKey, true);
			PendingIntent pintent = PendingIntent.getService(context, 0,
					scheduledIntent, 0);
			AlarmManager alarmManager = (AlarmManager) context
			.getSystemService(Context.ALARM_SERVICE);
			// Used as the alarm's repeat period in milliseconds. For example, 3600000 starts a
			// sync fifteen minutes after boot and then once an hour.
			long autoSyncInterval = AppState.getInstance().getSettings().GetAutosyncPeriod();
			long currentTime = System.currentTimeMillis();
			// first run 15 minutes after boot, then repeat at the configured interval
			alarmManager.setRepeating(
					AlarmManager.RTC_WAKEUP,
					currentTime + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
					autoSyncInterval, pintent);			
		}
	}

}
