package com.misario.displayuserinfos;

/**
 * The buttons a message dialog for the user offers.
 */
public enum DisplayDialogStyle {
	/**
	 * One Ok button.
	 */
	OkButton,
	/**
	 * A Yes and a No button.
	 */
	YesNoButtons
}
