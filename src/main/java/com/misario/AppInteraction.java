/*
 * Wraps two checks for the app: a license check and a background check for a newer version. Both
 * read their settings from AppState and report through its event channel, as application-state
 * events and user-information events, rather than by showing UI directly. The license check runs
 * on the caller's thread and returns the stored license flag. The version check downloads a
 * version number over HTTP on its own thread.
 */
package com.misario;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.misario.appstate.AppState;
import com.misario.library.R;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.EGlobalApplicationState;

import java.util.List;

/**
 * Class which provides an abstraction layer between user and the device
 */
public class AppInteraction {


	/**
	 * Used only for the HTTP download in the update check.
	 */
	private DeviceInteraction _deviceInteraction=null;
	
	
	public AppInteraction(){
		_deviceInteraction = new DeviceInteraction();
	}
	
	/**
	 * Returns at once; the result reaches the user only through a user-information event and the
	 * debug log.
	 */
	public void CheckForUpdates(){
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
            	CheckIfThereIsAnUpdate();
            }
        });
        t.start();
                
	}
	

	
	/**
	 * Checks if the feature or product is available
	 * <b>This method will display a dialog for the user if user interaction is necessary!</b>
	 * @return If the feature or product is available
	 */
	public boolean CheckIfFeatureIsAvailable(){
		// A Start and a Finish state event bracket the check, and Finish fires on both paths; the
		// method does not wait for the user to answer the license dialog.
		AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.CheckingLicense, ApplicationStateType.Start,"Checking license information."));
		boolean result=AppState.getInstance().getSettings().GetHasValidLicense();
		if (result){
			
		}else{
			Context context=AppState.getInstance().getApplicationContext();
			ApplicationUserInformationEvent informationToUser=new ApplicationUserInformationEvent(this,true,context.getString(R.string.LicenseProblemMessage));
			Runnable runner=new Runnable() {

				@Override
				public void run() {
	    			Intent intent = new Intent(Intent.ACTION_VIEW);
	    			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
	    			// application context, not from an activity.
	    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                intent.setData(Uri.parse("market://details?id=com.misario"));
	                AppState.getInstance().getApplicationContext().startActivity(intent);
				}
			};
			
			
			// Offers a close button and a Yes button whose runner opens the store page.
			informationToUser.addDialogButtons(
					DialogHelperNew.closeButton(context),
					DialogHelperNew.buttonGenerator(context,DialogHelperNew.DefaultButtonType.Yes, runner));
			
			AppState.getInstance().getAppEvents().fireUserInformation(informationToUser);

			
		}
		AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.CheckingLicense, ApplicationStateType.Finish,"Finished checking license information."));
		return result;
	}
	
	/**
	 * Checks if there is a newer version on the update server.
	 */
	private void CheckIfThereIsAnUpdate(){
		// Every failure, including download and number parsing errors, is only logged; the user
		// sees no message.
		try {
			boolean result=false;
			if (AppState.getInstance().getSettings()
						.GetIfAppShouldCheckForAnUpdate()){
				// load the version file from the update server
				List<String> serverresults = _deviceInteraction.DownloadTextFileWithHTTP(AppState.getInstance().getSettings()
						.GetCheckUpdateUrl());

				// parse the server version as a number
				int servervalue = 0;
				// Only the first line counts. For example, "434" against a local 433 sets result
				// and fires the new-version message, while "433" does not. An empty download
				// leaves result false, and non-numeric text throws and is caught below.
				if (serverresults.size() > 0) {
					servervalue = Integer.parseInt(serverresults.get(0));
					if (servervalue > AppState
							.getInstance().getSettings().GetVersionAsNumber()) {
						result = true;
					}
				}
			}

			if (result)
				AppState.getInstance().getAppEvents().fireUserInformation(
						new ApplicationUserInformationEvent(this,true,
								AppState.getInstance().getApplicationContext().getString(R.string.MessageNewVersionAvailable)));
			// Logged on every path that does not throw, including when update checks are switched
			// off.
			MyLogger.Log(MessageType.Debug, "New Version check result:" + result);
			
		} catch (Exception ex) {
			MyLogger.Log(ex, "There has been a error comparing server and client version.");
		}
	}

	
}
