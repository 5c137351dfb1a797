package com.misario.dummysyncadapter;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.DummyAuthenticatorActivity;

/**
 * Authenticator of the app's own account type "com.misario.account". The account only owns the
 * local calendars the app creates; it has no password and no auth tokens, so every credential
 * request is answered with an "unsupported" error.
 */
public class DummyAuthenticator extends AbstractAccountAuthenticator {

	private final Context _context;

	/**
	 * @param context The context of the authentication service.
	 */
	public DummyAuthenticator(Context context) {
		super(context);
		_context = context;
	}

	/**
	 * Adding an account from the system settings opens DummyAuthenticatorActivity.
	 */
	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
			String[] requiredFeatures, Bundle options) {
		Intent intent = new Intent(_context, DummyAuthenticatorActivity.class);
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		Bundle result = new Bundle();
		result.putParcelable(AccountManager.KEY_INTENT, intent);
		return result;
	}

	/**
	 * Not supported: the account has no properties.
	 */
	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		return unsupported("editProperties");
	}

	/**
	 * Not supported: the account has no credentials.
	 */
	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
		return unsupported("confirmCredentials");
	}

	/**
	 * Not supported: the account has no auth tokens.
	 */
	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
			Bundle options) {
		return unsupported("getAuthToken");
	}

	/**
	 * @return null, there are no auth token types.
	 */
	@Override
	public String getAuthTokenLabel(String authTokenType) {
		return null;
	}

	/**
	 * Not supported: the account has no credentials.
	 */
	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
			Bundle options) {
		return unsupported("updateCredentials");
	}

	/**
	 * The account has no features.
	 */
	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
		Bundle result = new Bundle();
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
		return result;
	}

	private Bundle unsupported(String operation) {
		MyLogger.Log(MessageType.Warn, "Account operation not supported: " + operation);
		Bundle result = new Bundle();
		result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
		result.putString(AccountManager.KEY_ERROR_MESSAGE, operation + " is not supported");
		return result;
	}
}
