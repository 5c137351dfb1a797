package com.misario;

import android.content.DialogInterface;

import com.misario.appstate.AppState;

/**
 * Yes button of the delete question on the web iCal list: removes the web iCal selected in the
 * parse manager and shows the list again.
 */
public class DeleteWebIcalListener implements DialogInterface.OnClickListener {

	private final ActivityDisplayWebIcals _activity;

	/**
	 * @param activity the list that is refreshed after the removal
	 */
	public DeleteWebIcalListener(ActivityDisplayWebIcals activity) {
		_activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.getInstance().getSettings().RemoveWebIcal(AppState.getInstance().getParseManager().getSelectedWebIcal());
		_activity.refreshWebIcalList();
	}
}
