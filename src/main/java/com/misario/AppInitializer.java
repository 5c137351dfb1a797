package com.misario;

import com.misario.helper.MyUncaughtExceptionHandler;

/**
 * Sets up what the whole process relies on, once per process: the handler that logs uncaught
 * exceptions. Further calls do nothing.
 */
public class AppInitializer {

	private static boolean _initialized = false;

	/**
	 * Initializes the app on the first call; later calls return at once.
	 */
	public static synchronized void initialize() {
		if(_initialized){
			return;
		}
		MyUncaughtExceptionHandler.attach();
		_initialized = true;
	}
}
