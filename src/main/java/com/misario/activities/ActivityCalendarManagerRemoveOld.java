package com.misario.activities;

import android.view.View;
import android.widget.DatePicker;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.DeviceInteraction;
import com.misario.displayuserinfos.DisplayHints;

import java.util.Calendar;

/**
 * Screen that deletes the appointments of the calendar picked in the spinner that ended before the date picked.
 */
public class ActivityCalendarManagerRemoveOld extends ActivityCalendarManagerBase {

	/**
	 * Shows the remove old layout.
	 */
	public ActivityCalendarManagerRemoveOld()
	{
		super(com.misario.library.R.layout.calendarmanagementremoveold, "remove old");
	}

	@Override
	protected void DisplayWarningHint()
	{
		new DisplayHints().DisplayRemoveOldAppointmentsWarningHint();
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
}
