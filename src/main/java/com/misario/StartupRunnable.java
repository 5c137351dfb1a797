package com.misario;

/**
 * Runs OpenFileActivity's initialization, posted after the screen has resumed.
 */
public class StartupRunnable implements Runnable {

	private final OpenFileActivity _activity;

	/**
	 * @param activity The screen to initialize.
	 */
	public StartupRunnable(OpenFileActivity activity) {
		this._activity = activity;
	}

	/**
	 * Calls the screen's initializeActivity().
	 */
	@Override
	public void run() {
		_activity.initializeActivity();
	}
}
