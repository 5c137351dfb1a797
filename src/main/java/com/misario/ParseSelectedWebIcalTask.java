package com.misario;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.ical.Appointment;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Parses the web iCal selected in the parse manager: downloads it from its source and adds its
 * appointments (within its time range, when it has one) to the parsed web iCal appointments. A
 * failed download parses nothing.
 */
public class ParseSelectedWebIcalTask implements Runnable {

	/**
	 * @param activity the list the web iCal was chosen on (closed by the time this runs)
	 */
	public ParseSelectedWebIcalTask(ActivityDisplayWebIcals activity) {
	}

	/**
	 * Runs on the UI thread; the download and the parsing run on a thread of their own, since
	 * the network must not be used from the UI thread.
	 */
	@Override
	public void run() {
		final DBWebiCalEntry selected = AppState.getInstance().getParseManager().getSelectedWebIcal();
		if (selected == null) {
			MyLogger.Log(MessageType.Error, "No web iCal has been selected for the parse operation!");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				ParseWebIcal(selected);
			}
		}).start();
	}

	private static void ParseWebIcal(DBWebiCalEntry webIcal) {
		try {
			String icsText = new DeviceInteraction().DownloadWebIcal(webIcal);
			if (icsText == null) {
				MyLogger.Log(MessageType.Error, "Could not download the web iCal "
						+ webIcal.getWebiCal().getConfigName() + ", nothing has been parsed!");
				return;
			}
			ParseManager parseManager = AppState.getInstance().getParseManager();
			// Readers of the parse manager see the appointments only once the range is applied.
			synchronized (parseManager) {
				parseManager.addWebIcalAppointments(webIcal, icsText);
				if (webIcal.getWebiCal().usesWebicalTimeRange()) {
					RemoveOutsideTimeRange(parseManager, webIcal);
				}
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error parsing the selected web iCal!");
		}
	}

	/**
	 * Keeps of the web iCal's parsed appointments only those within its time range, "months
	 * back;months ahead" from now (R.array.webicalTimeFilterValues): an appointment is taken when it
	 * starts before the range ends and, unless it recurs, ends (or starts) after the range begins.
	 * Appointments without a start and ranges that cannot be read keep everything.
	 */
	private static void RemoveOutsideTimeRange(ParseManager parseManager, DBWebiCalEntry webIcal) {
		String range = webIcal.getWebiCal().getWebicalTimeRange();
		Date rangeStart;
		Date rangeEnd;
		try {
			String[] months = range.split(";");
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, -Integer.parseInt(months[0].trim()));
			rangeStart = calendar.getTime();
			calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, Integer.parseInt(months[1].trim()));
			rangeEnd = calendar.getTime();
		} catch (Exception e) {
			MyLogger.Log(e, "Could not read the time range " + range + ", all appointments are taken!");
			return;
		}
		Iterator<WebIcalAppointment> parsed = parseManager.getParsedWebIcalAppointments().iterator();
		while (parsed.hasNext()) {
			WebIcalAppointment each = parsed.next();
			Appointment appointment = each.getAppointment();
			if (each.getWebIcal() != webIcal || !appointment.hasStart()) {
				continue;
			}
			Date start = appointment.getStart().getDate();
			Date end = appointment.hasEnd() ? appointment.getEnd().getDate() : start;
			boolean inRange = start.before(rangeEnd)
					&& (appointment.isRecurring() || !end.before(rangeStart));
			if (!inRange) {
				parsed.remove();
			}
		}
	}
}
