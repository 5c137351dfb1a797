package com.valvolia.calendarcontactsyncui.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.GalsaRo.MyLogger;

/**
 * A dialog offering a choice of colours; the chosen one becomes the background colour of a view (which
 * ColorHelper.GetBackgroundColor reads back).
 */
public class ColorPickerDialogHelper
{
	/** The colours offered, in the order of the names in R.array.ColorPickerColorNames */
	static final int[] COLORS = new int[] {
		Color.parseColor("#FFFF0000"), Color.parseColor("#FFFF8800"), Color.parseColor("#FFFFD600"),
		Color.parseColor("#FF33B679"), Color.parseColor("#FF009688"), Color.parseColor("#FF3F51B5"),
		Color.parseColor("#FF8E24AA"), Color.parseColor("#FF616161")
	};

	/**
	 * Shows the colour dialog; a tap on a colour sets it as background of the view and closes the dialog
	 * @param colorView view that receives the chosen colour as background
	 * @param context activity the dialog is shown on
	 */
	public static void DisplayDialog(final View colorView, Context context)
	{
		try
		{
			String[] names = context.getResources().getStringArray(com.misario.library.R.array.ColorPickerColorNames);
			CharSequence[] items = new CharSequence[COLORS.length];
			for (int i = 0; i < COLORS.length; i++)
			{
				// a coloured block before each name shows the colour itself
				SpannableString item = new SpannableString("\u2588\u2588  " + names[i]);
				item.setSpan(new ForegroundColorSpan(COLORS[i]), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				items[i] = item;
			}
			new AlertDialog.Builder(context)
					.setTitle(com.misario.library.R.string.ColorPickerTitle)
					.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							colorView.setBackgroundColor(COLORS[which]);
							colorView.invalidate();
						}
					})
					.show();
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error displaying the colour picker!");
		}
	}
}
