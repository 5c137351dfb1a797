package com.misario.licensing;

import com.misario.appstate.AppState;

/**
 * Helps with the manual licensing of the app.
 */
public class LicenseHelper
{
	/**
	 * The one license helper.
	 */
	public static final LicenseHelper CHECK = new LicenseHelper();

	/**
	 * Gets the ID of this device that a manual license is issued for.
	 * @return the device ID the settings give
	 */
	public String GetIdForManualLicensing()
	{
		return AppState.getInstance().getSettings().GetDeviceId();
	}
}
