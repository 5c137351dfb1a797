package com.misario.displayuserinfos;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.GalsaRo.MyLogger;
import com.misario.ApplicationUserInformationEvent;
import com.misario.ISettings;
import com.misario.appstate.AppState;
import com.misario.library.R;

/**
 * Shows messages and hints to the user: dialogs through the app's user information events, toasts
 * directly. A hint backed by a setting is shown once and then switched off.
 */
public class DisplayHints {

	/**
	 * Shows a text as a dialog with an Ok button.
	 * @param stringId The string resource id of the text.
	 */
	public void DisplayOKDialog(int stringId) {
		try{
			DisplayOKDialog(DisplayHelper.GetStringForId(stringId));
		}catch(Exception ex){
			MyLogger.Log(ex, "Error reading the text of an ok dialog!");
		}
	}

	/**
	 * Shows a text as a dialog with an Ok button.
	 * @param text The text.
	 */
	public void DisplayOKDialog(String text) {
		ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true, text);
		event.set_displayDialogStyle(DisplayDialogStyle.OkButton);
		AppState.getInstance().getAppEvents().fireUserInformation(event);
	}

	/**
	 * Shows a text as a long toast on the UI thread.
	 * @param stringId The string resource id of the text.
	 */
	public static void DisplayToast(int stringId) {
		try{
			DisplayToast(DisplayHelper.GetStringForId(stringId));
		}catch(Exception ex){
			MyLogger.Log(ex, "Error reading the text of a toast!");
		}
	}

	/**
	 * Shows a text as a long toast on the UI thread.
	 * @param text The text.
	 */
	public static void DisplayToast(final String text) {
		final Context context = AppState.getInstance().getApplicationContext();
		Runnable show = new Runnable() {
			@Override
			public void run() {
				try{
					Toast.makeText(context, text, Toast.LENGTH_LONG).show();
				}catch(Exception ex){
					MyLogger.Log(ex, "Error displaying a toast!");
				}
			}
		};
		
		if(Looper.myLooper() == Looper.getMainLooper()){
			show.run();
		}else{
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	/**
	 * Warns once that removing a calendar deletes it with all its appointments.
	 */
	public void DisplayRemoveCalendarWarningHint() {
		try{
			ISettings settings = AppState.getInstance().getSettings();
			if(settings.DisplayRemoveCalendarWarningHint()){
				DisplayOKDialog(R.string.HintRemoveCalendarWarning);
				settings.SetDisplayRemoveCalendarWarningHint(false);
			}
		}catch(Exception ex){
			MyLogger.Log(ex, "Error displaying the remove calendar hint!");
		}
	}

	/**
	 * Warns once that cleaning a calendar deletes all its appointments.
	 */
	public void DisplayCleanCalendarWarningHint() {
		try{
			ISettings settings = AppState.getInstance().getSettings();
			if(settings.DisplayCleanCalendarWarningHint()){
				DisplayOKDialog(R.string.HintCleanCalendarWarning);
				settings.SetDisplayCleanCalendarWarningHint(false);
			}
		}catch(Exception ex){
			MyLogger.Log(ex, "Error displaying the clean calendar hint!");
		}
	}

	/**
	 * Warns once that removing old appointments deletes every appointment of the calendar that
	 * ended before the chosen date.
	 */
	public void DisplayRemoveOldAppointmentsWarningHint() {
		try{
			ISettings settings = AppState.getInstance().getSettings();
			if(settings.DisplayRemoveOldAppointmentsCalendarWarningHint()){
				DisplayOKDialog(R.string.HintRemoveOldAppointmentsWarning);
				settings.SetDisplayRemoveOldAppointmentsCalendarWarningHint(false);
			}
		}catch(Exception ex){
			MyLogger.Log(ex, "Error displaying the remove old appointments hint!");
		}
	}

	/**
	 * Explains the preferences screen once.
	 */
	public void DisplayPreferencesHint() {
		try{
			ISettings settings = AppState.getInstance().getSettings();
			if(settings.DisplayPreferencesHint()){
				DisplayOKDialog(R.string.HintPreferences);
				settings.SetDisplayPreferencesHint(false);
			}
		}catch(Exception ex){
			MyLogger.Log(ex, "Error displaying the preferences hint!");
		}
	}

	/**
	 * From Android 8 on, the visible WIFI networks can only be read with the location permission:
	 * tells the user so while the app does not hold it.
	 */
	public void DisplayAndroid8AndLaterCoarseLocationPermissionHint() {
		try{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				Context context = AppState.getInstance().getApplicationContext();
				if(context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
					DisplayOKDialog(R.string.HintAndroid8AndLaterCoarseLocationPermission);
				}
			}
		}catch(Exception ex){
			MyLogger.Log(ex, "Error displaying the location permission hint!");
		}
	}
}
