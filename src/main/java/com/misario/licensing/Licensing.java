package com.misario.licensing;

import android.content.Context;

import com.misario.ISettings;
import com.misario.appstate.AppState;
import com.misario.library.R;
import com.stringutils.StringUtilsNew;

/**
 * Determines the license state of the app from its three sources: a manual license bound to the device ID,
 * the Google Play license and the enterprise license.
 */
public class Licensing
{
	/**
	 * Builds a text for the user describing the current license state.
	 * @return the license status text
	 */
	public String generateLicenseStatusText()
	{
		Context context = AppState.getInstance().getApplicationContext();
		ISettings settings = AppState.getInstance().getSettings();

		boolean hasManualLicense = !StringUtilsNew.IsNullOrEmpty(settings.GetManualAppLicense());
		boolean manualValid = settings.GetHasValidLicense();
		boolean marketValid = QueryMarketLicense();
		boolean enterpriseValid = QueryEnterpriseLicense();

		StringBuilder text = new StringBuilder();
		text.append(context.getString(manualValid || marketValid || enterpriseValid ? R.string.LicenseStatusValid : R.string.LicenseStatusNotValid));
		text.append("\n\n");
		if(!hasManualLicense)
			text.append(context.getString(R.string.LicenseStatusManualMissing, LicenseHelper.CHECK.GetIdForManualLicensing()));
		else
			text.append(context.getString(manualValid ? R.string.LicenseStatusManualValid : R.string.LicenseStatusManualInvalid));
		if(!marketValid)
			text.append("\n").append(context.getString(R.string.LicenseStatusMarketRefused));
		if(!enterpriseValid)
			text.append("\n").append(context.getString(R.string.LicenseStatusEnterpriseRefused));
		return text.toString();
	}

	/**
	 * The Google Play license service is not available to this app: the query is always refused.
	 */
	private boolean QueryMarketLicense()
	{
		return false;
	}

	/**
	 * The enterprise license server is not available to this app: the query is always refused.
	 */
	private boolean QueryEnterpriseLicense()
	{
		return false;
	}
}
