package com.misario;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.misario.activities.ActivityGatherGoogleOAuthAccessGrant;

/**
 * Yes button of the question whether to gather a Google access grant: starts the grant screen,
 * whose result reaches the screen's onActivityResult with REQUEST_CODE_ACCESS_GRANT.
 */
public class GoogleOAuthSearchListener implements DialogInterface.OnClickListener {

	/**
	 * Request code under which the create and edit screens read the grant.
	 */
	static final int REQUEST_CODE_ACCESS_GRANT = 1;

	private final Activity _activity;

	/**
	 * @param activity the create or edit screen that receives the grant
	 */
	public GoogleOAuthSearchListener(Activity activity) {
		_activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(_activity, ActivityGatherGoogleOAuthAccessGrant.class);
		_activity.startActivityForResult(intent, REQUEST_CODE_ACCESS_GRANT);
	}
}
