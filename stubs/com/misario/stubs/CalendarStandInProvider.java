/*
 * STAND-IN, compiled with the tests only (stubs/ is a test source folder; production code never names it).
 *
 * A plain replacement for the device's calendar provider (authority com.android.calendar, CalendarContract),
 * which Robolectric does not have. It keeps the calendars, events and attendees tables in an in-memory SQLite
 * database and offers insert, query (projection, selection with arguments, sort order), update and delete on
 * the table URIs and on single rows (".../events/12"). The sync-adapter query parameters
 * (caller_is_syncadapter, account_name, account_type) are accepted and otherwise ignored; no permission or
 * column-ownership rules of the real provider are enforced. The DELETED and DIRTY columns are kept as written
 * (a delete removes the row; LAST_DATE is not computed), and deleting a calendar removes its events, as on a
 * device.
 * Register it with: Robolectric.setupContentProvider(CalendarStandInProvider.class, CalendarContract.AUTHORITY)
 */
package com.misario.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Arrays;

public class CalendarStandInProvider extends ContentProvider
{
	private static final String[] TABLES = { "calendars", "events", "attendees" };
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		for (int i = 0; i < TABLES.length; i++)
		{
			MATCHER.addURI(CalendarContract.AUTHORITY, TABLES[i], i * 2);
			MATCHER.addURI(CalendarContract.AUTHORITY, TABLES[i] + "/#", i * 2 + 1);
		}
	}

	/** The database of the last registration; a new registration closes it (tests register one per test) */
	private static SQLiteOpenHelper _lastHelper = null;
	private SQLiteOpenHelper _helper;

	@Override
	public boolean onCreate()
	{
		if (_lastHelper != null) _lastHelper.close();
		// name null: an in-memory database, so every registration starts empty
		_helper = new SQLiteOpenHelper(getContext(), null, null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
						+ " deleted INTEGER DEFAULT 0, name TEXT, calendar_displayName TEXT, calendar_color INTEGER,"
						+ " calendar_access_level INTEGER, ownerAccount TEXT, visible INTEGER DEFAULT 1,"
						+ " sync_events INTEGER DEFAULT 1, calendar_timezone TEXT)");
				db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
						+ " description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT,"
						+ " allDay INTEGER DEFAULT 0, eventTimezone TEXT, eventEndTimezone TEXT, rrule TEXT, rdate TEXT, exrule TEXT,"
						+ " exdate TEXT, hasAttendeeData INTEGER, availability INTEGER, accessLevel INTEGER, uid2445 TEXT,"
						+ " customAppPackage TEXT, customAppUri TEXT, original_id INTEGER, lastDate INTEGER,"
						+ " dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE attendees (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, attendeeName TEXT,"
						+ " attendeeEmail TEXT, attendeeRelationship INTEGER, attendeeType INTEGER, attendeeStatus INTEGER)");
				db.execSQL("CREATE TRIGGER calendar_cleanup DELETE ON calendars BEGIN"
						+ " DELETE FROM events WHERE calendar_id = old._id; END");
				db.execSQL("CREATE TRIGGER events_cleanup DELETE ON events BEGIN"
						+ " DELETE FROM attendees WHERE event_id = old._id; END");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
		_lastHelper = _helper;
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		int match = match(uri);
		return _helper.getWritableDatabase().query(TABLES[match / 2], projection, where(match, selection),
				whereArgs(uri, match, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		int match = match(uri);
		long id = _helper.getWritableDatabase().insertOrThrow(TABLES[match / 2], null, values);
		return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int match = match(uri);
		return _helper.getWritableDatabase().update(TABLES[match / 2], values, where(match, selection),
				whereArgs(uri, match, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int match = match(uri);
		return _helper.getWritableDatabase().delete(TABLES[match / 2], where(match, selection),
				whereArgs(uri, match, selectionArgs));
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	private static int match(Uri uri)
	{
		int match = MATCHER.match(uri);
		if (match < 0) throw new IllegalArgumentException("Stand-in calendar provider does not know " + uri);
		return match;
	}

	/** Adds a row id parameter for a ".../table/#" uri to the caller's selection (see whereArgs). */
	private static String where(int match, String selection)
	{
		if (match % 2 == 0) return selection;
		return selection == null || selection.isEmpty() ? "_id = ?" : "(" + selection + ") AND _id = ?";
	}

	/** Appends the row id of a ".../table/#" uri to the caller's selection arguments. */
	private static String[] whereArgs(Uri uri, int match, String[] selectionArgs)
	{
		if (match % 2 == 0) return selectionArgs;
		String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
		args[args.length - 1] = Long.toString(ContentUris.parseId(uri));
		return args;
	}
}
