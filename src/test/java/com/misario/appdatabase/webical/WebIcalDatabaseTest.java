package com.misario.appdatabase.webical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldav.providers.CaldavProvider;
import com.misario.CalendarTestSupport;
import com.misario.ISettings;
import com.misario.WebIcalSaver;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebIcalDatabaseTest {
	private CalendarObject work;

	@Before
	public void setUp() {
		CalendarTestSupport.start();
		work = DeviceCalendarInteraction.GetCalendarById(CalendarTestSupport.addCalendar("Work"));
	}

	private static long savePrimary(String url, CalendarObject calendar) {
		return new WebIcalSaver().save(new WebiCal(url, "anna", "secret", SourceType.Caldav, ActiveState.Enabled,
				PrimaryState.Enabled, "Team", CaldavProvider.Google, calendar, false, WebdavProvider.Generic, false, "1;1"));
	}

	@Test
	public void savedSourceIsListedUntilRemoved() {
		long id = savePrimary("http://127.0.0.1/a.ics", work);
		ISettings settings = AppState.getInstance().getSettings();

		List<DBWebiCalEntry> all = settings.GetDefinedWebIcals();
		assertEquals(1, all.size());
		assertEquals(id, all.get(0).getId());
		WebiCal stored = all.get(0).getWebiCal();
		assertEquals("http://127.0.0.1/a.ics Work", stored.getURL() + " " + stored.getSpecialCalendar().getName());

		settings.RemoveWebIcal(all.get(0));
		assertTrue(settings.GetDefinedWebIcals().isEmpty());
	}

	@Test
	public void clearingPrimaryTouchesOnlyTheSourcesOfThatCalendar() {
		savePrimary("http://127.0.0.1/work.ics", work);
		savePrimary("http://127.0.0.1/default.ics", null);
		WebIcalSaver saver = new WebIcalSaver();

		saver.clearPrimaryForCalendar(work);
		assertEquals("Disabled Enabled", primaryStates());
		saver.clearPrimaryForCalendar(null);
		assertEquals("Disabled Disabled", primaryStates());
	}

	private static String primaryStates() {
		StringBuilder states = new StringBuilder();
		for (DBWebiCalEntry each : AppState.getInstance().getSettings().GetDefinedWebIcals())
			states.append(' ').append(each.getWebiCal().getPrimaryState());
		return states.toString().trim();
	}
}
