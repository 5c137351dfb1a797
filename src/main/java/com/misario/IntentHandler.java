package com.misario;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.appstate.AppState;

/**
 * Handles the intents the app gets and sends: logs the intent a screen was started with and sets
 * the alarm for the next automatic sync.
 */
public class IntentHandler {

	/** Request code of the next-sync alarm; the boot alarm uses 0, so the two do not replace each other. */
	private static final int NEXT_ALARM_REQUEST_CODE = 1;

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
		MyLogger.Log(MessageType.Debug, "Started with intent: action " + intent.getAction() + ", data "
				+ intent.getDataString() + ", type " + intent.getType() + ", extras "
				+ (intent.getExtras() != null ? intent.getExtras().keySet() : "none"));
	}

	/**
	 * Sets an alarm that starts ServiceAutoSync the given time from now; an alarm set before by this
	 * method is replaced.
	 *
	 * @param milliseconds Time from now in milliseconds.
	 */
	public void setNextAlarm(long milliseconds) {
		try {
			Context context = AppState.getInstance().getApplicationContext();
			Intent service = new Intent(context, ServiceAutoSync.class);
			PendingIntent pending = PendingIntent.getService(context, NEXT_ALARM_REQUEST_CODE, service,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + milliseconds, pending);
			MyLogger.Log(MessageType.Debug, "Next auto sync in ms: " + milliseconds);
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error setting the next auto sync alarm.");
		}
	}
}
