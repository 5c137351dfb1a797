package com.misario.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.misario.AppInitializer;

/**
 * Initializes the app on creation and reports create, pause and resume to ActivityTracker, so it
 * knows whether an activity is on screen.
 */
public abstract class ActivityBase extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppInitializer.initialize();
		ActivityTracker.activityCreated(this.getApplicationContext(), this);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
    public void onPause()
    {
		super.onPause();
		ActivityTracker.activityPaused(); //no more activity is displayed. Another running Activity gets placed on top of this one	
    }
    
	@Override
	public void onResume()
	{
		super.onResume();
		ActivityTracker.activityResumed(this.getApplicationContext(), this, new Handler()); //our Activity is displayed on Screen again.
	}
}
