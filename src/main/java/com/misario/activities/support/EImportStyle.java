package com.misario.activities.support;

/**
 * How appointments are imported. This app has a single style.
 */
public enum EImportStyle {
	/** Appointments are written into the chosen calendar. */
	Default
}
