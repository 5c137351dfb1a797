package com.misario;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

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
 * Numbers are kept as text, as list preferences store them. Web iCal sources live in their own
 * database.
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
		return _preferences.getBoolean(key, defaultValue);
	}

	private void SetBoolean(String key, boolean value) {
		_preferences.edit().putBoolean(key, value).apply();
	}

	private String GetString(String key, String defaultValue) {
		return _preferences.getString(key, defaultValue);
	}

	private void SetString(String key, String value) {
		_preferences.edit().putString(key, value).apply();
	}

	private long GetNumber(String key, long defaultValue) {
		String value = GetString(key, null);
		return StringUtilsNew.IsNullOrEmpty(value) ? defaultValue : Long.parseLong(value);
	}

	private void SetNumber(String key, long value) {
		SetString(key, Long.toString(value));
	}

	@Override
	public Date getLastLicenseRefreshDate() {
		return new Date(GetNumber("LastLicenseRefreshDate", 0));
	}

	@Override
	public String getBaseUrl() {
		return GetString("BaseUrl", "");
	}

	@Override
	public void updateLastLicenseRefreshDate(Date currentTime) {
		SetNumber("LastLicenseRefreshDate", currentTime.getTime());
	}

	@Override
	public void setAutoSyncState(boolean value) {
		SetBoolean("AutoSyncState", value);
	}

	@Override
	public void setWarnForUnintendedManualSyncs(boolean value) {
		SetBoolean("WarnForUnintendedManualSyncs", value);
	}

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

	@Override
	public String GetLogFileName() {
		return GetString("LogFileName", "iCalImportLog.txt");
	}

	@Override
	public boolean GetDisplayAutoSyncNotifications() {
		return DisplayAutoSyncSyncOperationsAdNotifications();
	}

	@Override
	public boolean GetAutoSyncState() {
		return GetBoolean("AutoSyncState", false);
	}

	@Override
	public boolean GetSaveAutoSyncLog() {
		return GetBoolean("SaveAutoSyncLog", false);
	}

	@Override
	public int GetVersionAsNumber() {
		return BuildConfig.VERSION_CODE;
	}

	@Override
	public String GetLogFileNameServiceAutosync() {
		return GetString("LogFileNameServiceAutosync", "iCalImportAutoSyncLog.txt");
	}

	@Override
	public String GetLogFileNameUncoughtException() {
		return GetString("LogFileNameUncoughtException", "iCalImportUncaughtExceptionLog.txt");
	}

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

	@Override
	public void SetDisplayWebiCalStyleHelp(boolean value) {
		SetBoolean("DisplayWebiCalStyleHelp", value);
	}

	@Override
	public String GetAppVersion() {
		return BuildConfig.VERSION_NAME;
	}

	/**
	 * A licence is valid only when the manual licence (the device id signed with the private
	 * licence key, hexadecimal) verifies against the public licence key. This app holds no licence
	 * key, so no licence is ever valid.
	 * @return Whether a valid licence is present.
	 */
	@Override
	public boolean GetHasValidLicense() {
		String license = GetManualAppLicense();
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

	@Override
	public String GetAppLicenseURL() {
		return GetString("AppLicenseURL", "");
	}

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

	@Override
	public boolean CheckCertificateFingerprint() {
		return GetBoolean("CheckCertificateFingerprint", true);
	}

	@Override
	public String GetDeviceId() {
		String deviceId = android.provider.Settings.Secure.getString(_context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		// Without an Android id, an id is made once for this installation.
		if (StringUtilsNew.IsNullOrEmpty(deviceId)) {
			deviceId = GetString("DeviceId", null);
			if (StringUtilsNew.IsNullOrEmpty(deviceId)) {
				deviceId = UUID.randomUUID().toString();
				SetString("DeviceId", deviceId);
			}
		}
		return deviceId;
	}

	@Override
	public String[] GetCalendarFiletype() {
		return new String[] { ".ics" };
	}

	@Override
	public CurrentVersion getLastUsedVersionForUpdate() {
		return new CurrentVersion();
	}

	@Override
	public void setLastUsedVersionForUpdate() {
		SetNumber("LastUsedVersionForUpdate", BuildConfig.VERSION_CODE);
	}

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

	@Override
	public void RemoveWebIcal(DBWebiCalEntry entry) {
		new WebIcalDatabase(_context).Remove(entry);
	}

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
		return DeviceCalendarInteraction.GetCalendarById(Long.parseLong(calendarId));
	}

	@Override
	public void setIfAppShouldCheckForAnUpdate(boolean value) {
		SetBoolean("AppShouldCheckForAnUpdate", value);
	}

	@Override
	public boolean GetIfAppShouldCheckForAnUpdate() {
		return GetBoolean("AppShouldCheckForAnUpdate", false);
	}

	@Override
	public String GetCheckUpdateUrl() {
		return GetString("CheckUpdateUrl", "");
	}

	@Override
	public long getFirstUseDate() {
		return GetNumber("FirstUseDate", 0);
	}

	@Override
	public void setFirstUseDate(Date date) {
		SetNumber("FirstUseDate", date.getTime());
	}

	@Override
	public long getLastUseDate() {
		return GetNumber("LastUseDate", 0);
	}

	@Override
	public void setLastUseDate(Date date) {
		SetNumber("LastUseDate", date.getTime());
	}

	@Override
	public boolean DisplayRemoveCalendarWarningHint() {
		return GetBoolean("DisplayRemoveCalendarWarningHint", true);
	}

	@Override
	public void SetDisplayRemoveCalendarWarningHint(boolean value) {
		SetBoolean("DisplayRemoveCalendarWarningHint", value);
	}

	@Override
	public boolean DisplayRemoveOldAppointmentsCalendarWarningHint() {
		return GetBoolean("DisplayRemoveOldAppointmentsCalendarWarningHint", true);
	}

	@Override
	public void SetDisplayRemoveOldAppointmentsCalendarWarningHint(boolean value) {
		SetBoolean("DisplayRemoveOldAppointmentsCalendarWarningHint", value);
	}

	@Override
	public boolean DisplayCleanCalendarWarningHint() {
		return GetBoolean("DisplayCleanCalendarWarningHint", true);
	}

	@Override
	public void SetDisplayCleanCalendarWarningHint(boolean value) {
		SetBoolean("DisplayCleanCalendarWarningHint", value);
	}

	@Override
	public boolean DisplayJellyBeanBugWorkaroundHint() {
		return GetBoolean("DisplayJellyBeanBugWorkaroundHint", true);
	}

	@Override
	public void SetDisplayJellyBeanBugWorkaroundHint(boolean value) {
		SetBoolean("DisplayJellyBeanBugWorkaroundHint", value);
	}

	@Override
	public boolean DisplayPreferencesHint() {
		return GetBoolean("DisplayPreferencesHint", true);
	}

	@Override
	public boolean DisplayFirstStartHint() {
		return GetBoolean("DisplayFirstStartHint", true);
	}

	@Override
	public void SetDisplayFirstStartHint(boolean value) {
		SetBoolean("DisplayFirstStartHint", value);
	}

	@Override
	public void SetDisplayPreferencesHint(boolean value) {
		SetBoolean("DisplayPreferencesHint", value);
	}

	@Override
	public boolean CollectEnhancedSyncStatistics() {
		return GetBoolean("CollectEnhancedSyncStatistics", false);
	}

	@Override
	public void setDisplaySyncStatistics(boolean value) {
		SetBoolean("DisplaySyncStatistics", value);
	}

	@Override
	public boolean DisplaySyncStatistics() {
		return GetBoolean("DisplaySyncStatistics", false);
	}

	@Override
	public void SetDisplayCreateWebiCalHint(boolean value) {
		SetBoolean("DisplayCreateWebiCalHint", value);
	}

	@Override
	public boolean DisplayCreateWebiCalHint() {
		return GetBoolean("DisplayCreateWebiCalHint", true);
	}

	@Override
	public boolean isBetaVersion() {
		return false;
	}

	@Override
	public String get_appPublisherName() {
		return "misario";
	}

	@Override
	public String GetArchiveModeFileNameExtension() {
		return ".ics";
	}

	@Override
	public ThemeHelper.AppTheme getThemeToUse() {
		return ThemeHelper.AppTheme.Light;
	}

	@Override
	public boolean get_useThreads() {
		return GetBoolean("UseThreads", false);
	}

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

	@Override
	public String GetDateForFileName() {
		return "yyyy-MM-dd_HH-mm-ss";
	}

	@Override
	public String GetSettingsBackupFilename() {
		return GetString("SettingsBackupFilename", "iCalImportSettingsBackup.xml");
	}

	@Override
	public SettingsStore GetSettingsStoreage() {
		return new SettingsStore();
	}

	@Override
	public String GetiCalendarFileBackupName() {
		return GetString("iCalendarFileBackupName", "iCalImportBackup.ics");
	}

	@Override
	public boolean getDisplayUsingTestReleaseHint() {
		return GetBoolean("DisplayUsingTestReleaseHint", true);
	}

	@Override
	public void setDisplayUsingTestReleaseHint(boolean v) {
		SetBoolean("DisplayUsingTestReleaseHint", v);
	}

	@Override
	public void setDontSyncAttendees(boolean v) {
		SetBoolean("DontSyncAttendees", v);
	}

	@Override
	public boolean DoNotExportAttendees() {
		return GetBoolean("DontExportAttendees", false);
	}

	@Override
	public void setDontExportAttendees(boolean v) {
		SetBoolean("DontExportAttendees", v);
	}

	@Override
	public boolean ShouldLimitAmountOfAttendees() {
		return GetBoolean("LimitAmountOfAttendees", false);
	}

	@Override
	public boolean GetDontSyncAttendees() {
		return GetBoolean("DontSyncAttendees", false);
	}

	@Override
	public int GetLimitAmountOfAttendeesCount() {
		return (int) GetNumber("LimitAmountOfAttendeesCount", 100);
	}

	@Override
	public iCalendarSettings GetiCalendarSettingsForParse() {
		return new iCalendarSettings();
	}

	@Override
	public boolean GetDontSyncAlarms() {
		return GetBoolean("DontSyncAlarms", false);
	}

	@Override
	public String GetAutoConfigLogFileName() {
		return GetString("AutoConfigLogFileName", "iCalImportAutoConfigLog.txt");
	}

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
		return GetNumber(KeyAutoSyncPeriod, 60) * DateUtils.MINUTE_IN_MILLIS;
	}

	@Override
	public boolean didTheUserSelectACalendar() {
		return !StringUtilsNew.IsNullOrEmpty(GetString(KeyCalendarListImport, null));
	}

	@Override
	public int GetImportStartEndHourShift() {
		return (int) GetNumber("ImportStartEndHourShift", 0);
	}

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

	@Override
	public boolean GetWorkaroundOutlookAttendees() {
		return GetBoolean("WorkaroundOutlookAttendees", false);
	}

	@Override
	public boolean PrefereUpdateDetectionWithHashes() {
		return GetBoolean("PrefereUpdateDetectionWithHashes", false);
	}

	@Override
	public boolean AutoSyncOnlyDuringWorkingHours() {
		return GetBoolean("AutoSyncOnlyDuringWorkingHours", false);
	}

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

	@Override
	public boolean UseWorkaroundAllDayShiftBackByOneDayDuringImport() {
		return GetBoolean("UseWorkaroundAllDayShiftBackByOneDayDuringImport", false);
	}

	@Override
	public boolean UseWorkaroundAllDayShiftBackByOneDayDuringExport() {
		return GetBoolean("UseWorkaroundAllDayShiftBackByOneDayDuringExport", false);
	}

	@Override
	public long getDefaultAlarmTime() {
		return GetNumber("DefaultAlarmTime", 15);
	}

	@Override
	public boolean shouldAddDefaultAlarm() {
		return GetBoolean("AddDefaultAlarm", false);
	}

	@Override
	public boolean ExportAllwaysAsConfirmed() {
		return GetBoolean("ExportAllwaysAsConfirmed", false);
	}

	@Override
	public boolean CompensateMissedAutoSyncs() {
		return GetBoolean("CompensateMissedAutoSyncs", false);
	}

	@Override
	public void setCompensateMissedAutoSyncs(boolean value) {
		SetBoolean("CompensateMissedAutoSyncs", value);
	}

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

	@Override
	public String getEnterpriseOnlineLicenseQueryLicense() {
		return GetString("EnterpriseOnlineLicenseQueryLicense", "");
	}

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

	@Override
	public String getEnterpriseID() {
		return GetString("EnterpriseID", "");
	}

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

	@Override
	public void SetServerConfigurationsOverviewHint(boolean value) {
		SetBoolean("DisplayServerConfigurationsOverviewHint", value);
	}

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

	@Override
	public void setAskForManufacturerOptimizations(boolean value) {
		SetBoolean("AskForManufacturerOptimizations", value);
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

	@Override
	public void setSpeedyFileImport(boolean spedyImportOfFiles) {
		SetBoolean("SpeedyFileImport", spedyImportOfFiles);
	}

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

	@Override
	public SharedPreferences getPreferences() {
		return _preferences;
	}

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
		SetString("UseAutoSyncOnlySpecificWIFI", new JSONArray(list).toString());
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

	@Override
	public String getFileSearchPath() {
		return GetString("FileSearchPath", "/");
	}
}
