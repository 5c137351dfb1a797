/*
 * Drives the web iCal create, edit and list screens with Robolectric and checks what ends up in
 * WebIcalDatabase, in the device calendars and in the error log. Entries are either typed into the
 * create and edit forms or saved directly through store(). List actions go through pick(), which
 * sends a context menu item for the first row. Download tests serve an iCalendar body from a
 * loopback HttpServer set up by serve() and wait on the background parse with awaitParsed(). Each
 * test starts from setUp's two calendars, Home and Work, with the logger's messages cleared, and
 * tearDown stops any server a test started.
 */
package com.misario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.caldav.providers.CaldavProvider;
import com.misario.activities.ActivityGatherGoogleOAuthAccessGrant;
import com.misario.appdatabase.webical.ActiveState;
import com.misario.appdatabase.webical.PrimaryState;
import com.misario.appdatabase.webical.SourceType;
import com.misario.appdatabase.webical.WebIcalDatabase;
import com.misario.appdatabase.webical.WebdavProvider;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.TimeZone;

/** The web iCal screens as a user drives them, over the stand-in calendar provider and a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class WebIcalScreensTest {

	/**
	 * Id of the Work calendar; store() attaches it to an entry when ownCalendar is set, and the
	 * clean test imports into it.
	 */
	private long work;
	/**
	 * Set only by serve(); tearDown stops it so its port does not stay bound after the test.
	 */
	private HttpServer server;
	/**
	 * Authorization header of the last request the server handled; it is written on the server's
	 * thread and read on the test thread, hence volatile.
	 */
	private volatile String authorization;

	@Before
	public void setUp() {
		CalendarTestSupport.start();
		// Clearing the logger keeps error text from earlier tests out of awaitParsed's stop
		// condition and out of the failed-download assertion.
		MyLogger.ClearMessages();
		// Home is added before Work; the create test expects position 1 of the calendar spinner to
		// choose Work.
		CalendarTestSupport.addCalendar("Home");
		work = CalendarTestSupport.addCalendar("Work");
	}

	@After
	public void tearDown() {
		if (server != null) server.stop(0);
	}

	/**
	 * Saves an entry with fixed credentials (the ones the download test expects in the
	 * Authorization header), Enabled, two-way sync off, a Generic WebDAV provider and the range
	 * "3;3", and returns the id that WebIcalSaver.save gives it. primary sets PrimaryState,
	 * ownCalendar attaches Work instead of no calendar, and timeRange switches the stored range
	 * on.
	 */
	private long store(String name, SourceType type, String url, boolean primary, boolean ownCalendar, boolean timeRange) {
		return new WebIcalSaver().save(new WebiCal(url, "anna", "secret", type, ActiveState.Enabled,
				primary ? PrimaryState.Enabled : PrimaryState.Disabled, name, CaldavProvider.DavMail,
				ownCalendar ? DeviceCalendarInteraction.GetCalendarById(work) : null, false, WebdavProvider.Generic, timeRange, "3;3"));
	}

	/**
	 * A new database object on the application context, so each call reads what is stored at that
	 * moment.
	 */
	private static WebIcalDatabase db() {
		return new WebIcalDatabase(RuntimeEnvironment.getApplication());
	}

	/**
	 * Joins every field the forms set into one pipe-separated string in a fixed order, so a single
	 * assertEquals checks them all and a failure shows which field differs; an entry without its
	 * own calendar shows "-" in that slot.
	 */
	private static String describe(WebiCal w) {
		return w.getURL() + "|" + w.getUsername() + "|" + w.getPassword() + "|" + w.getConfigName() + "|" + w.getConnectionType()
				+ "|" + w.getActiveState() + "|" + w.getPrimaryState() + "|" + w.getCaldavProvider() + "|"
				+ (w.usesSpecialCalendar() ? w.getSpecialCalendar().getName() : "-") + "|" + w.usesTwoWaySync() + "|"
				+ w.getWebdavProvider() + "|" + w.usesWebicalTimeRange() + "|" + w.getWebicalTimeRange();
	}

	/**
	 * Runs the tasks queued on the main looper; select() calls it because the forms react to a
	 * spinner's selection only once that posted work has run.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void select(Activity activity, int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		idle();
	}

	private static void type(Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	private static String text(Activity activity, int field) {
		return ((TextView) activity.findViewById(field)).getText().toString();
	}

	private static CheckBox box(Activity activity, int id) {
		return (CheckBox) activity.findViewById(id);
	}

	/** Opens the list and picks a context menu item on its first row. */
	private static ActivityDisplayWebIcals pick(int item) {
		// setup() takes the list through create, start and resume, so it is showing before the
		// menu item arrives.
		ActivityDisplayWebIcals list = Robolectric.buildActivity(ActivityDisplayWebIcals.class).setup().get();
		// The menu info names adapter position 0 with no view and id 0, so the item reads as
		// chosen on the first row; the tests use item 0 to delete, 1 to parse and 3 to clean.
		list.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		// Advances the main looper clock by 600 ms and runs everything due by then, so work the
		// action posts with a delay of up to that long has run when pick returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return list;
	}

	private static String event(String title, long start) {
		// The literal 'Z' marks UTC, so the formatter must also be set to UTC; a start of 0 gives
		// DTSTART 19700101T000000Z and DTEND 19700101T010000Z.
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		// UID and SUMMARY both carry the title, and each event lasts one hour; lines end in CRLF,
		// as iCalendar requires.
		return "BEGIN:VEVENT\r\nUID:" + title + "\r\nDTSTAMP:20240101T000000Z\r\nDTSTART:" + f.format(start) + "\r\nDTEND:"
				+ f.format(start + DateUtils.HOUR_IN_MILLIS) + "\r\nSUMMARY:" + title + "\r\nEND:VEVENT\r\n";
	}

	private static String ics(String... events) {
		// Wraps the given events in one VCALENDAR; with no events it yields a calendar with no
		// entries.
		return "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\n" + String.join("", events) + "END:VCALENDAR\r\n";
	}

	private String serve(final int status, String body) throws Exception {
		final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port on the loopback address, and the returned URL
		// carries the port that was actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every request to /cal.ics records its Authorization header and gets the given status
		// with the body, whatever the status is; the length sent is the UTF-8 byte count, not the
		// character count.
		server.createContext("/cal.ics", exchange -> {
			authorization = exchange.getRequestHeaders().getFirst("Authorization");
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/cal.ics";
	}

	private static List<WebIcalAppointment> awaitParsed(String logged) throws InterruptedException {
		// Polls every 100 ms, at most 200 times (about 20 seconds), until the parse manager holds
		// any appointment or the error log contains logged; the returned list may still be empty,
		// which the failed-download test relies on.
		for (int i = 0; i < 200 && AppState.getInstance().getParseManager().getParsedWebIcalAppointments().isEmpty()
				&& !MyLogger.GetFinalLogText(MessageType.Error).contains(logged); i++) {
			Thread.sleep(100);
		}
		return AppState.getInstance().getParseManager().getParsedWebIcalAppointments();
	}

	@Test
	public void createStoresEveryFieldAsEnteredAndTheListShowsIt() {
		ActivitiyCreateWebIcal create = Robolectric.buildActivity(ActivitiyCreateWebIcal.class).setup().get();
		type(create, R.id.TURL, "http://127.0.0.1/work.ics");
		type(create, R.id.TUser, "anna");
		type(create, R.id.TPassword, "secret");
		type(create, R.id.TCreateWebiCalName, "Work feed");
		// Positions are indexes into each spinner's entries; the assertion below expects source
		// position 1 to store Caldav, time range position 3 to store "6;6" and calendar position 1
		// to store Work.
		select(create, R.id.SSourceType, 1);
		select(create, R.id.SCaldavProviderType, 2);
		box(create, R.id.CBWebiCalUseTwoWaySync).setChecked(true);
		box(create, R.id.CBWebiCalUseWebicalTimeRange).setChecked(true);
		select(create, R.id.SWebiCalUseWebicalTimeRange, 3);
		select(create, R.id.SExistingCalendars, 1);
		CalendarTestSupport.tap(create, R.string.CreateWebiCalButton);

		// A successful save closes the screen; the entry comes out Enabled and primary even though
		// the form sets neither, and it has the Generic WebDAV provider.
		assertTrue(create.isFinishing());
		assertEquals("http://127.0.0.1/work.ics|anna|secret|Work feed|Caldav|Enabled|Enabled|DavMail|Work|true|Generic|true|6;6",
				describe(db().GetAll().get(0).getWebiCal()));
		// A new list activity reads the database again, so its single row shows the saved entry
		// under its config name.
		ActivityDisplayWebIcals list = Robolectric.buildActivity(ActivityDisplayWebIcals.class).setup().get();
		assertEquals(1, list.getListView().getAdapter().getCount());
		ViewGroup row = (ViewGroup) list.getListView().getAdapter().getView(0, null, list.getListView());
		assertEquals("Work feed", ((TextView) row.findViewById(R.id.DisplayWebIcalCustomName)).getText().toString());
	}

	@Test
	public void createForcesTwoWayAndTimeRangeOffWhereTheSourceTypeDisablesThem() {
		ActivitiyCreateWebIcal create = Robolectric.buildActivity(ActivitiyCreateWebIcal.class).setup().get();
		select(create, R.id.SSourceType, 1);
		box(create, R.id.CBWebiCalUseTwoWaySync).setChecked(true);
		box(create, R.id.CBWebiCalUseWebicalTimeRange).setChecked(true);
		// Position 3 is LocalFile; switching to it after both boxes were checked under Caldav must
		// still store two-way sync and the time range as false.
		select(create, R.id.SSourceType, 3);
		CalendarTestSupport.tap(create, R.string.CreateWebiCalButton);

		WebiCal stored = db().GetAll().get(0).getWebiCal();
		assertEquals(SourceType.LocalFile + " false false",
				stored.getConnectionType() + " " + stored.usesTwoWaySync() + " " + stored.usesWebicalTimeRange());
	}

	@Test
	public void editShowsTheStoredValuesAndSavesUnderTheSameIdClearingOtherPrimaries() {
		// All three entries start as primaries; Other and Edited share the Work calendar, while
		// Default calendar has none of its own.
		long other = store("Other", SourceType.Http, "http://127.0.0.1/o.ics", true, true, false);
		long edited = store("Edited", SourceType.Caldav, "http://127.0.0.1/e.ics", true, true, true);
		long elsewhere = store("Default calendar", SourceType.Http, "http://127.0.0.1/d.ics", true, false, false);
		// The edit screen takes the entry to edit from the selection in AppState, so the selection
		// must be set before the activity is built.
		AppState.getInstance().getSelection().setWebIcalToEdit(CalendarTestSupport.storedWebIcal(edited));
		ActivityEditWebIcal edit = Robolectric.buildActivity(ActivityEditWebIcal.class).setup().get();
		// Lets the queued main-looper work finish before the fields are read.
		idle();
		assertEquals("Edited", text(edit, R.id.TEditWebiCalName));

		// the save reads every value back from the views, so the stored values show only if each view shows its own
		type(edit, R.id.TEditWebiCalName, "Renamed");
		CalendarTestSupport.tap(edit, R.string.SaveWebiCalButton);
		// Still three rows: the save overwrote the entry under its id rather than adding a new
		// one.
		assertEquals(3, db().GetAll().size());
		// Apart from the new name, every field matches what store() wrote, including the Work
		// calendar and the range 3;3.
		assertEquals("http://127.0.0.1/e.ics|anna|secret|Renamed|Caldav|Enabled|Enabled|DavMail|Work|false|Generic|true|3;3",
				describe(CalendarTestSupport.storedWebIcal(edited).getWebiCal()));
		// only the primaries of the same calendar are cleared, not those of an entry without its own calendar
		assertEquals(PrimaryState.Disabled, CalendarTestSupport.storedWebIcal(other).getWebiCal().getPrimaryState());
		assertEquals(PrimaryState.Enabled, CalendarTestSupport.storedWebIcal(elsewhere).getWebiCal().getPrimaryState());
	}

	@Test
	public void editWithoutASourceToEditSavesTheFormAsANewSource() {
		// No entry was selected for editing, so saving adds a row instead of replacing one.
		ActivityEditWebIcal edit = Robolectric.buildActivity(ActivityEditWebIcal.class).setup().get();
		idle();
		type(edit, R.id.TURL, "http://127.0.0.1/n.ics");
		type(edit, R.id.TEditWebiCalName, "New");
		CalendarTestSupport.tap(edit, R.string.SaveWebiCalButton);

		assertTrue(edit.isFinishing());
		assertEquals(1, db().GetAll().size());
		assertEquals("New", db().GetAll().get(0).getWebiCal().getConfigName());
	}

	@Test
	public void deleteAsksAndYesRemovesTheEntry() {
		store("Gone", SourceType.Http, "http://127.0.0.1/g.ics", false, false, false);
		ActivityDisplayWebIcals list = pick(0);
		// Menu item 0 opens a confirmation dialog instead of deleting at once; nothing is removed
		// until the positive button is clicked.
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.DeleteWebicalDialogWarning), shadowOf(question).getMessage().toString());

		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the deletion and the list refresh run before both are checked.
		idle();
		assertTrue(db().GetAll().isEmpty());
		assertEquals(0, list.getListView().getAdapter().getCount());
	}

	@Test
	public void parseDownloadsWithTheEntrysCredentialsAndTakesOnlyItsTimeRange() throws Exception {
		long now = System.currentTimeMillis();
		// One event is a week ahead and one about 700 days back; with the stored range on, only
		// the first is expected to be parsed.
		String url = serve(200, ics(event("Soon", now + 7 * DateUtils.DAY_IN_MILLIS), event("Long ago", now - 700 * DateUtils.DAY_IN_MILLIS)));
		// Not primary and without its own calendar; timeRange true switches on the "3;3" range
		// that filters out the old event.
		long id = store("Feed", SourceType.Caldav, url, false, false, true);
		pick(1);

		// Waits for the background parse and stops early if a download error is logged.
		List<WebIcalAppointment> parsed = awaitParsed("Could not download");
		assertEquals(1, parsed.size());
		// Checks the summary, and that the appointment is tied by id to the entry it came from.
		assertEquals("Soon " + id, parsed.get(0).getAppointment().getSummary().getValue() + " " + parsed.get(0).getWebIcal().getId());
		// The request carried HTTP Basic credentials: the Base64 of user:password taken from the
		// stored entry.
		assertEquals("Basic " + Base64.getEncoder().encodeToString("anna:secret".getBytes(StandardCharsets.UTF_8)), authorization);
	}

	@Test
	public void aFailedDownloadParsesNothingAndLogsTheError() throws Exception {
		// A 401 reply fails the download even though a body is sent with it.
		store("Feed", SourceType.Http, serve(401, "denied"), false, false, false);
		pick(1);

		// The error text names the entry, Feed, so the wait ends as soon as the error is logged.
		assertTrue(awaitParsed("Could not download the web iCal Feed").isEmpty());
		assertTrue(MyLogger.GetFinalLogText(MessageType.Error).contains("Could not download the web iCal Feed"));
	}

	@Test
	public void cleanRemovesOnlyTheEntrysEvents() {
		// Both entries import into the same Work calendar, so clean has to tell their events apart
		// by entry rather than by calendar.
		long mine = store("Mine", SourceType.Http, "http://127.0.0.1/m.ics", false, true, false);
		long others = store("Others", SourceType.Http, "http://127.0.0.1/o.ics", false, true, false);
		DeviceInteraction device = new DeviceInteraction();
		// ParseManager.Parse turns the generated text into appointments, and ImportAppointments
		// writes them into Work for the given entry.
		device.ImportAppointments(ParseManager.Parse(ics(event("From mine", DateUtils.DAY_IN_MILLIS))), DeviceCalendarInteraction.GetCalendarById(work), CalendarTestSupport.storedWebIcal(mine));
		device.ImportAppointments(ParseManager.Parse(ics(event("From others", DateUtils.DAY_IN_MILLIS))), DeviceCalendarInteraction.GetCalendarById(work), CalendarTestSupport.storedWebIcal(others));
		// An event added straight to Work, which belongs to no entry, must also survive the clean.
		CalendarTestSupport.addEvent(work, "Own", DateUtils.DAY_IN_MILLIS, 2 * DateUtils.DAY_IN_MILLIS, 0);
		pick(3);

		assertEquals(Arrays.asList("From others", "Own"), CalendarTestSupport.titles(work, 0));
	}

	@Test
	public void theOAuthResultPutsTheTokenIntoThePasswordField() {
		// BaseUrl points the sign-in page at a local address, which the grant screen is expected
		// to load first.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("BaseUrl", "http://127.0.0.1/signin").commit();
		ActivitiyCreateWebIcal create = Robolectric.buildActivity(ActivitiyCreateWebIcal.class).setup().get();
		// Provider position 6 asks through a dialog before signing in; the dialog's positive
		// button starts the grant screen for a result.
		select(create, R.id.SCaldavProviderType, 6);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		ShadowActivity.IntentForResult request = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(GoogleOAuthSearchListener.REQUEST_CODE_ACCESS_GRANT, request.requestCode);

		ActivityGatherGoogleOAuthAccessGrant grant = Robolectric.buildActivity(ActivityGatherGoogleOAuthAccessGrant.class, request.intent).setup().get();
		// The grant screen's content view holds the WebView as its first child.
		WebView pages = (WebView) ((ViewGroup) grant.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1/signin", shadowOf(pages).getLastLoadedUrl());
		// Simulates the redirect to the app's own scheme; the access token sits percent-encoded in
		// the URL fragment, and handling it makes the screen finish with a result.
		shadowOf(pages).getWebViewClient().shouldOverrideUrlLoading(pages, "com.misario:/oauth#access_token=ya29%2Fx&token_type=Bearer");
		assertTrue(grant.isFinishing());

		// Hands that result back to the create screen, with the original request intent, as
		// Android would; the password field then shows the token decoded.
		shadowOf(create).receiveResult(request.intent, shadowOf(grant).getResultCode(), shadowOf(grant).getResultIntent());
		assertEquals("ya29/x", text(create, R.id.TPassword));
	}
}
