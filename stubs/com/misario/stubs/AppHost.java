/*
 * HOST STAND-IN, compiled with the tests only: the start command of the README. Android itself is the host of this
 * app; here Robolectric is, with the stand-in calendar provider and one device calendar that is chosen for imports.
 *
 *   mvn -B test -Dtest=AppHost -Dics=stubs/sample.ics   opens OpenFileActivity with a VIEW intent for the file,
 *                                                       presses Import, prints the calendar's events and the log
 *   mvn -B test -Dtest=AppHost                          opens the launcher screen and prints what it shows
 */
package com.misario.stubs;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.OpenFileActivity;
import com.misario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppHost
{
	@Test
	public void start()
	{
		Robolectric.setupContentProvider(CalendarStandInProvider.class, CalendarContract.AUTHORITY);
		Context context = RuntimeEnvironment.getApplication();
		ContentValues calendar = new ContentValues();
		calendar.put(Calendars.CALENDAR_DISPLAY_NAME, "Device calendar");
		calendar.put(Calendars.ACCOUNT_NAME, "device");
		calendar.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
		calendar.put(Calendars.OWNER_ACCOUNT, "owner@localhost");
		calendar.put(Calendars.VISIBLE, 1);
		long calendarId = ContentUris.parseId(context.getContentResolver().insert(Calendars.CONTENT_URI, calendar));
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("calendarListImport", Long.toString(calendarId)).commit();

		String ics = System.getProperty("ics", "");
		Intent intent = ics.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(ics).getAbsoluteFile()));
		intent.setClass(context, OpenFileActivity.class);
		OpenFileActivity activity = Robolectric.buildActivity(OpenFileActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		if(ics.isEmpty())
		{
			System.out.println("== Screen: " + activity.getTitle());
			printTexts(activity.getWindow().getDecorView());
		}
		else
		{
			activity.findViewById(R.id.ButtonImportOpenFileActivity).performClick();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			System.out.println("== Events in \"Device calendar\"");
			Cursor events = context.getContentResolver().query(Events.CONTENT_URI,
					new String[] { Events.TITLE, Events.DTSTART, Events.DTEND, Events.ALL_DAY, Events.RRULE, Events.DURATION },
					Events.CALENDAR_ID + "=?", new String[] { Long.toString(calendarId) }, Events.DTSTART);
			while(events.moveToNext())
			{
				System.out.println(events.getString(0) + " | " + new Date(events.getLong(1)) + (events.isNull(2) ? " for " + events.getString(5) : " - " + new Date(events.getLong(2)))
						+ (events.getInt(3) == 1 ? " | all day" : "") + (events.getString(4) != null ? " | " + events.getString(4) : ""));
			}
			events.close();
		}
		System.out.println("== Log");
		System.out.println(MyLogger.GetFinalLogText(MessageType.Info));
	}

	private static void printTexts(View view)
	{
		if(view instanceof TextView && view.isShown())
		{
			System.out.println("[" + ((TextView) view).getText() + "]");
		}
		if(view instanceof ViewGroup)
		{
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
