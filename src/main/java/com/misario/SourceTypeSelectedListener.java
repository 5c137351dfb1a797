package com.misario;

import android.view.View;
import android.widget.AdapterView;

import com.misario.appdatabase.webical.SourceType;

/**
 * Source type spinner of the create screen: stores the chosen type and updates the controls that
 * depend on it.
 */
public class SourceTypeSelectedListener implements AdapterView.OnItemSelectedListener {

	private final ActivitiyCreateWebIcal _activity;

	/**
	 * @param activity the create screen whose source type is set
	 */
	public SourceTypeSelectedListener(ActivitiyCreateWebIcal activity) {
		_activity = activity;
	}

	/**
	 * SourceType is declared in the order of R.array.webSource, so the position is its ordinal.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		_activity.connectionType = SourceType.values()[position];
		_activity.updateControlStates();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
