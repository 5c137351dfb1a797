package com.misario;

import com.ical.Appointment;
import com.misario.appdatabase.webical.DBWebiCalEntry;

/**
 * An appointment parsed from a web iCal, together with the web iCal entry it came from.
 */
public class WebIcalAppointment {

	private final Appointment _appointment;
	private final DBWebiCalEntry _webIcal;

	/**
	 * @param appointment The parsed appointment.
	 * @param webIcal The web iCal entry whose data held the appointment.
	 */
	public WebIcalAppointment(Appointment appointment, DBWebiCalEntry webIcal) {
		this._appointment = appointment;
		this._webIcal = webIcal;
	}

	/**
	 * @return The parsed appointment.
	 */
	public Appointment getAppointment() {
		return _appointment;
	}

	/**
	 * @return The web iCal entry the appointment came from.
	 */
	public DBWebiCalEntry getWebIcal() {
		return _webIcal;
	}
}
