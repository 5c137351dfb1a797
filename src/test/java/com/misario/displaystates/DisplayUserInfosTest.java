package com.misario.displaystates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.misario.ApplicationUserInformationEvent;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayDialogStyle;
import com.misario.displayuserinfos.DisplayHints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DisplayUserInfosTest {

	@Before
	public void setUp() {
		AppState.reset();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppState.getInstance().setApplicationContext(activity);
		AppState.getInstance().setLastActiveActivity(activity);
		new DisplayUserInfos();
	}

	@Test
	public void yesNoEventShowsBothButtonsAndYesRunsItsListener() {
		final boolean[] yes = {false};
		ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true, "Delete it?");
		event.set_displayDialogStyle(DisplayDialogStyle.YesNoButtons);
		event.set_onClickListenerYes(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				yes[0] = true;
			}
		});
		AppState.getInstance().getAppEvents().fireUserInformation(event);
		ShadowLooper.idleMainLooper();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Delete it?", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(yes[0]);
	}

	@Test
	public void okDialogFromABackgroundThreadShowsOnlyOk() throws Exception {
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				new DisplayHints().DisplayOKDialog("Done");
			}
		});
		worker.start();
		worker.join();
		ShadowLooper.idleMainLooper();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}
}
