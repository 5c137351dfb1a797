package com.valvolia.calendarcontactsyncui.helper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Reads colours back from views.
 */
public class ColorHelper
{
	/**
	 * Gets the background colour of a view whose background was set with setBackgroundColor
	 * @param view the view
	 * @return its background colour (ARGB), transparent when the background is not a plain colour
	 */
	public static int GetBackgroundColor(View view)
	{
		Drawable background = view.getBackground();
		return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT;
	}
}
