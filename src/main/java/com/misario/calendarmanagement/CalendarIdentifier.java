package com.misario.calendarmanagement;

/**
 * Names a device calendar by its Android database id.
 */
public class CalendarIdentifier {

	private final long _androidDBId;

	/**
	 * @param androidDBId The calendar's id in the device's calendar database.
	 */
	public CalendarIdentifier(long androidDBId) {
		this._androidDBId = androidDBId;
	}

	/**
	 * @return The calendar's id in the device's calendar database.
	 */
	public long getAndroidDBId() {
		return _androidDBId;
	}
}
