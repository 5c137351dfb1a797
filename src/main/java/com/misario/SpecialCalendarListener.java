package com.misario;

import android.widget.CompoundButton;

/**
 * Own-calendar check box of the edit screen: the calendar spinner is enabled only while it is
 * checked.
 */
public class SpecialCalendarListener implements CompoundButton.OnCheckedChangeListener {

	private final ActivityEditWebIcal _activity;

	/**
	 * @param activity the edit screen whose calendar spinner follows the box
	 */
	public SpecialCalendarListener(ActivityEditWebIcal activity) {
		_activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			_activity.EnableCalendarSpinner();
		} else {
			_activity.DisableCalendarSpinner();
		}
	}
}
