package com.misario.activities;

import android.os.Bundle;
import android.view.View;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.ActivityWithCalendarSpinnerTemplate;
import com.misario.DeviceInteraction;
import com.misario.appstate.AppState;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.helper.MyUncaughtExceptionHandler;

/**
 * Screen that restores the appointments of the calendar picked in the spinner that are marked deleted but not yet purged.
 */
public class ActivityCalendarManagerRestoreDeleted extends ActivityWithCalendarSpinnerTemplate {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		MyLogger.Log(MessageType.Debug,"Started restore deleted calendar management activity!");

		try{
			AppState.getInstance().setIsThereAActivityDisplayed(true);

			setContentView(com.misario.library.R.layout.calendarmanagementrestoredeleted);

			MyUncaughtExceptionHandler.attach();

			AppState.getInstance().setApplicationContext(getApplicationContext());
			AppState.getInstance().setLastActiveActivity(this);
			PopulcateCalendarSpinner();
		}
		catch(Exception e)
		{
			MyLogger.Log(e,"Error during creation of restore deleted calendar management activity!");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppState.getInstance().setIsThereAActivityDisplayed(false);
	}

	/**
	 * Restores the deleted events of the selected calendar; logs an error when no calendar is selected. The screen closes either way.
	 */
	public void OnRestoreDeletedAppointmentsClickHandler(View view)
	{
		if(GetSelectedCalendar() != null){
			DeviceInteraction action = new DeviceInteraction();
			action.RestoreDeletedAppointments(GetSelectedCalendar());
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
			}
		}).start();
	}
}
