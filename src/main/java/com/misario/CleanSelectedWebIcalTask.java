package com.misario;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;

/**
 * Cleans the web iCal selected in the parse manager: removes from its calendar the events it
 * imported. Its calendar is its own one or, without one, the default import calendar.
 */
public class CleanSelectedWebIcalTask implements Runnable {

	/**
	 * @param activity the list the web iCal was chosen on (closed by the time this runs)
	 */
	public CleanSelectedWebIcalTask(ActivityDisplayWebIcals activity) {
	}

	@Override
	public void run() {
		try {
			DBWebiCalEntry selected = AppState.getInstance().getParseManager().getSelectedWebIcal();
			CalendarObject calendar = selected.getWebiCal().getSpecialCalendar();
			if (calendar == null) {
				calendar = AppState.getInstance().getSettings().getActiveDefaultCalendarImport();
			}
			if (calendar == null) {
				MyLogger.Log(MessageType.Error, "No calendar found to clean the web iCal "
						+ selected.getWebiCal().getConfigName() + " from!");
				return;
			}
			int removed = new DeviceInteraction().RemoveImportedAppointments(calendar, selected);
			MyLogger.Log(MessageType.Info, "Removed " + removed + " appointments of the web iCal "
					+ selected.getWebiCal().getConfigName() + ".");
		} catch (Exception e) {
			MyLogger.Log(e, "Error cleaning the selected web iCal!");
		}
	}
}
