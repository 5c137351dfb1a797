package com.settings;

import android.content.SharedPreferences;

/**
 * The store the settings are kept in.
 */
public class SettingsStore {

	private final SharedPreferences _preferences;

	/**
	 * @param preferences The preferences holding the settings.
	 */
	public SettingsStore(SharedPreferences preferences) {
		this._preferences = preferences;
	}

	/**
	 * @return The preferences holding the settings.
	 */
	public SharedPreferences getPreferences() {
		return _preferences;
	}
}
