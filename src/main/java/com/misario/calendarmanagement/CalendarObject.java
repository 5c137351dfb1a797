package com.misario.calendarmanagement;

import com.stringutils.StringUtilsNew;

/**
 * One calendar of the device (a row of CalendarContract.Calendars), as read by DeviceCalendarInteraction.
 * Two objects are equal when they describe the same row (same Android database id).
 */
public class CalendarObject
{
	private long _androidDBId = -1;
	private String _name = null;
	private String _calendarOwnerMailAddress = null;
	private int _color = 0;
	private String _accountName = null;
	private String _accountType = null;

	/**
	 * @param androidDBId id of the row in CalendarContract.Calendars
	 * @param name name shown for the calendar
	 * @param calendarOwnerMailAddress owner account (mail address) of the calendar
	 * @param color calendar colour (ARGB)
	 * @param accountName account the calendar belongs to
	 * @param accountType type of that account
	 */
	public CalendarObject(long androidDBId, String name, String calendarOwnerMailAddress, int color, String accountName, String accountType)
	{
		_androidDBId = androidDBId;
		_name = name;
		_calendarOwnerMailAddress = calendarOwnerMailAddress;
		_color = color;
		_accountName = accountName;
		_accountType = accountType;
	}

	/**
	 * @return id of the calendar in the Android calendar database
	 */
	public long getAndroidDBId()
	{
		return _androidDBId;
	}

	/**
	 * @return name shown for the calendar
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * @return mail address of the calendar's owner, may be empty
	 */
	public String getCalendarOwnerMailAddress()
	{
		return _calendarOwnerMailAddress;
	}

	/**
	 * @return calendar colour (ARGB)
	 */
	public int getColor()
	{
		return _color;
	}

	/**
	 * @return name of the account the calendar belongs to (needed to write to it as its sync adapter)
	 */
	public String getAccountName()
	{
		return _accountName;
	}

	/**
	 * @return type of the account the calendar belongs to
	 */
	public String getAccountType()
	{
		return _accountType;
	}

	/**
	 * A calendar can be shown in lists when it is stored in the database and has a name.
	 * @return true when the calendar can be displayed
	 */
	public boolean isValidForDisplay()
	{
		return _androidDBId >= 0 && !StringUtilsNew.IsNullOrEmpty(_name);
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof CalendarObject && ((CalendarObject) other)._androidDBId == _androidDBId;
	}

	@Override
	public int hashCode()
	{
		return Long.valueOf(_androidDBId).hashCode();
	}
}
