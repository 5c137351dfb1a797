/*
 * Hands the account system the binder of one lazily created DummyAuthenticator, only when the bind
 * carries the authenticator action; other binds get null.
 */
package com.misario.dummysyncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticationServiceDummy extends Service
{
	/**
	 * Static, so every instance of this service in the process reuses the first authenticator
	 * built.
	 */
	private static DummyAuthenticator authenticator = null;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		IBinder ret = null;
        if (intent.getAction().equals(android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT)) ret = getAuthenticator().getIBinder();
        return ret;
	}
	
	private DummyAuthenticator getAuthenticator()
    {
        if (authenticator == null) authenticator = new DummyAuthenticator(this);
        return authenticator;
    }
}
