package com.misario.calendarmanagement;

import android.database.Cursor;
import android.provider.CalendarContract;

import com.GalsaRo.MyLogger;
import com.misario.appstate.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the calendars of the device from CalendarContract.Calendars through the content resolver of the
 * application context held by AppState.
 */
public class DeviceCalendarInteraction
{
	/**
	 * Which calendars GetActiveCalendars returns
	 */
	public enum CalendarSelectionMode
	{
		/** every calendar of the device that is not deleted and can be displayed */
		AllCalendars
	}

	private static final String[] PROJECTION = new String[] {
		CalendarContract.Calendars._ID,
		CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
		CalendarContract.Calendars.NAME,
		CalendarContract.Calendars.OWNER_ACCOUNT,
		CalendarContract.Calendars.CALENDAR_COLOR,
		CalendarContract.Calendars.ACCOUNT_NAME,
		CalendarContract.Calendars.ACCOUNT_TYPE
	};

	/**
	 * Gets the calendars of the device, ordered by their id
	 * @param mode which calendars to return
	 * @return the calendars, an empty list when there is none or reading failed (logged)
	 */
	public static List<CalendarObject> GetActiveCalendars(CalendarSelectionMode mode)
	{
		return ReadCalendars(CalendarContract.Calendars.DELETED + " = 0", null);
	}

	/**
	 * Gets one calendar of the device
	 * @param androidDBId id of the calendar in CalendarContract.Calendars
	 * @return the calendar, null when there is no such calendar or reading failed (logged)
	 */
	public static CalendarObject GetCalendarById(long androidDBId)
	{
		List<CalendarObject> found = ReadCalendars(CalendarContract.Calendars._ID + " = ?", new String[] { Long.toString(androidDBId) });
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<CalendarObject> ReadCalendars(String selection, String[] selectionArgs)
	{
		List<CalendarObject> result = new ArrayList<CalendarObject>();
		Cursor cursor = null;
		try
		{
			cursor = AppState.getInstance().getApplicationContext().getContentResolver().query(
					CalendarContract.Calendars.CONTENT_URI, PROJECTION, selection, selectionArgs, CalendarContract.Calendars._ID + " ASC");
			while (cursor != null && cursor.moveToNext())
			{
				// the display name is what calendar apps show; older entries may only have a name
				String name = cursor.getString(1);
				if (name == null || name.isEmpty()) name = cursor.getString(2);
				String owner = cursor.isNull(3) ? "" : cursor.getString(3);
				CalendarObject calendar = new CalendarObject(cursor.getLong(0), name, owner, cursor.getInt(4), cursor.getString(5), cursor.getString(6));
				if (calendar.isValidForDisplay()) result.add(calendar);
			}
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error reading the calendars of the device!");
		}
		finally
		{
			if (cursor != null) cursor.close();
		}
		return result;
	}
}
