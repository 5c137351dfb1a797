/*
 * Builds each test's world and gives tests direct access to it. start resets the AppState
 * singleton and routes the calendar authority to CalendarStandInProvider. After that, addCalendar,
 * addEvent and titles write and read rows through the application's ContentResolver. storedWebIcal
 * reads web iCal entries back through the app's own settings, and tap presses a view found by its
 * shown text. start must run before the other helpers, because the rows and settings they use
 * belong to the state it creates.
 */
package com.misario;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.stubs.CalendarStandInProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Test support: a fresh app state over the stand-in calendar provider, rows in it, and taps on buttons. */
public class CalendarTestSupport {

	public static ContentResolver start() {
		// The reset comes first, so the context and user infos set next land on a fresh instance
		// rather than one left by an earlier test.
		AppState.reset();
		AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
		AppState.getInstance().set_displayUserInfos(new DisplayUserInfos());
		// From here on, every calendar URI resolved through the application context reaches the
		// provider instance created here.
		Robolectric.setupContentProvider(CalendarStandInProvider.class, android.provider.CalendarContract.AUTHORITY);
		return resolver();
	}

	static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Inserts a local-account calendar with a fixed colour and an owner address built from the
	 * name, and returns the row id parsed from the returned URI.
	 */
	public static long addCalendar(String name) {
		ContentValues v = new ContentValues();
		v.put(Calendars.CALENDAR_DISPLAY_NAME, name);
		v.put(Calendars.OWNER_ACCOUNT, name + "@example.org");
		v.put(Calendars.CALENDAR_COLOR, 0xFF00FF00);
		v.put(Calendars.ACCOUNT_NAME, "local");
		v.put(Calendars.ACCOUNT_TYPE, android.provider.CalendarContract.ACCOUNT_TYPE_LOCAL);
		return ContentUris.parseId(resolver().insert(Calendars.CONTENT_URI, v));
	}

	/**
	 * Stores the deleted argument as Events.DELETED, so tests can plant rows that are marked
	 * deleted; returns the new event's id.
	 */
	public static long addEvent(long calendar, String title, long start, long end, int deleted) {
		ContentValues v = new ContentValues();
		v.put(Events.CALENDAR_ID, calendar);
		v.put(Events.TITLE, title);
		v.put(Events.DTSTART, start);
		v.put(Events.DTEND, end);
		v.put(Events.DELETED, deleted);
		return ContentUris.parseId(resolver().insert(Events.CONTENT_URI, v));
	}

	/** Titles of a calendar's events (those with the given DELETED mark), by title. */
	public static List<String> titles(long calendar, int deleted) {
		List<String> titles = new ArrayList<String>();
		// Filtering on DELETED as well as the calendar means titles(id, 0) skips rows marked
		// deleted. Sorting by title keeps the order stable, for example Holiday before Meeting.
		// When nothing matches, the result is an empty list.
		Cursor c = resolver().query(Events.CONTENT_URI, new String[] { Events.TITLE }, Events.CALENDAR_ID + "=? AND " + Events.DELETED + "=?",
				new String[] { Long.toString(calendar), Integer.toString(deleted) }, Events.TITLE);
		while (c.moveToNext()) titles.add(c.getString(0));
		c.close();
		return titles;
	}

	/** The stored web iCal entry with that id, as the program reads the entries. */
	public static DBWebiCalEntry storedWebIcal(long id) {
		// Searches the entries the settings return in order and returns null when no entry has the
		// id.
		for (DBWebiCalEntry each : AppState.getInstance().getSettings().GetDefinedWebIcals()) {
			if (each.getId() == id) return each;
		}
		return null;
	}

	/** Taps the view of the activity that shows the given string. */
	public static void tap(Activity activity, int stringId) {
		// The string comes from the activity's resources, so the match follows the label of the
		// current locale.
		View view = find(activity.getWindow().getDecorView(), activity.getString(stringId));
		if (view == null) throw new AssertionError("no view shows " + activity.getString(stringId));
		// Buttons are TextViews, so this clicks the first button or label whose text matches; the
		// parent of a matching label is not clicked.
		view.performClick();
	}

	private static View find(View view, String text) {
		// Searches depth-first from the decor view and returns the first match in child order, so
		// when two views show the same text the earlier one wins. contentEquals also compares text
		// held as a spanned CharSequence.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
