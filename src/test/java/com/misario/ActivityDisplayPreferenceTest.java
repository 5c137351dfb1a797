/*
 * Drives the preferences screen under Robolectric: its summaries, version title and calendar
 * lists, the no-calendar warning, the changelog link, and the entries that first go through
 * ActivityPermissionGranting. Since Robolectric does not launch started activities itself,
 * clickAndAnswerPermissions builds the permission screen from the recorded intent, answers its
 * request and delivers the result back by hand. Most steps end with idling the main looper so that
 * posted work has run before the asserts. dialogText reads whichever alert dialog was shown last.
 */
package com.misario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misario.activities.newui.ActivityChangelog;
import com.misario.activities.newui.ActivityPermissionGranting;
import com.misario.appstate.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityDisplayPreferenceTest {

	private Application app;
	private ActivityDisplayPreference activity;

	@Before
	public void setUp() {
		// as after the app's start screen: the app state knows the context and shows the user infos
		app = RuntimeEnvironment.getApplication();
		CalendarTestSupport.start();
		AppState.getInstance().getSettings().SetDisplayPreferencesHint(false);
	}

	private void open() {
		activity = Robolectric.buildActivity(ActivityDisplayPreference.class).setup().get();
		// Runs the tasks posted during start-up so the screen has settled before a test inspects
		// it.
		ShadowLooper.idleMainLooper();
	}

	private void click(String key) {
		activity.findPreference(key).performClick(activity.getPreferenceScreen());
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the entry, lets the real permission screen ask (unless granted before), answers and hands its result back. */
	private void clickAndAnswerPermissions(String key, boolean grant) {
		click(key);
		// The click is expected to have started the permission screen for a result; the test takes
		// that intent and builds the screen from it.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		ActivityPermissionGranting permissionScreen = Robolectric.buildActivity(ActivityPermissionGranting.class, request).setup().get();
		ShadowActivity.PermissionsRequest asked = shadowOf(permissionScreen).getLastRequestedPermission();
		// Null when nothing was asked, as in grantedDeviceIdIsShownAndCopied, where
		// READ_PHONE_STATE is granted beforehand.
		if (asked != null) {
			int[] results = new int[asked.requestedPermissions.length];
			Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
			// The grant is also recorded on the application's shadow, so later permission checks
			// see it as granted.
			if (grant)
				shadowOf(app).grantPermissions(asked.requestedPermissions);
			permissionScreen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
		}
		// The permission screen must have finished after the answer; its result code and intent
		// are then passed back as if the system delivered them.
		assertTrue(permissionScreen.isFinishing());
		shadowOf(activity).receiveResult(request, shadowOf(permissionScreen).getResultCode(), shadowOf(permissionScreen).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// android.R.id.message is the view holding an AlertDialog's message text.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void opensWithPeriodVersionAndCalendars() {
		long id = CalendarTestSupport.addCalendar("Work");
		AppState.getInstance().getSettings().setAutosyncPeriod(90);
		// the first screen of a fresh process: nothing has registered the context yet
		AppState.reset();

		open();

		assertEquals("Sync every 90 minutes", activity.findPreference("PreferencesOptionsAutoSyncPeriod").getSummary().toString());
		assertEquals("Version: 14.00 Build: 433", activity.findPreference("appVersion").getTitle().toString());
		ListPreference calendars = (ListPreference) activity.findPreference("calendarListImport");
		assertArrayEquals(new CharSequence[] { "Work" }, calendars.getEntries());
		// The entry value is the calendar id as a decimal string, and the export list must hold
		// exactly the same entries as the import list.
		assertArrayEquals(new CharSequence[] { Long.toString(id) }, calendars.getEntryValues());
		ListPreference export = (ListPreference) activity.findPreference("calendarListExport");
		assertArrayEquals(calendars.getEntries(), export.getEntries());
		assertArrayEquals(calendars.getEntryValues(), export.getEntryValues());
	}

	@Test
	public void withoutCalendarsWarns() {
		open();
		// Advances the main looper clock by 500 ms, so tasks posted with a delay of up to that
		// long run before the dialog is read.
		shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertEquals(app.getString(com.misario.library.R.string.WarningNoCalendarHasBeenFound), dialogText());
		assertEquals(0, ((ListPreference) activity.findPreference("calendarListImport")).getEntries().length);
	}

	@Test
	public void versionOpensChangelogNewestBuildFirst() {
		open();
		click("appVersion");

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityChangelog.class.getName(), started.getComponent().getClassName());
		ActivityChangelog changelog = Robolectric.buildActivity(ActivityChangelog.class, started).setup().get();
		// Walks the content frame, then the ScrollView, then the vertical LinearLayout that
		// BaseActivityChangelog fills with a header and a body TextView for each build.
		ViewGroup entries = (ViewGroup) ((ViewGroup) ((ViewGroup) changelog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < entries.getChildCount(); i++)
			text.append(((TextView) entries.getChildAt(i)).getText()).append('\n');
		String all = text.toString();

		// The changelog sorts builds in descending order, so 433 comes first and its fixed line
		// appears before the header of build 431.
		assertTrue(all.startsWith("Build 433\n"));
		assertTrue(all.indexOf("Fixed: Creating calendars manually is possible again.") < all.indexOf("Build 431"));
		assertTrue(all.contains("Build 412"));
	}

	@Test
	public void grantedWifiListsVisibleAndConfiguredNetworksAndStoresTheChecked() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		ScanResult visible = new ScanResult();
		visible.SSID = "Visible";
		shadowOf(wifi).setScanResults(Arrays.asList(visible));
		// One network is stored in the settings in advance, so the list gets both a configured and
		// a visible network.
		AppState.getInstance().getSettings().setUseAutoSyncOnlySpecificWIFI(Arrays.asList("Stored"));
		open();

		clickAndAnswerPermissions("specificWifiNetworksOnly", true);

		// the hint, then one check box per configured and per visible network
		PreferenceScreen networks = (PreferenceScreen) activity.findPreference("specificWifiNetworksOnly");
		assertEquals(3, networks.getPreferenceCount());
		CheckBoxPreference stored = (CheckBoxPreference) networks.getPreference(1);
		CheckBoxPreference found = (CheckBoxPreference) networks.getPreference(2);
		// The stored network starts checked and the merely visible one unchecked.
		assertTrue("Stored".contentEquals(stored.getTitle()) && stored.isChecked());
		assertTrue("Visible".contentEquals(found.getTitle()) && !found.isChecked());

		// Checking the visible network appends it after the stored one in the settings list.
		found.performClick(networks);
		assertEquals(Arrays.asList("Stored", "Visible"), AppState.getInstance().getSettings().getUseAutoSyncOnlySpecificWIFI());
	}

	@Test
	public void grantedDeviceIdIsShownAndCopied() {
		// Granted in advance, so the permission screen asks nothing and finishes at once.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		open();
		clickAndAnswerPermissions("displayDeviceID", true);

		String deviceId = AppState.getInstance().getSettings().GetDeviceId();
		assertTrue(dialogText().contains(deviceId));
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard must hold exactly the device id, not the whole dialog text.
		assertEquals(deviceId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void refusedPermissionShowsTheDeclineHint() {
		open();
		clickAndAnswerPermissions("displayDeviceID", false);

		assertEquals(app.getString(com.misario.library.R.string.PermissionJustificationDeclineHint), dialogText());
	}

	@Test
	public void licenseEntryShowsProgressThenNotValid() {
		// Runs AsyncTask background work inline on the calling thread, so only the work posted
		// back to the main looper is left, and the progress dialog stays visible until the looper
		// is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		open();
		activity.findPreference("LicenseStatusInfo").performClick(activity.getPreferenceScreen());
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());

		ShadowLooper.idleMainLooper();

		assertFalse(progress.isShowing());
		assertTrue(dialogText().startsWith("The license is not valid."));
	}

	@Test
	public void grantedNotificationsCreateChannelsWhoseEntriesOpenTheirSettings() {
		open();
		clickAndAnswerPermissions("notificationPreferenceScreen", true);

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Four channels, one for each constant of ENotificationChannels; the preference keyed
		// SilentNotifcations must not be on the screen.
		assertEquals(4, notifications.getNotificationChannels().size());
		assertNull(activity.findPreference("SilentNotifcations"));

		// The key is built from the prefix and the channel id ISSUE of
		// ENotificationChannels.Issues; the settings intent must carry that channel id and the
		// app's package name.
		click("notificationChannelPreference_ISSUE");
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, opened.getAction());
		assertEquals("ISSUE", opened.getStringExtra(Settings.EXTRA_CHANNEL_ID));
		assertEquals(app.getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));
	}
}
