package com.misario.helper;

import com.GalsaRo.MyLogger;

/**
 * Logs exceptions that no code caught, then hands them on to the handler that was in place before,
 * so the usual crash handling still happens.
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler _previousHandler;

	private MyUncaughtExceptionHandler(Thread.UncaughtExceptionHandler previousHandler) {
		_previousHandler = previousHandler;
	}

	/**
	 * Makes this the default handler for uncaught exceptions. Does nothing when it already is.
	 */
	public static synchronized void attach() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if(!(current instanceof MyUncaughtExceptionHandler)){
			Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(current));
		}
	}

	/**
	 * Logs the exception and hands it on to the previous handler, if there was one.
	 * @param thread The thread that ended by the exception.
	 * @param exception The uncaught exception.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		try{
			MyLogger.Log(exception, "Uncaught exception in thread " + thread.getName() + "!");
		}catch(Throwable ignored){
			// Logging must not keep the exception from the previous handler.
		}
		
		if(_previousHandler != null){
			_previousHandler.uncaughtException(thread, exception);
		}
	}
}
