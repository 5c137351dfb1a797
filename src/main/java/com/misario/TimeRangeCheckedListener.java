package com.misario;

import android.widget.CompoundButton;

/**
 * Time range check box of the create screen: the time filter spinner follows it.
 */
public class TimeRangeCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final ActivitiyCreateWebIcal _activity;

	/**
	 * @param activity the create screen whose controls are updated
	 */
	public TimeRangeCheckedListener(ActivitiyCreateWebIcal activity) {
		_activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		_activity.updateControlStates();
	}
}
