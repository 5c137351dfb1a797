package com.misario.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.GalsaRo.MyLogger;

/**
 * An AsyncTask that shows a progress dialog with a title and a text while it runs.
 */
@SuppressWarnings("deprecation")
public abstract class AsyncTaskWithProcessBar<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	private final Context _context;
	private final int _titleId;
	private final int _textId;
	private ProgressDialog _dialog = null;

	/**
	 * @param context the context the dialog is shown in (an activity)
	 * @param titleId string id of the dialog title
	 * @param textId string id of the dialog text
	 */
	public AsyncTaskWithProcessBar(Context context, int titleId, int textId)
	{
		_context = context;
		_titleId = titleId;
		_textId = textId;
	}

	@Override
	protected void onPreExecute()
	{
		try
		{
			_dialog = ProgressDialog.show(_context, _context.getString(_titleId), _context.getString(_textId), true, false);
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error showing the progress dialog!");
		}
	}

	@Override
	protected void onPostExecute(Result result)
	{
		closeDialog();
	}

	@Override
	protected void onCancelled()
	{
		closeDialog();
	}

	private void closeDialog()
	{
		try
		{
			if(_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error closing the progress dialog!");
		}
		_dialog = null;
	}
}
