/*
 * Creates a device calendar from a name, an owner mail and a colour entered on one screen. The
 * colour preview view holds the chosen colour as its background: PrepareColorView seeds it with
 * the default when unset, the picker dialog is handed that view, and the create handler reads the
 * colour back from it. hasAlreadyCreatedACalendar lets one creation through per visit. Start
 * clears it on create and on each resume, and the first create click sets it before calling
 * DeviceInteraction. The screen finishes after every create click.
 */
package com.misario;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.misario.androidaccounts.AccountManagement;
import com.misario.appstate.AppState;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.colorpicker.ColorPickerDialogHelper;
import com.valvolia.calendarcontactsyncui.helper.ColorHelper;

public class ActivityCalendarManagerCreate extends Activity {
	
	/**
	 * Guards against a second creation from repeated taps; only Start resets it.
	 */
	boolean hasAlreadyCreatedACalendar=false;
	
	/**
	 * Opaque red (alpha FF), used only when the preview has no colour yet.
	 */
	private int defaultColorPickerColor = Color.parseColor("#FFFF0000");
	
	private Handler _uiHandler = null;
	private ActivityCalendarManagerCreate _view = null;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
		_uiHandler = new Handler();
		_view = this;
        
        
        setContentView(com.misario.library.R.layout.calendarmanagementcreate);
        
        Start();
        
        AppState.getInstance().setIsThereAActivityDisplayed(true);

        MyUncaughtExceptionHandler.attach();
        AppState.getInstance().setApplicationContext(getApplicationContext());
        AppState.getInstance().setLastActiveActivity(this);

        MyLogger.Log(MessageType.Debug,"Started create calendar management activity!");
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
    
    public void ChooseColorButtonClickHandler(View view) 
    {
		ColorPickerDialogHelper.DisplayDialog(findViewById(com.misario.library.R.id.cSelectedColorDisplay), this);
    }   
	
	@Override
    public void onResume() {
		super.onResume();
		
		AppState.getInstance().setIsThereAActivityDisplayed(true);
		
		// Start keeps a colour picked before a pause; only an unset preview gets the default.
		Start();
	}
	
	/**
	 * Needs the layout set first so findViewById finds the preview; a TRANSPARENT background
	 * counts as unset, so a picked blue survives a pause and resume while an unset view turns red.
	 */
	private void PrepareColorView()
	{
		View v = findViewById(com.misario.library.R.id.cSelectedColorDisplay);
		if (ColorHelper.GetBackgroundColor(v) == Color.TRANSPARENT)
			v.setBackgroundColor(defaultColorPickerColor);
        v.invalidate();
	}
	
	public void OnCreateCalendarClickHandler(View view) 
    {
		// A tap that arrives before finish takes effect sees true, skips creation and only calls
		// finish again.
		if(!hasAlreadyCreatedACalendar){
			hasAlreadyCreatedACalendar=true;
			EditText nameOfCalendarWidget = (EditText)findViewById(com.misario.library.R.id.TCreateCalendarName);
			EditText ownerEmailWidget = (EditText)findViewById(com.misario.library.R.id.TCreateCalendarOwnerMail);
	        
	        
			// Both fields are passed on exactly as typed, empty text included.
			String calName = nameOfCalendarWidget.getText().toString();
			String mail = ownerEmailWidget.getText().toString();

	        DeviceInteraction action = new DeviceInteraction();
	        AccountManagement.CreateDummySyncAccount();
	        // The colour comes from the preview's background, which is the default red unless the
	        // picker changed it.
	        action.CreateNewCalendar(calName, ColorHelper.GetBackgroundColor(findViewById(com.misario.library.R.id.cSelectedColorDisplay)), mail);
		}
		
		this.finish();
    }
	
	/**
	 * Clears the guard and starts the same AppState refresh thread used by the other screens. It
	 * then prepares the preview on the calling UI thread, because the worker thread must not touch
	 * views.
	 */
	private void Start()
    {
    	hasAlreadyCreatedACalendar = false;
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
		
		PrepareColorView();
    }


}
