package com.misario.activities;

import android.os.Bundle;
import android.view.View;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.ActivityWithCalendarSpinnerTemplate;
import com.misario.DeviceInteraction;
import com.misario.appstate.AppState;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.MyUncaughtExceptionHandler;

/**
 * Screen that deletes all appointments of the calendar picked in the spinner.
 */
public class ActivityCalendarManagerClean extends ActivityWithCalendarSpinnerTemplate {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		MyLogger.Log(MessageType.Debug,"Started clean calendar management activity!");

		try{
			AppState.getInstance().setIsThereAActivityDisplayed(true);

			setContentView(com.misario.library.R.layout.calendarmanagementclean);

			MyUncaughtExceptionHandler.attach();

			AppState.getInstance().setApplicationContext(getApplicationContext());
			AppState.getInstance().setLastActiveActivity(this);
			PopulcateCalendarSpinner();
		}
		catch(Exception e)
		{
			MyLogger.Log(e,"Error during creation of clean calendar management activity!");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppState.getInstance().setIsThereAActivityDisplayed(false);
	}

	/**
	 * Deletes all events of the selected calendar; logs an error when no calendar is selected. The screen closes either way.
	 */
	public void OnCleanCalendarClickHandler(View view)
	{
		if(GetSelectedCalendar() != null){
			DeviceInteraction action = new DeviceInteraction();
			action.CleanCalendar(GetSelectedCalendar());
		}else{
			MyLogger.Log(MessageType.Error, "No calendar has been selected for this operation!");
		}

		this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		AppState.getInstance().setIsThereAActivityDisplayed(true);

		Start();
	}

	private void Start()
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				if(!AppState.getInstance().GetHasDisplayUserInfos()){
					AppState.getInstance().set_displayUserInfos(new DisplayUserInfos());
				}else{
					AppState.getInstance().getDisplayUserInfos().Override();
				}

				// The warning hint is shown once, after the user infos have been created or refreshed.
				new DisplayHints().DisplayCleanCalendarWarningHint();
			}
		}).start();
	}
}
