package com.misario.networksupport;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.GalsaRo.MyLogger;
import com.misario.ISettings;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.stringutils.StringUtilsNew;
import com.valvolia.wifi.WifiSSIDNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the WIFI state of the device and manages the WIFI networks (SSIDs) the auto sync is bound to.
 */
public class WifiHelper
{
	/**
	 * The one WIFI helper.
	 */
	public static final WifiHelper HELPER = new WifiHelper();

	private WifiManager getWifiManager()
	{
		return (WifiManager)AppState.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * @return true when WIFI is switched on
	 */
	public boolean getWifiEnabled()
	{
		try
		{
			return getWifiManager().isWifiEnabled();
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error reading the WIFI state!");
			return false;
		}
	}

	/**
	 * Gets the SSIDs of the WIFI networks found by the last scan.
	 * @return the SSIDs, each once; empty when none was found
	 */
	public List<String> getAllWifiSSIDVisible()
	{
		List<String> toReturn = new ArrayList<String>();
		try
		{
			List<ScanResult> results = getWifiManager().getScanResults();
			if(results != null)
			{
				for(ScanResult eachResult : results)
				{
					String ssid = StringUtilsNew.RemoveSurroundingQuotes(eachResult.SSID);
					if(!StringUtilsNew.IsNullOrEmpty(ssid) && !toReturn.contains(ssid))
						toReturn.add(ssid);
				}
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error reading the visible WIFI networks!");
		}
		return toReturn;
	}

	/**
	 * Gets the SSID of the WIFI network the device is connected to.
	 * @return the SSID without quotes, null when not connected or when Android does not tell it
	 */
	public String getSSIDOfCurrentlyConnectedWIFI()
	{
		try
		{
			WifiInfo info = getWifiManager().getConnectionInfo();
			if(info == null || StringUtilsNew.IsNullOrEmpty(info.getSSID()) || WifiManager.UNKNOWN_SSID.equals(info.getSSID()))
				return null;

			return StringUtilsNew.RemoveSurroundingQuotes(info.getSSID());
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error reading the connected WIFI network!");
			return null;
		}
	}

	/**
	 * Adds a WIFI network to the ones the auto sync is bound to.
	 * @param ssid the SSID, with or without surrounding quotes
	 */
	public void addConfiguredWifiSSIDForAutoSync(String ssid)
	{
		ISettings settings = AppState.getInstance().getSettings();
		List<String> configured = new ArrayList<String>(settings.getUseAutoSyncOnlySpecificWIFI());
		String toAdd = StringUtilsNew.RemoveSurroundingQuotes(ssid);
		if(!configured.contains(toAdd))
		{
			configured.add(toAdd);
			settings.setUseAutoSyncOnlySpecificWIFI(configured);
		}
	}

	/**
	 * Removes a WIFI network from the ones the auto sync is bound to.
	 * @param ssid the SSID, with or without surrounding quotes
	 */
	public void removeConfiguredWifiSSIDForAutoSync(String ssid)
	{
		ISettings settings = AppState.getInstance().getSettings();
		List<String> configured = new ArrayList<String>(settings.getUseAutoSyncOnlySpecificWIFI());
		if(configured.remove(StringUtilsNew.RemoveSurroundingQuotes(ssid)))
			settings.setUseAutoSyncOnlySpecificWIFI(configured);
	}

	/**
	 * Tells the user when the auto sync is bound to WIFI networks but Android does not tell the SSID of the
	 * connected network, so the sync could never recognize one of them.
	 * @param mode where the user is told
	 */
	public void notifyUserAboutWIFISSIDIssuesIfNecessary(WifiSSIDNotification mode)
	{
		try
		{
			if(!AppState.getInstance().getSettings().useAutoSyncOnlySpecificWIFIConfigured() || !getWifiEnabled())
				return;

			WifiInfo info = getWifiManager().getConnectionInfo();
			boolean isConnected = info != null && info.getNetworkId() != -1;
			if(isConnected && getSSIDOfCurrentlyConnectedWIFI() == null)
			{
				switch(mode)
				{
					case ConfigurationMode:
						DisplayHints.DisplayToast(DisplayHelper.HELPER.GetStringForId(R.string.HintWifiSSIDNotReadable));
						break;
				}
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error checking the WIFI SSID configuration!");
		}
	}
}
