package com.misario.activities.newui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.GalsaRo.MyLogger;
import com.valvolia.permissions.EPermissionCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for the runtime permissions of one permission category and returns RESULT_OK with whether they
 * are granted (Extra_AreRelevantPermissionsGranted, a Boolean) and the category (Extra_PreemtivePermissionCheck).
 */
public class ActivityPermissionGranting extends Activity
{
	/**
	 * Result extra: Boolean, true when every permission of the category is granted.
	 */
	public static final String Extra_AreRelevantPermissionsGranted = "Extra_AreRelevantPermissionsGranted";

	/**
	 * Request and result extra: the EPermissionCategory asked for.
	 */
	public static final String Extra_PreemtivePermissionCheck = "Extra_PreemtivePermissionCheck";

	private static final int REQUEST_CODE_PERMISSIONS = 1;

	private EPermissionCategory _category = null;

	/**
	 * Creates the intent that starts this screen for a permission category (start it for result).
	 * @param activity the activity that starts this screen
	 * @param category the category whose permissions are asked for
	 * @return the intent
	 */
	public static Intent CreateIntent(Activity activity, EPermissionCategory category)
	{
		Intent intent = new Intent(activity, ActivityPermissionGranting.class);
		intent.putExtra(Extra_PreemtivePermissionCheck, category);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			_category = (EPermissionCategory)getIntent().getSerializableExtra(Extra_PreemtivePermissionCheck);

			List<String> missing = new ArrayList<String>();
			for(String eachPermission : _category.getRuntimePermissions())
			{
				if(checkSelfPermission(eachPermission) != PackageManager.PERMISSION_GRANTED)
					missing.add(eachPermission);
			}

			if(missing.isEmpty())
				returnResult(true);
			else if(savedInstanceState == null)
				requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error asking for permissions!");
			returnResult(false);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode != REQUEST_CODE_PERMISSIONS)
			return;

		boolean granted = grantResults.length > 0;
		for(int eachResult : grantResults)
		{
			if(eachResult != PackageManager.PERMISSION_GRANTED)
				granted = false;
		}
		returnResult(granted);
	}

	private void returnResult(boolean granted)
	{
		Intent data = new Intent();
		data.putExtra(Extra_AreRelevantPermissionsGranted, Boolean.valueOf(granted));
		data.putExtra(Extra_PreemtivePermissionCheck, _category);
		setResult(RESULT_OK, data);
		finish();
	}
}
