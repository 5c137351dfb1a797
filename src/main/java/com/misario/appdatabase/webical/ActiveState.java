package com.misario.appdatabase.webical;

/**
 * Whether a web iCal source takes part in syncing.
 */
public enum ActiveState {
	Enabled,
	Disabled
}
