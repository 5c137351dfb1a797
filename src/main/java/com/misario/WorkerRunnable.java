package com.misario;

import android.app.Activity;

import com.misario.appstate.AppState;
import com.misario.displaystates.DisplayUserInfos;

/**
 * Run in the background when a screen starts: makes sure the app's messages for the user are
 * shown, by creating the DisplayUserInfos or making the existing one the listener again (what the
 * calendar-manager screens do in their Start()).
 */
public class WorkerRunnable implements Runnable {

	/**
	 * @param activity the screen that starts it; the messages show on the last active activity
	 */
	public WorkerRunnable(Activity activity) {
	}

	@Override
	public void run() {
		if(!AppState.getInstance().GetHasDisplayUserInfos()){
			AppState.getInstance().set_displayUserInfos(new DisplayUserInfos());
		}else{
			AppState.getInstance().getDisplayUserInfos().Override();
		}
	}
}
