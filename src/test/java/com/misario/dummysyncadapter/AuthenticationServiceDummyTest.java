/*
 * Checks that the service returns a binder for the account authenticator action and null for any
 * other action, here the sync action.
 */
package com.misario.dummysyncadapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.accounts.AccountManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationServiceDummyTest {

	@Test
	public void bindsOnlyForTheAuthenticatorAction() {
		// create() runs onCreate before onBind is called directly.
		AuthenticationServiceDummy service = Robolectric.buildService(AuthenticationServiceDummy.class).create().get();

		assertNotNull(service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
		assertNull(service.onBind(new Intent(Intent.ACTION_SYNC)));
	}
}
