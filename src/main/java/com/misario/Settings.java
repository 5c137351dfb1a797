package com.misario;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.iCalendarParser.iCalendarSettings;
import com.misario.activities.support.EImportStyle;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.PrimaryState;
import com.misario.appdatabase.webical.WebIcalDatabase;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.complexupdate.CurrentVersion;
import com.settings.SettingsStore;
import com.stringutils.StringUtilsNew;
import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import org.json.JSONArray;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The settings of the app, kept in the default shared preferences of the context. A setting that
 * the preferences screen shows uses that screen's key; the others use a key named like the member.
 * Numbers are kept as text, as list and text preferences store them, and read whichever way they
 * were stored. Web iCal sources live in their own database.
 */
public class Settings implements ISettings {

	private static final String KeyAutoSyncPeriod = "PreferencesOptionsAutoSyncPeriod";
	private static final String KeyCalendarListImport = "calendarListImport";
	private static final String KeyManualAppLicense = "ManualAppLicense";

	private final Context _context;
	private final SharedPreferences _preferences;

	/**
	 * @param context A context of the app; its default shared preferences hold the settings.
	 */
	public Settings(Context context) {
		this._context = context;
		this._preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	private boolean GetBoolean(String key, boolean defaultValue) {
		try {
			return _preferences.getBoolean(key, defaultValue);
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error reading the setting " + key + "!");
			return defaultValue;
		}
	}

	private void SetBoolean(String key, boolean value) {
		_preferences.edit().putBoolean(key, value).apply();
	}

	private String GetString(String key, String defaultValue) {
		try {
			return _preferences.getString(key, defaultValue);
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error reading the setting " + key + "!");
			return defaultValue;
		}
	}

	private void SetString(String key, String value) {
		_preferences.edit().putString(key, value).apply();
	}

	private long GetNumber(String key, long defaultValue) {
		Object value = _preferences.getAll().get(key);
		try {
			if (value instanceof Number)
				return ((Number) value).longValue();
			if (value instanceof String && !StringUtilsNew.IsNullOrEmpty(((String) value).trim()))
				return Long.parseLong(((String) value).trim());
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error reading the setting " + key + "!");
		}
		return defaultValue;
	}

	private void SetNumber(String key, long value) {
		SetString(key, Long.toString(value));
	}

	/**
	 * @return When the licence was last refreshed; the epoch start when it never was.
	 */
	@Override
	public Date getLastLicenseRefreshDate() {
		return new Date(GetNumber("LastLicenseRefreshDate", 0));
	}

	/**
	 * @return The base URL of the app's server; empty until one is set.
	 */
	@Override
	public String getBaseUrl() {
		return GetString("BaseUrl", "");
	}

	/**
	 * @param currentTime The time of the licence refresh.
	 */
	@Override
	public void updateLastLicenseRefreshDate(Date currentTime) {
		SetNumber("LastLicenseRefreshDate", currentTime.getTime());
	}

	/**
	 * @param value Whether auto sync is on.
	 */
	@Override
	public void setAutoSyncState(boolean value) {
		SetBoolean("AutoSyncState", value);
	}

	/**
	 * @param value Whether a manual sync asks first.
	 */
	@Override
	public void setWarnForUnintendedManualSyncs(boolean value) {
		SetBoolean("WarnForUnintendedManualSyncs", value);
	}

	/**
	 * @return Whether a manual sync asks first (default yes).
	 */
	@Override
	public boolean shouldWarnForUnintendedManualSyncs() {
		return GetBoolean("WarnForUnintendedManualSyncs", true);
	}

	/**
	 * @param timespanMinutes The time between two auto syncs in minutes.
	 */
	@Override
	public void setAutosyncPeriod(long timespanMinutes) {
		SetNumber(KeyAutoSyncPeriod, timespanMinutes);
	}

	/**
	 * @return The name of the app's log file.
	 */
	@Override
	public String GetLogFileName() {
		return GetString("LogFileName", "iCalImportLog.txt");
	}

	/**
	 * @return Whether auto syncs are shown as notifications (default no).
	 */
	@Override
	public boolean GetDisplayAutoSyncNotifications() {
		return DisplayAutoSyncSyncOperationsAdNotifications();
	}

	/**
	 * @return Whether auto sync is on (default no).
	 */
	@Override
	public boolean GetAutoSyncState() {
		return GetBoolean("AutoSyncState", false);
	}

	/**
	 * @return Whether the log of an auto sync is saved (default no).
	 */
	@Override
	public boolean GetSaveAutoSyncLog() {
		return GetBoolean("SaveAutoSyncLog", false);
	}

	/**
	 * @return The build number of the app.
	 */
	@Override
	public int GetVersionAsNumber() {
		return BuildConfig.VERSION_CODE;
	}

	/**
	 * @return The name of the auto sync service's log file.
	 */
	@Override
	public String GetLogFileNameServiceAutosync() {
		return GetString("LogFileNameServiceAutosync", "iCalImportAutoSyncLog.txt");
	}

	/**
	 * @return The name of the log file for uncaught exceptions.
	 */
	@Override
	public String GetLogFileNameUncoughtException() {
		return GetString("LogFileNameUncoughtException", "iCalImportUncaughtExceptionLog.txt");
	}

	/**
	 * @return How many months into the future appointments are taken (default 12).
	 */
	@Override
	public int GetFilterPeriodMonthsFuture() {
		return (int) GetNumber("FilterPeriodMonthsFuture", 12);
	}

	/**
	 * @return How many months into the past appointments are taken (default 6).
	 */
	@Override
	public int GetFilterPeriodMonthsPast() {
		return (int) GetNumber("FilterPeriodMonthsPast", 6);
	}

	/**
	 * @return Whether the sync range limits the appointments taken (default yes).
	 */
	@Override
	public boolean GetFilterPeriodState() {
		return GetBoolean("FilterPeriodState", true);
	}

	/**
	 * @return Whether notifications make no sound (default no).
	 */
	@Override
	public boolean GetSilentNotifcations() {
		return GetBoolean("SilentNotifcations", false);
	}

	/**
	 * @return Whether no notification is ever shown (default no).
	 */
	@Override
	public boolean GetNeverDisplayNotifications() {
		return GetBoolean("NeverDisplayNotifications", false);
	}

	/**
	 * @param value Whether no notification is ever shown.
	 */
	@Override
	public void setNeverDisplayNotifications(boolean value) {
		SetBoolean("NeverDisplayNotifications", value);
	}

	/**
	 * @return Whether the web iCal style help is shown (default yes).
	 */
	@Override
	public boolean GetDisplayWebiCalStyleHelp() {
		return GetBoolean("DisplayWebiCalStyleHelp", true);
	}

	/**
	 * @param value Whether the web iCal style help is shown.
	 */
	@Override
	public void SetDisplayWebiCalStyleHelp(boolean value) {
		SetBoolean("DisplayWebiCalStyleHelp", value);
	}

	/**
	 * @return The version name of the app.
	 */
	@Override
	public String GetAppVersion() {
		return BuildConfig.VERSION_NAME;
	}

	/**
	 * A licence is valid only when the manual licence verifies against the public licence key.
	 * This app holds no licence key, so no licence is ever valid.
	 * @return Whether a valid licence is present.
	 */
	@Override
	public boolean GetHasValidLicense() {
		return IsManualLicenseValid(GetManualAppLicense());
	}

	/**
	 * Checks a manual licence: the device id signed with the private licence key (hexadecimal),
	 * which the public licence key turns back into the device id.
	 */
	private boolean IsManualLicenseValid(String license) {
		BigInteger modulo = getPublicKeyModuloForLicensing();
		BigInteger exponent = getPublicKeyExponentForLicensing();
		if (modulo == null || exponent == null || StringUtilsNew.IsNullOrEmpty(license))
			return false;
		try {
			byte[] signedContent = new BigInteger(license.trim(), 16).modPow(exponent, modulo).toByteArray();
			return new String(signedContent, StandardCharsets.UTF_8).equals(GetDeviceId());
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error checking the manual licence!");
			return false;
		}
	}

	/**
	 * @return The URL of the licence server; empty until one is set.
	 */
	@Override
	public String GetAppLicenseURL() {
		return GetString("AppLicenseURL", "");
	}

	/**
	 * @return The build number of the app as text.
	 */
	@Override
	public String GetAppVersionCode() {
		return Integer.toString(BuildConfig.VERSION_CODE);
	}

	/**
	 * @return Whether the RDATE workaround is used (default no).
	 */
	@Override
	public boolean GetWorkaroundRDATE() {
		return GetBoolean("WorkaroundRDATE", false);
	}

	/**
	 * @return Whether the all-day workaround for vCalendar files is used (default no).
	 */
	@Override
	public boolean GetVCSAlldayWorkaround() {
		return GetBoolean("VCSAlldayWorkaround", false);
	}

	/**
	 * @return The address log files are mailed to; empty until one is set.
	 */
	@Override
	public String GetDevMailAddress() {
		return GetString("DevMailAddress", "");
	}

	/**
	 * @return Whether the organizer is left out of exports where possible (default no).
	 */
	@Override
	public boolean GetWorkaroundForNotExportOrganizerIfPossible() {
		return GetBoolean("WorkaroundForNotExportOrganizerIfPossible", false);
	}

	/**
	 * @return Whether the app's certificate fingerprint is checked (default yes).
	 */
	@Override
	public boolean CheckCertificateFingerprint() {
		return GetBoolean("CheckCertificateFingerprint", true);
	}

	/**
	 * @return The device's Android id, or an id made once for this installation when the device
	 *         gives none.
	 */
	@Override
	public String GetDeviceId() {
		String deviceId = null;
		try {
			deviceId = android.provider.Settings.Secure.getString(_context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error reading the device id!");
		}
		if (StringUtilsNew.IsNullOrEmpty(deviceId)) {
			deviceId = GetString("DeviceId", null);
			if (StringUtilsNew.IsNullOrEmpty(deviceId)) {
				deviceId = UUID.randomUUID().toString();
				SetString("DeviceId", deviceId);
			}
		}
		return deviceId;
	}

	/**
	 * @return The file name endings of calendar files.
	 */
	@Override
	public String[] GetCalendarFiletype() {
		return new String[] { ".ics" };
	}

	/**
	 * @return The build that was last used; build 0 when none was recorded.
	 */
	@Override
	public CurrentVersion getLastUsedVersionForUpdate() {
		return new CurrentVersion((int) GetNumber("LastUsedVersionForUpdate", 0));
	}

	/**
	 * Records the running build as the last used one.
	 */
	@Override
	public void setLastUsedVersionForUpdate() {
		SetNumber("LastUsedVersionForUpdate", BuildConfig.VERSION_CODE);
	}

	/**
	 * @return The web iCal sources of the web iCal database.
	 */
	@Override
	public ArrayList<DBWebiCalEntry> GetDefinedWebIcals() {
		return new WebIcalDatabase(_context).GetAll();
	}

	/**
	 * @param calendar The calendar the source imports into.
	 * @param mode Whether the source is synced one way or two ways.
	 * @return The primary source of that calendar and mode, else the first one, else null.
	 */
	@Override
	public DBWebiCalEntry GetPrimaryCalendarWebIcalOrDefault(CalendarIdentifier calendar, ESyncMode mode) {
		DBWebiCalEntry firstFound = null;
		if (calendar == null)
			return null;
		for (DBWebiCalEntry eachEntry : GetDefinedWebIcals()) {
			WebiCal webiCal = eachEntry.getWebiCal();
			if (webiCal == null || webiCal.getSpecialCalendar() == null
					|| webiCal.getSpecialCalendar().getAndroidDBId() != calendar.getAndroidDBId()
					|| webiCal.usesTwoWaySync() != (mode == ESyncMode.TwoWay))
				continue;
			if (webiCal.getPrimaryState() == PrimaryState.Enabled)
				return eachEntry;
			if (firstFound == null)
				firstFound = eachEntry;
		}
		return firstFound;
	}

	/**
	 * @param c The web iCal source to remove from the web iCal database.
	 */
	@Override
	public void RemoveWebIcal(DBWebiCalEntry c) {
		new WebIcalDatabase(_context).Remove(c);
	}

	/**
	 * @return Whether auto import is on (default no).
	 */
	@Override
	public boolean GetIfAutoimportIsActive() {
		return GetBoolean("AutoimportIsActive", false);
	}

	/**
	 * @return The calendar chosen for imports on the preferences screen; null when none is chosen
	 *         or it no longer exists.
	 */
	@Override
	public CalendarObject getActiveDefaultCalendarImport() {
		String calendarId = GetString(KeyCalendarListImport, null);
		if (StringUtilsNew.IsNullOrEmpty(calendarId))
			return null;
		try {
			return DeviceCalendarInteraction.GetCalendarById(Long.parseLong(calendarId.trim()));
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error getting the calendar for imports!");
			return null;
		}
	}

	/**
	 * @param value Whether the app checks for updates.
	 */
	@Override
	public void setIfAppShouldCheckForAnUpdate(boolean value) {
		SetBoolean("AppShouldCheckForAnUpdate", value);
	}

	/**
	 * @return Whether the app checks for updates (default no).
	 */
	@Override
	public boolean GetIfAppShouldCheckForAnUpdate() {
		return GetBoolean("AppShouldCheckForAnUpdate", false);
	}

	/**
	 * @return The URL the update check reads; empty until one is set.
	 */
	@Override
	public String GetCheckUpdateUrl() {
		return GetString("CheckUpdateUrl", "");
	}

	/**
	 * @return When the app was first used (milliseconds); 0 when not recorded.
	 */
	@Override
	public long getFirstUseDate() {
		return GetNumber("FirstUseDate", 0);
	}

	/**
	 * @param date When the app was first used.
	 */
	@Override
	public void setFirstUseDate(Date date) {
		SetNumber("FirstUseDate", date.getTime());
	}

	/**
	 * @return When the app was last used (milliseconds); 0 when not recorded.
	 */
	@Override
	public long getLastUseDate() {
		return GetNumber("LastUseDate", 0);
	}

	/**
	 * @param date When the app was last used.
	 */
	@Override
	public void setLastUseDate(Date date) {
		SetNumber("LastUseDate", date.getTime());
	}

	/**
	 * @return Whether the hint before removing a calendar is shown (default yes).
	 */
	@Override
	public boolean DisplayRemoveCalendarWarningHint() {
		return GetBoolean("DisplayRemoveCalendarWarningHint", true);
	}

	/**
	 * @param value Whether the hint before removing a calendar is shown.
	 */
	@Override
	public void SetDisplayRemoveCalendarWarningHint(boolean value) {
		SetBoolean("DisplayRemoveCalendarWarningHint", value);
	}

	/**
	 * @return Whether the hint before removing old appointments is shown (default yes).
	 */
	@Override
	public boolean DisplayRemoveOldAppointmentsCalendarWarningHint() {
		return GetBoolean("DisplayRemoveOldAppointmentsCalendarWarningHint", true);
	}

	/**
	 * @param value Whether the hint before removing old appointments is shown.
	 */
	@Override
	public void SetDisplayRemoveOldAppointmentsCalendarWarningHint(boolean value) {
		SetBoolean("DisplayRemoveOldAppointmentsCalendarWarningHint", value);
	}

	/**
	 * @return Whether the hint before cleaning a calendar is shown (default yes).
	 */
	@Override
	public boolean DisplayCleanCalendarWarningHint() {
		return GetBoolean("DisplayCleanCalendarWarningHint", true);
	}

	/**
	 * @param value Whether the hint before cleaning a calendar is shown.
	 */
	@Override
	public void SetDisplayCleanCalendarWarningHint(boolean value) {
		SetBoolean("DisplayCleanCalendarWarningHint", value);
	}

	/**
	 * @return Whether the Jelly Bean workaround hint is shown (default yes).
	 */
	@Override
	public boolean DisplayJellyBeanBugWorkaroundHint() {
		return GetBoolean("DisplayJellyBeanBugWorkaroundHint", true);
	}

	/**
	 * @param value Whether the Jelly Bean workaround hint is shown.
	 */
	@Override
	public void SetDisplayJellyBeanBugWorkaroundHint(boolean value) {
		SetBoolean("DisplayJellyBeanBugWorkaroundHint", value);
	}

	/**
	 * @return Whether the preferences hint is shown (default yes).
	 */
	@Override
	public boolean DisplayPreferencesHint() {
		return GetBoolean("DisplayPreferencesHint", true);
	}

	/**
	 * @return Whether the first start hint is shown (default yes).
	 */
	@Override
	public boolean DisplayFirstStartHint() {
		return GetBoolean("DisplayFirstStartHint", true);
	}

	/**
	 * @param value Whether the first start hint is shown.
	 */
	@Override
	public void SetDisplayFirstStartHint(boolean value) {
		SetBoolean("DisplayFirstStartHint", value);
	}

	/**
	 * @param value Whether the preferences hint is shown.
	 */
	@Override
	public void SetDisplayPreferencesHint(boolean value) {
		SetBoolean("DisplayPreferencesHint", value);
	}

	/**
	 * @return Whether enhanced sync statistics are collected (default no).
	 */
	@Override
	public boolean CollectEnhancedSyncStatistics() {
		return GetBoolean("CollectEnhancedSyncStatistics", false);
	}

	/**
	 * @param value Whether sync statistics are shown.
	 */
	@Override
	public void setDisplaySyncStatistics(boolean value) {
		SetBoolean("DisplaySyncStatistics", value);
	}

	/**
	 * @return Whether sync statistics are shown (default no).
	 */
	@Override
	public boolean DisplaySyncStatistics() {
		return GetBoolean("DisplaySyncStatistics", false);
	}

	/**
	 * @param value Whether the hint for creating web iCals is shown.
	 */
	@Override
	public void SetDisplayCreateWebiCalHint(boolean value) {
		SetBoolean("DisplayCreateWebiCalHint", value);
	}

	/**
	 * @return Whether the hint for creating web iCals is shown (default yes).
	 */
	@Override
	public boolean DisplayCreateWebiCalHint() {
		return GetBoolean("DisplayCreateWebiCalHint", true);
	}

	/**
	 * @return false: this is a release build.
	 */
	@Override
	public boolean isBetaVersion() {
		return false;
	}

	/**
	 * @return The name of the app's publisher.
	 */
	@Override
	public String get_appPublisherName() {
		return "misario";
	}

	/**
	 * @return The file name ending of saved appointments.
	 */
	@Override
	public String GetArchiveModeFileNameExtension() {
		return ".ics";
	}

	/**
	 * @return The theme the app uses (default light).
	 */
	@Override
	public ThemeHelper.AppTheme getThemeToUse() {
		String theme = GetString("ThemeToUse", ThemeHelper.AppTheme.Light.name());
		for (ThemeHelper.AppTheme eachTheme : ThemeHelper.AppTheme.values()) {
			if (eachTheme.name().equals(theme))
				return eachTheme;
		}
		return ThemeHelper.AppTheme.Light;
	}

	/**
	 * @return Whether imports use several threads (default no).
	 */
	@Override
	public boolean get_useThreads() {
		return GetBoolean("UseThreads", false);
	}

	/**
	 * @return How many threads imports use (default 1).
	 */
	@Override
	public int getThreadCount() {
		return (int) GetNumber("ThreadCount", 1);
	}

	/**
	 * @return Whether the log is streamed to a permanent log (default no).
	 */
	@Override
	public boolean UseLogStream() {
		return GetBoolean("UseLogStream", false);
	}

	/**
	 * @return The date format used in file names.
	 */
	@Override
	public String GetDateForFileName() {
		return "yyyy-MM-dd_HH-mm-ss";
	}

	/**
	 * @return The name of the settings backup file.
	 */
	@Override
	public String GetSettingsBackupFilename() {
		return GetString("SettingsBackupFilename", "iCalImportSettingsBackup.xml");
	}

	/**
	 * @return The store holding these settings.
	 */
	@Override
	public SettingsStore GetSettingsStoreage() {
		return new SettingsStore(_preferences);
	}

	/**
	 * @return The name of the iCalendar backup file.
	 */
	@Override
	public String GetiCalendarFileBackupName() {
		return GetString("iCalendarFileBackupName", "iCalImportBackup.ics");
	}

	/**
	 * @return Whether the test release hint is shown (default yes).
	 */
	@Override
	public boolean getDisplayUsingTestReleaseHint() {
		return GetBoolean("DisplayUsingTestReleaseHint", true);
	}

	/**
	 * @param v Whether the test release hint is shown.
	 */
	@Override
	public void setDisplayUsingTestReleaseHint(boolean v) {
		SetBoolean("DisplayUsingTestReleaseHint", v);
	}

	/**
	 * @param v Whether attendees are left out of syncs.
	 */
	@Override
	public void setDontSyncAttendees(boolean v) {
		SetBoolean("DontSyncAttendees", v);
	}

	/**
	 * @return Whether attendees are left out of exports (default no).
	 */
	@Override
	public boolean DoNotExportAttendees() {
		return GetBoolean("DontExportAttendees", false);
	}

	/**
	 * @param v Whether attendees are left out of exports.
	 */
	@Override
	public void setDontExportAttendees(boolean v) {
		SetBoolean("DontExportAttendees", v);
	}

	/**
	 * @return Whether the attendees taken per appointment are limited (default no).
	 */
	@Override
	public boolean ShouldLimitAmountOfAttendees() {
		return GetBoolean("LimitAmountOfAttendees", false);
	}

	/**
	 * @return Whether attendees are left out of syncs (default no).
	 */
	@Override
	public boolean GetDontSyncAttendees() {
		return GetBoolean("DontSyncAttendees", false);
	}

	/**
	 * @return How many attendees are taken per appointment when limited (default 100).
	 */
	@Override
	public int GetLimitAmountOfAttendeesCount() {
		return (int) GetNumber("LimitAmountOfAttendeesCount", 100);
	}

	/**
	 * @return The options for the iCalendar parser.
	 */
	@Override
	public iCalendarSettings GetiCalendarSettingsForParse() {
		return new iCalendarSettings();
	}

	/**
	 * @return Whether alarms are left out of syncs (default no).
	 */
	@Override
	public boolean GetDontSyncAlarms() {
		return GetBoolean("DontSyncAlarms", false);
	}

	/**
	 * @return The name of the auto configuration log file.
	 */
	@Override
	public String GetAutoConfigLogFileName() {
		return GetString("AutoConfigLogFileName", "iCalImportAutoConfigLog.txt");
	}

	/**
	 * @return Whether the colours of single events are synced (default no).
	 */
	@Override
	public boolean SyncIndividualEventColors() {
		return GetBoolean("SyncIndividualEventColors", false);
	}

	/**
	 * @return Whether CalDAV appointments are read again after new ones were written (default no).
	 */
	@Override
	public boolean RefreshCALDAVAppointmentsAfterNew() {
		return GetBoolean("RefreshCALDAVAppointmentsAfterNew", false);
	}

	/**
	 * @return Whether the system may start auto syncs, e.g. after boot (default no).
	 */
	@Override
	public boolean OperatingSystemCanTriggerAutoSyncs() {
		return GetBoolean("OperatingSystemCanTriggerAutoSyncs", false);
	}

	/**
	 * @return Whether auto syncs started from outside the app are allowed (default no).
	 */
	@Override
	public boolean GetExternalAutoSyncState() {
		return GetBoolean("ExternalAutoSyncState", false);
	}

	/**
	 * @return The licence entered by hand; empty when none was.
	 */
	@Override
	public String GetManualAppLicense() {
		return GetString(KeyManualAppLicense, "");
	}

	/**
	 * @param license The licence entered by hand.
	 */
	@Override
	public void setManualAppLicense(String license) {
		SetString(KeyManualAppLicense, license);
	}

	/**
	 * @return Whether importing local files also updates web iCals (default no).
	 */
	@Override
	public boolean GetLocalFilesUpdateAlsoWebiCals() {
		return GetBoolean("LocalFilesUpdateAlsoWebiCals", false);
	}

	/**
	 * @return Whether appointments of local files are synced with web iCals (default no).
	 */
	@Override
	public boolean SyncLocalFileAppointmentsWithWebiCal() {
		return GetBoolean("SyncLocalFileAppointmentsWithWebiCal", false);
	}

	/**
	 * @return Whether auto syncs run only over WIFI (default no).
	 */
	@Override
	public boolean GetAutosyncOnWIFIOnly() {
		return GetBoolean("AutosyncOnWIFIOnly", false);
	}

	/**
	 * @return Whether auto sync warnings are condensed (default no).
	 */
	@Override
	public boolean GetAutoSyncWarningCondenced() {
		return GetBoolean("AutoSyncWarningCondenced", false);
	}

	/**
	 * @return Whether auto sync warnings are repeated (default no).
	 */
	@Override
	public boolean GetDisplayAutoSyncWarningRepeat() {
		return GetBoolean("DisplayAutoSyncWarningRepeat", false);
	}

	/**
	 * Writes every setting to the log, the manual licence only as a confidential entry.
	 */
	@Override
	public void LogSettings() {
		try {
			StringBuilder text = new StringBuilder("Settings:");
			for (Map.Entry<String, ?> eachSetting : new TreeMap<String, Object>(_preferences.getAll()).entrySet()) {
				if (!KeyManualAppLicense.equals(eachSetting.getKey()))
					text.append(" ").append(eachSetting.getKey()).append("=").append(eachSetting.getValue());
			}
			MyLogger.Log(MessageType.Debug, text.toString());
			MyLogger.Log(MessageType.Confidential, KeyManualAppLicense + "=" + GetManualAppLicense());
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error logging the settings!");
		}
	}

	/**
	 * @return The time between two auto syncs in milliseconds (default 60 minutes).
	 */
	@Override
	public long GetAutosyncPeriod() {
		return GetNumber(KeyAutoSyncPeriod, 60) * 60 * 1000;
	}

	/**
	 * @return Whether a calendar for imports was chosen on the preferences screen.
	 */
	@Override
	public boolean didTheUserSelectACalendar() {
		return !StringUtilsNew.IsNullOrEmpty(GetString(KeyCalendarListImport, null));
	}

	/**
	 * @return Hours by which imported start and end times are shifted (default 0).
	 */
	@Override
	public int GetImportStartEndHourShift() {
		return (int) GetNumber("ImportStartEndHourShift", 0);
	}

	/**
	 * @return Days by which imported start and end times are shifted (default 0).
	 */
	@Override
	public int GetImportStartEndDayShift() {
		return (int) GetNumber("ImportStartEndDayShift", 0);
	}

	/**
	 * @return Whether sync issues are shown as notifications (default yes).
	 */
	@Override
	public boolean DisplayIssueSyncOperationsAdNotifications() {
		return GetBoolean("DisplayIssueSyncOperationsAdNotifications", true);
	}

	/**
	 * @return Whether normal sync operations are shown as notifications (default no).
	 */
	@Override
	public boolean DisplayNormalSyncOperationsAsNotifications() {
		return GetBoolean("DisplayNormalSyncOperationsAsNotifications", false);
	}

	/**
	 * @return Whether only the short statistics overview is shown (default no).
	 */
	@Override
	public boolean DisplayOnlyQuickStatisticsOverview() {
		return GetBoolean("DisplayOnlyQuickStatisticsOverview", false);
	}

	/**
	 * @return Whether normal sync operations are shown as notifications (default no).
	 */
	@Override
	public boolean DisplayNormalSyncOperationsAdNotifications() {
		return GetBoolean("DisplayNormalSyncOperationsAdNotifications", false);
	}

	/**
	 * @return Whether auto sync operations are shown as notifications (default no).
	 */
	@Override
	public boolean DisplayAutoSyncSyncOperationsAdNotifications() {
		return GetBoolean("DisplayAutoSyncSyncOperationsAdNotifications", false);
	}

	/**
	 * @return Whether security events are shown as notifications (default yes).
	 */
	@Override
	public boolean DisplaySecuritySyncOperationsAdNotifications() {
		return GetBoolean("DisplaySecuritySyncOperationsAdNotifications", true);
	}

	/**
	 * @return Whether the workaround for Outlook attendees is used (default no).
	 */
	@Override
	public boolean GetWorkaroundOutlookAttendees() {
		return GetBoolean("WorkaroundOutlookAttendees", false);
	}

	/**
	 * @return Whether changes are detected with hashes (default no).
	 */
	@Override
	public boolean PrefereUpdateDetectionWithHashes() {
		return GetBoolean("PrefereUpdateDetectionWithHashes", false);
	}

	/**
	 * @return Whether auto syncs run only during working hours (default no).
	 */
	@Override
	public boolean AutoSyncOnlyDuringWorkingHours() {
		return GetBoolean("AutoSyncOnlyDuringWorkingHours", false);
	}

	/**
	 * @return First hour of the working hours (default 6).
	 */
	@Override
	public int AutoSyncOnlyDuringWorkingHoursStart() {
		return (int) GetNumber("AutoSyncOnlyDuringWorkingHoursStart", 6);
	}

	/**
	 * @return Last hour of the working hours (default 18).
	 */
	@Override
	public int AutoSyncOnlyDuringWorkingHoursEnd() {
		return (int) GetNumber("AutoSyncOnlyDuringWorkingHoursEnd", 18);
	}

	/**
	 * @return Whether the working hours apply on weekends (default yes).
	 */
	@Override
	public boolean AutoSyncOnlyDuringWorkingHoursWeekEnd() {
		return GetBoolean("AutoSyncOnlyDuringWorkingHoursWeekEnd", true);
	}

	/**
	 * @return Whether the working hours apply on weekdays (default yes).
	 */
	@Override
	public boolean AutoSyncOnlyDuringWorkingHoursWeekday() {
		return GetBoolean("AutoSyncOnlyDuringWorkingHoursWeekday", true);
	}

	/**
	 * @return Whether imported all-day events are moved back by one day (default no).
	 */
	@Override
	public boolean UseWorkaroundAllDayShiftBackByOneDayDuringImport() {
		return GetBoolean("UseWorkaroundAllDayShiftBackByOneDayDuringImport", false);
	}

	/**
	 * @return Whether exported all-day events are moved back by one day (default no).
	 */
	@Override
	public boolean UseWorkaroundAllDayShiftBackByOneDayDuringExport() {
		return GetBoolean("UseWorkaroundAllDayShiftBackByOneDayDuringExport", false);
	}

	/**
	 * @return Minutes before an event at which the default alarm rings (default 15).
	 */
	@Override
	public long getDefaultAlarmTime() {
		return GetNumber("DefaultAlarmTime", 15);
	}

	/**
	 * @return Whether imported events get the default alarm (default no).
	 */
	@Override
	public boolean shouldAddDefaultAlarm() {
		return GetBoolean("AddDefaultAlarm", false);
	}

	/**
	 * @return Whether events are always exported as confirmed (default no).
	 */
	@Override
	public boolean ExportAllwaysAsConfirmed() {
		return GetBoolean("ExportAllwaysAsConfirmed", false);
	}

	/**
	 * @return Whether missed auto syncs are made up for (default no).
	 */
	@Override
	public boolean CompensateMissedAutoSyncs() {
		return GetBoolean("CompensateMissedAutoSyncs", false);
	}

	/**
	 * @param value Whether missed auto syncs are made up for.
	 */
	@Override
	public void setCompensateMissedAutoSyncs(boolean value) {
		SetBoolean("CompensateMissedAutoSyncs", value);
	}

	/**
	 * @return Whether the beta version dialog is shown (default yes).
	 */
	@Override
	public boolean betaVersionDialogShow() {
		return GetBoolean("BetaVersionDialogShow", true);
	}

	/**
	 * @param v Whether the beta version dialog is shown.
	 */
	@Override
	public void setBetaVersionDialogShow(boolean v) {
		SetBoolean("BetaVersionDialogShow", v);
	}

	/**
	 * @return The address of the enterprise licence certificate; empty until one is set.
	 */
	@Override
	public String getEnterpriseOnlineLicenseQueryLicense() {
		return GetString("EnterpriseOnlineLicenseQueryLicense", "");
	}

	/**
	 * @param enterpriseOnlineLicenseQueryLicense The address of the enterprise licence certificate.
	 */
	@Override
	public void setEnterpriseOnlineLicenseQueryLicense(String enterpriseOnlineLicenseQueryLicense) {
		SetString("EnterpriseOnlineLicenseQueryLicense", enterpriseOnlineLicenseQueryLicense);
	}

	/**
	 * @return null: this app holds no key for market licensing.
	 */
	@Override
	public String getPublicKeyForAndroidMarketLicensing() {
		return null;
	}

	/**
	 * @return null: this app holds no salt for market licensing.
	 */
	@Override
	public byte[] getSaltForAndroidMarketLicensing() {
		return null;
	}

	/**
	 * @return null: this app holds no licence key.
	 */
	@Override
	public BigInteger getPublicKeyModuloForLicensing() {
		return null;
	}

	/**
	 * @return null: this app holds no licence key.
	 */
	@Override
	public BigInteger getPublicKeyExponentForLicensing() {
		return null;
	}

	/**
	 * @return The enterprise id; empty until one is set.
	 */
	@Override
	public String getEnterpriseID() {
		return GetString("EnterpriseID", "");
	}

	/**
	 * @param enterpriseIDToSet The enterprise id.
	 */
	@Override
	public void setEnterpriseID(String enterpriseIDToSet) {
		SetString("EnterpriseID", enterpriseIDToSet);
	}

	/**
	 * @return Whether the server configurations overview hint is shown (default yes).
	 */
	@Override
	public boolean DisplayServerConfigurationsOverviewHint() {
		return GetBoolean("DisplayServerConfigurationsOverviewHint", true);
	}

	/**
	 * @param value Whether the server configurations overview hint is shown.
	 */
	@Override
	public void SetServerConfigurationsOverviewHint(boolean value) {
		SetBoolean("DisplayServerConfigurationsOverviewHint", value);
	}

	/**
	 * @return Whether the web iCal overview is the main screen (default no).
	 */
	@Override
	public boolean ShowWebicalOverviewMain() {
		return GetBoolean("ShowWebicalOverviewMain", false);
	}

	/**
	 * @return Whether only reduced feedback is shown (default no).
	 */
	@Override
	public boolean ShowOnlyReducedFeedback() {
		return GetBoolean("ShowOnlyReducedFeedback", false);
	}

	/**
	 * @param v Whether only reduced feedback is shown.
	 */
	@Override
	public void setShowOnlyReducedFeedback(boolean v) {
		SetBoolean("ShowOnlyReducedFeedback", v);
	}

	/**
	 * @return Whether changed instances of recurring events get EXDATEs (default no).
	 */
	@Override
	public boolean createExdatesForRecurringInstanceModifications() {
		return GetBoolean("CreateExdatesForRecurringInstanceModifications", false);
	}

	/**
	 * @return Whether the alternative auto import is used (default no).
	 */
	@Override
	public boolean alternativeAutoImport() {
		return GetBoolean("AlternativeAutoImport", false);
	}

	/**
	 * @return Whether the app asks about manufacturer battery optimisations (default yes).
	 */
	@Override
	public boolean getAskForManufacturerOptimizations() {
		return GetBoolean("AskForManufacturerOptimizations", true);
	}

	/**
	 * @param d Whether the app asks about manufacturer battery optimisations.
	 */
	@Override
	public void setAskForManufacturerOptimizations(boolean d) {
		SetBoolean("AskForManufacturerOptimizations", d);
	}

	/**
	 * @return Whether the device is kept awake during syncs (default no).
	 */
	@Override
	public boolean DisableSleepMode() {
		return GetBoolean("DisableSleepMode", false);
	}

	/**
	 * @return Whether files are imported the speedy way (default no).
	 */
	@Override
	public boolean getSpeedyFileImport() {
		return GetBoolean("SpeedyFileImport", false);
	}

	/**
	 * @param spedyImportOfFiles Whether files are imported the speedy way.
	 */
	@Override
	public void setSpeedyFileImport(boolean spedyImportOfFiles) {
		SetBoolean("SpeedyFileImport", spedyImportOfFiles);
	}

	/**
	 * @return Whether the app no longer asks about doze mode (default no).
	 */
	@Override
	public boolean getDontAskForDozeMode() {
		return GetBoolean("DontAskForDozeMode", false);
	}

	/**
	 * @return The import style; the app has only one.
	 */
	@Override
	public EImportStyle getImportStyle() {
		return EImportStyle.Default;
	}

	/**
	 * @return The preferences holding these settings.
	 */
	@Override
	public SharedPreferences getPreferences() {
		return _preferences;
	}

	/**
	 * @return The WIFI networks (SSIDs) auto syncs are restricted to; empty when none.
	 */
	@Override
	public List<String> getUseAutoSyncOnlySpecificWIFI() {
		List<String> ssids = new ArrayList<String>();
		try {
			JSONArray stored = new JSONArray(GetString("UseAutoSyncOnlySpecificWIFI", "[]"));
			for (int i = 0; i < stored.length(); i++)
				ssids.add(stored.getString(i));
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error reading the WIFI networks for auto sync!");
		}
		return ssids;
	}

	/**
	 * @param list The WIFI networks (SSIDs) auto syncs are restricted to.
	 */
	@Override
	public void setUseAutoSyncOnlySpecificWIFI(List<String> list) {
		SetString("UseAutoSyncOnlySpecificWIFI", new JSONArray(list == null ? new ArrayList<String>() : list).toString());
	}

	/**
	 * @return Whether auto syncs are restricted to some WIFI networks.
	 */
	@Override
	public boolean useAutoSyncOnlySpecificWIFIConfigured() {
		return !getUseAutoSyncOnlySpecificWIFI().isEmpty();
	}

	/**
	 * @return Whether contact photos are kept where possible (default no).
	 */
	@Override
	public boolean PreservePhotoFromContactDBIfPossible() {
		return GetBoolean("PreservePhotoFromContactDBIfPossible", false);
	}

	/**
	 * @param value Whether the app no longer asks about doze mode.
	 */
	@Override
	public void setDontAskForDozeMode(boolean value) {
		SetBoolean("DontAskForDozeMode", value);
	}

	/**
	 * @return The directory searched for calendar files, relative to the external storage (default its root).
	 */
	@Override
	public String getFileSearchPath() {
		return GetString("FileSearchPath", "/");
	}
}
