package com.misario.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.SharedPreferencesBackupHelper;

import com.GalsaRo.MyLogger;
import com.misario.appstate.AppState;

/**
 * Backs up the settings of the app (its default shared preferences) through Android's backup service.
 */
public class AppBackupAgent extends BackupAgentHelper
{
	private static AppBackupAgent _instance = null;

	/**
	 * Gets the agent to ask for backups through; Android creates its own instance to run a backup.
	 * @return the agent
	 */
	public static synchronized AppBackupAgent getInstance()
	{
		if(_instance == null)
		{
			_instance = new AppBackupAgent();
		}
		return _instance;
	}

	@Override
	public void onCreate()
	{
		addHelper("settings", new SharedPreferencesBackupHelper(this, getPackageName() + "_preferences"));
	}

	/**
	 * Tells Android that the settings changed, so they are backed up at the next backup run.
	 */
	public void sheduleChangesForBackup()
	{
		try
		{
			new BackupManager(AppState.getInstance().getApplicationContext()).dataChanged();
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error scheduling the backup of the settings!");
		}
	}
}
