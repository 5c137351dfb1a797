/*
 * Checks that the remove-calendar warning hint reaches the user information listener only once:
 * the first DisplayRemoveCalendarWarningHint call shows it and turns the setting off, so the
 * second call shows nothing.
 */
package com.misario.displayuserinfos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.misario.ApplicationUserInformationEvent;
import com.misario.ISettings;
import com.misario.appstate.AppEvents;
import com.misario.appstate.AppState;
import com.misario.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DisplayHintsTest {

	@Test
	public void warningHintIsShownOnceThenSwitchedOff() {
		AppState.reset();
		AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
		final List<String> shown = new ArrayList<String>();
		// The listener records each text it receives, so the size of the list shows how often the
		// hint was displayed.
		AppState.getInstance().getAppEvents().setUserInformationListener(new AppEvents.UserInformationListener() {
			@Override
			public void onUserInformation(ApplicationUserInformationEvent event) {
				shown.add(event.get_text());
			}
		});
		ISettings settings = AppState.getInstance().getSettings();
		// The hint starts switched on, so the first call has something to show.
		settings.SetDisplayRemoveCalendarWarningHint(true);

		new DisplayHints().DisplayRemoveCalendarWarningHint();
		new DisplayHints().DisplayRemoveCalendarWarningHint();

		assertEquals(1, shown.size());
		assertEquals(DisplayHelper.GetStringForId(R.string.HintRemoveCalendarWarning), shown.get(0));
		assertFalse(settings.DisplayRemoveCalendarWarningHint());
	}
}
