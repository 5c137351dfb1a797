package com.misario.appdatabase.webical;

/**
 * Whether a web iCal source is the primary one of its calendar. At most one source of a calendar
 * is primary (see com.misario.WebIcalSaver.clearPrimaryForCalendar).
 */
public enum PrimaryState {
	Enabled,
	Disabled
}
