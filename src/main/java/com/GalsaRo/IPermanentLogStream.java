package com.GalsaRo;

/**
 * Receives every entry MyLogger stores, as it arrives.
 */
public interface IPermanentLogStream {

	/**
	 * Called for each stored log entry.
	 * @param message The entry as it was stored.
	 */
	void newLogEntryArrived(LogMessage message);
}
