package com.misario.sync;

import android.os.Handler;

/**
 * The running sync: the handler it reports on, and whether it has been stopped.
 */
public class SyncTask
{
	private Handler _handler;
	private volatile boolean _stopped = false;

	/**
	 * @param owner not kept: the task reports on its handler and through AppState's callbacks
	 * @param handler the handler the task reports on
	 */
	public SyncTask(Object owner, Handler handler)
	{
		setCallbacks(owner, handler);
	}

	/**
	 * Hands the task to a new run: it reports on the given handler and is no longer stopped.
	 * @param owner not kept, as in the constructor
	 * @param handler the handler the task reports on
	 */
	public void setCallbacks(Object owner, Handler handler)
	{
		_handler = handler;
		_stopped = false;
	}

	/**
	 * @return the handler the task reports on
	 */
	public Handler getHandler()
	{
		return _handler;
	}

	/**
	 * Stops the task; a running sync finishes its current source and takes no further one.
	 */
	public void stop()
	{
		_stopped = true;
	}

	/**
	 * @return whether the task has been stopped
	 */
	public boolean isStopped()
	{
		return _stopped;
	}
}
