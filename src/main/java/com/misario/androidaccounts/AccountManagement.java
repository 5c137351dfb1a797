package com.misario.androidaccounts;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.GalsaRo.MyLogger;
import com.GalsaRo.MessageType;
import com.misario.appstate.AppState;

/**
 * The app's own Android account. Calendars the app creates belong to it, so that the calendar provider keeps
 * them (a calendar of an account that does not exist is removed by the provider).
 */
public class AccountManagement
{
	/** Account type of the app's account, as declared in res/xml/authenticator.xml */
	private static final String ACCOUNT_TYPE = "com.misario.account";
	/** Name of the app's account */
	private static final String ACCOUNT_NAME = "iCal Import";

	/**
	 * Creates the app's account with the AccountManager unless it exists already
	 * @return the account, the one calendars created by the app belong to
	 */
	public static Account CreateDummySyncAccount()
	{
		Account account = new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
		try
		{
			AccountManager manager = AccountManager.get(AppState.getInstance().getApplicationContext());
			boolean exists = false;
			for (Account each : manager.getAccountsByType(ACCOUNT_TYPE))
			{
				if (each.equals(account)) exists = true;
			}
			if (!exists && !manager.addAccountExplicitly(account, null, null))
			{
				MyLogger.Log(MessageType.Warn, "Could not create the app's account!");
			}
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error creating the app's account!");
		}
		return account;
	}
}
