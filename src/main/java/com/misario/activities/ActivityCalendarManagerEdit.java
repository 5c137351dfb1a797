package com.misario.activities;

import android.view.View;
import android.widget.EditText;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.DeviceInteraction;
import com.misario.calendarmanagement.CalendarObject;
import com.valvolia.calendarcontactsyncui.colorpicker.ColorPickerDialogHelper;
import com.valvolia.calendarcontactsyncui.helper.ColorHelper;

/**
 * Screen that renames and recolours the calendar picked in the spinner. Name field and colour preview show
 * the picked calendar's values until the user changes them.
 */
public class ActivityCalendarManagerEdit extends ActivityCalendarManagerBase {

	/**
	 * Shows the edit layout.
	 */
	public ActivityCalendarManagerEdit()
	{
		super(com.misario.library.R.layout.calendarmanagementedit, "edit");
	}

	/**
	 * Fills the spinner and shows the selected calendar's name and colour, again whenever another calendar is picked.
	 */
	@Override
	protected void SetupControls()
	{
		registerForCalendarSelection(new ICalendarSelectNotifyer() {
			@Override
			public void calendarHasBeenSelected() {
				ShowSelectedCalendar();
			}
		});
		super.SetupControls();
		ShowSelectedCalendar();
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
}
