package com.settings;

/**
 * The store the settings are kept in (ISettings.GetSettingsStoreage); nothing reads from it.
 */
public class SettingsStore {
}
