package com.misario.appstate;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.misario.ISettings;
import com.misario.ParseManager;
import com.misario.Settings;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.sync.SyncTask;

/**
 * Holds the state the screens, the service and the background tasks of the app share: the application context,
 * the last active activity, the settings, the parsed data, the current selection and the running sync.
 */
public class AppState
{
	private static AppState _instance = null;

	private Context _applicationContext = null;
	private Activity _lastActiveActivity = null;
	private boolean _isThereAActivityDisplayed = false;
	private ISettings _settings = null;
	private final AppEvents _appEvents = new AppEvents();
	private DisplayUserInfos _displayUserInfos = null;
	private final ParseManager _parseManager = new ParseManager();
	private final Selection _selection = new Selection();
	private SyncTask _syncTask = null;
	private final Callbacks _callbacks = new Callbacks();
	private Service _autoSyncService = null;

	/**
	 * Gets the one instance of the app state.
	 * @return the app state
	 */
	public static synchronized AppState getInstance()
	{
		if(_instance == null)
		{
			_instance = new AppState();
		}
		return _instance;
	}

	/**
	 * Drops the current state, so that the next getInstance() starts anew (used between test runs).
	 */
	public static synchronized void reset()
	{
		_instance = null;
	}

	/**
	 * @param context the application context
	 */
	public void setApplicationContext(Context context)
	{
		_applicationContext = context.getApplicationContext();
	}

	/**
	 * @return the application context, null before any activity or service has set it
	 */
	public Context getApplicationContext()
	{
		return _applicationContext;
	}

	/**
	 * @param activity the activity shown last; dialogs are shown on it
	 */
	public void setLastActiveActivity(Activity activity)
	{
		_lastActiveActivity = activity;
	}

	/**
	 * @return the activity shown last
	 */
	public Activity getLastActiveActivity()
	{
		return _lastActiveActivity;
	}

	/**
	 * @param displayed whether an activity of the app is on screen
	 */
	public void setIsThereAActivityDisplayed(boolean displayed)
	{
		_isThereAActivityDisplayed = displayed;
	}

	/**
	 * @return the settings, read from the application context's preferences
	 */
	public synchronized ISettings getSettings()
	{
		if(_settings == null)
		{
			_settings = new Settings(_applicationContext);
		}
		return _settings;
	}

	/**
	 * @return the events the app fires to its user interface
	 */
	public AppEvents getAppEvents()
	{
		return _appEvents;
	}

	/**
	 * @return whether the user infos have been created
	 */
	public boolean GetHasDisplayUserInfos()
	{
		return _displayUserInfos != null;
	}

	/**
	 * @param displayUserInfos the user infos that show the app's messages
	 */
	public void set_displayUserInfos(DisplayUserInfos displayUserInfos)
	{
		_displayUserInfos = displayUserInfos;
	}

	/**
	 * @return the user infos that show the app's messages
	 */
	public DisplayUserInfos getDisplayUserInfos()
	{
		return _displayUserInfos;
	}

	/**
	 * @return the parser and holder of parsed appointments
	 */
	public ParseManager getParseManager()
	{
		return _parseManager;
	}

	/**
	 * @return what the user has selected on the screens
	 */
	public Selection getSelection()
	{
		return _selection;
	}

	/**
	 * @return whether a sync task exists
	 */
	public boolean hasSyncTask()
	{
		return _syncTask != null;
	}

	/**
	 * @return the sync task, null when there is none
	 */
	public SyncTask getSyncTask()
	{
		return _syncTask;
	}

	/**
	 * @param syncTask the sync task
	 */
	public void setSyncTask(SyncTask syncTask)
	{
		_syncTask = syncTask;
	}

	/**
	 * @return the callbacks told when a sync has finished
	 */
	public Callbacks getCallbacks()
	{
		return _callbacks;
	}

	/**
	 * @param service the running auto sync service, null once it is destroyed
	 */
	public void setAutoSyncService(Service service)
	{
		_autoSyncService = service;
	}

	/**
	 * @return whether the auto sync service is running
	 */
	public boolean hasAutoSyncService()
	{
		return _autoSyncService != null;
	}
}
