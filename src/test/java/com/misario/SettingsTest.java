package com.misario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.provider.CalendarContract;

import com.misario.appstate.AppState;
import com.misario.stubs.CalendarStandInProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private ISettings settings;

	@Before
	public void setUp() {
		AppState.reset();
		AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
		settings = AppState.getInstance().getSettings();
	}

	@Test
	public void defaultsAreTheChangelogSyncRangeAndAnHourlyAutoSync() {
		assertEquals(12, settings.GetFilterPeriodMonthsFuture());
		assertEquals(6, settings.GetFilterPeriodMonthsPast());
		assertEquals(60 * 60 * 1000L, settings.GetAutosyncPeriod());
		assertFalse(settings.GetAutoSyncState());
		assertFalse(settings.didTheUserSelectACalendar());
		assertNull(settings.getActiveDefaultCalendarImport());
	}

	@Test
	public void periodIsStoredInMinutesAndReadInMilliseconds() {
		settings.setAutosyncPeriod(15);
		assertEquals(15 * 60 * 1000L, settings.GetAutosyncPeriod());
		// as a list preference of the preferences screen stores it
		settings.getPreferences().edit().putString("PreferencesOptionsAutoSyncPeriod", "30").commit();
		assertEquals(30 * 60 * 1000L, settings.GetAutosyncPeriod());
	}

	@Test
	public void noLicenceIsEverValid() {
		assertFalse(settings.GetHasValidLicense());
		settings.setManualAppLicense("0123456789ABCDEF");
		assertFalse(settings.GetHasValidLicense());
		assertNull(settings.getPublicKeyModuloForLicensing());
		assertNull(settings.getPublicKeyForAndroidMarketLicensing());
	}

	@Test
	public void importCalendarIsTheOneChosenOnThePreferencesScreen() {
		Robolectric.setupContentProvider(CalendarStandInProvider.class, CalendarContract.AUTHORITY);
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Work");
		long id = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
				.insert(CalendarContract.Calendars.CONTENT_URI, values).getLastPathSegment());

		settings.getPreferences().edit().putString("calendarListImport", Long.toString(id)).commit();

		assertEquals("Work", settings.getActiveDefaultCalendarImport().getName());
		settings.getPreferences().edit().putString("calendarListImport", Long.toString(id + 1)).commit();
		assertNull(settings.getActiveDefaultCalendarImport());
	}
}
