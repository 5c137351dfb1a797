package com.misario.activities;

import android.view.View;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.DeviceInteraction;

/**
 * Screen that copies the calendar picked in the spinner and its appointments into a new calendar.
 */
public class ActivityCalendarManagerClone extends ActivityCalendarManagerBase {

	/**
	 * Shows the clone layout.
	 */
	public ActivityCalendarManagerClone()
	{
		super(com.misario.library.R.layout.calendarmanagementclone, "clone");
	}

	/**
	 * Copies the selected calendar and its events into a new calendar; logs an error when no calendar is selected. The screen closes either way.
	 */
	public void OnCloneCalendarClickHandler(View view)
	{
		if(GetSelectedCalendar() != null){
			DeviceInteraction action = new DeviceInteraction();
			action.CloneCalendar(GetSelectedCalendar(), getString(com.misario.library.R.string.CalendarManagerCloneName, GetSelectedCalendar().getName()));
		}else{
			MyLogger.Log(MessageType.Error, "No calendar has been selected for this operation!");
		}

		this.finish();
	}
}
