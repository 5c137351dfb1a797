package com.misario.activities;

import android.view.View;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.DeviceInteraction;

/**
 * Screen that restores the appointments of the calendar picked in the spinner that are marked deleted but not yet purged.
 */
public class ActivityCalendarManagerRestoreDeleted extends ActivityCalendarManagerBase {

	/**
	 * Shows the restore deleted layout.
	 */
	public ActivityCalendarManagerRestoreDeleted()
	{
		super(com.misario.library.R.layout.calendarmanagementrestoredeleted, "restore deleted");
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
}
