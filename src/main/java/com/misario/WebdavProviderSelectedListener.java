package com.misario;

import android.view.View;
import android.widget.AdapterView;

import com.misario.appdatabase.webical.WebdavProvider;

/**
 * WebDAV provider spinner of the create screen: stores the chosen provider.
 */
public class WebdavProviderSelectedListener implements AdapterView.OnItemSelectedListener {

	private final ActivitiyCreateWebIcal _activity;

	/**
	 * @param activity the create screen whose provider is set
	 */
	public WebdavProviderSelectedListener(ActivitiyCreateWebIcal activity) {
		_activity = activity;
	}

	/**
	 * WebdavProvider is declared in the order of R.array.webdavProvider, so the position is its
	 * ordinal.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		_activity.webdavProvider = WebdavProvider.values()[position];
		_activity.updateControlStates();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
