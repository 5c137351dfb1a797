/*
 * Checks the screens that show parsed data: the list of parsed appointments, the details of one
 * appointment, and the list of .ics files found on external storage. Before a screen is built,
 * data goes straight into the parse manager of AppState, or onto external storage under the
 * FileSearchPath preference. Row actions go through choose, which hands the activity a context
 * menu item pointing at a list position. Dialog messages are read through dialogText. The
 * selection in AppState carries the chosen appointment from the list screen to the details screen.
 */
package com.misario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ical.Appointment;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.localfilesystem.FileComplex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsedDataScreensTest {

	/**
	 * A single timed event without DTEND, titled so it can be told apart from the file's events.
	 */
	private static final String WEB_ICS = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//web//EN\r\nBEGIN:VEVENT\r\nUID:w1\r\n"
			+ "DTSTART:20240310T120000Z\r\nSUMMARY:Web lunch\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n";

	@Before
	public void setUp() {
		CalendarTestSupport.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Chooses the context menu entry of the list row at the position. */
	private static void choose(Activity activity, final int position) {
		// Builds a context item with menu id 0 whose menu info points at the given row, as a long
		// press on that row would give. The position also serves as the row id, and the target
		// view is null, so the screen must work from the position alone.
		RoboMenuItem item = new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
		activity.onContextItemSelected(item);
	}

	private static String dialogText() {
		// Runs pending main looper work, so a dialog posted by the screen exists before the latest
		// one is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void theParsedListShowsFileAndWebAppointmentsAndOpensTheDetailsOfOne() {
		AppState.getInstance().getParseManager().importFromString(OpenFileActivityTest.ICS);
		// Web appointments are added after the file's, so the list shows them last.
		AppState.getInstance().getParseManager().addWebIcalAppointments(new DBWebiCalEntry(3, null), WEB_ICS);
		ActivityDisplayParsedICals list = Robolectric.buildActivity(ActivityDisplayParsedICals.class).setup().get();

		ListAdapter adapter = list.getListView().getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) titles.add(((Appointment) adapter.getItem(i)).getSummary().getValue());
		// File appointments come first in text order and the web one follows, so row 3 is Web
		// lunch.
		assertEquals(List.of("Meeting", "Holiday", "Standup", "Web lunch"), titles);

		choose(list, 3);
		// assertSame checks that the adapter's own object, not an equal copy, was placed in the
		// selection.
		assertSame(adapter.getItem(3), AppState.getInstance().getSelection().getSelectedAppointment());
		assertEquals(ActivityDisplayAppointmentDetails.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withNothingParsedTheMessageDialogShows() {
		// With nothing parsed, building the screen alone must raise the message dialog.
		Robolectric.buildActivity(ActivityDisplayParsedICals.class).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.displayParsedIcalsNorhingParsed), dialogText());
	}

	@Test
	public void theDetailsScreenFillsItsFields() {
		AppState.getInstance().getParseManager().importFromString(OpenFileActivityTest.ICS);
		// The details screen reads its appointment from the selection, so the selection is set
		// before the screen is built.
		AppState.getInstance().getSelection().setSelectedAppointment(AppState.getInstance().getParseManager().getParsedAppointments().get(0));
		Activity details = Robolectric.buildActivity(ActivityDisplayAppointmentDetails.class).setup().get();

		assertEquals("Meeting", ((TextView) details.findViewById(R.id.TBSubject)).getText().toString());
		// The expected text is formatted with Date.toLocaleString in the test's own default zone,
		// which keeps the check independent of the zone. The values are the Meeting's UTC start
		// and end in milliseconds.
		assertEquals(new Date(1709283600000L).toLocaleString(), ((TextView) details.findViewById(R.id.TBStart)).getText().toString());
		assertEquals(new Date(1709287200000L).toLocaleString(), ((TextView) details.findViewById(R.id.TBEnd)).getText().toString());
		assertEquals("Plan the week", ((TextView) details.findViewById(R.id.TBDescription)).getText().toString());
		String nl = System.getProperty("line.separator");
		// Each attendee goes on its own line ending in the platform line separator. The CN and the
		// address are joined by a hyphen when a CN is present; otherwise the address stands alone.
		assertEquals("Ann-ann@example.org" + nl + "bob@example.org" + nl, ((TextView) details.findViewById(R.id.TBAttendees)).getText().toString());
		// Meeting has no RRULE, so the recurrence box stays unchecked.
		assertFalse(((CheckBox) details.findViewById(R.id.cbDisplayRecurrence)).isChecked());
	}

	@Test
	public void theFilesScreenListsOnlyIcsFilesUnderTheSearchPathAndParsesTheChosenOne() throws Exception {
		// The search path is relative to external storage, so only cal and the folders below it
		// are searched.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("FileSearchPath", "cal").commit();
		// web.ics sits one level below the search path, so the search must descend into
		// subfolders. notes.txt is under the path but is not .ics, and outside.ics is .ics but
		// lies outside the path, so exactly one file is expected.
		File dir = new File(Environment.getExternalStorageDirectory(), "cal/sub");
		dir.mkdirs();
		Files.write(new File(dir, "web.ics").toPath(), WEB_ICS.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir.getParentFile(), "notes.txt").toPath(), WEB_ICS.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(Environment.getExternalStorageDirectory(), "outside.ics").toPath(), WEB_ICS.getBytes(StandardCharsets.UTF_8));
		ActivityDisplayFilesICS files = Robolectric.buildActivity(ActivityDisplayFilesICS.class).setup().get();

		ListAdapter adapter = files.getListView().getAdapter();
		assertEquals(1, adapter.getCount());
		assertEquals("web.ics", ((FileComplex) adapter.getItem(0)).get_filename());

		// Choosing the file row parses the file, and the parse must finish within 600 ms of main
		// looper time.
		choose(files, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("Web lunch", AppState.getInstance().getParseManager().getParsedAppointments().get(0).getSummary().getValue());
	}

	@Test
	public void withNoFileFoundTheMessageDialogShows() {
		// The path contains a space and a percent sign. It is passed to getString as a format
		// argument, so it must appear in the message unchanged.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("FileSearchPath", "empty 100%").commit();
		Robolectric.buildActivity(ActivityDisplayFilesICS.class).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.noFilesFoundDialogText, "empty 100%"), dialogText());
	}
}
