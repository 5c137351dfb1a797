package com.valvolia.activities.support;

/**
 * Theme selection of the app.
 */
public class ThemeHelper {

	/**
	 * The themes the app can use; it has one.
	 */
	public enum AppTheme {
		/** Light colours. */
		Light
	}
}
