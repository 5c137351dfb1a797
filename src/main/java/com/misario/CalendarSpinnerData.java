package com.misario;

/**
 * One entry of the calendar spinner of ActivityWithCalendarSpinnerTemplate; its text is what the spinner shows.
 */
public class CalendarSpinnerData
{
	private String _name = null;
	private String _ownerMailAddress = null;
	private String _id = null;

	/**
	 * @param name calendar name
	 * @param ownerMailAddress mail address of the calendar's owner, may be empty
	 * @param id Android database id of the calendar as decimal text
	 */
	public CalendarSpinnerData(String name, String ownerMailAddress, String id)
	{
		_name = name;
		_ownerMailAddress = ownerMailAddress;
		_id = id;
	}

	/**
	 * @return the calendar name, followed by the owner's mail address in brackets when there is one
	 */
	@Override
	public String toString()
	{
		if (_ownerMailAddress == null || _ownerMailAddress.isEmpty() || _ownerMailAddress.equals(_name)) return _name;
		return _name + " (" + _ownerMailAddress + ")";
	}
}
