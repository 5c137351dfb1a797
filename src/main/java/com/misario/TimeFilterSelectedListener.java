package com.misario;

import android.view.View;
import android.widget.AdapterView;

/**
 * Time filter spinner of the create screen: stores the value of the chosen range.
 */
public class TimeFilterSelectedListener implements AdapterView.OnItemSelectedListener {

	private final ActivitiyCreateWebIcal _activity;

	/**
	 * @param activity the create screen whose time filter is set
	 */
	public TimeFilterSelectedListener(ActivitiyCreateWebIcal activity) {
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
