package com.misario;

import android.content.SharedPreferences;

import com.iCalendarParser.iCalendarSettings;
import com.misario.activities.support.EImportStyle;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.complexupdate.CurrentVersion;
import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.settings.SettingsStore;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Interface for the settings manager
 */
public interface ISettings {

	/**
	 * Gets the system time setting which was used during the last license
	 * update check.
	 * 
	 * @return System time setting
	 */
	public Date getLastLicenseRefreshDate();

	/**
	 * Get base url
	 */
	public String getBaseUrl();

	/**
	 * Tells the settings manager that a license refresh was executed.
	 * 
	 * @param currentTime
	 *            The system time at that moment
	 */
	public void updateLastLicenseRefreshDate(Date currentTime);

	/**
	 * Set wheter or not the Auto sync is enabled
	 * 
	 * @param value
	 *            true or false
	 */
	public void setAutoSyncState(boolean value);

	/**
	 * Set whether a message is displayed to the user when a manual sync is started
	 */
	void setWarnForUnintendedManualSyncs(boolean value);
	/**
	 * Read side of setWarnForUnintendedManualSyncs.
	 */
	boolean shouldWarnForUnintendedManualSyncs();
	

	/**
	 * Set the sync period
	 */
	public void setAutosyncPeriod(long timespanMinutes);

	/**
	 * Get the name of the log file
	 * 
	 * @return Log file name
	 */
	public String GetLogFileName();

	/**
	 * Get if we should display notifications for auto syncs
	 */
	public boolean GetDisplayAutoSyncNotifications();


	/**
	 * Gets the settings which was set during the last system setting check
	 * related to the capability to SYNC calendars and contacts
	 * 
	 * @return true or false
	 */
	public boolean GetAutoSyncState();

	/**
	 * Get if the auto sync log should be saved
	 */
	public boolean GetSaveAutoSyncLog();

	/**
	 * Get the app version number as a number
	 * 
	 * @return App version number
	 */
	public int GetVersionAsNumber();

	/**
	 * Get the service log file name
	 * 
	 * @return Autosync log file name
	 */
	String GetLogFileNameServiceAutosync();

	/**
	 * Get the log file name for uncaught exceptions
	 */
	String GetLogFileNameUncoughtException();

	/**
	 * Used together with GetFilterPeriodMonthsPast and GetFilterPeriodState.
	 */
	public int GetFilterPeriodMonthsFuture();

	public int GetFilterPeriodMonthsPast();

	public boolean GetFilterPeriodState();

	public boolean GetSilentNotifcations();

	public boolean GetNeverDisplayNotifications();

	/**
	 * Setter paired with GetNeverDisplayNotifications.
	 */
	public void setNeverDisplayNotifications(boolean value);

	public boolean GetDisplayWebiCalStyleHelp();

	/**
	 * Setter paired with GetDisplayWebiCalStyleHelp.
	 */
	public void SetDisplayWebiCalStyleHelp(boolean value);



	
	
	/**
	 * Get the app version string
	 * @return app version string
	 */
	public String GetAppVersion();

	/**
	 * Gets a value indicating if the currently used version has a valid license
	 * assigned
	 * 
	 * @return true or false
	 */
	public boolean GetHasValidLicense();

	/**
	 * Get license URL
	 * 
	 * @return License URL
	 */
	public String GetAppLicenseURL();

	/**
	 * Returns a String. The update check compares the server value with GetVersionAsNumber
	 * instead, which is an int.
	 */
	public String GetAppVersionCode();

	public boolean GetWorkaroundRDATE();

	public boolean GetVCSAlldayWorkaround();

	/**
	 * Gets the application developer email address
	 * 
	 * @return Developer email address
	 */
	public String GetDevMailAddress();

	public boolean GetWorkaroundForNotExportOrganizerIfPossible();

	/**
	 * Gets a value indicating wheter it is desired to check the application
	 * certificate fingerprint.
	 * 
	 * @return yes or no
	 */
	public boolean CheckCertificateFingerprint();

	/**
	 * Get the current device ID
	 * 
	 * @return Device ID
	 */
	public String GetDeviceId();

	/**
	 * Get the calendar file types
	 * 
	 * @return Calendar file types
	 */
	public String[] GetCalendarFiletype();

	/**
	 * Get the last used version (during import)
	 * 
	 * @return Last used version (upgrade feature)
	 */
	public CurrentVersion getLastUsedVersionForUpdate();

	/**
	 * Set the last used version for updates
	 */
	public void setLastUsedVersionForUpdate();

	/**
	 * Get a list of webical cals
	 * 
	 * @return webical calendars
	 */
	public ArrayList<DBWebiCalEntry> GetDefinedWebIcals();

	/**
	 * Get the WebiCal entry of the given calendar and sync mode or a default one
	 */
	public DBWebiCalEntry GetPrimaryCalendarWebIcalOrDefault(CalendarIdentifier calendar, ESyncMode mode);

	/**
	 * Remove a specific WebiCal entry from the db
	 * 
	 * @param entry
	 *            WebiCal entry to remove
	 */
	public void RemoveWebIcal(DBWebiCalEntry entry);

	/**
	 * Get a value indicating if autoimport is active
	 * 
	 * @return true or false
	 */
	public boolean GetIfAutoimportIsActive();

	/**
	 * Gets the calendar which is the default one for imports
	 * 
	 * @return Calendar default object
	 */
	public CalendarObject getActiveDefaultCalendarImport();

	/**
	 * Set a value indicating if the app should check for updates
	 * 
	 * @param value
	 *            yes or no
	 */
	public void setIfAppShouldCheckForAnUpdate(boolean value);

	/**
	 * Get a value indicating if we should check for an update
	 * 
	 * @return yes or no
	 */
	public boolean GetIfAppShouldCheckForAnUpdate();

	/**
	 * The server URL where to check for a newer version
	 * 
	 * @return URL
	 */
	public String GetCheckUpdateUrl();

	/**
	 * Gets the date of the beginning of the installation
	 * 
	 * @return Date
	 */
	public long getFirstUseDate();

	/**
	 * Defines when the app was installed first
	 * 
	 * @param date
	 *            Date of first use
	 */
	public void setFirstUseDate(Date date);

	/**
	 * Gets the date of the last import (used for detection if the app was not
	 * started in a long time)
	 * 
	 * @return Last used date
	 */
	public long getLastUseDate();


	/**
	 * Set the date when the app was lastly used
	 * 
	 * @param date
	 *            Date when the app was lastly used
	 */
	public void setLastUseDate(Date date);
	
	/**
	 * Gets the app settings for display hints
	 **/
	public boolean DisplayRemoveCalendarWarningHint();

	/**
	 * Sets the app settings for display hints
	 * 
	 * @param value
	 *            Yes or no
	 **/
	public void SetDisplayRemoveCalendarWarningHint(boolean value);

	/**
	 * Gets the app settings for display hints
	 **/
	public boolean DisplayRemoveOldAppointmentsCalendarWarningHint();

	/**
	 * Sets the app settings for display hints
	 * 
	 * @param value
	 *            Yes or no
	 **/
	public void SetDisplayRemoveOldAppointmentsCalendarWarningHint(boolean value);

	/**
	 * Gets the app settings for display hints
	 */
	public boolean DisplayCleanCalendarWarningHint();

	/**
	 * Sets the app settings for display hints
	 * 
	 * @param value
	 *            Yes or no
	 */
	public void SetDisplayCleanCalendarWarningHint(boolean value);

	/**
	 * Gets the setting whether to display the JellyBean Bug Workaround
	 * 
	 * @return true or false
	 */
	public boolean DisplayJellyBeanBugWorkaroundHint();

	/**
	 * Sets the value indicating whether to display the Jelly Bean workaround
	 * hint
	 * 
	 * @param value
	 *            true or false
	 */
	public void SetDisplayJellyBeanBugWorkaroundHint(boolean value);

	/**
	 * Gets the setting whether to display the help for the preferences
	 * 
	 * @return true or false
	 */
	public boolean DisplayPreferencesHint();

	/**
	 * Gets the setting whether to display the the hint for the first start
	 * 
	 * @return true or false
	 */
	public boolean DisplayFirstStartHint();

	/**
	 * Sets the setting whether to display the the hint for the first start
	 * 
	 * @param value
	 *            true or false
	 */
	public void SetDisplayFirstStartHint(boolean value);

	/**
	 * Sets whether to display the help for the preferences
	 * 
	 * @param value
	 *            true or false
	 */
	public void SetDisplayPreferencesHint(boolean value);

	/**
	 * Get the setting wheter to collect enhanced sync statistics
	 * 
	 * @return true or false
	 */
	public boolean CollectEnhancedSyncStatistics();

	/**
	 * Display the sync statistics for debug reasons
	 * 
	 * @param value
	 *            Yes or no
	 */
	public void setDisplaySyncStatistics(boolean value);

	/**
	 * Gets a value indicating wheter to display detailed sync statistics for
	 * debug reasons
	 * 
	 * @return Yes or no
	 */
	public boolean DisplaySyncStatistics();

	/**
	 * Set the display hint for the hint to create webical files
	 * 
	 * @param value
	 *            True or false
	 */
	public void SetDisplayCreateWebiCalHint(boolean value);

	/**
	 * Get the display hint for the hint to create webical files
	 * 
	 * @return True or false
	 */
	public boolean DisplayCreateWebiCalHint();

	/**
	 * Get a value indicating if MisaRio is from alpha or beta branch
	 * 
	 * @return yes or no
	 */
	public boolean isBetaVersion();

	/**
	 * Get name of the publisher of the app
	 * 
	 * @return Publisher name
	 */
	public String get_appPublisherName();

	/**
	 * Get the extensions which are used for appointments if you want to save
	 * appointments
	 * 
	 * @return Webical archive
	 */
	public String GetArchiveModeFileNameExtension();

	/**
	 * Read side of the app theme; no setter is declared here.
	 */
	public ThemeHelper.AppTheme getThemeToUse();

	/**
	 * Indicates if threads should be used during import
	 * 
	 * @return Yes or no
	 */
	public boolean get_useThreads();

	/**
	 * Get the number of threads to use
	 * 
	 * @return Number of threads to usse
	 */
	public int getThreadCount();

	public boolean UseLogStream();

	/**
	 * Gets the date format which is used for the filenames
	 * 
	 * @return Date format
	 */
	public String GetDateForFileName();

	/**
	 * Gets the name of the settings backup file name
	 * 
	 * @return Backup file
	 */
	public String GetSettingsBackupFilename();

	/**
	 * Get the store of the settings
	 */
	public SettingsStore GetSettingsStoreage();

	/**
	 * Get the name of the iCalendar backup file name
	 * 
	 * @return iCalendar backup file name
	 */
	public String GetiCalendarFileBackupName();

	/**
	 * Gets a value indicating wheter we display a hint that a test release is
	 * being used
	 */
	public boolean getDisplayUsingTestReleaseHint();

	/**
	 * Sets a value indicating wheter we display a hint that a test release is
	 * being used
	 */
	public void setDisplayUsingTestReleaseHint(boolean v);

	/**
	 * Sets a value indicating wheter attendees are not synchronized
	 * 
	 * @param v
	 *            The value to set
	 */
	public void setDontSyncAttendees(boolean v);

	/**
	 * Get a value indicating wheter we do not export attendees
	 * 
	 * @return Whether to skip exporting attendees or not
	 */
	public boolean DoNotExportAttendees();

	/**
	 * Set a value indicating wheter we do not export attendees
	 * 
	 * @param v
	 *            Whether to skip exporting attendees or not
	 */
	public void setDontExportAttendees(boolean v);

	/**
	 * Gets a value indicating whether the amount of attendees should be limited
	 * 
	 * @return Limit the amount or not
	 */
	public boolean ShouldLimitAmountOfAttendees();

	/**
	 * Get a value indicating wheter attendees are not synchronized
	 * 
	 * @return Whether attendees are skipped
	 */
	public boolean GetDontSyncAttendees();

	/**
	 * Get the limit of the amount of attendees which we take from the events
	 * array
	 * 
	 * @return Amount of attendees to take
	 */
	public int GetLimitAmountOfAttendeesCount();

	/**
	 * Get the import settings object
	 * 
	 * @return import settings object
	 */
	public iCalendarSettings GetiCalendarSettingsForParse();

	/**
	 * Gets a value indicating wheter alarms are not synchronized
	 * 
	 * @return Whether alarms are skipped
	 */
	public boolean GetDontSyncAlarms();

	/**
	 * Get the filename of the auto config log file name
	 * 
	 * @return AutoConfig filename
	 */
	public String GetAutoConfigLogFileName();

	/**
	 * Syncs individual event colors
	 */
	public boolean SyncIndividualEventColors();

	public boolean RefreshCALDAVAppointmentsAfterNew();

	public boolean OperatingSystemCanTriggerAutoSyncs();

	public boolean GetExternalAutoSyncState();

	public String GetManualAppLicense();

	public void setManualAppLicense(String license);

	public boolean GetLocalFilesUpdateAlsoWebiCals();

	public boolean SyncLocalFileAppointmentsWithWebiCal();

	public boolean GetAutosyncOnWIFIOnly();

	public boolean GetAutoSyncWarningCondenced();

	public boolean GetDisplayAutoSyncWarningRepeat();
	
	/**
	 * Write the settings to the log
	 */
	public void LogSettings();

	/**
	 * Read side of setAutosyncPeriod, whose parameter is named in minutes.
	 */
	long GetAutosyncPeriod();

	/**
	 * Declared without a matching setter in this interface.
	 */
	public boolean didTheUserSelectACalendar();

	/**
	 * Get imported ICS file shift hours
	 */
	public int GetImportStartEndHourShift();

	/**
	 * Get imported ICS file shift days
	 */
	public int GetImportStartEndDayShift();

	public boolean DisplayIssueSyncOperationsAdNotifications();

	/**
	 * Distinct member from DisplayNormalSyncOperationsAdNotifications; the names differ only in
	 * "As" versus "Ad", so check which one a caller uses.
	 */
	public boolean DisplayNormalSyncOperationsAsNotifications();

	boolean DisplayOnlyQuickStatisticsOverview();

	public boolean DisplayNormalSyncOperationsAdNotifications();

	public boolean DisplayAutoSyncSyncOperationsAdNotifications();

	public boolean DisplaySecuritySyncOperationsAdNotifications();

	/**
	 * Get whether the workaround for Outlook attendees is active
	 */
	public boolean GetWorkaroundOutlookAttendees();

	/**
	 * Get whether updates should be detected with hashes
	 */
	boolean PrefereUpdateDetectionWithHashes();

	/**
	 * Get whether auto syncs only run during working hours
	 * @return Yes or no
	 */
	public boolean AutoSyncOnlyDuringWorkingHours();
	/**
	 * Bounds of the window used when AutoSyncOnlyDuringWorkingHours returns true, paired with
	 * AutoSyncOnlyDuringWorkingHoursEnd.
	 */
	public int AutoSyncOnlyDuringWorkingHoursStart();
	public int AutoSyncOnlyDuringWorkingHoursEnd();

	/**
	 * Weekend and weekday switches for the same working-hours restriction.
	 */
	public boolean AutoSyncOnlyDuringWorkingHoursWeekEnd();
	public boolean AutoSyncOnlyDuringWorkingHoursWeekday();
	/**
	 * Get whether all-day events are shifted back by one day during import
	 */
	boolean UseWorkaroundAllDayShiftBackByOneDayDuringImport();
	
	/**
	 * Get whether all-day events are shifted back by one day during export
	 */
	public boolean UseWorkaroundAllDayShiftBackByOneDayDuringExport();

	/**
	 * Get the default alarm time
	 */
	public long getDefaultAlarmTime();

	/**
	 * Get whether a default alarm should be added
	 */
	public boolean shouldAddDefaultAlarm();

	/**
	 * Get whether events are always exported as confirmed events
	 */
	public boolean ExportAllwaysAsConfirmed();

	/**
	 * Get whether missed auto syncs should be compensated
	 */
	public boolean CompensateMissedAutoSyncs();

	/**
	 * Setter paired with CompensateMissedAutoSyncs.
	 */
	public void setCompensateMissedAutoSyncs(boolean value);

	/**
	 * Paired with setBetaVersionDialogShow; separate from isBetaVersion, which reports the branch.
	 */
	public boolean betaVersionDialogShow();
	
	public void setBetaVersionDialogShow(boolean v);

	/**
	 * Get an URL for downloading the enterprise license certificate from
	 */
	public String getEnterpriseOnlineLicenseQueryLicense();
	/**
	 * Setter paired with getEnterpriseOnlineLicenseQueryLicense.
	 */
	public void setEnterpriseOnlineLicenseQueryLicense(String enterpriseOnlineLicenseQueryLicense);

	
	/**
	 * Get the public key for google licencing
	 */
	public String getPublicKeyForAndroidMarketLicensing();

	/**
	 * Get the salt key for google licensing
	 */
	public byte[] getSaltForAndroidMarketLicensing();

	/**
	 * Get the license public key modulo (for RSA key)
	 */
	public BigInteger getPublicKeyModuloForLicensing();

	/**
	 * Get the license public key exponent (for RSA key)
	 */
	public BigInteger getPublicKeyExponentForLicensing();

	/**
	 * Get the enterprise ID for looking up certificates / assigning them to the corrent ID
	 * @return enterprise ID
	 */
	public String getEnterpriseID();
	/**
	 * Setter paired with getEnterpriseID.
	 */
	public void setEnterpriseID(String enterpriseIDToSet);

	public boolean DisplayServerConfigurationsOverviewHint();

	/**
	 * Setter paired with DisplayServerConfigurationsOverviewHint.
	 */
	public void SetServerConfigurationsOverviewHint(boolean value);


	/**
	 * If we allow to show the webical (overview) interface
	 * @return Display webical interface or not
	 */
	public boolean ShowWebicalOverviewMain();

	public boolean ShowOnlyReducedFeedback();

	/**
	 * Setter paired with ShowOnlyReducedFeedback.
	 */
	public void setShowOnlyReducedFeedback(boolean v);

	public boolean createExdatesForRecurringInstanceModifications();



	public boolean alternativeAutoImport();

	public boolean getAskForManufacturerOptimizations();
	/**
	 * Setter paired with getAskForManufacturerOptimizations.
	 */
	public void setAskForManufacturerOptimizations(boolean value);

	public boolean DisableSleepMode();

	public boolean getSpeedyFileImport();
	/**
	 * Setter paired with getSpeedyFileImport.
	 */
	public void setSpeedyFileImport(boolean spedyImportOfFiles);
	/**
	 * Paired with setDontAskForDozeMode.
	 */
	public boolean getDontAskForDozeMode();
	public EImportStyle getImportStyle();

	/**
	 * Exposes the underlying SharedPreferences directly.
	 */
	public SharedPreferences getPreferences();
	
	 /**
	  * Paired with setUseAutoSyncOnlySpecificWIFI; useAutoSyncOnlySpecificWIFIConfigured reports
	  * whether this restriction is set up.
	  */
	 public List<String> getUseAutoSyncOnlySpecificWIFI();
	 public void setUseAutoSyncOnlySpecificWIFI(List<String> list);
	 public boolean useAutoSyncOnlySpecificWIFIConfigured();

	public boolean PreservePhotoFromContactDBIfPossible();

	public void setDontAskForDozeMode(boolean value);

	/**
	 * Get the directory that is searched for calendar files
	 * 
	 * @return Directory path, relative to the external storage root
	 */
	public String getFileSearchPath();

}
