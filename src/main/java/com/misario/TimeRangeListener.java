package com.misario;

import android.widget.CompoundButton;

/**
 * Time range check box of the edit screen: the time range spinner follows it.
 */
public class TimeRangeListener implements CompoundButton.OnCheckedChangeListener {

	private final ActivityEditWebIcal _activity;

	/**
	 * @param activity the edit screen whose controls are updated
	 */
	public TimeRangeListener(ActivityEditWebIcal activity) {
		_activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		_activity.updateControlStates();
	}
}
