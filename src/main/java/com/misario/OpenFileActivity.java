package com.misario;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SlidingDrawer;

import com.GalsaRo.MyLogger;
import com.misario.appstate.AppState;

/**
 * Imports iCal data handed over by an intent, either as a file or content uri or as calendar text
 * in the extras.
 */
public class OpenFileActivity extends Activity implements

SlidingDrawer.OnDrawerOpenListener

{

private Handler handler;

private FileImportController fileController = null;


private void scheduleStartup() {

	// Initialization runs 250 ms after every resume; the intent is handled at the first one only.
	this.handler.postDelayed(new StartupRunnable(this), 250);

}

/**
 * Each step has its own try, so a failure is logged and the later steps still run. If the
 * controller cannot be built it stays null, and the check for work throws and is logged. The
 * controller is built and the intent handled once; later resumes only start the controller again.
 */
final void initializeActivity() {

	final boolean firstStart = this.fileController == null;

	try {

		if (firstStart) this.fileController = new FileImportController(this, new Handler());

		this.fileController.start();

	} catch (Exception e) {

		MyLogger.Log(e, "Open file context startup error.");

	}

	try {

		Intent someIntent = this.getIntent();

		IntentHandler.handle(someIntent);

		if (someIntent != null && firstStart) {

			if (someIntent.getData() == null) {

				if (someIntent.getExtras() != null) {

					// calendar text passed inside the extras instead of a data uri
					String extras = someIntent.getExtras().toString();

					// With a marker missing no calendar text is cut out; the parser or the catch below logs it.
					String dataString = extras.subSequence(

					extras.indexOf("BEGIN:VCALENDAR"),

					extras.lastIndexOf("END:VCALENDAR") + "END:VCALENDAR".length()).toString();

					AppState.getInstance().getParseManager().importFromString(dataString);

				}

			} else {

				// The encoded path is percent-decoded as UTF-8 before import, so escaped
				// characters in file names come back as written.
				if (someIntent.getScheme().equals("file")) {

					final String uriToFile = Uri.decode(

					someIntent.getData().getEncodedPath());

					AppState.getInstance().getParseManager().importFromFilePath(uriToFile);

				}

				if (someIntent.getScheme().equals("content"))

				{

					// A content uri goes to the importer as it is.
					AppState.getInstance().getParseManager().importFromUri(this.getIntent().getData());

				}

			}

		}

	} catch (Exception e) {

		MyLogger.Log(e, "Initial intent handling error.");

	}


	try {

		SlidingDrawer drawDownDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawerOpenFileActivity);

		// Opening the drawer shows the log through onDrawerOpened.
		drawDownDrawer.setOnDrawerOpenListener(this);

	} catch (Exception e) {

		MyLogger.Log(e, "Open file context creating log slider error.");

	}

	try {

		this.fileController.checkForWork();

	} catch (Exception e) {

		MyLogger.Log(e, "Open file context check for work error.");

	}

}

public void OnImportButtonClickHandlerOpenFileActivity(View target) {

	this.fileController.importFile();

}

public void OnSaveLogButtonClickHandlerOpenFileActivity(View target) {

	this.fileController.saveLog();

}

public void OnSendLogAsMailClickHandler(View target) {

	this.fileController.sendLogAsMail();

}

public void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);

	AppInitializer.initialize();

	this.handler = new Handler();

	AppState.getInstance().setIsThereAActivityDisplayed(true);

	this.setContentView(R.layout.openfileactivity);

}

public boolean onCreateOptionsMenu(Menu menu) {

	MenuInflater inflater = this.getMenuInflater();

	inflater.inflate(R.menu.optionsmenuwithoutwebicalhandling, menu);

	return true;

}

public void onDestroy() {

	super.onDestroy();

	AppState.getInstance().setIsThereAActivityDisplayed(false);

	// The process ends only when the screen is left for good while no automatic sync runs, not
	// when it is recreated (rotation).
	if (this.isFinishing() && !AppState.getInstance().hasAutoSyncService()) {

	System.exit(0);

	this.finish();

	}

}

@Override
public void onDrawerOpened() {

	this.fileController.showLog();



}



/**
 * A failure to start any screen is logged. It always returns true, so the item counts as handled.
 */
public boolean onOptionsItemSelected(MenuItem item) {

	try {

		switch (item.getItemId()) {

		case R.id.DisplayManual:

			Intent displayManualIntent = new Intent(getApplicationContext(),

			ActivityDisplayManual.class);

			startActivity(displayManualIntent);

			break;

		case R.id.Preferences:

			Intent displayPreferenceActivityIntent = new Intent(

			getApplicationContext(), ActivityDisplayPreference.class);

			startActivity(displayPreferenceActivityIntent);

			break;

		case R.id.DisplayParsedICals:

			Intent seeParsedICalsIntent = new Intent(

			getApplicationContext(), ActivityDisplayParsedICals.class);

			startActivity(seeParsedICalsIntent);

			break;

		case R.id.SpecialOptions:

			Intent additionalFeatureIntent = new Intent(

			getApplicationContext(),

			ActivityAdditionalFeatures.class);

			startActivity(additionalFeatureIntent);

			break;

		default:

			break;

		}

	} catch (Exception e) {

		MyLogger.Log(e, "Error opening menu item.");

	}

	return true;

}

public void onPause() {

	super.onPause();

	AppState.getInstance().setIsThereAActivityDisplayed(false);

}

public void onResume() {

	super.onResume();

	AppState.getInstance().setIsThereAActivityDisplayed(true);

	// Each resume schedules initialization again, which starts the FileImportController again.
	this.scheduleStartup();

}

}
