package com.misario.appstate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The callbacks, registered under a key, that are run when a sync has finished.
 */
public class Callbacks
{
	private final Map<String, Runnable> _callbacks = new LinkedHashMap<String, Runnable>();

	/**
	 * Registers a callback; one registered before under the same key is replaced.
	 * @param key the key of the callback
	 * @param callback run when a sync has finished
	 */
	public synchronized void register(String key, Runnable callback)
	{
		_callbacks.put(key, callback);
	}

	/**
	 * Runs every registered callback.
	 */
	public void fireSyncFinished()
	{
		ArrayList<Runnable> callbacks;
		synchronized(this)
		{
			callbacks = new ArrayList<Runnable>(_callbacks.values());
		}
		for(Runnable callback : callbacks)
		{
			callback.run();
		}
	}
}
