package com.misario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Events;

import com.caldav.providers.CaldavProvider;
import com.misario.appdatabase.webical.ActiveState;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.PrimaryState;
import com.misario.appdatabase.webical.SourceType;
import com.misario.appdatabase.webical.WebdavProvider;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInteractionTest {

	private static final String ICS = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\n"
			+ "BEGIN:VEVENT\r\nUID:1@test\r\nDTSTAMP:20240101T000000Z\r\nDTSTART:20240301T090000Z\r\nDTEND:20240301T100000Z\r\n"
			+ "SUMMARY:Meeting\r\nDESCRIPTION:Agenda\r\nRRULE:FREQ=WEEKLY;COUNT=3\r\n"
			+ "ATTENDEE;CN=Ann:mailto:ann@example.org\r\nATTENDEE;CN=Bob:mailto:bob@example.org\r\nEND:VEVENT\r\n"
			+ "BEGIN:VEVENT\r\nUID:2@test\r\nDTSTAMP:20240101T000000Z\r\nDTSTART;VALUE=DATE:20240305\r\nDTEND;VALUE=DATE:20240306\r\n"
			+ "SUMMARY:Holiday\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n";

	private static DBWebiCalEntry entry(long id, String url) {
		return new DBWebiCalEntry(id, new WebiCal(url, "user", "secret", SourceType.Http, ActiveState.Enabled, PrimaryState.Disabled,
				"test", CaldavProvider.Generic, null, false, WebdavProvider.Generic, false, "1;1"));
	}

	@Test
	public void importWritesTheFieldsAndRemoveTakesOnlyThatEntrysEvents() {
		CalendarTestSupport.start();
		CalendarObject calendar = DeviceCalendarInteraction.GetCalendarById(CalendarTestSupport.addCalendar("Work"));
		DeviceInteraction device = new DeviceInteraction();

		assertEquals(2, device.ImportAppointments(ParseManager.Parse(ICS), calendar, entry(1, "")));
		device.ImportAppointments(ParseManager.Parse(ICS), calendar, entry(2, ""));

		Cursor c = CalendarTestSupport.resolver().query(Events.CONTENT_URI, new String[] { Events.TITLE, Events.DESCRIPTION,
				Events.DTSTART, Events.DTEND, Events.DURATION, Events.ALL_DAY, Events.EVENT_TIMEZONE, Events.RRULE, Events._ID },
				Events.CUSTOM_APP_URI + "=?", new String[] { "webical:1" }, Events.TITLE);
		c.moveToFirst();
		assertEquals("Holiday", c.getString(0));
		assertEquals(1709596800000L, c.getLong(2));
		assertEquals(1709683200000L, c.getLong(3));
		assertEquals(1, c.getInt(5));
		assertEquals("UTC", c.getString(6));
		c.moveToNext();
		assertEquals("Meeting", c.getString(0));
		assertEquals("Agenda", c.getString(1));
		assertEquals(1709283600000L, c.getLong(2));
		assertEquals("P3600S", c.getString(4));
		assertEquals(0, c.getInt(5));
		assertEquals("FREQ=WEEKLY;COUNT=3", c.getString(7));
		long meeting = c.getLong(8);
		c.close();
		c = CalendarTestSupport.resolver().query(Attendees.CONTENT_URI, new String[] { Attendees.ATTENDEE_EMAIL },
				Attendees.EVENT_ID + "=?", new String[] { Long.toString(meeting) }, Attendees.ATTENDEE_EMAIL);
		assertEquals(2, c.getCount());
		c.close();

		assertEquals(2, device.RemoveImportedAppointments(calendar, entry(1, "")));
		assertEquals(List.of("Holiday", "Meeting"), CalendarTestSupport.titles(calendar.getAndroidDBId(), 0));
	}

	@Test
	public void downloadSendsBasicAuthAndReturnsTheCalendarOrNull() throws Exception {
		CalendarTestSupport.start();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String expected = "Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes(StandardCharsets.UTF_8));
		server.createContext("/cal.ics", exchange -> {
			boolean allowed = expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
			byte[] body = (allowed ? ICS : "denied").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(allowed ? 200 : 401, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cal.ics";
			assertEquals(ICS, new DeviceInteraction().DownloadWebIcal(entry(1, url)));
			assertNull(new DeviceInteraction().DownloadWebIcal(entry(1, url.replace("cal.ics", "missing.ics"))));
		} finally {
			server.stop(0);
		}
	}
}
