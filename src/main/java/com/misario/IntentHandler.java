package com.misario;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.appstate.AppState;

/**
 * Handles the intents the app gets and sends: logs the intent a screen was started with and sets
 * the alarm for the next automatic sync.
 */
public class IntentHandler {

	/**
	 * Logs the intent a screen was started with (action, data, type, extras); null is logged as such.
	 *
	 * @param intent The intent, may be null.
	 */
	public static void handle(Intent intent) {
		if (intent == null) {
			MyLogger.Log(MessageType.Debug, "Started without intent.");
			return;
		}
		// getExtras() gives a copy; reading a value of the intent's own extras unparcels them (those of an intent
		// from another app arrive parcelled), so that the copies taken later hold readable values
		intent.hasExtra(Intent.EXTRA_TEXT);
		Bundle extras = intent.getExtras();
		MyLogger.Log(MessageType.Debug, "Started with intent: action " + intent.getAction() + ", data "
				+ intent.getDataString() + ", type " + intent.getType() + ", extras "
				+ (extras != null ? TextUtils.join(", ", extras.keySet()) : "none"));
	}

	/**
	 * Sets an alarm that starts ServiceAutoSync automatically the given time from now; it is the boot alarm's
	 * intent and request code, so an alarm set before (by boot or by this method) is replaced.
	 *
	 * @param milliseconds Time from now in milliseconds.
	 */
	public void setNextAlarm(long milliseconds) {
		try {
			Context context = AppState.getInstance().getApplicationContext();
			Intent service = new Intent(context, ServiceAutoSync.class).putExtra(BootCompletedReciever.autoStartExtraKey, true);
			PendingIntent pending = PendingIntent.getService(context, 0, service, 0);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + milliseconds, pending);
			MyLogger.Log(MessageType.Debug, "Next auto sync in ms: " + milliseconds);
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error setting the next auto sync alarm.");
		}
	}
}
