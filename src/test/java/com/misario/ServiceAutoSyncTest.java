/*
 * Tests the boot receiver's alarm and ServiceAutoSync end to end. Web iCal entries point at an
 * in-process HTTP server; the service downloads from it into the calendar named by
 * calendarListImport, and two-way entries upload that calendar back. setUp creates the calendar,
 * turns auto sync on with a 30 minute period, reports a Wi-Fi connection and starts the server.
 * Each test then saves entries with entry and runs the service with runService. The server records
 * every GET path and PUT body, and alarms are read from the shadow AlarmManager.
 */
package com.misario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.caldav.providers.CaldavProvider;
import com.misario.appdatabase.webical.ActiveState;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.PrimaryState;
import com.misario.appdatabase.webical.SourceType;
import com.misario.appdatabase.webical.WebdavProvider;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Boot alarm and auto sync service against a local HTTP server and the stand-in calendar provider. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAutoSyncTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds GET paths in arrival order. It is a copy-on-write list because the server handler adds
	 * to it from its own thread while the test reads it.
	 */
	private final List<String> gets = new CopyOnWriteArrayList<String>();
	/**
	 * Holds the last body uploaded per path; a later GET of that path returns it.
	 */
	private final Map<String, String> puts = new ConcurrentHashMap<String, String>();
	private HttpServer server;
	private ISettings settings;
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private long calendar;

	@Before
	public void setUp() throws Exception {
		CalendarTestSupport.start();
		calendar = CalendarTestSupport.addCalendar("Sync");
		settings = AppState.getInstance().getSettings();
		prefs.edit().putString("calendarListImport", Long.toString(calendar)).commit();
		settings.setAutoSyncState(true);
		settings.setAutosyncPeriod(30);
		network(ConnectivityManager.TYPE_WIFI);
		// GET /<name> serves the body last PUT there, else one event titled <name>; /missing answers 404
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = new byte[0];
			int status = 200;
			if ("PUT".equals(exchange.getRequestMethod())) {
				// A PUT only stores the body and answers 200 with an empty body.
				puts.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			} else {
				gets.add(path);
				status = path.equals("/missing") ? 404 : 200;
				// Unless something was uploaded to the path, the body is one event whose UID and
				// SUMMARY are the path without its slash, so a GET of /Alpha yields an event
				// titled Alpha.
				body = puts.containsKey(path) ? puts.get(path).getBytes(StandardCharsets.UTF_8) : ("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\nBEGIN:VEVENT\r\nUID:" + path.substring(1)
						+ "\r\nDTSTART:20300101T100000Z\r\nDTEND:20300101T110000Z\r\nSUMMARY:" + path.substring(1)
						+ "\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n").getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		// Stops the server at once, freeing its port before the next test.
		server.stop(0);
	}

	private void network(int type) {
		// A negative type means no active network at all; any other type reports a connected
		// network of that type.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private long entry(String name, boolean twoWay) {
		// Saves an enabled HTTP web iCal entry for /name on the local server and returns the
		// stored id. twoWay chooses whether the service also uploads the calendar to that URL.
		return new WebIcalSaver().save(new WebiCal("http://127.0.0.1:" + server.getAddress().getPort() + "/" + name, "", "",
				SourceType.Http, ActiveState.Enabled, PrimaryState.Disabled, name, CaldavProvider.Generic, null, twoWay,
				WebdavProvider.Generic, false, "1;1"));
	}

	/** Starts the service as the alarm does and waits until it has stopped itself. */
	private ServiceAutoSync runService(boolean automatic) throws InterruptedException {
		// The extra tells the service whether an alarm started it; the boot test shows alarms set
		// by the app carry true.
		Intent start = new Intent(app, ServiceAutoSync.class).putExtra(BootCompletedReciever.autoStartExtraKey, automatic);
		ServiceAutoSync service = Robolectric.buildService(ServiceAutoSync.class, start).create().startCommand(0, 1).get();
		// The sync runs off the main thread, so the loop alternates idling the main looper with
		// short sleeps. At 1000 passes of 10 ms it waits up to about 10 seconds for the service to
		// stop itself.
		for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("service stopped", shadowOf(service).isStoppedBySelf());
		// A finished run must also have released its wake lock.
		assertFalse("wake lock released", ShadowPowerManager.getLatestWakeLock().isHeld());
		return service;
	}

	private List<ScheduledAlarm> alarms() {
		return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
	}

	private static String target(ScheduledAlarm alarm) {
		// Returns the class the alarm's PendingIntent would start, read from the intent saved in
		// it.
		return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void bootSchedulesRepeatingAlarmWithConfiguredInterval() {
		// Setting the package makes the broadcast reach the app's own boot receiver.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();

		ScheduledAlarm alarm = alarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// A 30 minute period gives 30 × 60,000 = 1,800,000 ms between repeats.
		assertEquals(30 * DateUtils.MINUTE_IN_MILLIS, alarm.interval);
		assertEquals(ServiceAutoSync.class.getName(), target(alarm));
		assertTrue(shadowOf(alarm.operation).getSavedIntent().getBooleanExtra(BootCompletedReciever.autoStartExtraKey, false));
	}

	@Test
	public void syncImportsSourceRecordsItStopsAndSetsNextAlarm() throws Exception {
		long id = entry("Alpha", false);
		// Lower bound for the recorded sync time and for the next alarm.
		long before = System.currentTimeMillis();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		runService(false);

		assertEquals(Arrays.asList("Alpha"), CalendarTestSupport.titles(calendar, 0));
		DBWebiCalEntry stored = CalendarTestSupport.storedWebIcal(id);
		assertTrue(stored.getWebiCal().getLastSyncSucessFull());
		// The check accepts a recorded sync time up to one second before the run started.
		assertTrue(stored.getWebiCal().getLastSyncDateTime().getTime() >= before - 1000);
		// the next alarm replaces the boot alarm: one alarm, started as automatic
		assertEquals(1, alarms().size());
		ScheduledAlarm next = alarms().get(0);
		assertEquals(ServiceAutoSync.class.getName(), target(next));
		// The next alarm fires at least one period after the run started.
		assertTrue(next.triggerAtTime >= before + 30 * DateUtils.MINUTE_IN_MILLIS);
		assertTrue(shadowOf(next.operation).getSavedIntent().getBooleanExtra(BootCompletedReciever.autoStartExtraKey, false));

		// the next alarm's run syncs again and replaces what the first one imported
		runService(false);
		// Each run fetched the source exactly once.
		assertEquals(Arrays.asList("/Alpha", "/Alpha"), gets);
		// Alpha appears only once after the second sync, so imported events are replaced, not
		// added again.
		assertEquals(Arrays.asList("Alpha"), CalendarTestSupport.titles(calendar, 0));
	}

	@Test
	public void twoWayEntryWritesCalendarBackOnceWithoutOtherSourcesEvents() throws Exception {
		// A local event that belongs to no source; the two-way entry must upload it.
		CalendarTestSupport.addEvent(calendar, "Local", 1900000000000L, 1900003600000L, 0);
		entry("Beta", true);
		entry("Alpha", false);
		// In the second run, the GET of /Beta returns what the first run uploaded.
		runService(false);
		runService(false);

		// the server holds what the first sync wrote; the second sync neither copies it in nor writes it twice
		assertEquals(Arrays.asList("Alpha", "Beta", "Local"), CalendarTestSupport.titles(calendar, 0));
		String uploaded = puts.get("/Beta");
		assertNotNull(uploaded);
		// Counts occurrences by splitting the text: one SUMMARY:Local inside it splits it into two
		// parts, giving 1, and a doubled upload would give 2.
		assertEquals(uploaded, 1, uploaded.split("SUMMARY:Local").length - 1);
		// The upload holds the calendar's local event and Beta's own event, but not Alpha, which
		// came from another source.
		assertTrue(uploaded, uploaded.contains("SUMMARY:Beta") && !uploaded.contains("SUMMARY:Alpha"));
	}

	@Test
	public void failingSourceIsLoggedAndOthersStillSync() throws Exception {
		// /missing answers 404, so this entry fails.
		long missing = entry("missing", false);
		entry("Alpha", false);
		runService(false);

		assertEquals(Arrays.asList("Alpha"), CalendarTestSupport.titles(calendar, 0));
		// The failure is recorded on the entry and logged, while Alpha, saved later, is still
		// imported.
		assertFalse(CalendarTestSupport.storedWebIcal(missing).getWebiCal().getLastSyncSucessFull());
		assertTrue(MyLogger.GetFinalLogText(MessageType.Warn).contains("web iCal missing failed"));
	}

	@Test
	public void automaticStartSyncsWhenOsMayTriggerButSetsNoNextAlarm() throws Exception {
		// Auto sync is off, yet with the OS allowed to trigger syncs, an automatic start still
		// syncs.
		settings.setAutoSyncState(false);
		prefs.edit().putBoolean("OperatingSystemCanTriggerAutoSyncs", true).commit();
		entry("Alpha", false);
		runService(true);

		assertEquals(Arrays.asList("/Alpha"), gets);
		// In this mode the app sets no alarm of its own.
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void autoSyncOffOrWifiOnlyWithoutWifiOrNoNetworkSyncsNothing() throws Exception {
		entry("Alpha", false);
		settings.setAutoSyncState(false);
		// First run: auto sync is off.
		runService(false);
		settings.setAutoSyncState(true);
		prefs.edit().putBoolean("AutosyncOnWIFIOnly", true).commit();
		// Second run: Wi-Fi only is set while only a mobile network is connected.
		network(ConnectivityManager.TYPE_MOBILE);
		runService(false);
		prefs.edit().putBoolean("AutosyncOnWIFIOnly", false).commit();
		// Third run: no network is available.
		network(-1);
		runService(false);
		// None of the three runs contacted the server.
		assertEquals(Collections.emptyList(), gets);
	}
}
