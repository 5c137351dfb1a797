package com.misario.androidnotifications;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.GalsaRo.MyLogger;
import com.misario.appstate.AppState;
import com.valvolia.notifications.ENotificationChannels;

/**
 * The notification channels of the app, which exist from Android 8 (API 26) on.
 */
@TargetApi(Build.VERSION_CODES.O)
public class CalSyncAndroidNotificationHelper_Post26
{
	/**
	 * @return true when the running Android version has notification channels
	 */
	public static boolean isSupported()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

	/**
	 * Creates one notification channel for each ENotificationChannels value (an existing channel keeps the
	 * settings the user gave it).
	 */
	public void CreateNotificationChannels()
	{
		try
		{
			Context context = AppState.getInstance().getApplicationContext();
			NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			for(ENotificationChannels eachChannel : ENotificationChannels.values())
			{
				manager.createNotificationChannel(new NotificationChannel(eachChannel.getChannelId(), context.getString(eachChannel.getNameStringId()), eachChannel.getImportance()));
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error creating the notification channels!");
		}
	}

	/**
	 * Opens the system settings of one notification channel.
	 * @param channel the channel
	 */
	public void openChannelManagementUI(ENotificationChannels channel)
	{
		try
		{
			Context context = AppState.getInstance().getApplicationContext();
			Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
			intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getChannelId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error opening the notification channel settings!");
		}
	}
}
