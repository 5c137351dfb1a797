/*
 * Account authenticator screen that only shows the dummyauthenticatoractivity layout and adds no
 * logic of its own.
 */
package com.misario;

import android.accounts.AccountAuthenticatorActivity;
import android.os.Bundle;

public class DummyAuthenticatorActivity extends AccountAuthenticatorActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.dummyauthenticatoractivity);
	}

}
