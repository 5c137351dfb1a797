package com.misario;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.caldav.providers.CaldavProvider;
import com.ical.Appointment;
import com.ical.Attendee;
import com.misario.androidaccounts.AccountManagement;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.SourceType;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.localfilesystem.ExternalStorageManager;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Works on the device: the calendars and events of CalendarContract (create, delete, clean, clone, edit
 * calendars; import, remove and restore events) and the web: downloads and uploads of web iCal sources.
 * Errors are logged and reported through the return values, never thrown.
 */
public class DeviceInteraction
{
	private static final int TIMEOUT_MS = 30000;

	/** Event columns a clone copies; all of them may be written by an app */
	private static final String[] CLONED_EVENT_COLUMNS = new String[] {
		CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION,
		CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.DURATION,
		CalendarContract.Events.ALL_DAY, CalendarContract.Events.EVENT_TIMEZONE, CalendarContract.Events.EVENT_END_TIMEZONE,
		CalendarContract.Events.RRULE, CalendarContract.Events.RDATE, CalendarContract.Events.EXRULE,
		CalendarContract.Events.EXDATE, CalendarContract.Events.AVAILABILITY, CalendarContract.Events.ACCESS_LEVEL
	};

	private ContentResolver getResolver()
	{
		return getContext().getContentResolver();
	}

	private Context getContext()
	{
		return AppState.getInstance().getApplicationContext();
	}

	/**
	 * Builds a uri through which the calendar provider takes the writes as coming from the given account's
	 * sync adapter (needed for the columns only a sync adapter may write, such as the calendar colour).
	 */
	private static Uri AsSyncAdapter(Uri uri, String accountName, String accountType)
	{
		return uri.buildUpon()
				.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
				.build();
	}

	/**
	 * Creates a local calendar that belongs to the app's own account (AccountManagement, created when missing),
	 * inserted as that account's sync adapter
	 * @param name name of the new calendar
	 * @param color colour of the new calendar (ARGB)
	 * @param ownerMail mail address of the calendar's owner
	 * @return the new calendar, null on failure (logged)
	 */
	public CalendarObject CreateNewCalendar(String name, int color, String ownerMail)
	{
		try
		{
			Account account = AccountManagement.CreateDummySyncAccount();
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Calendars.ACCOUNT_NAME, account.name);
			values.put(CalendarContract.Calendars.ACCOUNT_TYPE, account.type);
			values.put(CalendarContract.Calendars.NAME, name);
			values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
			values.put(CalendarContract.Calendars.CALENDAR_COLOR, color);
			values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
			values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ownerMail);
			values.put(CalendarContract.Calendars.VISIBLE, 1);
			values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
			values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
			Uri created = getResolver().insert(AsSyncAdapter(CalendarContract.Calendars.CONTENT_URI, account.name, account.type), values);
			MyLogger.Log(MessageType.Info, "Created calendar " + name);
			return DeviceCalendarInteraction.GetCalendarById(ContentUris.parseId(created));
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error creating the calendar " + name + "!");
			return null;
		}
	}

	/**
	 * Deletes a calendar; the calendar provider deletes its events with it
	 * @param calendar calendar to delete
	 * @return true when the calendar was deleted
	 */
	public boolean DeleteCalendar(CalendarObject calendar)
	{
		try
		{
			int deleted = getResolver().delete(ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calendar.getAndroidDBId()), null, null);
			MyLogger.Log(MessageType.Info, "Deleted calendar " + calendar.getName());
			return deleted > 0;
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error deleting the calendar " + calendar.getName() + "!");
			return false;
		}
	}

	/**
	 * Deletes all events of a calendar
	 * @param calendar calendar to empty
	 * @return number of deleted events, -1 on failure (logged)
	 */
	public int CleanCalendar(CalendarObject calendar)
	{
		return DeleteEvents(CalendarContract.Events.CALENDAR_ID + " = ?", new String[] { Long.toString(calendar.getAndroidDBId()) });
	}

	/**
	 * Copies a calendar and its events (not the deleted ones) into a new calendar of the app's account
	 * @param calendar calendar to copy
	 * @param nameOfClone name of the new calendar
	 * @return the new calendar, null on failure (logged)
	 */
	public CalendarObject CloneCalendar(CalendarObject calendar, String nameOfClone)
	{
		CalendarObject clone = CreateNewCalendar(nameOfClone, calendar.getColor(), calendar.getCalendarOwnerMailAddress());
		if (clone == null) return null;
		Cursor cursor = null;
		try
		{
			cursor = getResolver().query(CalendarContract.Events.CONTENT_URI, CLONED_EVENT_COLUMNS,
					CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.DELETED + " = 0 AND "
							+ CalendarContract.Events.ORIGINAL_ID + " IS NULL",
					new String[] { Long.toString(calendar.getAndroidDBId()) }, null);
			int copied = 0;
			while (cursor != null && cursor.moveToNext())
			{
				ContentValues values = new ContentValues();
				values.put(CalendarContract.Events.CALENDAR_ID, clone.getAndroidDBId());
				for (int i = 0; i < CLONED_EVENT_COLUMNS.length; i++)
				{
					if (cursor.isNull(i)) continue;
					if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) values.put(CLONED_EVENT_COLUMNS[i], cursor.getLong(i));
					else values.put(CLONED_EVENT_COLUMNS[i], cursor.getString(i));
				}
				getResolver().insert(CalendarContract.Events.CONTENT_URI, values);
				copied++;
			}
			MyLogger.Log(MessageType.Info, "Cloned calendar " + calendar.getName() + " with " + copied + " events");
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error copying the events of the calendar " + calendar.getName() + "!");
		}
		finally
		{
			if (cursor != null) cursor.close();
		}
		return clone;
	}

	/**
	 * Renames and recolours a calendar (as its account's sync adapter, as only that may change the colour)
	 * @param calendar calendar to change
	 * @param name new name
	 * @param color new colour (ARGB)
	 * @return true when the calendar was changed
	 */
	public boolean EditCalendar(CalendarObject calendar, String name, int color)
	{
		try
		{
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Calendars.NAME, name);
			values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
			values.put(CalendarContract.Calendars.CALENDAR_COLOR, color);
			Uri uri = AsSyncAdapter(ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calendar.getAndroidDBId()),
					calendar.getAccountName(), calendar.getAccountType());
			return getResolver().update(uri, values, null, null) > 0;
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error changing the calendar " + calendar.getName() + "!");
			return false;
		}
	}

	/**
	 * Deletes the events of a calendar that ended before a date (recurring events by their last occurrence)
	 * @param calendar calendar to clean up
	 * @param before events that ended before this moment are deleted
	 * @return number of deleted events, -1 on failure (logged)
	 */
	public int RemoveOldAppointments(CalendarObject calendar, Date before)
	{
		String time = Long.toString(before.getTime());
		return DeleteEvents(CalendarContract.Events.CALENDAR_ID + " = ? AND ((" + CalendarContract.Events.RRULE + " IS NULL AND "
				+ CalendarContract.Events.DTEND + " < ?) OR " + CalendarContract.Events.LAST_DATE + " < ?)",
				new String[] { Long.toString(calendar.getAndroidDBId()), time, time });
	}

	/**
	 * Restores the events of a calendar that are marked deleted (DELETED=1) but not yet purged by the
	 * calendar's sync adapter; written as that sync adapter, as only it may change the mark
	 * @param calendar calendar whose events are restored
	 * @return number of restored events, -1 on failure (logged)
	 */
	public int RestoreDeletedAppointments(CalendarObject calendar)
	{
		try
		{
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.DELETED, 0);
			values.put(CalendarContract.Events.DIRTY, 1);
			int restored = getResolver().update(AsSyncAdapter(CalendarContract.Events.CONTENT_URI, calendar.getAccountName(), calendar.getAccountType()),
					values, CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.DELETED + " = 1",
					new String[] { Long.toString(calendar.getAndroidDBId()) });
			MyLogger.Log(MessageType.Info, "Restored " + restored + " events of calendar " + calendar.getName());
			return restored;
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error restoring the events of the calendar " + calendar.getName() + "!");
			return -1;
		}
	}

	private int DeleteEvents(String selection, String[] selectionArgs)
	{
		try
		{
			int deleted = getResolver().delete(CalendarContract.Events.CONTENT_URI, selection, selectionArgs);
			MyLogger.Log(MessageType.Info, "Deleted " + deleted + " events");
			return deleted;
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error deleting events!");
			return -1;
		}
	}

	/** The mark an event imported from a web iCal carries (Events.CUSTOM_APP_URI), one per entry */
	static String ImportMark(DBWebiCalEntry source)
	{
		return "webical:" + source.getId();
	}

	/**
	 * Writes appointments into a calendar as events: title, description, start, end, all-day, time zone,
	 * recurrence rule and, as the settings allow, attendees. Events from a web iCal are marked with that
	 * entry, so that RemoveImportedAppointments finds them again.
	 * @param appointments appointments to write
	 * @param calendar target calendar
	 * @param source web iCal entry the appointments come from, null for files
	 * @return number of events written
	 */
	public int ImportAppointments(List<Appointment> appointments, CalendarObject calendar, DBWebiCalEntry source)
	{
		int imported = 0;
		ISettings settings = AppState.getInstance().getSettings();
		for (Appointment appointment : appointments)
		{
			try
			{
				if (!appointment.hasStart())
				{
					MyLogger.Log(MessageType.Warn, "Skipped an appointment without start: " + appointment.getUid());
					continue;
				}
				boolean allDay = appointment.isAllDay();
				long start = appointment.getStart().getDate().getTime();
				long end = appointment.hasEnd() ? appointment.getEnd().getDate().getTime() : start + (allDay ? DateUtils.DAY_IN_MILLIS : 0);
				String timeZone = allDay ? "UTC" : appointment.getTimeZoneId();
				if (timeZone == null) timeZone = TimeZone.getDefault().getID();

				ContentValues values = new ContentValues();
				values.put(CalendarContract.Events.CALENDAR_ID, calendar.getAndroidDBId());
				values.put(CalendarContract.Events.TITLE, appointment.hasSummary() ? appointment.getSummary().getValue() : "");
				if (appointment.hasDescription()) values.put(CalendarContract.Events.DESCRIPTION, appointment.getDescription().getValue());
				values.put(CalendarContract.Events.DTSTART, start);
				values.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
				values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);
				if (appointment.isRecurring() && appointment.getRecurrenceRule() != null)
				{
					// the provider wants a duration instead of an end for recurring events
					values.put(CalendarContract.Events.RRULE, appointment.getRecurrenceRule());
					values.put(CalendarContract.Events.DURATION, allDay
							? "P" + Math.max(1, (end - start) / DateUtils.DAY_IN_MILLIS) + "D" : "P" + ((end - start) / DateUtils.SECOND_IN_MILLIS) + "S");
				}
				else
				{
					values.put(CalendarContract.Events.DTEND, end);
				}
				if (appointment.getUid() != null) values.put(CalendarContract.Events.UID_2445, appointment.getUid());
				if (source != null)
				{
					values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, getContext().getPackageName());
					values.put(CalendarContract.Events.CUSTOM_APP_URI, ImportMark(source));
				}
				List<Attendee> attendees = new ArrayList<Attendee>();
				if (!settings.GetDontSyncAttendees() && appointment.hasAttendees())
				{
					attendees.addAll(appointment.getAttendees());
					if (settings.ShouldLimitAmountOfAttendees() && attendees.size() > settings.GetLimitAmountOfAttendeesCount())
					{
						attendees = attendees.subList(0, Math.max(0, settings.GetLimitAmountOfAttendeesCount()));
					}
				}
				values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, attendees.isEmpty() ? 0 : 1);

				Uri event = getResolver().insert(CalendarContract.Events.CONTENT_URI, values);
				long eventId = ContentUris.parseId(event);
				for (Attendee attendee : attendees)
				{
					ContentValues attendeeValues = new ContentValues();
					attendeeValues.put(CalendarContract.Attendees.EVENT_ID, eventId);
					if (attendee.hasName()) attendeeValues.put(CalendarContract.Attendees.ATTENDEE_NAME, attendee.getName());
					if (attendee.hasEmail()) attendeeValues.put(CalendarContract.Attendees.ATTENDEE_EMAIL, attendee.getEmail());
					attendeeValues.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, CalendarContract.Attendees.RELATIONSHIP_ATTENDEE);
					attendeeValues.put(CalendarContract.Attendees.ATTENDEE_TYPE, CalendarContract.Attendees.TYPE_REQUIRED);
					attendeeValues.put(CalendarContract.Attendees.ATTENDEE_STATUS, CalendarContract.Attendees.ATTENDEE_STATUS_NONE);
					getResolver().insert(CalendarContract.Attendees.CONTENT_URI, attendeeValues);
				}
				imported++;
			}
			catch (Exception ex)
			{
				MyLogger.Log(ex, "Error importing an appointment into calendar " + calendar.getName() + "!");
			}
		}
		MyLogger.Log(MessageType.Info, "Imported " + imported + " of " + appointments.size() + " appointments into " + calendar.getName());
		return imported;
	}

	/**
	 * Deletes from a calendar the events that ImportAppointments wrote from the given web iCal entry
	 * @param calendar calendar to clean
	 * @param source the web iCal entry whose events are removed
	 * @return number of deleted events, -1 on failure (logged)
	 */
	public int RemoveImportedAppointments(CalendarObject calendar, DBWebiCalEntry source)
	{
		return DeleteEvents(CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.CUSTOM_APP_URI + " = ?",
				new String[] { Long.toString(calendar.getAndroidDBId()), ImportMark(source) });
	}

	/**
	 * Downloads the calendar text of a web iCal entry by its source type: HTTP and CalDAV by GET (basic
	 * authentication when a user is set; a Google CalDAV entry's password is sent as bearer token), ftp:// urls
	 * by FTP, local files through the ExternalStorageManager
	 * @param entry the web iCal entry
	 * @return the downloaded text, null on failure (logged)
	 */
	public String DownloadWebIcal(DBWebiCalEntry entry)
	{
		try
		{
			WebiCal webiCal = entry.getWebiCal();
			SourceType type = webiCal.getConnectionType();
			String url = webiCal.getURL();
			if (type == SourceType.LocalFile)
			{
				ExternalStorageManager storage = new ExternalStorageManager(getContext());
				ArrayList<String> lines = url.startsWith("content:") ? storage.readTextFile(Uri.parse(url))
						: storage.readTextFile(url.startsWith("file://") ? url.substring("file://".length()) : url);
				if (storage.getHaveErrorsOccured())
				{
					MyLogger.Log(MessageType.Error, "Could not read the local file " + url);
					return null;
				}
				return TextUtils.join("\r\n", lines);
			}
			if (type == SourceType.Ftp || url.toLowerCase().startsWith("ftp://"))
			{
				return FtpTransfer(webiCal, null);
			}
			return HttpRequest("GET", url, webiCal.getUsername(), webiCal.getPassword(), IsGoogle(webiCal), null);
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error downloading the web iCal!");
			return null;
		}
	}

	/**
	 * Writes a calendar back to a two-way web iCal entry: HTTP as one .ics by PUT, FTP as one file upload,
	 * CalDAV one PUT per event (named by its UID)
	 * @param entry the web iCal entry
	 * @param icsText the calendar as iCalendar text
	 * @return true when every write succeeded
	 */
	public boolean UploadWebIcal(DBWebiCalEntry entry, String icsText)
	{
		try
		{
			WebiCal webiCal = entry.getWebiCal();
			SourceType type = webiCal.getConnectionType();
			String url = webiCal.getURL();
			if (type == SourceType.Ftp || url.toLowerCase().startsWith("ftp://"))
			{
				return FtpTransfer(webiCal, icsText) != null;
			}
			if (type == SourceType.Caldav)
			{
				String base = url.endsWith("/") ? url : url + "/";
				boolean success = true;
				for (String[] event : SplitIntoEvents(icsText))
				{
					String target = base + URLEncoder.encode(event[0], "UTF-8") + ".ics";
					success &= HttpRequest("PUT", target, webiCal.getUsername(), webiCal.getPassword(), IsGoogle(webiCal), event[1]) != null;
				}
				return success;
			}
			if (type == SourceType.Http)
			{
				return HttpRequest("PUT", url, webiCal.getUsername(), webiCal.getPassword(), false, icsText) != null;
			}
			MyLogger.Log(MessageType.Warn, "Uploading is not supported for " + type);
			return false;
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error uploading the web iCal!");
			return false;
		}
	}

	private static boolean IsGoogle(WebiCal webiCal)
	{
		return webiCal.getConnectionType() == SourceType.Caldav && webiCal.getCaldavProvider() == CaldavProvider.Google;
	}

	/**
	 * Splits a calendar into one calendar per event (each keeps the calendar's other parts, such as time zones)
	 * @return pairs of (UID, calendar text)
	 */
	private static List<String[]> SplitIntoEvents(String icsText)
	{
		List<String> frame = new ArrayList<String>();
		List<List<String>> events = new ArrayList<List<String>>();
		List<String> current = null;
		for (String line : icsText.split("\r?\n"))
		{
			if (line.equalsIgnoreCase("BEGIN:VEVENT")) current = new ArrayList<String>();
			if (current != null) current.add(line);
			else if (!line.equalsIgnoreCase("END:VCALENDAR") && !line.isEmpty()) frame.add(line);
			if (line.equalsIgnoreCase("END:VEVENT") && current != null)
			{
				events.add(current);
				current = null;
			}
		}
		List<String[]> result = new ArrayList<String[]>();
		for (List<String> event : events)
		{
			String uid = UUID.randomUUID().toString();
			for (String line : event)
			{
				if (line.toUpperCase().startsWith("UID:")) uid = line.substring(4).trim();
			}
			StringBuilder text = new StringBuilder();
			for (String line : frame) text.append(line).append("\r\n");
			for (String line : event) text.append(line).append("\r\n");
			text.append("END:VCALENDAR\r\n");
			result.add(new String[] { uid, text.toString() });
		}
		return result;
	}

	/**
	 * Sends one HTTP request
	 * @param bearer true: the password is sent as OAuth bearer token, false: basic authentication when a user is set
	 * @param body text to send (PUT), null for none
	 * @return the response text, null on failure (logged)
	 */
	private String HttpRequest(String method, String url, String user, String password, boolean bearer, String body)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (bearer && password != null && !password.isEmpty())
			{
				connection.setRequestProperty("Authorization", "Bearer " + password);
			}
			else if (user != null && !user.isEmpty())
			{
				String credentials = user + ":" + (password == null ? "" : password);
				connection.setRequestProperty("Authorization", "Basic "
						+ Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
			}
			if (body != null)
			{
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "text/calendar; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300)
			{
				MyLogger.Log(MessageType.Error, method + " " + url + " failed with HTTP " + code);
				return null;
			}
			return ReadAll(connection.getInputStream());
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, method + " " + url + " failed!");
			return null;
		}
		finally
		{
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Downloads (upload null) or uploads a file by FTP; user and password of the entry, else those of the url,
	 * else anonymous
	 * @return the downloaded text, or "" after an upload; null on failure (logged)
	 */
	private String FtpTransfer(WebiCal webiCal, String upload)
	{
		FTPClient ftp = new FTPClient();
		try
		{
			URI uri = new URI(webiCal.getURL());
			String user = webiCal.getUsername();
			String password = webiCal.getPassword();
			if ((user == null || user.isEmpty()) && uri.getUserInfo() != null)
			{
				String[] parts = uri.getUserInfo().split(":", 2);
				user = parts[0];
				password = parts.length > 1 ? parts[1] : "";
			}
			if (user == null || user.isEmpty())
			{
				user = "anonymous";
				password = "anonymous@";
			}
			ftp.setConnectTimeout(TIMEOUT_MS);
			ftp.connect(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : FTP.DEFAULT_PORT);
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(user, password == null ? "" : password))
			{
				MyLogger.Log(MessageType.Error, "FTP login to " + uri.getHost() + " failed: " + ftp.getReplyString());
				return null;
			}
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			String result;
			if (upload == null)
			{
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				result = ftp.retrieveFile(uri.getPath(), data) ? new String(data.toByteArray(), StandardCharsets.UTF_8) : null;
			}
			else
			{
				result = ftp.storeFile(uri.getPath(), new ByteArrayInputStream(upload.getBytes(StandardCharsets.UTF_8))) ? "" : null;
			}
			if (result == null) MyLogger.Log(MessageType.Error, "FTP transfer of " + uri.getPath() + " failed: " + ftp.getReplyString());
			ftp.logout();
			return result;
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "FTP transfer failed!");
			return null;
		}
		finally
		{
			try
			{
				if (ftp.isConnected()) ftp.disconnect();
			}
			catch (Exception ex)
			{
				MyLogger.Log(ex, "Error closing the FTP connection!");
			}
		}
	}

	private static String ReadAll(InputStream stream) throws java.io.IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[8192];
		int read;
		while ((read = reader.read(buffer)) > 0) text.append(buffer, 0, read);
		reader.close();
		return text.toString();
	}
}
