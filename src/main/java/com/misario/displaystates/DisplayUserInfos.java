package com.misario.displaystates;

import android.app.Activity;
import android.app.AlertDialog;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.ApplicationUserInformationEvent;
import com.misario.appstate.AppEvents;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayDialogStyle;

/**
 * Shows the app's messages for the user as dialogs on the last active activity. It listens to
 * AppState's app events from its creation on.
 */
public class DisplayUserInfos implements AppEvents.UserInformationListener {

	/**
	 * Creates the display and registers it as the listener of the app's user information events.
	 */
	public DisplayUserInfos() {
		Override();
	}

	/**
	 * Makes this display the listener of the app's user information events again, replacing any
	 * other listener.
	 */
	public void Override() {
		AppState.getInstance().getAppEvents().setUserInformationListener(this);
	}

	/**
	 * Shows the event as a dialog on the UI thread of the last active activity. Without such an
	 * activity the event is only logged.
	 * @param event The message for the user.
	 */
	@Override
	public void onUserInformation(final ApplicationUserInformationEvent event) {
		final Activity activity = AppState.getInstance().getLastActiveActivity();
		if(activity == null){
			MyLogger.Log(MessageType.Warn, "No activity to display the user information on: " + event.get_text());
			return;
		}
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DisplayDialog(activity, event);
			}
		});
	}

	private void DisplayDialog(Activity activity, ApplicationUserInformationEvent event) {
		try{
			if(activity.isFinishing()){
				MyLogger.Log(MessageType.Warn, "Activity is finishing, user information not displayed: " + event.get_text());
				return;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(event.get_text());
			if(event.get_displayDialogStyle() == DisplayDialogStyle.YesNoButtons){
				builder.setPositiveButton(event.getYesButtonText(), event.get_onClickListenerYes());
				builder.setNegativeButton(event.getNoButtonText(), event.get_onClickListenerNo());
			}else{
				builder.setPositiveButton(event.getOkButtonText(), event.get_onClickListenerOk());
			}
			builder.show();
		}catch(Exception ex){
			MyLogger.Log(ex, "Error displaying user information!");
		}
	}
}
