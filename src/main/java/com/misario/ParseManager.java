package com.misario;

import android.net.Uri;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.ical.Appointment;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.localfilesystem.ExternalStorageManager;
import com.misario.localfilesystem.FileComplex;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.component.CalendarComponent;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.util.CompatibilityHints;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Parses iCalendar data (texts, files, content uris, web iCal downloads) and holds the appointments
 * parsed last, for the screens and for the import.
 */
public class ParseManager {

	static {
		// ical4j on Android: a plain map as time zone cache (javax.cache is not there), no time zone
		// updates over the network, and lenient reading of the calendar files found in the wild.
		System.setProperty("net.fortuna.ical4j.timezone.cache.impl", "net.fortuna.ical4j.util.MapTimeZoneCache");
		System.setProperty("net.fortuna.ical4j.timezone.update.enabled", "false");
		CompatibilityHints.setHintEnabled(CompatibilityHints.KEY_RELAXED_UNFOLDING, true);
		CompatibilityHints.setHintEnabled(CompatibilityHints.KEY_RELAXED_PARSING, true);
		CompatibilityHints.setHintEnabled(CompatibilityHints.KEY_RELAXED_VALIDATION, true);
	}

	private static final String BEGIN_CALENDAR = "BEGIN:VCALENDAR";
	private static final String LINE_END = "\r\n";

	private ArrayList<Appointment> _parsedAppointments = new ArrayList<Appointment>();
	private ArrayList<WebIcalAppointment> _parsedWebIcalAppointments = new ArrayList<WebIcalAppointment>();
	private FileComplex _selectedFile = null;
	private DBWebiCalEntry _selectedWebIcal = null;

	/**
	 * Parses an iCalendar text. A text without iCalendar data gives an empty list, and the reason is logged.
	 *
	 * @param icsText The iCalendar text.
	 * @return The appointments (VEVENTs) of the text, in the order written.
	 */
	public static ArrayList<Appointment> Parse(String icsText) {
		ArrayList<Appointment> appointments = new ArrayList<Appointment>();
		if (icsText == null || !icsText.toUpperCase(Locale.ROOT).contains(BEGIN_CALENDAR)) {
			MyLogger.Log(MessageType.Warn, "Nothing parsed: the text is no iCalendar data, it has no " + BEGIN_CALENDAR + ".");
			return appointments;
		}
		String text = icsText.startsWith("\uFEFF") ? icsText.substring(1) : icsText;
		try {
			Calendar calendar = new CalendarBuilder().build(new StringReader(text));
			for (CalendarComponent event : calendar.getComponents(Component.VEVENT)) {
				appointments.add(new Appointment((VEvent) event));
			}
			MyLogger.Log(MessageType.Info, "Parsed appointments: " + appointments.size());
		} catch (Exception ex) {
			appointments.clear();
			MyLogger.Log(ex, "Nothing parsed: the text could not be read as iCalendar data.");
		}
		return appointments;
	}

	/**
	 * Parses an iCalendar text; its appointments replace the ones parsed before.
	 *
	 * @param icsText The iCalendar text.
	 */
	public void importFromString(String icsText) {
		ArrayList<Appointment> appointments = Parse(icsText);
		synchronized (this) {
			_parsedAppointments = appointments;
		}
	}

	/**
	 * Reads and parses an iCalendar file; its appointments replace the ones parsed before.
	 *
	 * @param path The path of the file, absolute or relative to the external storage.
	 */
	public void importFromFilePath(String path) {
		MyLogger.Log(MessageType.Debug, "Parsing file " + path);
		ExternalStorageManager storage = new ExternalStorageManager(AppState.getInstance().getApplicationContext());
		List<String> lines = storage.readTextFile(path);
		if (storage.getHaveErrorsOccured()) {
			MyLogger.Log(MessageType.Error, "Could not read the file " + path);
		}
		importFromString(joinLines(lines));
	}

	/**
	 * Reads and parses the iCalendar data of a content or file uri through the application context's
	 * ContentResolver; its appointments replace the ones parsed before.
	 *
	 * @param uri The uri of the data.
	 */
	public void importFromUri(Uri uri) {
		MyLogger.Log(MessageType.Debug, "Parsing uri " + uri);
		ExternalStorageManager storage = new ExternalStorageManager(AppState.getInstance().getApplicationContext());
		List<String> lines = storage.readTextFile(uri);
		if (storage.getHaveErrorsOccured()) {
			MyLogger.Log(MessageType.Error, "Could not read the uri " + uri);
		}
		importFromString(joinLines(lines));
	}

	/**
	 * Parses a web iCal's downloaded text and keeps, when the entry has a time range ("months back;months
	 * ahead" from now, R.array.webicalTimeFilterValues), only the appointments within it: one is taken when it
	 * starts before the range ends and, unless it recurs, ends (or starts) after the range begins. Appointments
	 * without a start and ranges that cannot be read keep everything.
	 *
	 * @param webIcal The entry the text was downloaded for.
	 * @param icsText The downloaded iCalendar text.
	 * @return The appointments taken.
	 */
	public static ArrayList<Appointment> Parse(DBWebiCalEntry webIcal, String icsText) {
		ArrayList<Appointment> appointments = Parse(icsText);
		if (webIcal == null || webIcal.getWebiCal() == null || !webIcal.getWebiCal().usesWebicalTimeRange()) {
			return appointments;
		}
		String range = webIcal.getWebiCal().getWebicalTimeRange();
		Date rangeStart;
		Date rangeEnd;
		try {
			String[] months = range.split(";");
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			calendar.add(java.util.Calendar.MONTH, -Integer.parseInt(months[0].trim()));
			rangeStart = calendar.getTime();
			calendar = java.util.Calendar.getInstance();
			calendar.add(java.util.Calendar.MONTH, Integer.parseInt(months[1].trim()));
			rangeEnd = calendar.getTime();
		} catch (Exception e) {
			MyLogger.Log(e, "Could not read the time range " + range + ", all appointments are taken!");
			return appointments;
		}
		Iterator<Appointment> parsed = appointments.iterator();
		while (parsed.hasNext()) {
			Appointment appointment = parsed.next();
			if (!appointment.hasStart()) {
				continue;
			}
			Date start = appointment.getStart().getDate();
			Date end = appointment.hasEnd() ? appointment.getEnd().getDate() : start;
			if (!start.before(rangeEnd) || (!appointment.isRecurring() && end.before(rangeStart))) {
				parsed.remove();
			}
		}
		return appointments;
	}

	/**
	 * Parses a web iCal's downloaded text (within its time range); its appointments replace the ones parsed before from the same
	 * entry (same id), those of other entries stay.
	 *
	 * @param webIcal The entry the text was downloaded for.
	 * @param icsText The downloaded iCalendar text.
	 */
	public void addWebIcalAppointments(DBWebiCalEntry webIcal, String icsText) {
		ArrayList<Appointment> appointments = Parse(webIcal, icsText);
		synchronized (this) {
			ArrayList<WebIcalAppointment> all = new ArrayList<WebIcalAppointment>();
			for (WebIcalAppointment each : _parsedWebIcalAppointments) {
				if (each.getWebIcal() == null || webIcal == null || each.getWebIcal().getId() != webIcal.getId()) {
					all.add(each);
				}
			}
			for (Appointment appointment : appointments) {
				all.add(new WebIcalAppointment(appointment, webIcal));
			}
			_parsedWebIcalAppointments = all;
		}
	}

	/**
	 * @return The appointments parsed last from a text, file or uri (the list itself, callers clone it).
	 */
	public synchronized ArrayList<Appointment> getParsedAppointments() {
		return _parsedAppointments;
	}

	/**
	 * @return The appointments parsed from web iCals, each with its entry (the list itself, callers clone it).
	 */
	public synchronized ArrayList<WebIcalAppointment> getParsedWebIcalAppointments() {
		return _parsedWebIcalAppointments;
	}

	/**
	 * @return true if a text, file, uri or web iCal gave at least one appointment.
	 */
	public synchronized boolean hasParsedAppointments() {
		return !_parsedAppointments.isEmpty() || !_parsedWebIcalAppointments.isEmpty();
	}

	/**
	 * @param file The file that parseSelectedFile() parses.
	 */
	public synchronized void setSelectedFile(FileComplex file) {
		_selectedFile = file;
	}

	/**
	 * Parses the file chosen with setSelectedFile(); without one nothing happens but a log entry.
	 */
	public void parseSelectedFile() {
		FileComplex file;
		synchronized (this) {
			file = _selectedFile;
		}
		if (file == null) {
			MyLogger.Log(MessageType.Warn, "No file has been selected for parsing.");
			return;
		}
		importFromFilePath(file.getCompletePathWithFilename());
	}

	/**
	 * @param webIcal The web iCal entry chosen on the web iCal list.
	 */
	public synchronized void setSelectedWebIcal(DBWebiCalEntry webIcal) {
		_selectedWebIcal = webIcal;
	}

	/**
	 * @return The web iCal entry chosen on the web iCal list, null when none.
	 */
	public synchronized DBWebiCalEntry getSelectedWebIcal() {
		return _selectedWebIcal;
	}

	private static String joinLines(List<String> lines) {
		StringBuilder text = new StringBuilder();
		for (String line : lines) {
			text.append(line).append(LINE_END);
		}
		return text.toString();
	}
}
