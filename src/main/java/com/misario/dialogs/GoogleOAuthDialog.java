package com.misario.dialogs;

import android.content.DialogInterface;

import com.misario.ApplicationUserInformationEvent;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayDialogStyle;
import com.misario.displayuserinfos.DisplayHelper;

/**
 * Asks the user whether a Google access grant should be gathered.
 */
public class GoogleOAuthDialog {

	/**
	 * Shows a Yes/No question; Yes runs the given listener, No only closes the dialog.
	 * @param textId string id of the question
	 * @param yesListener run when the user answers Yes
	 */
	public void showConfirmation(int textId, DialogInterface.OnClickListener yesListener) {
		ApplicationUserInformationEvent question = new ApplicationUserInformationEvent(this, true,
				DisplayHelper.GetStringForId(textId));
		question.set_displayDialogStyle(DisplayDialogStyle.YesNoButtons);
		question.set_onClickListenerYes(yesListener);
		AppState.getInstance().getAppEvents().fireUserInformation(question);
	}
}
