package com.misario.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.ActivityWithCalendarSpinnerTemplate;
import com.misario.DeviceInteraction;
import com.misario.appstate.AppState;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.MyUncaughtExceptionHandler;

import java.util.Calendar;

/**
 * Screen that deletes the appointments of the calendar picked in the spinner that ended before the date picked.
 */
public class ActivityCalendarManagerRemoveOld extends ActivityWithCalendarSpinnerTemplate {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		MyLogger.Log(MessageType.Debug,"Started remove old calendar management activity!");

		try{
			AppState.getInstance().setIsThereAActivityDisplayed(true);

			setContentView(com.misario.library.R.layout.calendarmanagementremoveold);

			MyUncaughtExceptionHandler.attach();

			AppState.getInstance().setApplicationContext(getApplicationContext());
			AppState.getInstance().setLastActiveActivity(this);
			PopulcateCalendarSpinner();
		}
		catch(Exception e)
		{
			MyLogger.Log(e,"Error during creation of remove old calendar management activity!");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppState.getInstance().setIsThereAActivityDisplayed(false);
	}

	/**
	 * Deletes the events of the selected calendar that ended before the start of the picked day; logs an error when no calendar is selected. The screen closes either way.
	 */
	public void OnRemoveOldAppointmentsClickHandler(View view)
	{
		if(GetSelectedCalendar() != null){
			DeviceInteraction action = new DeviceInteraction();
			DatePicker before = (DatePicker)findViewById(com.misario.library.R.id.DPRemoveOldAppointmentsBefore);
			Calendar date = Calendar.getInstance();
			date.clear();
			date.set(before.getYear(), before.getMonth(), before.getDayOfMonth());
			action.RemoveOldAppointments(GetSelectedCalendar(), date.getTime());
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
				new DisplayHints().DisplayRemoveOldAppointmentsWarningHint();
			}
		}).start();
	}
}
