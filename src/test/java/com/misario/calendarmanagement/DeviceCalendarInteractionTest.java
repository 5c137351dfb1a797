package com.misario.calendarmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.CalendarContract.Calendars;

import com.misario.CalendarTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceCalendarInteractionTest {

	@Test
	public void readsTheCalendarsOfTheProviderWithoutDeletedOnes() {
		ContentResolver resolver = CalendarTestSupport.start();
		long work = CalendarTestSupport.addCalendar("Work");
		long gone = CalendarTestSupport.addCalendar("Gone");
		ContentValues deleted = new ContentValues();
		deleted.put(Calendars.DELETED, 1);
		resolver.update(ContentUris.withAppendedId(Calendars.CONTENT_URI, gone), deleted, null, null);

		List<CalendarObject> calendars = DeviceCalendarInteraction.GetActiveCalendars(DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars);

		assertEquals(1, calendars.size());
		CalendarObject calendar = calendars.get(0);
		assertEquals(work, calendar.getAndroidDBId());
		assertEquals("Work", calendar.getName());
		assertEquals("Work@example.org", calendar.getCalendarOwnerMailAddress());
		assertEquals(0xFF00FF00, calendar.getColor());
		assertEquals(calendar, DeviceCalendarInteraction.GetCalendarById(work));
		assertNull(DeviceCalendarInteraction.GetCalendarById(gone + 1));
	}
}
