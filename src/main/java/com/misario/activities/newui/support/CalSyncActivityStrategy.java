package com.misario.activities.newui.support;

import android.app.Activity;
import android.os.Handler;

import com.misario.activities.ActivityTracker;
import com.misario.activities.support.ActivityStateHandler;
import com.valvolia.activities.base.IActivityStrategy;

/**
 * Keeps the app state up to date for activities that do not extend ActivityBase, as ActivityBase does.
 */
public class CalSyncActivityStrategy implements IActivityStrategy
{
	/**
	 * Records that no activity of the app is on screen until the next resume.
	 * @param activity the activity being paused
	 */
	@Override
	public void executeOnPause(Activity activity)
	{
		ActivityStateHandler.HandleOnPause();
	}

	/**
	 * Records the resumed activity as the one shown (dialogs appear on it) and its application context.
	 * @param activity the activity being resumed
	 */
	@Override
	public void executeOnResume(Activity activity)
	{
		ActivityTracker.activityResumed(activity.getApplicationContext(), activity, new Handler());
	}
}
