package com.valvolia.calendarcontactsyncui.listview;

/**
 * Direction in which a web iCal source is synced.
 */
public enum ESyncMode {
	/** The source is only read into the calendar. */
	OneWay,
	/** The calendar is also written back to the source. */
	TwoWay
}
