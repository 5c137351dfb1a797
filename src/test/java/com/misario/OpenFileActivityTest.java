/*
 * Exercises OpenFileActivity, the screen that receives calendar data by intent. Intents carry a
 * file URI, a content URI or text in extras; the screen's delayed start is run on the main looper,
 * and the result is read from the parse manager held by AppState. Further tests import the parsed
 * events into a chosen calendar and inspect the provider rows. Others write and mail the log, list
 * the log in the drawer and follow the options menu. The shared ICS text is also used by
 * ParsedDataScreensTest.
 */
package com.misario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Events;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SlidingDrawer;

import com.GalsaRo.MyLogger;
import com.ical.Appointment;
import com.misario.appstate.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenFileActivityTest {

	/**
	 * Three events cover the cases the import has to convert: UTC times with attendees (one with a
	 * CN name and one without), a date-only all-day event, and a TZID local time with an RRULE.
	 */
	static final String ICS = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\n"
			+ "BEGIN:VEVENT\r\nUID:a1\r\nDTSTART:20240301T090000Z\r\nDTEND:20240301T100000Z\r\nSUMMARY:Meeting\r\n"
			+ "DESCRIPTION:Plan the week\r\nATTENDEE;CN=Ann:mailto:ann@example.org\r\nATTENDEE:mailto:bob@example.org\r\nEND:VEVENT\r\n"
			+ "BEGIN:VEVENT\r\nUID:a2\r\nDTSTART;VALUE=DATE:20240305\r\nDTEND;VALUE=DATE:20240306\r\nSUMMARY:Holiday\r\nEND:VEVENT\r\n"
			+ "BEGIN:VEVENT\r\nUID:a3\r\nDTSTART;TZID=Europe/Berlin:20240304T080000\r\nDTEND;TZID=Europe/Berlin:20240304T083000\r\n"
			+ "RRULE:FREQ=WEEKLY;COUNT=3\r\nSUMMARY:Standup\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n";

	@Before
	public void setUp() {
		CalendarTestSupport.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Opens the screen for the intent and runs its delayed initialization. */
	private static OpenFileActivity open(Intent intent) {
		OpenFileActivity activity = Robolectric.buildActivity(OpenFileActivity.class, intent).setup().get();
		// The screen starts parsing after a delay, so 300 ms of main looper time run before
		// results are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return activity;
	}

	private static List<String> parsedTitles() {
		List<String> titles = new ArrayList<String>();
		// Returns the summaries in the order the parse manager holds them, which for a single text
		// is their order in that text.
		for (Appointment a : AppState.getInstance().getParseManager().getParsedAppointments()) titles.add(a.getSummary().getValue());
		return titles;
	}

	private static File write(String name, String text) throws Exception {
		// Writes the file into the app's cache directory, where an intent's file URI can reach it.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void fileUriContentUriAndParcelledExtrasTextEachParseTheEvents() throws Exception {
		List<String> expected = List.of("Meeting", "Holiday", "Standup");
		// The space in the file name checks that the escaped file URI still resolves to the file.
		open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(write("my cal.ics", ICS))));
		assertEquals(expected, parsedTitles());

		// Importing empty text clears the earlier result, so the next assertion sees only the
		// events read from the content URI.
		AppState.getInstance().getParseManager().importFromString("");
		Uri content = Uri.parse("content://downloads/cal/7");
		// The shadow resolver serves this stream for the content URI, as another app's provider
		// would.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(content, new ByteArrayInputStream(ICS.getBytes(StandardCharsets.UTF_8)));
		open(new Intent(Intent.ACTION_VIEW, content));
		assertEquals(expected, parsedTitles());

		// text in the extras of another app's intent: the manifest takes it, and its extras arrive parcelled
		AppState.getInstance().getParseManager().importFromString("");
		Intent sent = new Intent(Intent.ACTION_VIEW).setType("text/calendar").putExtra(Intent.EXTRA_TEXT, ICS);
		// Confirms that the manifest routes a text/calendar view intent to this activity before
		// the intent is delivered.
		assertEquals(OpenFileActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sent, 0).activityInfo.name);
		// Writing the intent to a parcel and reading it back delivers EXTRA_TEXT inside a Bundle
		// that has not yet been unparcelled, as happens across processes.
		Parcel parcel = Parcel.obtain();
		sent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		open(Intent.CREATOR.createFromParcel(parcel));
		assertEquals(expected, parsedTitles());
	}

	@Test
	public void aResumeDoesNotParseTheIntentAgain() throws Exception {
		ActivityController<OpenFileActivity> screen = Robolectric.buildActivity(OpenFileActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(write("my.ics", ICS)))).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// the user parses another calendar on another screen and comes back
		AppState.getInstance().getParseManager().importFromString(ICS.replace("Meeting", "Other"));

		screen.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		// Other survives the pause and resume, which shows the intent was parsed only at creation.
		assertEquals(List.of("Other", "Holiday", "Standup"), parsedTitles());
	}

	@Test
	public void aRotationOrLeavingWhileTheAutoSyncRunsKeepsTheProcess() {
		// The empty intent carries no data, so only the lifecycle and the service run are
		// exercised here.
		ActivityController<OpenFileActivity> screen = Robolectric.buildActivity(OpenFileActivity.class, new Intent()).setup();
		// Recreating the activity runs the destroy-and-create pass that a rotation causes.
		screen.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Starts the auto sync service while the screen exists, so the screen is finished and
		// destroyed below with a sync under way.
		Robolectric.buildService(ServiceAutoSync.class).create().startCommand(0, 1);

		screen.get().finish();
		screen.pause().stop().destroy();

		// Reaching the destroyed state without an exception is the whole check.
		assertTrue(screen.get().isDestroyed());
	}

	@Test
	public void aFileThatIsNotICalendarParsesNothingAndLogsWhy() throws Exception {
		// A readable text file without calendar structure: the .ics name alone must not make it
		// parse.
		open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(write("notes.ics", "Shopping list\r\nmilk\r\n"))));
		assertTrue(parsedTitles().isEmpty());
		assertTrue(MyLogger.GetFinalLogText(com.GalsaRo.MessageType.Warn).contains("Nothing parsed: the text is no iCalendar data"));
	}

	@Test
	public void importWritesTheEventsIntoTheChosenCalendar() {
		long other = CalendarTestSupport.addCalendar("Other");
		long chosen = CalendarTestSupport.addCalendar("Chosen");
		// calendarListImport holds the target calendar's id as a string. The Other calendar,
		// created first, checks that events go only to the chosen one.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("calendarListImport", Long.toString(chosen)).commit();
		// An ACTION_SEND intent with the text in its extras is one more way data reaches the
		// screen.
		OpenFileActivity activity = open(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, ICS));

		CalendarTestSupport.tap(activity, R.string.ButtonImport);

		assertEquals(List.of("Holiday", "Meeting", "Standup"), CalendarTestSupport.titles(chosen, 0));
		assertTrue(CalendarTestSupport.titles(other, 0).isEmpty());
		// The query has no selection, so it reads every event in the provider. These are only the
		// three just imported, sorted by title as Holiday, Meeting, Standup.
		Cursor c = CalendarTestSupport.resolver().query(Events.CONTENT_URI, new String[] { Events.DTSTART, Events.EVENT_TIMEZONE,
				Events.RRULE, Events.ALL_DAY, Events._ID, Events.DURATION }, null, null, Events.TITLE);
		c.moveToPosition(0);
		// The all-day event starts at UTC midnight of its date and is flagged ALL_DAY.
		assertEquals(1709596800000L, c.getLong(0));
		assertEquals(1, c.getInt(3));
		c.moveToPosition(1);
		// The meeting's id links the attendee query below to it.
		long meeting = c.getLong(4);
		c.moveToPosition(2);
		// The Berlin local start is stored converted to UTC milliseconds, and the zone name is
		// kept in EVENT_TIMEZONE.
		assertEquals(1709535600000L, c.getLong(0));
		assertEquals("Europe/Berlin", c.getString(1));
		// The recurring event keeps its RRULE and stores its length as DURATION: DTEND minus
		// DTSTART is 30 minutes, written as 1800 seconds.
		assertEquals("FREQ=WEEKLY;COUNT=3", c.getString(2));
		assertEquals(0, c.getInt(3));
		assertEquals("P1800S", c.getString(5));
		c.close();
		Cursor a = CalendarTestSupport.resolver().query(Attendees.CONTENT_URI, new String[] { Attendees.ATTENDEE_NAME,
				Attendees.ATTENDEE_EMAIL }, Attendees.EVENT_ID + "=?", new String[] { Long.toString(meeting) }, Attendees.ATTENDEE_EMAIL);
		// Both attendees are stored; sorted by email, the attendee with a CN comes first and keeps
		// it as the name.
		assertEquals(2, a.getCount());
		a.moveToFirst();
		assertEquals("Ann", a.getString(0));
		assertEquals("ann@example.org", a.getString(1));
		a.close();
	}

	@Test
	public void saveLogWritesTheLogFileAndSendLogMailsIt() throws Exception {
		// DevMailAddress supplies the recipient of the log mail.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("DevMailAddress", "dev@example.org").commit();
		OpenFileActivity activity = open(new Intent());
		// A distinctive log line that must appear both in the saved file and in the mail body.
		MyLogger.Info("marker 4711");

		CalendarTestSupport.tap(activity, R.string.ButtonSaveLog);
		// The log file lies in the external storage root under the name from settings, which is
		// why setUp marks storage as mounted.
		File log = new File(Environment.getExternalStorageDirectory(), AppState.getInstance().getSettings().GetLogFileName());
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("marker 4711"));

		CalendarTestSupport.tap(activity, R.string.ButtonSendLogAsMail);
		// Sending the log starts an ACTION_SEND intent whose first EXTRA_EMAIL recipient comes
		// from the preference.
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("dev@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("marker 4711"));
	}

	@Test
	public void theDrawerListsTheLog() {
		OpenFileActivity activity = open(new Intent());
		((SlidingDrawer) activity.findViewById(R.id.SlidingDrawerOpenFileActivity)).open();
		ListView log = activity.findViewById(R.id.ListViewLogOpenFileActivity);
		assertEquals(MyLogger.GetRawMessages().size(), log.getAdapter().getCount());
		assertTrue(log.getAdapter().getCount() > 0);
	}

	@Test
	public void eachMenuItemOpensItsScreen() {
		OpenFileActivity activity = open(new Intent());
		// A PopupMenu supplies a real Menu for the activity to fill with its options; the anchor
		// view only needs to exist.
		PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.SlidingDrawerOpenFileActivity));
		activity.onCreateOptionsMenu(popup.getMenu());
		List<String> opened = new ArrayList<String>();
		for (int i = 0; i < popup.getMenu().size(); i++) {
			activity.onOptionsItemSelected(popup.getMenu().getItem(i));
			// Each selection must start one activity. Consuming the next intent per item keeps the
			// list in menu order.
			opened.add(shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
		}
		assertEquals(List.of(".ActivityDisplayManual", ".ActivityDisplayPreference", ".ActivityDisplayParsedICals",
				".ActivityAdditionalFeatures"), opened);
	}
}
