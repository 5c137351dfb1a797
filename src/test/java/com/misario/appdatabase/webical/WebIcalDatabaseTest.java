package com.misario.appdatabase.webical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.CalendarContract;

import com.caldav.providers.CaldavProvider;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.stubs.CalendarStandInProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WebIcalDatabaseTest {

	/** Sets up the application context and the stand-in calendar provider. */
	public static void setUpApp() {
		AppState.reset();
		AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
		Robolectric.setupContentProvider(CalendarStandInProvider.class, CalendarContract.AUTHORITY);
	}

	/** Adds a device calendar to the stand-in provider. */
	public static CalendarObject addCalendar(String name) {
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
		return DeviceCalendarInteraction.GetCalendarById(ContentUris.parseId(RuntimeEnvironment.getApplication()
				.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, values)));
	}

	private static String describe(WebiCal w) {
		return w.getURL() + "|" + w.getUsername() + "|" + w.getPassword() + "|" + w.getConnectionType() + "|"
				+ w.getActiveState() + "|" + w.getPrimaryState() + "|" + w.getConfigName() + "|" + w.getCaldavProvider()
				+ "|" + (w.usesSpecialCalendar() ? w.getSpecialCalendar().getName() : "-") + "|" + w.usesTwoWaySync()
				+ "|" + w.getWebdavProvider() + "|" + w.usesWebicalTimeRange() + "|" + w.getWebicalTimeRange() + "|"
				+ w.getLastSyncDateTime() + "|" + w.getLastSyncSucessFull();
	}

	@Before
	public void setUp() {
		setUpApp();
	}

	@Test
	public void savesListsUpdatesUnderSameIdAndRemoves() {
		WebIcalDatabase db = new WebIcalDatabase(RuntimeEnvironment.getApplication());
		long id = db.Save(new WebiCal("http://127.0.0.1/a.ics", "anna", "secret", SourceType.Caldav, ActiveState.Enabled,
				PrimaryState.Enabled, "Team", CaldavProvider.Google, addCalendar("Work"), true, WebdavProvider.Kronolith,
				true, "3;3"));

		ArrayList<DBWebiCalEntry> all = db.GetAll();
		assertEquals(1, all.size());
		assertEquals(id, all.get(0).getId());
		assertEquals("http://127.0.0.1/a.ics|anna|secret|Caldav|Enabled|Enabled|Team|Google|Work|true|Kronolith|true|3;3|null|false",
				describe(all.get(0).getWebiCal()));

		WebiCal changed = new WebiCal("ftp://127.0.0.1/b.ics", "", "", SourceType.Ftp, ActiveState.Disabled,
				PrimaryState.Disabled, "Home", CaldavProvider.Generic, null, false, WebdavProvider.Generic, false, "1;1");
		changed.setLastSyncDateTime(new Date(5000));
		changed.setLastSyncSucessFull(true);
		assertEquals(id, db.Save(new DBWebiCalEntry(id, changed)));

		all = db.GetAll();
		assertEquals(1, all.size());
		assertEquals(id, all.get(0).getId());
		assertEquals("ftp://127.0.0.1/b.ics|||Ftp|Disabled|Disabled|Home|Generic|-|false|Generic|false|1;1|" + new Date(5000) + "|true",
				describe(all.get(0).getWebiCal()));

		db.Remove(all.get(0));
		assertTrue(db.GetAll().isEmpty());
		assertNull(db.Get(id));
	}
}
