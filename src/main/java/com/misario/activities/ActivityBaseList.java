package com.misario.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;

import com.misario.AppInitializer;

/**
 * Carries the same lifecycle hooks as ActivityBase for list screens. Keep both classes in step,
 * since this one cannot extend ActivityBase.
 */
public class ActivityBaseList extends ListActivity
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
