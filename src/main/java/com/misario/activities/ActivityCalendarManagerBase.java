package com.misario.activities;

import android.os.Bundle;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.ActivityWithCalendarSpinnerTemplate;
import com.misario.WorkerRunnable;
import com.misario.appstate.AppState;
import com.misario.helper.MyUncaughtExceptionHandler;

/**
 * Lifecycle shared by the calendar-manager screens Clean, Clone, Edit, RemoveOld and RestoreDeleted:
 * shows the screen's layout, fills the calendar spinner and, on every resume, makes sure the user
 * infos are shown before the screen's own hint.
 */
public abstract class ActivityCalendarManagerBase extends ActivityWithCalendarSpinnerTemplate {

	private final int _layoutId;
	private final String _logName;

	/**
	 * @param layoutId the screen's layout
	 * @param logName what the screen is called in the log, e.g. "clean"
	 */
	protected ActivityCalendarManagerBase(int layoutId, String logName)
	{
		_layoutId = layoutId;
		_logName = logName;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		MyLogger.Log(MessageType.Debug,"Started " + _logName + " calendar management activity!");

		try{
			AppState.getInstance().setIsThereAActivityDisplayed(true);

			setContentView(_layoutId);

			MyUncaughtExceptionHandler.attach();

			AppState.getInstance().setApplicationContext(getApplicationContext());
			AppState.getInstance().setLastActiveActivity(this);
			SetupControls();
		}
		catch(Exception e)
		{
			MyLogger.Log(e,"Error during creation of " + _logName + " calendar management activity!");
		}
	}

	/**
	 * Fills the controls once the layout is shown; by default only the calendar spinner. A failure is logged
	 * by onCreate.
	 */
	protected void SetupControls()
	{
		PopulcateCalendarSpinner();
	}

	/**
	 * Shows the screen's warning hint; called in the background on every resume. Does nothing by default.
	 */
	protected void DisplayWarningHint()
	{
	}

	@Override
	public void onPause() {
		super.onPause();
		AppState.getInstance().setIsThereAActivityDisplayed(false);
	}

	@Override
	public void onResume() {
		super.onResume();

		AppState.getInstance().setIsThereAActivityDisplayed(true);

		Start();
	}

	private void Start()
	{
		new Thread(new WorkerRunnable(this) {
			@Override
			public void run()
			{
				super.run();

				// The warning hint is shown after the user infos have been created or refreshed.
				DisplayWarningHint();
			}
		}).start();
	}
}
