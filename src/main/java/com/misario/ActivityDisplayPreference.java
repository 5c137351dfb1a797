/*
 * Builds the app's settings screen from the preferences XML resource, then fills parts of it at
 * runtime: the auto-sync period summary, the version title, the calendar import/export lists,
 * Wi-Fi SSID checkboxes and notification channel entries. onCreate starts a background thread for
 * user-info setup and a hint, inflates the preferences, and only then fills and wires entries,
 * because findPreference can only find keys in the inflated hierarchy. The Wi-Fi, notification and
 * device-ID entries each launch the permission-granting activity with one shared request code.
 * onActivityResult reads back which category was granted and posts the matching refresh to the UI
 * thread. The wifiSceen field is set in initChooseWifiPreference and must be set before
 * fillChooseWifiPreferenceScreen runs.
 */
package com.misario;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.format.DateUtils;
import android.view.Window;

import com.misario.activities.newui.ActivityChangelog;
import com.misario.activities.newui.ActivityPermissionGranting;
import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.activities.support.ActivityStateHandler;
import com.misario.androidnotifications.CalSyncAndroidNotificationHelper_Post26;
import com.misario.appstate.AppState;
import com.misario.backup.AppBackupAgent;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.calendarmanagement.DeviceCalendarInteraction.CalendarSelectionMode;
import com.misario.deviceappointmentimporting.EventColorManagement;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.AsyncTaskWithProcessBar;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.library.R;
import com.misario.licensing.LicenseHelper;
import com.misario.licensing.Licensing;
import com.misario.networksupport.WifiHelper;
import com.listutils.ArrayHelper;
import com.listutils.ListHelper;
import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.valvolia.notifications.ENotificationChannels;
import com.valvolia.permissions.EPermissionCategory;
import com.valvolia.wifi.WifiSSIDNotification;
import com.stringutils.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

/**
 * The deprecation warnings are suppressed because the whole screen is built on the framework
 * PreferenceActivity, whose addPreferencesFromResource and findPreference are deprecated.
 */
@SuppressWarnings("deprecation")
public class ActivityDisplayPreference extends PreferenceActivity{

	/**
	 * Creates dynamic Preference Items
	 */
	private void createDynamicPreferenceItems(){
		// Any exception, such as a key missing from the XML so that findPreference returns null,
		// is logged here. It also skips every later step, so a failure on the period summary
		// leaves the calendar lists unfilled.
		try{
			
			//fill the sync period 
			long minutesDiff = AppState.getInstance().getSettings().GetAutosyncPeriod() / DateUtils.MINUTE_IN_MILLIS;
			Preference selectPeriod = findPreference("PreferencesOptionsAutoSyncPeriod");
			// The stored period is in milliseconds and the line above divides it down to whole
			// minutes, so 900000 ms / 60000 gives 15, which fills the string's placeholder; a
			// remainder is truncated, so 90000 ms shows as 1.
			selectPeriod.setSummary(getString(R.string.PreferencesOptionsAutoSyncPeriodSelectTitleNew, Long.toString(minutesDiff)));
			
			//set appversion dynamic too
			Preference appVersion = findPreference("appVersion");
			// The title joins the version name and the build code from settings, for example
			// "Version: 2.1 Build: 57".
			appVersion.setTitle("Version: " + AppState.getInstance().getSettings().GetAppVersion() + " Build: " + AppState.getInstance().getSettings().GetAppVersionCode());
			
			//настраиваем список календарей
			fillCalendarList();
			
			//check if we have the support for individual event colors
			Preference eventColorModePreference = findPreference("SyncIndividualEventColors");
			// The entry is disabled rather than removed, so it stays visible but greyed out when
			// event colors are unsupported.
			if (!EventColorManagement.areEventColorsSupported())
				eventColorModePreference.setEnabled(false);
		}
		catch(Exception exc){
			MyLogger.Log(exc, "Error creating dynmic preference items!");
		}
	}
	
	/**
	 * Заполнение списка календарей
	 */
	private void fillCalendarList(){
		// Failures while querying calendars or updating the list preferences are logged, and the
		// lists keep whatever entries they had.
		try{
			DeviceCalendarInteraction dci = new DeviceCalendarInteraction();
			// All active calendars are requested, not only writable ones; the validity filter
			// below decides which of them are shown.
			List<CalendarObject> co = dci.GetActiveCalendars(CalendarSelectionMode.AllCalendars);
			
			// A null result and an empty list both fall through to the warning branch below.
			if(co != null && co.size() > 0){
				CharSequence[] calEntries;
				CharSequence[] calValues;
								
				//count valid calendars for display
				int validCalendarCount = 0;
				// The first pass only counts valid calendars so that the arrays can be sized
				// exactly, with no trailing slots.
				for (int i = 0; i < co.size(); i++)
				{
					CalendarObject c = co.get(i);
					if (c.isValidForDisplay())
						validCalendarCount++;     				
				}
				
				//определяем кол-во возможных вариантов
				calEntries = new CharSequence[validCalendarCount];
				calValues = new CharSequence[validCalendarCount];
				
				//заполняем их
				for(int i = 0; i <= (calEntries.length - 1); i++){
					if(calEntries[i] == null)
						calEntries[i] = "";
					
					if(calValues[i] == null)
						calValues[i] = "";
				}
				
				//заполняем записи
				int indexToBeUsed = 0;
				// indexToBeUsed advances only for valid calendars, so the arrays stay dense. With
				// calendars of ids 3 (valid), 5 (invalid) and 7 (valid), entries are the two names
				// and values are ["3", "7"].
				for(int i = 0; i <= (co.size() - 1); i++){
					CalendarObject c = co.get(i);
				
					//check if calendar is valid for display
					if (c.isValidForDisplay())
					{
						calEntries[indexToBeUsed] = co.get(i).getName();
						// The value saved by the list preference is the calendar's Android
						// database id as text, not its position in the list.
						calValues[indexToBeUsed] = Long.toString(co.get(i).getAndroidDBId());
						indexToBeUsed++;
					}
				}
				
				//заполняем не указанные
				for(int i = 0; i <= (calEntries.length - 1); i++){
					if(calEntries[i] == null)
						calEntries[i] = "";
					
					if(calValues[i] == null)
						calValues[i] = i + "";
				}
				
				// The import and export lists get the same arrays, so both offer the same choices
				// with the same stored ids.
				ListPreference importCalendarList = (ListPreference)findPreference("calendarListImport");
				importCalendarList.setEntryValues(calValues);
				importCalendarList.setEntries(calEntries);
				
				ListPreference exportCalendarList = (ListPreference)findPreference("calendarListExport");
				exportCalendarList.setEntryValues(calValues);
				exportCalendarList.setEntries(calEntries);
			}
			else{
				MyLogger.Log(MessageType.Warn, "Did not find any active calendar!");
				
				// The Handler binds to the calling thread's looper, which is the UI thread when
				// this runs from onCreate. The dialog is posted 500 ms later rather than shown
				// during screen creation.
				final Handler handler = new Handler();
		        handler.postDelayed(new Runnable() {
		          @Override
		          public void run() {
		        	  (new DisplayHints()).DisplayOKDialog(R.string.WarningNoCalendarHasBeenFound);
		          }
		        }, 500);
		        
				// Empty arrays are still set so that neither list keeps entries from an earlier
				// fill.
				CharSequence[] calEntries = new CharSequence[0];
				CharSequence[] calValues = new CharSequence[0];
				
				ListPreference importCalendarList = (ListPreference)findPreference("calendarListImport");
				importCalendarList.setEntryValues(calValues);
				importCalendarList.setEntries(calEntries);
				
				ListPreference exportCalendarList = (ListPreference)findPreference("calendarListExport");
				exportCalendarList.setEntryValues(calValues);
				exportCalendarList.setEntries(calEntries);
			}
		}
		catch(Exception exc){
			MyLogger.Log(exc, "Error filling calendar list!");
		}
	}
	
	/**
	 * Holds the Wi-Fi sub-screen found in initChooseWifiPreference, which
	 * fillChooseWifiPreferenceScreen later clears and refills.
	 */
	private PreferenceScreen wifiSceen;
	/**
	 * Holds the notification sub-screen found in initConfigureNotificationsPreference.
	 */
	private PreferenceScreen notificationsScreen;
	
	/**
	 * A click opens the permission screen for the Notifications category. The channel entries are
	 * configured only after that screen returns a grant in onActivityResult.
	 */
	private void initConfigureNotificationsPreference(){
		final PreferenceActivity preferenceActivity = this;
		notificationsScreen = (PreferenceScreen) findPreference("notificationPreferenceScreen");
		notificationsScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		    public boolean onPreferenceClick(Preference preference) {
		    	// Open the permission granting screen.
				preferenceActivity.startActivityForResult(ActivityPermissionGranting.CreateIntent(preferenceActivity, EPermissionCategory.Notifications), ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING);
		        return true;
		    }
		});
	}
	
	private void initChooseWifiPreference(){
		final PreferenceActivity preferenceActivity = this;
		// The field is assigned here so that a later Wi-Fi refresh from onActivityResult has a
		// screen to fill.
		wifiSceen = (PreferenceScreen) findPreference("specificWifiNetworksOnly");
		wifiSceen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		    public boolean onPreferenceClick(Preference preference) {
				// Открыть диалог запрашиваемых прав.
				preferenceActivity.startActivityForResult(ActivityPermissionGranting.CreateIntent(preferenceActivity, EPermissionCategory.Wifi), ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING);		    	
		        return true;
		    }
		});
	}
	
	@SuppressLint("InlinedApi")
	private void fillChooseWifiPreferenceScreen(){
		// Everything is removed first, so repeated refreshes after each grant do not stack
		// duplicate hints or checkboxes.
		wifiSceen.removeAll();
		final DisplayHints dh = new DisplayHints();
		
		//скажем , что делать
		Preference hint = new Preference(this);
		// The hint is added first, so it sits above the SSID checkboxes.
		hint.setSummary(DisplayHelper.HELPER.GetStringForId(R.string.PreferenceWifiSSIDConfigurationHint));
		wifiSceen.addPreference(hint);

		// Проверить верно ли определен статус разрешения.
		dh.DisplayAndroid8AndLaterCoarseLocationPermissionHint();
		
		// The already configured SSIDs are read before scanning, so they can be shown and
		// pre-checked even when they are not in range.
		List<String> existingConfiguredWIFI = AppState.getInstance().getSettings().getUseAutoSyncOnlySpecificWIFI();
		List<String> wifiSSIDsToShow = new ArrayList<String>();
		// A scan runs only while Wi-Fi is enabled. Otherwise the visible list stays empty and only
		// the configured SSIDs are listed.
		if (WifiHelper.HELPER.getWifiEnabled() ){
			DisplayHints.DisplayToast(DisplayHelper.HELPER.GetStringForId(R.string.HintSearchingWifiNetworks));
			wifiSSIDsToShow = WifiHelper.HELPER.getAllWifiSSIDVisible();
			
			//показать об ошибке
			if (!ListHelper.HasValues(wifiSSIDsToShow))
				DisplayHints.DisplayToast(DisplayHelper.HELPER.GetStringForId(R.string.HintFailedToSearchWifiNetworks));
		}
		else
			//show info about disabled wifi
			DisplayHints.DisplayToast(DisplayHelper.HELPER.GetStringForId(R.string.HintWifiDisabledSearchWifiNetworks));
		
		// notify the user about eventual improper Wi-Fi SSID configurations.
		WifiHelper.HELPER.notifyUserAboutWIFISSIDIssuesIfNecessary(WifiSSIDNotification.ConfigurationMode);
		
		// Configured and visible SSIDs are merged, so a configured network that is out of range
		// can still be unchecked.
		List<String> allWifiForList = ListHelper.CombineListsDistinct(existingConfiguredWIFI, wifiSSIDsToShow);
		// eachSsid is final so that each checkbox's listener captures its own SSID.
		for (final String eachSsid : allWifiForList){
			CheckBoxPreference chbx = new CheckBoxPreference(this);
			chbx.setTitle(eachSsid);
			chbx.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// A non-Boolean new value changes nothing in the saved configuration, but the
					// change is still accepted by returning true.
					if (newValue instanceof Boolean)
					{
						if ((Boolean)newValue)
							WifiHelper.HELPER.addConfiguredWifiSSIDForAutoSync(eachSsid);
						else
							WifiHelper.HELPER.removeConfiguredWifiSSIDForAutoSync(eachSsid);
					}
					
					return true;
				}
			});
			
			// The lookup uses the SSID with its surrounding quotes removed, so a listed "\"Home\""
			// matches a stored Home.
			boolean isAlreadyConfigured = (existingConfiguredWIFI.contains(StringUtilsNew.RemoveSurroundingQuotes(eachSsid)));
			chbx.setChecked(isAlreadyConfigured);
			// The default value is set to the same state as the checked flag.
			chbx.setDefaultValue(isAlreadyConfigured);
			wifiSceen.addPreference(chbx);
		}
	}

	/**
	 * Called from onActivityResult after notification permission is granted, so it may run more
	 * than once.
	 */
	private void configureNotificationChannels(){
		PreferenceScreen notificationScreen = (PreferenceScreen) findPreference("notificationPreferenceScreen");

		// Both lookups bail out on null. After a first call has removed the channel screen, later
		// calls stop at the second check.
		if (notificationScreen == null)
			return;

		PreferenceScreen notificationChannelScreen = (PreferenceScreen) findPreference("notificationChannelPreferenceScreen");		

		if (notificationChannelScreen == null)
			return;

		// remove channel management support if not supported by
		// the operating system in any way.
		if (!CalSyncAndroidNotificationHelper_Post26.isSupported()){
			notificationScreen.removePreference(notificationChannelScreen);
			return;
		}

		// From Android O on, the per-type notification toggles are removed from the notification
		// screen, leaving the channel entries for those settings. The null check below lets
		// repeated calls skip keys that are already gone.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
			String[] prefsToBeRemoved = ArrayHelper.toArray(
				"SilentNotifcations"
				,"DisplayNormalSyncOperationsAdNotifications"
				,"DisplayAutoSyncSyncOperationsAdNotifications"
				,"DisplayIssueSyncOperationsAdNotifications"
				,"DisplaySecuritySyncOperationsAdNotifications");

			for (String eachPreference : prefsToBeRemoved){
				Preference preferenceRemoved = findPreference(eachPreference);
				if (preferenceRemoved != null){
					notificationScreen.removePreference(preferenceRemoved);
				}
			}
		}

		// get the notification helper
		final CalSyncAndroidNotificationHelper_Post26 note = new CalSyncAndroidNotificationHelper_Post26();
		// Channels are created before any click can open their management UI.
		note.CreateNotificationChannels();

		// get the preference.
		Preference prefSecurity = notificationChannelScreen.findPreference("notificationChannelPreference_SECURITY");
		// Each of the four channel entries opens the system management UI for its own channel.
		// Each returns false, so the click is not reported as handled.
		prefSecurity.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference preference)
			{
				note.openChannelManagementUI(ENotificationChannels.Security);
				return false;
			}
		});
		
		Preference prefIssues = notificationChannelScreen.findPreference("notificationChannelPreference_ISSUE");
		prefIssues.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference preference)
			{
				note.openChannelManagementUI(ENotificationChannels.Issues);
				return false;
			}
		});
		
		Preference prefAutosync = notificationChannelScreen.findPreference("notificationChannelPreference_AUTOSYNC");
		prefAutosync.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference preference)
			{
				note.openChannelManagementUI(ENotificationChannels.Autosync);
				return false;
			}
		});
		
		Preference prefSyncoperations = notificationChannelScreen.findPreference("notificationChannelPreference_SYNCOPERATIONS");
		prefSyncoperations.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference preference)
			{
				note.openChannelManagementUI(ENotificationChannels.InternalOperations);
				return false;
			}
		});
	}
	
	/**
	 * Помошник для вывода данных о лицензии
	 */
	public class InitAndPrepareLicenseOverview extends AsyncTaskWithProcessBar<Void, Void, String>{
		public InitAndPrepareLicenseOverview(Context context){
			// The two string ids supply the header and text of the progress display shown while
			// the task runs.
			super(context, R.string.LicenseStateInProgressHeader, R.string.LicenseStateInProgressText);
		}

		/**
		 * Генерация данных
		 */
		@Override
		protected String doInBackground(Void... voids) {
			Licensing lic = new Licensing();
			// Runs off the UI thread; the generated status text is handed to onPostExecute.
			return lic.generateLicenseStatusText();
		}

		@Override
		protected void onPostExecute(String s){
			// The base class runs first, and then the text is shown in an OK dialog on the UI
			// thread.
			super.onPostExecute(s);
			DisplayHints h = new DisplayHints();
			h.DisplayOKDialog(s);
		}
	}
	
	/**
	 * Константа для идентификации активности для разрешения прав доступа.
	 */
	private final int ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING = 68451;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			// Other request codes are passed on to the base class and otherwise ignored here.
			super.onActivityResult(requestCode, resultCode, data);

			// Handle the result of the permission granting screen.
			if (requestCode == ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING)
			{
				// Flag for declined permissions.
				boolean isErroneous = false;

				// A cancelled or failed result, and an OK result whose extra reports permissions
				// not granted, both end in the decline notice below.
				if (resultCode == Activity.RESULT_OK)
				{
					// Get the extra containing the information about the
					// successful permission granting.
					boolean areRelevantPermissionsGranted = (boolean) data.getSerializableExtra("Extra_AreRelevantPermissionsGranted");

					if (areRelevantPermissionsGranted)
					{
						// The permission hs been granted.
						// Get the extra containing the information for the preemtive check.
						final EPermissionCategory permissionCategoryForPreemtiveCheck = (EPermissionCategory) data.getSerializableExtra("Extra_PreemtivePermissionCheck");

						// The refresh for the granted category is posted to the UI thread, which
						// owns the preference screens, and runs after this method has returned.
						new Handler().post(new Runnable()
						{
							@Override
							public void run()
							{
								// The category returned by the permission screen chooses the
								// refresh: Wi-Fi rebuilds the SSID list, Notifications configures
								// channels, License shows the device ID.
								switch (permissionCategoryForPreemtiveCheck)
								{
									case Wifi:
										/*
										 * ensure that the list of WIFI networks
										 * is updated.
										 */
										fillChooseWifiPreferenceScreen();
										break;

									case Notifications:
										configureNotificationChannels();
										break;

									case License:
										fillDeviceIDInformation();
										break;

									default:
										break;
								}
							}

						});
					}
					else
						isErroneous = true;
				}
				else
					isErroneous = true;

				// The decline is reported through the app's event system rather than a dialog
				// opened from here.
				if (isErroneous)
				{
					// Inform the user about the declined permissions.
					ApplicationUserInformationEvent eve = new ApplicationUserInformationEvent(this, true, DisplayHelper.HELPER.GetStringForId(R.string.PermissionJustificationDeclineHint));
					AppState.getInstance().getAppEvents().fireUserInformation(eve);
				}
			}
		}
		catch (Exception excInner)
		{
			MyLogger.Log(excInner, "Error recorgnized with activity result parsing at the preferences.");
		}
	}

	/**
	 * Clicking the device-ID entry first asks for the License permission category; the ID is shown
	 * only after a grant, through onActivityResult.
	 */
	private void initDeviceIDHandling(){
		final PreferenceActivity preferenceActivity = this;
		Preference deviceIdDisplay = findPreference("displayDeviceID");
		deviceIdDisplay.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		    public boolean onPreferenceClick(Preference preference) {
		    	// Open the permission granting screen.
				preferenceActivity.startActivityForResult(ActivityPermissionGranting.CreateIntent(preferenceActivity, EPermissionCategory.License), ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING);
		        return true;
		    }
		});
	}
	private void fillDeviceIDInformation(){
		String deviceID = LicenseHelper.CHECK.GetIdForManualLicensing();
		try
		{
			// The device ID is inserted into the dialog text's placeholder.
			String deviceIdDisplay = DisplayHelper.HELPER.GetStringForId(R.string.PreferencesInformationsDeviceIDDialogText, deviceID);

			DisplayHints dh = new DisplayHints();
			dh.DisplayOKDialog(deviceIdDisplay);
			
			// From Honeycomb on, the content ClipboardManager with ClipData is used; older
			// releases fall back to the text ClipboardManager.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				@SuppressWarnings("deprecation")
				android.content.ClipboardManager cm = (android.content.ClipboardManager)AppState.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
			    // The device ID serves as both the clip's label and its text.
			    ClipData clipData = ClipData.newPlainText(deviceID, deviceID);
			    cm.setPrimaryClip(clipData);  
			    
			} else {
			    @SuppressWarnings("deprecation")
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE); 
			    clipboard.setText(deviceID);
			}
			
			//display copy message
			DisplayHints.DisplayToast(AppState.getInstance().getApplicationContext().getString(R.string.CopiedDeviceIdToClipboard));
			}
		catch (Exception exc){
			MyLogger.Log(exc, "error  copy device id");
        }
	}

	/**
	 * Событие паузы - передаем алгоритму на обработку
	 */
	@Override
	public void onPause() {
		// The base pause handling runs first, then the shared activity strategy and the state
		// handler.
		super.onPause();
		
		new CalSyncActivityStrategy().executeOnPause(this);
		ActivityStateHandler.HandleOnPause();
	}
	
	/**
	 * Событие возобновления - передаем алгоритму на обработку
	 */
	@Override
	public void onResume() {
		// The base resume runs first, then the shared strategy's resume handling.
		super.onResume();

		new CalSyncActivityStrategy().executeOnResume(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		try{
			// The no-title window feature is requested before super.onCreate and before any
			// content is added, because window features cannot be requested after content exists.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			super.onCreate(savedInstanceState);
			// The application context is stored before Start and the fill methods, which reach
			// their helpers through AppState.
			AppState.getInstance().setApplicationContext(getApplicationContext());
			
			//показываем инфу
			MyUncaughtExceptionHandler.attach();		
			MyLogger.Log(MessageType.Debug, "Started display preferences icals activity!");
			
			//запускаем
			Start();
			
			//чтот ренырится вот в таком положении
			addPreferencesFromResource(R.xml.preferences);
			
			// Создается днинамически после рендеринга
			createDynamicPreferenceItems();
			
			//device id
			initDeviceIDHandling();
			
			// Registered after inflation, because these handlers are attached to keys from the
			// preferences XML.
			RegisterClickHandler();
					
			// choose wifi handling
			initChooseWifiPreference();
			
			// configure notifications handling
			initConfigureNotificationsPreference();
		}
		catch(Exception exc){
			MyLogger.Log(exc, "Error during on create of the preferences!");
		}
	}
	
	/**
	 * The backup of the changed settings is scheduled before the activity is torn down.
	 */
	@Override
	public void onDestroy(){
		//делаем резервное сохранение настроек
		AppBackupAgent.getInstance().sheduleChangesForBackup();
		
		super.onDestroy();
	}
	
	private void RegisterClickHandler(){
		Preference appVersion = findPreference("appVersion");
		appVersion.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Tapping the version title opens the changelog activity.
				Intent aboutShow = new Intent(ActivityDisplayPreference.this.getBaseContext(), ActivityChangelog.class);
				startActivity(aboutShow);
	
				return false;
			}
		});
		
		Preference licenseStatus = findPreference("LicenseStatusInfo");
		licenseStatus.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The license text is built in the background with the preference's context, and
				// it is then shown in a dialog.
				InitAndPrepareLicenseOverview init = new InitAndPrepareLicenseOverview(preference.getContext());
				init.execute();
				return false;
			}
		});
		
		// add the currently connected Wi-Fi to the configured networks on click
		Preference addWIFI = findPreference("ConfigureWidiSSIDFeatures");
		// This entry is optional in the XML, so it is wired only if it exists, unlike the two
		// above.
		if (addWIFI != null) {
			addWIFI.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
					String ssidWIFI = WifiHelper.HELPER.getSSIDOfCurrentlyConnectedWIFI();
					
					// A null or empty SSID means no connected network was found, so the user gets
					// the not-found toast and nothing is added.
					if (!StringUtilsNew.IsNullOrEmpty(ssidWIFI)){
						WifiHelper.HELPER.addConfiguredWifiSSIDForAutoSync(ssidWIFI);
						// The SSID that was added is put into the confirmation message's
						// placeholder.
						String message = String.format(DisplayHelper.HELPER.GetStringForId(R.string.SpecifiWifiNetworkSetTo), ssidWIFI);
						
						DisplayHints.DisplayToast(message);
					}
					else
					{
						DisplayHints.DisplayToast(R.string.WifiNetworkNotFound);
					}
					
					return false;
				}
			});
		}
	}
	
	private void Start(){
		try{
			// This work runs on a new thread, so onCreate goes on to inflate the preferences
			// without waiting for it.
			Thread t = new Thread(new Runnable(){

				@Override
				public void run() {
					//создаем
					if (!AppState.getInstance().GetHasDisplayUserInfos())
						AppState.getInstance().set_displayUserInfos(new DisplayUserInfos());
					else
						AppState.getInstance().getDisplayUserInfos().Override();
					
					//показываем подсказку к настройкам
					DisplayHints h = new DisplayHints();
					// Runs after the display user infos are created or overridden, so the hint has
					// that object available.
					h.DisplayPreferencesHint();
				}
				
			});
			
			t.start();
		}
		catch(Exception exc){
			// Only a failure to create or start the thread lands here; exceptions inside run() are
			// not caught by this block.
			MyLogger.Log(exc, "Error on start of the preferences!");
		}
	}
}
