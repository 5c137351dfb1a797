/*
 * Deletes the calendar selected in a spinner from ActivityWithCalendarSpinnerTemplate, then
 * closes. onCreate sets the layout, registers the activity with AppState and fills the spinner,
 * all inside one try block. onResume runs Start, which on a worker thread refreshes the shared
 * user-info display and then shows the removal warning hint. The displayed flag in AppState is set
 * on create and resume and cleared on pause.
 */
package com.misario;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.misario.appstate.AppState;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;

public class ActivityCalendarManagerRemove extends ActivityWithCalendarSpinnerTemplate {
	
	private Handler _uiHandler = null;
	private ActivityCalendarManagerRemove _view = null;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
		_uiHandler = new Handler();
		_view = this;
		
        MyLogger.Log(MessageType.Debug,"Started remove calendar management activity!");
                
    	try{
    		AppState.getInstance().setIsThereAActivityDisplayed(true);


	        setContentView(com.misario.library.R.layout.calendarmanagementremove);
	        
	        MyUncaughtExceptionHandler.attach();
	               
	        AppState.getInstance().setApplicationContext(getApplicationContext());
	        AppState.getInstance().setLastActiveActivity(this);
	        // Runs after setContentView and inside the try, so a failure here is only logged and
	        // the screen stays open.
	        PopulcateCalendarSpinner();
    	}
	    catch(Exception e)
	    {
	    	MyLogger.Log(e,"Error during creation of create new webical Activity!");
	    }    	

    }
    
	
    @Override
    public void onDestroy() 
    {
    	super.onDestroy();

    }   
    
    @Override
    public void onPause() {
    	super.onPause();
    	AppState.getInstance().setIsThereAActivityDisplayed(false);
    }
    
    public void OnRemoveCalendarClickHandler(View view) 
    {
    	// With no selection nothing is deleted and only an error is logged; the screen closes in
    	// both cases.
    	if(GetSelectedCalendar() != null){
	        DeviceInteraction action = new DeviceInteraction();
	        action.DeleteCalendar(GetSelectedCalendar());
    	}else{
    		MyLogger.Log(MessageType.Error, "No calendar has been selected for the delete operation!");
    	}
    	
    	this.finish();
    }
	
	@Override
    public void onResume() {
        super.onResume();	
        
        AppState.getInstance().setIsThereAActivityDisplayed(true);
        
        Start();
    }

	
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
				
				// Requested from the worker thread, only after the user-info state has been
				// created or overridden.
				new DisplayHints().DisplayRemoveCalendarWarningHint();
			    	
		    }
		  }).start();
    }

}
