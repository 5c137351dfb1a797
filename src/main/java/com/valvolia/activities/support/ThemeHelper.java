package com.valvolia.activities.support;

/**
 * Theme selection of the app.
 */
public class ThemeHelper {

	/**
	 * The themes the app can use.
	 */
	public enum AppTheme {
		/** Light colours. */
		Light,
		/** Dark colours. */
		Dark
	}
}
