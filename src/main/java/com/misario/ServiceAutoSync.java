package com.misario;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.appstate.AppState;
import com.misario.sync.SyncTask;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Started service that runs one automatic sync per start command under a partial wake lock. Every
 * path that does not start a sync ends in shutdown, which releases the lock and stops the service.
 */
public class ServiceAutoSync extends Service
{
	private PowerManager.WakeLock wakeLock = null;
	private final Handler handler = new Handler();
	private boolean automatic = false;
	private Intent intent = null;
	
	/**
	 * Creates a new wake lock and sets it in property if not yet created.
	 */
	private void createWakeLock()
	{
		// The lock is created once and reused, so acquire and release always act on the same
		// object.
		if(wakeLock == null) //only try to create wake lock if not already set
		{
			PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
			this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AutoSyncWakeLock");
		}
	}
	
	private void setIntent(Intent newIntent)
	{
		this.intent = newIntent;
	}
	
	/**
	 * Acquires the wake lock for the service.
	 */
	private void acquireWakeLock()
	{
		// Both onCreate and onStartCommand call this. The held check keeps the second call from
		// acquiring again, so a single release frees the lock.
		try
		{
			createWakeLock(); //create wake lock if property has not been set
			
			//only acquire if not already done
			if(wakeLock != null && !wakeLock.isHeld())
			{
				wakeLock.acquire();
				MyLogger.Log(MessageType.Debug, "Acquired wakelock");
			}
			else
			{
				MyLogger.Log(MessageType.Debug, "Wakelock to aqcuire has already been held.");
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Wakelock require error!");
			this.shutdown();
		}
	}
	
	/**
	 * Releases the wake lock.
	 */
	private void releaseWakeLock()
	{
		try
		{
			// only get rid of the lock if it exists, and if its held.
			if(wakeLock != null && wakeLock.isHeld())
			{
				wakeLock.release();
				MyLogger.Log(MessageType.Debug, "Released wakelock");
			}
			else
			{
				MyLogger.Log(MessageType.Debug, "Wakelock to release has not bee held.");
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Wakelock release error!");
			this.shutdown();
		}
	}	
	
	/**
	 * Reads the auto start extra sent by starter until here.
	 * Set property in instance if contains boolean extra. Otherwise set false
	 */
	private void readAutomaticExtra()
	{
		try
		{
			Intent intent = this.getIntent();
			// With START_STICKY the system may restart the service with a null intent; that case
			// counts as a non-automatic start.
			if((intent != null) && (intent.hasExtra(BootCompletedReciever.autoStartExtraKey)))
			this.automatic = intent.getBooleanExtra(BootCompletedReciever.autoStartExtraKey, false);
			else
			{
				this.automatic = false;
				MyLogger.Log(MessageType.Warn, "No extra data found for started automatic boolean");
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Problem handling intent extras");
			this.shutdown();
		}
	}
	
	/**
	 * Gets the current intent send into start command.
	 * @return The intent.
	 */
	private Intent getIntent()
	{
		return intent;
	}
	
	/**
	 * Starts sync caused by triggered alarm without needing user interaction.
	 */
	private void startAutoSync()
	{
		try
		{
			boolean allowed = true;
			
			MyLogger.Log(MessageType.Debug, "Automatic sync startup oepratins.");
			
			//get alarm/service callbacks:
			if(!AppState.getInstance().hasSyncTask())
			{
				// The sync task reports to this service's handler, whether the task is new or
				// already exists.
				AppState.getInstance().setSyncTask(new SyncTask(null, handler));
			}
			else
			{
				//pass the handler of this service to the existing sync task:
				AppState.getInstance().getSyncTask().setCallbacks(null, handler);
			}

			//register for callbacks from sync task:
			this.registerCallback();			
			
			// Sync may go ahead in two cases: an automatic start with start-on-boot enabled, or
			// auto sync enabled however the service was started.
			MyLogger.Log(MessageType.Debug, "Started Automatic:"+automatic);
			
			//only if allowed by configuration start sync:
			if((automatic && AppState.getInstance().getSettings().OperatingSystemCanTriggerAutoSyncs()) || //start on boot enabled
			   (AppState.getInstance().getSettings().GetAutoSyncState()))
			{
				//check time if sync is only allowed during working hours:
				if(AppState.getInstance().getSettings().AutoSyncOnlyDuringWorkingHours()){allowed = isWorkingHour();
				if(!allowed){MyLogger.Log(MessageType.Debug, "Autosync will not start because currently there is no working hour.");}}
				
				//check if there is a wifi connection when only sync if wifi is enabled:
				if(AppState.getInstance().getSettings().GetAutosyncOnWIFIOnly() && !this.isWifiConnected()){allowed = false;
				MyLogger.Log(MessageType.Debug, "Autosync will not start because of not exisiting wifi connection.");}
				
				//check if there is a general network connection available:
				if(!this.hasNetworkConnection()){allowed = false;MyLogger.Log(MessageType.Debug, "Autosync will not start because the device does not have a network connection.");}
				
				
				// The working-hours, wifi and network checks are independent. Any failing check
				// clears allowed, and no later check sets it back.
				if(allowed)
				{
					// This path does not call shutdown, so the service keeps running while the
					// sync proceeds.
					startSync();
				}
				else
				{
					MyLogger.Log(MessageType.Debug, "Automatic Sync is not allowed because Wifi is not available. -> shut down");
					this.shutdown();
				}
			}
			else
			{
				MyLogger.Log(MessageType.Debug, "Automatic Sync is not allowed by configuration -> shut down");
				//no sync is allowed so stop the service:
				this.shutdown();
			}
				
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error druing autosync service startup.");
			this.shutdown();
		}
		
	}
	
	/**
	 * Checks if there is currently any network connection (Mobile, Wifi, 3G, ...)
	 * @return True if connected false if not.
	 */
	private boolean hasNetworkConnection()
	{
		boolean hasConnection = false;		
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting counts as available here, whereas isWifiConnected
		// requires a completed connection.
		if (netInfo!=null && netInfo.isConnectedOrConnecting())
		{
		  hasConnection = true;
		}
		return hasConnection;
	}
	
	/**
	 * Checks if currently the device is connected to a WIFI net.
	 * @return True if connected to WIFI (or if the check failed) false if someother net is currently reachable.
	 */
	private boolean isWifiConnected()
	{
		// Starts true, so an exception during the check lets the sync run rather than blocking it.
		boolean isconnected = true;
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo(); 
			if(null == netInfo) return false;
			if (netInfo.isConnected()==false) return false;
			if(netInfo.getType() != ConnectivityManager.TYPE_WIFI) return false;
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error during check of WIFI connection!");
		}
		return isconnected;
	}
	
	/**
	 * Checks if currently is working hour (hour of day from 6 to 18 inclusive).
	 * @return True if the current hour of day is between 6 and 18.
	 */
	private boolean isWorkingHour()
	{
		boolean isDuringWorkingHours = true;
		try
		{
			Date date = new Date();
		    Calendar cal = GregorianCalendar.getInstance();
		    cal.setTime(date);
		    int hour = cal.get(Calendar.HOUR_OF_DAY);
			// Uses the default time zone and compares the hour only. For example, 18:59 is inside
			// the window, while 19:00 and 05:59 are not.
			if((hour >= 6) && (hour <= 18)) 
			{
				isDuringWorkingHours = true;			
			}
			else isDuringWorkingHours = false;
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error during working hour check.");
		}
		MyLogger.Log(MessageType.Debug, "Current time during workin hours:"+isDuringWorkingHours);
		return isDuringWorkingHours;
	}
	
	/**
	 * Starts the sync of the webicals.
	 */
	private void startSync()
	{
		this.syncWebicals();
	}
	
	/**
	 * Calls webical importer to sync all Webicals.
	 */
	private void syncWebicals()
	{
		MyLogger.Log(MessageType.Debug, "Start syncing autosync webicals");
		new WebicalImporter(false).startSync();
	}
	
	/**
	 * Calls the webical importer only.
	 */
	final void importWebicals()
	{
		MyLogger.Log(MessageType.Debug, "Start importing autosync service!");
		new WebicalImporter(false).startImport();
	}
	
	/**
	 * Stops the service.
	 */
	final void shutdown()
	{
		try
		{
			MyLogger.Log(MessageType.Debug, "Stopping sync service!");
			//set next alarm
			if(AppState.getInstance().getSettings().GetAutoSyncState())
			{
				// The next alarm is scheduled before stopping, so auto sync continues even when
				// this run is refused.
				new IntentHandler().setNextAlarm(AppState.getInstance().getSettings().GetAutosyncPeriod());
			}
			
			//shut down sync task in background:
			if(AppState.getInstance().getSyncTask() != null)
			{
				AppState.getInstance().getSyncTask().stop();
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error during shutdown.");
		}
		finally
		{
			//release wake lock and stop:
			this.releaseWakeLock();
			// Runs in finally so the wake lock is released and the service stops even if
			// scheduling the alarm or stopping the task throws.
			this.stopSelf();
		}
	}
	
	/**
	 * Registers to sync task callback and sets it own instance as callback object so that sync task can control this service.
	 */
	private void registerCallback()
	{
		// The callback is registered under this class's name as its key.
		AppState.getInstance().getCallbacks().register(this.getClass().getName(), new ServiceCallback(this));
	}
	
	@Override
	public IBinder onBind(Intent arg0)
	{
		// Start-only service; binding is not supported.
		return null;
	}

	
	@Override
	public void onCreate()
	{
		super.onCreate();
		MyLogger.Log(MessageType.Debug, "Autosync service has been started!");
		// Acquired already in onCreate so the device stays awake during app initialization.
		this.acquireWakeLock();
		
		try
		{
			AppInitializer.initialize();
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error autosync on create!");
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		AppState.getInstance().setAutoSyncService(null);
		MyLogger.Log(MessageType.Debug, "Autosync service has been destroyed!");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);
		MyLogger.Log(MessageType.Debug, "Handled onStartCommand!");
		this.acquireWakeLock();
		// Set before startAutoSync, which works entirely through AppState.
		AppState.getInstance().setApplicationContext(this.getApplicationContext());
		AppState.getInstance().setAutoSyncService(this);
		// Must precede readAutomaticExtra, which reads the intent stored here.
		this.setIntent(intent);
		this.readAutomaticExtra();
		this.startAutoSync();
		return Service.START_STICKY;
	}
	
	
}
