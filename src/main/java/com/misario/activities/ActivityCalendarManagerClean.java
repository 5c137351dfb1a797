package com.misario.activities;

import android.view.View;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.DeviceInteraction;
import com.misario.displayuserinfos.DisplayHints;

/**
 * Screen that deletes all appointments of the calendar picked in the spinner.
 */
public class ActivityCalendarManagerClean extends ActivityCalendarManagerBase {

	/**
	 * Shows the clean layout.
	 */
	public ActivityCalendarManagerClean()
	{
		super(com.misario.library.R.layout.calendarmanagementclean, "clean");
	}

	@Override
	protected void DisplayWarningHint()
	{
		new DisplayHints().DisplayCleanCalendarWarningHint();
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
}
