package com.misario.appstate;

import com.misario.ApplicationUserInformationEvent;

/**
 * Passes the app's messages for the user on to the one listener that displays them.
 */
public class AppEvents
{
	/**
	 * Displays the messages for the user.
	 */
	public interface UserInformationListener
	{
		/**
		 * @param event the message for the user
		 */
		void onUserInformation(ApplicationUserInformationEvent event);
	}

	private UserInformationListener _userInformationListener = null;

	/**
	 * @param listener the listener that displays the messages from now on
	 */
	public void setUserInformationListener(UserInformationListener listener)
	{
		_userInformationListener = listener;
	}

	/**
	 * Hands a message to the listener; without one it is dropped.
	 * @param event the message for the user
	 */
	public void fireUserInformation(ApplicationUserInformationEvent event)
	{
		UserInformationListener listener = _userInformationListener;
		if(listener != null)
		{
			listener.onUserInformation(event);
		}
	}
}
