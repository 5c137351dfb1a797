package com.misario;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.ical.Appointment;
import com.misario.appdatabase.webical.ActiveState;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.sync.SyncTask;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CalendarContract;

import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.ParameterList;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.PropertyList;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.property.CalScale;
import net.fortuna.ical4j.model.property.Description;
import net.fortuna.ical4j.model.property.DtEnd;
import net.fortuna.ical4j.model.property.Duration;
import net.fortuna.ical4j.model.property.ProdId;
import net.fortuna.ical4j.model.property.RRule;
import net.fortuna.ical4j.model.property.Uid;
import net.fortuna.ical4j.model.property.Version;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

/**
 * Syncs the active web iCals on a background thread: each source is downloaded, parsed and imported into its
 * calendar, replacing what it imported before; a sync also records the sync on the entry and writes two-way
 * entries back to their source. A failing source is logged and the others still sync. Completion is reported
 * through AppState's callbacks in every case.
 */
public class WebicalImporter
{
	private final boolean _startedByUser;

	/**
	 * @param startedByUser whether the user started the run (false for the auto sync service)
	 */
	public WebicalImporter(boolean startedByUser)
	{
		_startedByUser = startedByUser;
	}

	/**
	 * Syncs every active web iCal: download, parse, import, record the sync on the entry, write two-way entries
	 * back; then reports completion.
	 */
	public void startSync()
	{
		start(true);
	}

	/**
	 * Downloads, parses and imports every active web iCal, then reports completion.
	 */
	public void startImport()
	{
		start(false);
	}

	private void start(final boolean sync)
	{
		MyLogger.Log(MessageType.Debug, "Web iCal " + (sync ? "sync" : "import") + " started by user:" + _startedByUser);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					processAll(sync);
				}
				catch(Exception ex)
				{
					MyLogger.Log(ex, "Error during web iCal sync.");
				}
				finally
				{
					reportFinished();
				}
			}
		}, "WebicalImporter").start();
	}

	private void processAll(boolean sync)
	{
		ISettings settings = AppState.getInstance().getSettings();
		for(DBWebiCalEntry entry : settings.GetDefinedWebIcals())
		{
			SyncTask task = AppState.getInstance().getSyncTask();
			if(task != null && task.isStopped())
			{
				MyLogger.Log(MessageType.Info, "Sync has been stopped, no further web iCal is taken.");
				break;
			}
			WebiCal webiCal = entry.getWebiCal();
			if(webiCal.getActiveState() != ActiveState.Enabled)
			{
				continue;
			}
			boolean success = false;
			try
			{
				success = process(entry, settings, sync);
			}
			catch(Exception ex)
			{
				MyLogger.Log(ex, "Error syncing web iCal " + webiCal.getConfigName());
			}
			if(sync)
			{
				webiCal.setLastSyncDateTime(new java.util.Date());
				webiCal.setLastSyncSucessFull(success);
				new WebIcalSaver().save(entry);
			}
		}
	}

	/**
	 * Downloads, parses and imports one entry (and on a sync writes a two-way entry back).
	 * @return whether every step succeeded
	 */
	private boolean process(DBWebiCalEntry entry, ISettings settings, boolean sync) throws ParseException
	{
		WebiCal webiCal = entry.getWebiCal();
		CalendarObject calendar = webiCal.getSpecialCalendar() != null ? webiCal.getSpecialCalendar() : settings.getActiveDefaultCalendarImport();
		if(calendar == null)
		{
			MyLogger.Log(MessageType.Warn, "No calendar to import web iCal " + webiCal.getConfigName() + " into.");
			return false;
		}
		DeviceInteraction device = new DeviceInteraction();
		String icsText = device.DownloadWebIcal(entry);
		if(icsText == null)
		{
			MyLogger.Log(MessageType.Warn, "Download of web iCal " + webiCal.getConfigName() + " failed.");
			return false;
		}
		ArrayList<Appointment> appointments = ParseManager.Parse(entry, icsText);
		if(!icsText.toUpperCase(Locale.ROOT).contains("BEGIN:VCALENDAR"))
		{
			// an answer that is no calendar (an error page, say) leaves what was imported before in place
			MyLogger.Log(MessageType.Warn, "Web iCal " + webiCal.getConfigName() + " sent no readable calendar.");
			return false;
		}
		device.RemoveImportedAppointments(calendar, entry);
		if(webiCal.usesTwoWaySync())
		{
			// a two-way source holds what was written back to it: the calendar's other events are not copied again
			HashSet<String> present = new HashSet<String>();
			Cursor cursor = QueryEvents(calendar, null);
			try
			{
				while(cursor.moveToNext())
				{
					present.add(EventUid(cursor));
				}
			}
			finally
			{
				cursor.close();
			}
			for(Iterator<Appointment> it = appointments.iterator(); it.hasNext();)
			{
				if(present.contains(it.next().getUid()))
				{
					it.remove();
				}
			}
		}
		int imported = device.ImportAppointments(appointments, calendar, entry);
		MyLogger.Log(MessageType.Info, "Imported " + imported + " appointments of web iCal " + webiCal.getConfigName());
		if(sync && webiCal.usesTwoWaySync())
		{
			if(!device.UploadWebIcal(entry, BuildCalendarText(calendar, entry)))
			{
				MyLogger.Log(MessageType.Warn, "Write back of web iCal " + webiCal.getConfigName() + " failed.");
				return false;
			}
		}
		return true;
	}

	/**
	 * The events (EVENT_COLUMNS) of a device calendar; with an entry, only the calendar's own events and those
	 * imported from that entry, not those of another web iCal.
	 */
	private static Cursor QueryEvents(CalendarObject calendar, DBWebiCalEntry entry)
	{
		String selection = CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.DELETED + " = 0";
		String[] args = new String[] { Long.toString(calendar.getAndroidDBId()) };
		if(entry != null)
		{
			String mark = CalendarContract.Events.CUSTOM_APP_URI;
			selection += " AND (" + mark + " IS NULL OR " + mark + " NOT LIKE 'webical:%' OR " + mark + " = ?)";
			args = new String[] { args[0], DeviceInteraction.ImportMark(entry) };
		}
		ContentResolver resolver = AppState.getInstance().getApplicationContext().getContentResolver();
		return resolver.query(CalendarContract.Events.CONTENT_URI, EVENT_COLUMNS, selection, args, null);
	}

	/** The UID an event is written back with: its own, else one made from its row id */
	private static String EventUid(Cursor cursor)
	{
		return cursor.getString(7) != null ? cursor.getString(7) : "misario-event-" + cursor.getLong(8);
	}

	/**
	 * Writes the events of a device calendar that belong to a two-way entry (see QueryEvents) as one iCalendar
	 * text (title, description, start, end or duration, all-day, recurrence rule, UID). A failed read throws, so
	 * that no partial calendar is written back.
	 */
	private static String BuildCalendarText(CalendarObject calendar, DBWebiCalEntry entry) throws ParseException
	{
		Calendar ics = new Calendar();
		ics.getProperties().add(new ProdId("-//misario//iCal Import Export//EN"));
		ics.getProperties().add(Version.VERSION_2_0);
		ics.getProperties().add(CalScale.GREGORIAN);
		Cursor cursor = QueryEvents(calendar, entry);
		try
		{
			while(cursor.moveToNext())
			{
				boolean allDay = cursor.getInt(4) == 1;
				VEvent event = new VEvent(AsIcsDate(cursor.getLong(2), allDay), cursor.getString(0));
				PropertyList<Property> properties = event.getProperties();
				if(!cursor.isNull(3))
				{
					properties.add(new DtEnd(AsIcsDate(cursor.getLong(3), allDay)));
				}
				else if(cursor.getString(5) != null)
				{
					properties.add(new Duration(new ParameterList(), cursor.getString(5)));
				}
				if(cursor.getString(1) != null)
				{
					properties.add(new Description(cursor.getString(1)));
				}
				if(cursor.getString(6) != null)
				{
					properties.add(new RRule(cursor.getString(6)));
				}
				properties.add(new Uid(EventUid(cursor)));
				ics.getComponents().add(event);
			}
		}
		finally
		{
			cursor.close();
		}
		return ics.toString();
	}

	private static final String[] EVENT_COLUMNS = new String[] {
		CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART,
		CalendarContract.Events.DTEND, CalendarContract.Events.ALL_DAY, CalendarContract.Events.DURATION,
		CalendarContract.Events.RRULE, CalendarContract.Events.UID_2445, CalendarContract.Events._ID
	};

	private static Date AsIcsDate(long millis, boolean allDay)
	{
		if(allDay)
		{
			return new Date(millis);
		}
		DateTime dateTime = new DateTime(millis);
		dateTime.setUtc(true);
		return dateTime;
	}

	private void reportFinished()
	{
		Runnable fire = new Runnable()
		{
			@Override
			public void run()
			{
				AppState.getInstance().getCallbacks().fireSyncFinished();
			}
		};
		SyncTask task = AppState.getInstance().getSyncTask();
		Handler handler = task != null ? task.getHandler() : null;
		// The callbacks run on the sync task's thread when it has a handler; otherwise (or when that thread is
		// gone) right here.
		if(handler == null || !handler.post(fire))
		{
			fire.run();
		}
	}
}
