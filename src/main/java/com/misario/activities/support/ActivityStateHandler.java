package com.misario.activities.support;

import com.misario.activities.ActivityTracker;

/**
 * Keeps the app state up to date when an activity that does not extend ActivityBase is paused.
 */
public class ActivityStateHandler
{
	/**
	 * Records that no activity of the app is on screen until the next resume.
	 */
	public static void HandleOnPause()
	{
		ActivityTracker.activityPaused();
	}
}
