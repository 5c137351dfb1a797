package com.misario;

import android.view.View;
import android.widget.AdapterView;

/**
 * Time range spinner of the edit screen: stores the value of the chosen range.
 */
public class TimeRangeSpinnerListener implements AdapterView.OnItemSelectedListener {

	private final ActivityEditWebIcal _activity;

	/**
	 * @param activity the edit screen whose time range is set
	 */
	public TimeRangeSpinnerListener(ActivityEditWebIcal activity) {
		_activity = activity;
	}

	/**
	 * The spinner shows R.array.webicalTimeFilter; the value at the same position of
	 * R.array.webicalTimeFilterValues is stored.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		_activity.timeFilter = _activity.getResources().getStringArray(R.array.webicalTimeFilterValues)[position];
		_activity.updateControlStates();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
