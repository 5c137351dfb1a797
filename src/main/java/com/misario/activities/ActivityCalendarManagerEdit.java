package com.misario.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.ActivityWithCalendarSpinnerTemplate;
import com.misario.DeviceInteraction;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.valvolia.calendarcontactsyncui.colorpicker.ColorPickerDialogHelper;
import com.valvolia.calendarcontactsyncui.helper.ColorHelper;

/**
 * Screen that renames and recolours the calendar picked in the spinner. Name field and colour preview show
 * the picked calendar's values until the user changes them.
 */
public class ActivityCalendarManagerEdit extends ActivityWithCalendarSpinnerTemplate {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		MyLogger.Log(MessageType.Debug,"Started edit calendar management activity!");

		try{
			AppState.getInstance().setIsThereAActivityDisplayed(true);

			setContentView(com.misario.library.R.layout.calendarmanagementedit);

			MyUncaughtExceptionHandler.attach();

			AppState.getInstance().setApplicationContext(getApplicationContext());
			AppState.getInstance().setLastActiveActivity(this);
			registerForCalendarSelection(new ICalendarSelectNotifyer() {
				@Override
				public void calendarHasBeenSelected() {
					ShowSelectedCalendar();
				}
			});
			PopulcateCalendarSpinner();
			ShowSelectedCalendar();
		}
		catch(Exception e)
		{
			MyLogger.Log(e,"Error during creation of edit calendar management activity!");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppState.getInstance().setIsThereAActivityDisplayed(false);
	}

	/**
	 * Opens the colour dialog for the colour preview.
	 */
	public void ChooseColorButtonClickHandler(View view)
	{
		ColorPickerDialogHelper.DisplayDialog(findViewById(com.misario.library.R.id.cEditSelectedColorDisplay), this);
	}

	/**
	 * Gives the selected calendar the entered name (an empty field keeps the old name) and the colour of the
	 * preview; logs an error when no calendar is selected. The screen closes either way.
	 */
	public void OnEditCalendarClickHandler(View view)
	{
		CalendarObject calendar = GetSelectedCalendar();
		if(calendar != null){
			String name = ((EditText)findViewById(com.misario.library.R.id.TEditCalendarName)).getText().toString().trim();
			int color = ColorHelper.GetBackgroundColor(findViewById(com.misario.library.R.id.cEditSelectedColorDisplay));
			DeviceInteraction action = new DeviceInteraction();
			action.EditCalendar(calendar, name.isEmpty() ? calendar.getName() : name, color);
		}else{
			MyLogger.Log(MessageType.Error, "No calendar has been selected for the edit operation!");
		}

		this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		AppState.getInstance().setIsThereAActivityDisplayed(true);

		Start();
	}

	/**
	 * Puts name and colour of the selected calendar into the name field and the colour preview.
	 */
	private void ShowSelectedCalendar()
	{
		CalendarObject calendar = GetSelectedCalendar();
		if(calendar != null){
			((EditText)findViewById(com.misario.library.R.id.TEditCalendarName)).setText(calendar.getName());
			View colorView = findViewById(com.misario.library.R.id.cEditSelectedColorDisplay);
			colorView.setBackgroundColor(calendar.getColor());
			colorView.invalidate();
		}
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
			}
		}).start();
	}
}
