/*
 * Opens each calendar manager screen with Robolectric, presses its button and checks the calendars
 * and events left behind. setUp writes three calendars through CalendarTestSupport: first a
 * deleted one, then Work, whose id the tests keep, and then Other, which holds one event that no
 * screen should touch. calendars() and at() help the clone and remove-old tests read the resulting
 * calendars and build dates.
 */
package com.misario.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.CalendarContract.Calendars;
import android.text.format.DateUtils;
import android.widget.DatePicker;
import android.widget.EditText;

import com.misario.CalendarTestSupport;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.library.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

/** Each screen works on the first calendar offered, which the spinner selects when it opens. */
@RunWith(RobolectricTestRunner.class)
public class CalendarManagerScreensTest {

	/**
	 * Id of Work, the calendar each screen is expected to select.
	 */
	private long calendar;
	/**
	 * Id of Other, whose event shows that a screen leaves calendars it did not select alone.
	 */
	private long other;

	@Before
	public void setUp() {
		// a deleted calendar comes first but is not offered, so each screen selects Work
		CalendarTestSupport.start().update(ContentUris.withAppendedId(Calendars.CONTENT_URI, CalendarTestSupport.addCalendar("Gone")),
				deleted(), null, null);
		calendar = CalendarTestSupport.addCalendar("Work");
		other = CalendarTestSupport.addCalendar("Other");
		CalendarTestSupport.addEvent(other, "other", 0, 1000, 0);
	}

	private static ContentValues deleted() {
		ContentValues values = new ContentValues();
		// Setting DELETED to 1 marks the calendar as deleted without removing its row.
		values.put(Calendars.DELETED, 1);
		return values;
	}

	private static List<CalendarObject> calendars() {
		// The active calendars in AllCalendars mode; since the deleted calendar is left out, the
		// clone test finds Work, Other and the clone at index 2.
		return DeviceCalendarInteraction.GetActiveCalendars(DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars);
	}

	private static long at(int year, int month, int day) {
		Calendar date = Calendar.getInstance();
		// clear() zeroes the time fields, so the result is local midnight at the start of that
		// day; months are the zero-based Calendar constants.
		date.clear();
		date.set(year, month, day);
		return date.getTimeInMillis();
	}

	@Test
	public void cleanEmptiesTheSelectedCalendar() {
		CalendarTestSupport.addEvent(calendar, "a", 0, 1000, 0);
		CalendarTestSupport.addEvent(calendar, "b", 0, 1000, 0);
		Activity screen = Robolectric.buildActivity(ActivityCalendarManagerClean.class).setup().get();
		CalendarTestSupport.tap(screen, R.string.CalendarManagerCleanButton);

		assertEquals(List.of(), CalendarTestSupport.titles(calendar, 0));
		assertEquals(List.of("other"), CalendarTestSupport.titles(other, 0));
	}

	@Test
	public void cloneYieldsASecondCalendarWithCopiesOfTheEvents() {
		CalendarTestSupport.addEvent(calendar, "a", 0, 1000, 0);
		CalendarTestSupport.addEvent(calendar, "b", 0, 1000, 0);
		// The event added with last argument 1 is left out of the copy, as the clone's title list
		// shows.
		CalendarTestSupport.addEvent(calendar, "deleted", 0, 1000, 1);
		Activity screen = Robolectric.buildActivity(ActivityCalendarManagerClone.class).setup().get();
		CalendarTestSupport.tap(screen, R.string.CalendarManagerCloneButton);

		CalendarObject clone = calendars().get(2);
		assertEquals("Work (copy)", clone.getName());
		assertEquals(List.of("a", "b"), CalendarTestSupport.titles(clone.getAndroidDBId(), 0));
		assertEquals(List.of("a", "b"), CalendarTestSupport.titles(calendar, 0));
	}

	@Test
	public void editChangesNameAndColour() {
		Activity screen = Robolectric.buildActivity(ActivityCalendarManagerEdit.class).setup().get();
		EditText name = screen.findViewById(R.id.TEditCalendarName);
		assertEquals("Work", name.getText().toString());
		name.setText("Job");
		CalendarTestSupport.tap(screen, R.string.CalendarManagerChooseColor);
		// Picks the first colour offered; the assertion below expects it to be stored as that int.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		CalendarTestSupport.tap(screen, R.string.CalendarManagerEditButton);

		CalendarObject edited = DeviceCalendarInteraction.GetCalendarById(calendar);
		assertEquals("Job", edited.getName());
		assertEquals(0xFFFF0000, edited.getColor());
		assertEquals("Other", DeviceCalendarInteraction.GetCalendarById(other).getName());
	}

	@Test
	public void removeOldDeletesOnlyEventsThatEndedBeforeTheDate() {
		CalendarTestSupport.addEvent(calendar, "ended before", at(2020, Calendar.JANUARY, 1), at(2020, Calendar.JANUARY, 2), 0);
		// Ends at 01:00 on June 1, one hour after the chosen date begins, and is expected to be
		// kept, while the event ending on January 2 is removed.
		CalendarTestSupport.addEvent(calendar, "ends on the day", at(2020, Calendar.MAY, 31), at(2020, Calendar.JUNE, 1) + DateUtils.HOUR_IN_MILLIS, 0);
		CalendarTestSupport.addEvent(calendar, "later", at(2021, Calendar.JANUARY, 1), at(2021, Calendar.JANUARY, 2), 0);
		Activity screen = Robolectric.buildActivity(ActivityCalendarManagerRemoveOld.class).setup().get();
		((DatePicker) screen.findViewById(R.id.DPRemoveOldAppointmentsBefore)).updateDate(2020, Calendar.JUNE, 1);
		CalendarTestSupport.tap(screen, R.string.CalendarManagerRemoveOldButton);

		assertEquals(List.of("ends on the day", "later"), CalendarTestSupport.titles(calendar, 0));
	}

	@Test
	public void restoreDeletedBringsBackOnlyDeletedEvents() {
		CalendarTestSupport.addEvent(calendar, "deleted", 0, 1000, 1);
		CalendarTestSupport.addEvent(calendar, "kept", 0, 1000, 0);
		// The flagged event of Other is expected to stay flagged, since only the selected calendar
		// is restored.
		CalendarTestSupport.addEvent(other, "deleted elsewhere", 0, 1000, 1);
		Activity screen = Robolectric.buildActivity(ActivityCalendarManagerRestoreDeleted.class).setup().get();
		CalendarTestSupport.tap(screen, R.string.CalendarManagerRestoreDeletedButton);

		assertEquals(List.of("deleted", "kept"), CalendarTestSupport.titles(calendar, 0));
		// titles(other, 1) lists the events that still carry flag 1.
		assertEquals(List.of("deleted elsewhere"), CalendarTestSupport.titles(other, 1));
	}
}
