package com.misario;

import android.view.View;
import android.widget.AdapterView;

import com.caldav.providers.CaldavProvider;

/**
 * CalDAV provider spinner of the create screen: stores the chosen provider; switching to Google
 * offers to gather a Google access grant.
 */
public class CaldavProviderSelectedListener implements AdapterView.OnItemSelectedListener {

	private final ActivitiyCreateWebIcal _activity;

	/**
	 * @param activity the create screen whose provider is set
	 */
	public CaldavProviderSelectedListener(ActivitiyCreateWebIcal activity) {
		_activity = activity;
	}

	/**
	 * CaldavProvider is declared in the order of R.array.caldavProvider, so the position is its
	 * ordinal.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		CaldavProvider chosen = CaldavProvider.values()[position];
		boolean switchedToGoogle = chosen == CaldavProvider.Google && _activity.caldavProvider != CaldavProvider.Google;
		_activity.caldavProvider = chosen;
		_activity.updateControlStates();
		if (switchedToGoogle) {
			_activity.startGoogleOAuthSearch();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
