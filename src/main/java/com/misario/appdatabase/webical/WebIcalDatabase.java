/*
 * Keeps each web iCal source as one row of a single SQLite table. Each public method other than
 * the constructor opens the database through the helper, runs one query, insert, update or delete,
 * and closes the helper in its finally block. toValues flattens a WebiCal into columns: enums
 * become their names, booleans become 1 or 0, and dates become milliseconds. readEntry reverses
 * this, filling in defaults for NULL columns. The helper is the only state the methods share.
 */
package com.misario.appdatabase.webical;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.GalsaRo.MyLogger;
import com.caldav.providers.CaldavProvider;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;

import java.util.ArrayList;
import java.util.Date;

/**
 * Stores the web iCal sources in the app's SQLite database. Errors are logged and flagged by the
 * return value (empty list, null, -1) rather than thrown. A source's own calendar is stored by its
 * android id and looked up again on reading; a calendar that no longer exists reads as none.
 */
public class WebIcalDatabase {
	private static final String DATABASE_NAME = "webicals.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade when it opens an existing database
	 * file.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "webical";

	/**
	 * AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so an id held by a
	 * DBWebiCalEntry never points to a newer source.
	 */
	private static final String COL_ID = "_id";
	private static final String COL_URL = "url";
	private static final String COL_USERNAME = "username";
	private static final String COL_PASSWORD = "password";
	private static final String COL_CONNECTION_TYPE = "connectionType";
	private static final String COL_ACTIVE_STATE = "activeState";
	private static final String COL_PRIMARY_STATE = "primaryState";
	private static final String COL_CONFIG_NAME = "configName";
	private static final String COL_CALDAV_PROVIDER = "caldavProvider";
	/**
	 * Holds the android id of the source's own calendar, or NULL for a source that imports into
	 * the default calendar.
	 */
	private static final String COL_SPECIAL_CALENDAR_ID = "specialCalendarId";
	private static final String COL_TWO_WAY_SYNC = "useTwoWaySync";
	private static final String COL_WEBDAV_PROVIDER = "webdavProvider";
	private static final String COL_USE_TIME_RANGE = "useWebicalTimeRange";
	private static final String COL_TIME_RANGE = "webicalTimeRange";
	/**
	 * Milliseconds since the epoch from Date.getTime(), or NULL when the source was never synced.
	 */
	private static final String COL_LAST_SYNC_TIME = "lastSyncDateTime";
	private static final String COL_LAST_SYNC_SUCCESS = "lastSyncSucessFull";

	private final DatabaseHelper _helper;

	/**
	 * SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so the table
	 * below is created once per install.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " ("
					+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COL_URL + " TEXT, "
					+ COL_USERNAME + " TEXT, "
					+ COL_PASSWORD + " TEXT, "
					+ COL_CONNECTION_TYPE + " TEXT, "
					+ COL_ACTIVE_STATE + " TEXT, "
					+ COL_PRIMARY_STATE + " TEXT, "
					+ COL_CONFIG_NAME + " TEXT, "
					+ COL_CALDAV_PROVIDER + " TEXT, "
					+ COL_SPECIAL_CALENDAR_ID + " INTEGER, "
					+ COL_TWO_WAY_SYNC + " INTEGER, "
					+ COL_WEBDAV_PROVIDER + " TEXT, "
					+ COL_USE_TIME_RANGE + " INTEGER, "
					+ COL_TIME_RANGE + " TEXT, "
					+ COL_LAST_SYNC_TIME + " INTEGER, "
					+ COL_LAST_SYNC_SUCCESS + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only version 1 exists.
		}
	}

	/**
	 * @param context any context; the database lives in the application's data folder
	 */
	public WebIcalDatabase(Context context) {
		// No database is opened here; the helper opens it lazily on the first getReadableDatabase
		// or getWritableDatabase call.
		_helper = new DatabaseHelper(context);
	}

	/**
	 * @return all stored sources in the order they were created, empty on failure
	 */
	public ArrayList<DBWebiCalEntry> GetAll() {
		ArrayList<DBWebiCalEntry> result = new ArrayList<DBWebiCalEntry>();
		try {
			SQLiteDatabase db = _helper.getReadableDatabase();
			// Ordering by the AUTOINCREMENT id gives the rows in creation order.
			Cursor cursor = db.query(TABLE, null, null, null, null, null, COL_ID);
			while (cursor.moveToNext()) {
				result.add(readEntry(cursor));
			}
			cursor.close();
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error reading the web iCal sources!");
		} finally {
			// Closing after every call means the next call opens the database again.
			_helper.close();
		}
		return result;
	}

	/**
	 * Stores a new source.
	 *
	 * @param webiCal the source's settings
	 * @return the new row id, -1 on failure
	 */
	public long Save(WebiCal webiCal) {
		// Stays -1 when insertOrThrow throws, so callers can tell that nothing was stored.
		long id = -1;
		try {
			SQLiteDatabase db = _helper.getWritableDatabase();
			// insertOrThrow throws on failure instead of returning -1, so the catch below logs the
			// cause.
			id = db.insertOrThrow(TABLE, null, toValues(webiCal));
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error storing a new web iCal source!");
		} finally {
			_helper.close();
		}
		return id;
	}

	/**
	 * Updates the stored source with the entry's id.
	 *
	 * @param entry the source and its id
	 * @return the entry's id, -1 when no source has that id or on failure
	 */
	public long Save(DBWebiCalEntry entry) {
		long id = -1;
		try {
			SQLiteDatabase db = _helper.getWritableDatabase();
			// update returns the number of rows changed. For an entry with id 7 and no row 7, it
			// returns 0, so the method returns -1.
			if (db.update(TABLE, toValues(entry.getWebiCal()), COL_ID + " = ?", new String[]{String.valueOf(entry.getId())}) > 0) {
				id = entry.getId();
			}
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error storing the web iCal source " + entry.getId() + "!");
		} finally {
			_helper.close();
		}
		return id;
	}

	/**
	 * @param entry the source to delete
	 */
	public void Remove(DBWebiCalEntry entry) {
		try {
			SQLiteDatabase db = _helper.getWritableDatabase();
			// Deleting an id that has no row changes nothing and is not reported.
			db.delete(TABLE, COL_ID + " = ?", new String[]{String.valueOf(entry.getId())});
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error removing a web iCal source!");
		} finally {
			_helper.close();
		}
	}

	/**
	 * Makes every source of the calendar non-primary.
	 *
	 * @param calendar the sources' own calendar, null for the sources that import into the default calendar
	 */
	public void ClearPrimaryForCalendar(CalendarObject calendar) {
		try {
			SQLiteDatabase db = _helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COL_PRIMARY_STATE, PrimaryState.Disabled.name());
			// In SQL, "= NULL" matches no row, so the default-calendar sources are selected with
			// IS NULL.
			if (calendar == null) {
				db.update(TABLE, values, COL_SPECIAL_CALENDAR_ID + " IS NULL", null);
			} else {
				// The id is passed as text. SQLite converts it for the comparison because the
				// column has INTEGER affinity, so "5" matches 5.
				db.update(TABLE, values, COL_SPECIAL_CALENDAR_ID + " = ?",
						new String[]{String.valueOf(calendar.getAndroidDBId())});
			}
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error clearing the primary web iCal source of a calendar!");
		} finally {
			_helper.close();
		}
	}

	private static ContentValues toValues(WebiCal webiCal) {
		ContentValues values = new ContentValues();
		values.put(COL_URL, webiCal.getURL());
		values.put(COL_USERNAME, webiCal.getUsername());
		values.put(COL_PASSWORD, webiCal.getPassword());
		values.put(COL_CONNECTION_TYPE, nameOf(webiCal.getConnectionType()));
		values.put(COL_ACTIVE_STATE, nameOf(webiCal.getActiveState()));
		values.put(COL_PRIMARY_STATE, nameOf(webiCal.getPrimaryState()));
		values.put(COL_CONFIG_NAME, webiCal.getConfigName());
		values.put(COL_CALDAV_PROVIDER, nameOf(webiCal.getCaldavProvider()));
		// Storing NULL here is what lets ClearPrimaryForCalendar(null) and readEntry recognise a
		// default-calendar source.
		if (webiCal.getSpecialCalendar() == null) {
			values.putNull(COL_SPECIAL_CALENDAR_ID);
		} else {
			values.put(COL_SPECIAL_CALENDAR_ID, webiCal.getSpecialCalendar().getAndroidDBId());
		}
		values.put(COL_TWO_WAY_SYNC, webiCal.usesTwoWaySync() ? 1 : 0);
		values.put(COL_WEBDAV_PROVIDER, nameOf(webiCal.getWebdavProvider()));
		values.put(COL_USE_TIME_RANGE, webiCal.usesWebicalTimeRange() ? 1 : 0);
		values.put(COL_TIME_RANGE, webiCal.getWebicalTimeRange());
		if (webiCal.getLastSyncDateTime() == null) {
			values.putNull(COL_LAST_SYNC_TIME);
		} else {
			values.put(COL_LAST_SYNC_TIME, webiCal.getLastSyncDateTime().getTime());
		}
		// A null flag is written as 0, the same as false.
		values.put(COL_LAST_SYNC_SUCCESS, Boolean.TRUE.equals(webiCal.getLastSyncSucessFull()) ? 1 : 0);
		return values;
	}

	private static DBWebiCalEntry readEntry(Cursor cursor) {
		CalendarObject specialCalendar = null;
		int calendarColumn = cursor.getColumnIndexOrThrow(COL_SPECIAL_CALENDAR_ID);
		if (!cursor.isNull(calendarColumn)) {
			specialCalendar = DeviceCalendarInteraction.GetCalendarById(cursor.getLong(calendarColumn));
		}
		// Each enum column that is NULL reads back as its default: Http, Enabled, Disabled and
		// Generic.
		WebiCal webiCal = new WebiCal(
				text(cursor, COL_URL),
				text(cursor, COL_USERNAME),
				text(cursor, COL_PASSWORD),
				valueOf(SourceType.class, text(cursor, COL_CONNECTION_TYPE), SourceType.Http),
				valueOf(ActiveState.class, text(cursor, COL_ACTIVE_STATE), ActiveState.Enabled),
				valueOf(PrimaryState.class, text(cursor, COL_PRIMARY_STATE), PrimaryState.Disabled),
				text(cursor, COL_CONFIG_NAME),
				valueOf(CaldavProvider.class, text(cursor, COL_CALDAV_PROVIDER), CaldavProvider.Generic),
				specialCalendar,
				flag(cursor, COL_TWO_WAY_SYNC),
				valueOf(WebdavProvider.class, text(cursor, COL_WEBDAV_PROVIDER), WebdavProvider.Generic),
				flag(cursor, COL_USE_TIME_RANGE),
				text(cursor, COL_TIME_RANGE));
		// The constructor takes no sync outcome, so the last sync time and success are restored
		// through the setters afterwards.
		int lastSyncColumn = cursor.getColumnIndexOrThrow(COL_LAST_SYNC_TIME);
		if (!cursor.isNull(lastSyncColumn)) {
			webiCal.setLastSyncDateTime(new Date(cursor.getLong(lastSyncColumn)));
		}
		webiCal.setLastSyncSucessFull(flag(cursor, COL_LAST_SYNC_SUCCESS));
		return new DBWebiCalEntry(cursor.getLong(cursor.getColumnIndexOrThrow(COL_ID)), webiCal);
	}

	/**
	 * getString returns null for a NULL column, which valueOf then turns into the default.
	 */
	private static String text(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}

	/**
	 * A NULL column reads as 0 here, so it becomes false.
	 */
	private static boolean flag(Cursor cursor, String column) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(column)) != 0;
	}

	/**
	 * A null enum is stored as NULL rather than as the text "null".
	 */
	private static String nameOf(Enum<?> value) {
		return value == null ? null : value.name();
	}

	/**
	 * Enum.valueOf throws IllegalArgumentException for a name that matches no constant. The
	 * exception leaves readEntry, and GetAll returns only the rows read before it.
	 */
	private static <T extends Enum<T>> T valueOf(Class<T> type, String name, T fallback) {
		return name == null ? fallback : Enum.valueOf(type, name);
	}
}
