package com.misario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.misario.appstate.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
		assertNull(settings.getActiveDefaultCalendarImport());
	}

	@Test
	public void periodIsStoredInMinutesAndReadInMilliseconds() {
		settings.setAutosyncPeriod(15);
		assertEquals(15 * 60 * 1000L, settings.GetAutosyncPeriod());
		// as the list preference of the preferences screen stores it
		settings.getPreferences().edit().putString("PreferencesOptionsAutoSyncPeriod", "30").commit();
		assertEquals(30 * 60 * 1000L, settings.GetAutosyncPeriod());
	}

	@Test
	public void noLicenceIsEverValid() {
		assertFalse(settings.GetHasValidLicense());
		settings.setManualAppLicense("0123456789ABCDEF");
		assertFalse(settings.GetHasValidLicense());
	}
}
