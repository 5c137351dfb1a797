package com.misario;

import static org.junit.Assert.assertEquals;

import com.caldav.providers.CaldavProvider;
import com.misario.appdatabase.webical.ActiveState;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.PrimaryState;
import com.misario.appdatabase.webical.SourceType;
import com.misario.appdatabase.webical.WebIcalDatabase;
import com.misario.appdatabase.webical.WebIcalDatabaseTest;
import com.misario.appdatabase.webical.WebdavProvider;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.calendarmanagement.CalendarObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebIcalSaverTest {

	private static WebiCal primary(CalendarObject calendar) {
		return new WebiCal("http://127.0.0.1/x.ics", "", "", SourceType.Http, ActiveState.Enabled, PrimaryState.Enabled,
				"x", CaldavProvider.Generic, calendar, false, WebdavProvider.Generic, false, "1;1");
	}

	private static String states(long... ids) {
		WebIcalDatabase db = new WebIcalDatabase(RuntimeEnvironment.getApplication());
		StringBuilder result = new StringBuilder();
		for (long id : ids) {
			result.append(db.Get(id).getWebiCal().getPrimaryState()).append(' ');
		}
		return result.toString().trim();
	}

	@Test
	public void clearPrimaryForCalendarKeepsOtherCalendarsPrimary() {
		WebIcalDatabaseTest.setUpApp();
		CalendarObject work = WebIcalDatabaseTest.addCalendar("Work");
		WebIcalSaver saver = new WebIcalSaver();
		long a = saver.save(primary(work));
		long b = saver.save(primary(work));
		long c = saver.save(primary(WebIcalDatabaseTest.addCalendar("Home")));
		long d = saver.save(primary(null));

		// as the edit screen saves b as primary
		saver.clearPrimaryForCalendar(work);
		saver.save(new DBWebiCalEntry(b, primary(work)));
		assertEquals("Disabled Enabled Enabled Enabled", states(a, b, c, d));

		saver.clearPrimaryForCalendar(null);
		assertEquals("Disabled Enabled Enabled Disabled", states(a, b, c, d));
	}
}
