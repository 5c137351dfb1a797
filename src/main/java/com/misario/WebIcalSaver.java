package com.misario;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebIcalDatabase;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;

/**
 * Stores what the create and edit screens entered in the web iCal database of the application
 * context.
 */
public class WebIcalSaver {

	/**
	 * Stores a new web iCal source (create screen).
	 * @param webiCal the settings entered
	 * @return the new id, -1 on failure (logged)
	 */
	public long save(WebiCal webiCal) {
		return database().Save(webiCal);
	}

	/**
	 * Stores an edited web iCal source under its id (edit screen, sync results).
	 * @param entry the settings with the id of the stored source
	 * @return the entry's id, -1 when no source has that id or on failure (logged)
	 */
	public long save(DBWebiCalEntry entry) {
		return database().Save(entry);
	}

	/**
	 * Makes no source of the calendar primary any more, so that the one saved next is its only
	 * primary source.
	 * @param calendar the calendar, null for the sources that import into the default calendar
	 */
	public void clearPrimaryForCalendar(CalendarObject calendar) {
		database().ClearPrimaryForCalendar(calendar);
	}

	private WebIcalDatabase database() {
		return new WebIcalDatabase(AppState.getInstance().getApplicationContext());
	}
}
