/*
 * Drives the calendar management screens under Robolectric and checks what they write to the
 * calendar provider. Before each test, CalendarTestSupport.start resets the app state and
 * registers a fresh provider. Each test then builds a screen and presses its buttons through
 * CalendarTestSupport.tap by their shown text. Results are read back through
 * DeviceCalendarInteraction with every calendar selected, so the assertions see what the screen
 * really stored.
 */
package com.misario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.misario.activities.ActivityCalendarManagerClean;
import com.misario.activities.ActivityCalendarManagerClone;
import com.misario.activities.ActivityCalendarManagerEdit;
import com.misario.activities.ActivityCalendarManagerRemoveOld;
import com.misario.activities.ActivityCalendarManagerRestoreDeleted;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.library.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarManagementTest {

	@Before
	public void setUp() {
		CalendarTestSupport.start();
	}

	/**
	 * Lists every active calendar regardless of selection filters; this is the view the assertions
	 * compare against.
	 */
	private static List<CalendarObject> calendars() {
		return DeviceCalendarInteraction.GetActiveCalendars(DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars);
	}

	@Test
	public void menuOpensEachScreen() {
		Activity menu = Robolectric.buildActivity(ActivityAdditionalFeatures.class).setup().get();
		// The button labels and the target activities are parallel arrays: the label at index i
		// must start the screen at index i. A new entry must be added to both arrays at the same
		// position.
		int[] buttons = { R.string.CalendarManagerCreateTitle, R.string.CalendarManagerRemoveTitle, R.string.CalendarManagerCleanTitle,
				R.string.CalendarManagerCloneTitle, R.string.CalendarManagerEditTitle, R.string.CalendarManagerRemoveOldTitle,
				R.string.CalendarManagerRestoreDeletedTitle };
		Class<?>[] screens = { ActivityCalendarManagerCreate.class, ActivityCalendarManagerRemove.class, ActivityCalendarManagerClean.class,
				ActivityCalendarManagerClone.class, ActivityCalendarManagerEdit.class, ActivityCalendarManagerRemoveOld.class,
				ActivityCalendarManagerRestoreDeleted.class };
		for (int i = 0; i < buttons.length; i++) {
			CalendarTestSupport.tap(menu, buttons[i]);
			// getNextStartedActivity consumes the queued intent, so each loop pass sees only the
			// activity started by its own tap.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void createMakesOneCalendarWithTypedNameMailAndPickedColour() {
		Activity screen = Robolectric.buildActivity(ActivityCalendarManagerCreate.class).setup().get();
		((EditText) screen.findViewById(R.id.TCreateCalendarName)).setText("Holidays");
		((EditText) screen.findViewById(R.id.TCreateCalendarOwnerMail)).setText("me@example.org");
		// The colour picker opens as an alert dialog, and clicking its item 5 must yield the
		// colour asserted below.
		CalendarTestSupport.tap(screen, R.string.CalendarManagerChooseColor);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(picker).clickOnItem(5);

		CalendarTestSupport.tap(screen, R.string.CalendarManagerCreateButton);
		// The create button is tapped twice, yet the assertions below still require exactly one
		// calendar and one account of the app's type.
		CalendarTestSupport.tap(screen, R.string.CalendarManagerCreateButton);

		List<CalendarObject> created = calendars();
		assertEquals(1, created.size());
		assertEquals("Holidays", created.get(0).getName());
		assertEquals("me@example.org", created.get(0).getCalendarOwnerMailAddress());
		assertEquals(0xFF3F51B5, created.get(0).getColor());
		// Creating a calendar must also register exactly one account of the app's account type.
		assertEquals(1, AccountManager.get(screen).getAccountsByType("com.misario.account").length);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void removeDeletesTheSelectedCalendarAndNothingElse() {
		long keep = CalendarTestSupport.addCalendar("Keep");
		long remove = CalendarTestSupport.addCalendar("Remove");
		CalendarTestSupport.addEvent(keep, "kept", 0, 1000, 0);
		CalendarTestSupport.addEvent(remove, "removed", 0, 1000, 0);
		Activity screen = Robolectric.buildActivity(ActivityCalendarManagerRemove.class).setup().get();
		((Spinner) screen.findViewById(R.id.SExistingCalendars)).setSelection(1);
		// Runs pending main looper work, such as the spinner's selection callback, before the
		// button reads the selection.
		shadowOf(Looper.getMainLooper()).idle();

		CalendarTestSupport.tap(screen, R.string.CalendarManagerRemoveButton);

		assertEquals(1, calendars().size());
		assertEquals(keep, calendars().get(0).getAndroidDBId());
		assertEquals(List.of("kept"), CalendarTestSupport.titles(keep, 0));
		// The removed calendar's events must be gone as well, not only its calendar row.
		assertEquals(List.of(), CalendarTestSupport.titles(remove, 0));
	}

	@Test
	public void withoutCalendarsTheSpinnerIsEmptyAndTheWarningShows() {
		Activity screen = Robolectric.buildActivity(ActivityCalendarManagerRemove.class).setup().get();
		// Runs more than one second of main looper time, so a warning posted with a delay has been
		// shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

		assertEquals(0, ((Spinner) screen.findViewById(R.id.SExistingCalendars)).getCount());
		String warning = screen.getString(R.string.WarningNoCalendarHasBeenFound);
		boolean shown = false;
		// Matches the warning by its message text across every shown dialog, so the check passes
		// whichever dialog came last.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView message = dialog.findViewById(android.R.id.message);
			shown |= message != null && warning.contentEquals(message.getText());
		}
		assertTrue(shown);
	}
}
