/*
 * Checks that the settings of a freshly reset AppState report no valid licence, and that entering
 * a manual licence key does not change that.
 */
package com.misario;

import static org.junit.Assert.assertFalse;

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
	public void noLicenceIsEverValid() {
		assertFalse(settings.GetHasValidLicense());
		// Any key is expected to fail here, so the test needs no knowledge of what a valid key
		// looks like.
		settings.setManualAppLicense("0123456789ABCDEF");
		assertFalse(settings.GetHasValidLicense());
	}
}
