package com.misario.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.misario.appstate.AppState;

/**
 * Keeps AppState informed about the app's activities: the application context, the activity shown
 * last (dialogs are shown on it) and whether an activity is on screen.
 */
public class ActivityTracker {

	/**
	 * An activity has been created.
	 * @param context The application context.
	 * @param activity The created activity.
	 */
	public static void activityCreated(Context context, Activity activity) {
		AppState.getInstance().setApplicationContext(context);
		AppState.getInstance().setLastActiveActivity(activity);
	}

	/**
	 * The displayed activity has been paused; no activity is on screen until the next resume.
	 */
	public static void activityPaused() {
		AppState.getInstance().setIsThereAActivityDisplayed(false);
	}

	/**
	 * An activity is on screen again.
	 * @param context The application context.
	 * @param activity The resumed activity.
	 * @param uiHandler The activity's UI handler; not kept, dialogs run on the activity's UI thread.
	 */
	public static void activityResumed(Context context, Activity activity, Handler uiHandler) {
		AppState.getInstance().setApplicationContext(context);
		AppState.getInstance().setLastActiveActivity(activity);
		AppState.getInstance().setIsThereAActivityDisplayed(true);
	}
}
