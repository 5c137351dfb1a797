package com.misario.appstate;

import com.ical.Appointment;
import com.misario.appdatabase.webical.DBWebiCalEntry;

/**
 * What the user has picked on one screen for the next one: an appointment to show, a web iCal to edit.
 */
public class Selection
{
	private Appointment _selectedAppointment = null;
	private DBWebiCalEntry _webIcalToEdit = null;

	/**
	 * @param appointment the appointment whose details are shown
	 */
	public void setSelectedAppointment(Appointment appointment)
	{
		_selectedAppointment = appointment;
	}

	/**
	 * @return the appointment whose details are shown
	 */
	public Appointment getSelectedAppointment()
	{
		return _selectedAppointment;
	}

	/**
	 * @param webIcal the web iCal entry to edit
	 */
	public void setWebIcalToEdit(DBWebiCalEntry webIcal)
	{
		_webIcalToEdit = webIcal;
	}

	/**
	 * @return the web iCal entry to edit
	 */
	public DBWebiCalEntry getWebIcalToEdit()
	{
		return _webIcalToEdit;
	}
}
