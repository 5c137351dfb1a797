package com.misario.deviceappointmentimporting;

import android.os.Build;

/**
 * Support for the colors of single events in the device calendar.
 */
public class EventColorManagement
{
	/**
	 * Gets whether the device calendar can hold a color for each event (CalendarContract's event colors,
	 * Android 4.0.3 and later).
	 * @return true when individual event colors can be synced
	 */
	public static boolean areEventColorsSupported()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
	}
}
