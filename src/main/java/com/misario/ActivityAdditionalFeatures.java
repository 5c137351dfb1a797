/*
 * Offers a menu of calendar tools: each public handler that takes a View builds an explicit Intent
 * for one calendar-management screen and starts it, so this screen stays on the back stack
 * underneath. Lifecycle methods keep AppState in step. They mark a screen as displayed on create
 * and resume and clear that mark on pause, and they register the application context and this
 * instance as the last active activity. Start is called from both onCreate and onResume and
 * touches only AppState, on a worker thread. Because Android calls onResume right after onCreate,
 * a fresh launch runs it twice.
 */
package com.misario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.misario.activities.ActivityCalendarManagerClean;
import com.misario.activities.ActivityCalendarManagerClone;
import com.misario.activities.ActivityCalendarManagerEdit;
import com.misario.activities.ActivityCalendarManagerRemoveOld;
import com.misario.activities.ActivityCalendarManagerRestoreDeleted;
import com.misario.appstate.AppState;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;

public class ActivityAdditionalFeatures extends Activity {
	
	private Handler _uiHandler = null;
	private ActivityAdditionalFeatures _view = null;
	
    /**
     * Each handler keeps the public void name(View) shape Android requires for click callbacks
     * named in a layout; the View argument is never read.
     */
    public void OnCleanCalendarManagementClickHandler(View view) 
    {
    	Intent intent = new Intent(getApplicationContext(), ActivityCalendarManagerClean.class);
    	startActivity(intent);
    }

    public void OnCloneCalendarManagementClickHandler(View view) 
    {
    	Intent intent = new Intent(getApplicationContext(), ActivityCalendarManagerClone.class);
    	startActivity(intent);
    }

    /* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
		_uiHandler = new Handler();
		_view = this;
		
        MyLogger.Log(MessageType.Debug,"Started special features icals activity!");
                
    	// One exception skips every later step: if attach throws, Start does not run, no layout is
    	// set and AppState is not updated, while the exception is only logged and the activity
    	// stays open.
    	try
    	{
	        MyUncaughtExceptionHandler.attach();
	        Start();
	        AppState.getInstance().setIsThereAActivityDisplayed(true);

	        setContentView(com.misario.library.R.layout.additionalfeatures);
	        AppState.getInstance().setApplicationContext(getApplicationContext());
	        AppState.getInstance().setLastActiveActivity(this);
    	}
	    catch(Exception e)
	    {
	    	MyLogger.Log(e,"Exception during creation of special features activity!");
	    }    	

    }
    
    public void OnCreateCalendarManagementClickHandler(View view) 
    {
    	Intent intent = new Intent(getApplicationContext(), ActivityCalendarManagerCreate.class);
    	startActivity(intent);
    }
    
	
    @Override
    public void onDestroy() 
    {
        MyLogger.Log(MessageType.Debug,"special features on destroy!");

    	super.onDestroy();
    }

    public void OnEditCalendarManagementClickHandler(View view) 
    {    	
    	Intent intent = new Intent(getApplicationContext(), ActivityCalendarManagerEdit.class);
    	startActivity(intent);
    }
    
    @Override
    public void onPause() {
        MyLogger.Log(MessageType.Debug,"special features on pause!");

    	super.onPause();
        // Pairs with the true set in onCreate and onResume, so the flag is false while another
        // screen covers this one, such as a screen opened by one of the handlers here.
        AppState.getInstance().setIsThereAActivityDisplayed(false);
    }
    
    public void OnRemoveCalendarManagementClickHandler(View view) 
    {
    	Intent intent = new Intent(getApplicationContext(), ActivityCalendarManagerRemove.class);
    	startActivity(intent);
    }
    
    public void OnRemoveOldAppointmentsCalendarManagementClickHandler(View view) 
    {
    	Intent intent = new Intent(getApplicationContext(), ActivityCalendarManagerRemoveOld.class);
    	startActivity(intent);
    }

    public void OnRestoreAppointmentsCalendarManagementClickHandler(View view) 
    {
    	Intent intent = new Intent(getApplicationContext(), ActivityCalendarManagerRestoreDeleted.class);
    	startActivity(intent);
    }
    
    

    @Override
    public void onResume() {
        MyLogger.Log(MessageType.Debug,"special features on resume!");
        super.onResume();
        
        AppState.getInstance().setIsThereAActivityDisplayed(true);
        
        Start();
    }
    
    /**
     * Each call starts a new thread that either creates AppState's DisplayUserInfos, if none
     * exists yet, or calls Override on the existing one; nothing here waits for that thread to
     * finish.
     */
    private void Start()
    {
    	new Thread(new Runnable() {
		    @Override
			public void run() 
		    {
				if(!AppState.getInstance().GetHasDisplayUserInfos()){
					AppState.getInstance().set_displayUserInfos(new DisplayUserInfos());	
			    }else{
			    	AppState.getInstance().getDisplayUserInfos().Override();
			    }
			    	
		    }
		  }).start();
    }


}
