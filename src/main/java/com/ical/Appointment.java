package com.ical;

import net.fortuna.ical4j.model.Parameter;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.parameter.TzId;
import net.fortuna.ical4j.model.property.Description;
import net.fortuna.ical4j.model.property.DtEnd;
import net.fortuna.ical4j.model.property.DtStart;
import net.fortuna.ical4j.model.property.RRule;
import net.fortuna.ical4j.model.property.Summary;
import net.fortuna.ical4j.model.property.Uid;

import java.util.ArrayList;
import java.util.List;

/**
 * One appointment (VEVENT) of a parsed iCalendar text, as read by ical4j.
 */
public class Appointment {

	private final VEvent _event;

	/**
	 * @param event The parsed event this appointment reads from.
	 */
	public Appointment(VEvent event) {
		this._event = event;
	}

	/**
	 * @return true if the appointment has a start (DTSTART).
	 */
	public boolean hasStart() {
		return _event.getStartDate() != null;
	}

	/**
	 * @return The start (DTSTART); getDate() gives the point in time. Null when there is none.
	 */
	public DtStart getStart() {
		return _event.getStartDate();
	}

	/**
	 * @return true if the appointment has an end; with a start there always is one (see getEnd()).
	 */
	public boolean hasEnd() {
		return getEnd() != null;
	}

	/**
	 * @return The end: DTEND, or else start plus DURATION, or else (RFC 5545) the start itself for a date-time
	 *         and the next day for a date. Null without start.
	 */
	public DtEnd getEnd() {
		return _event.getEndDate();
	}

	/**
	 * @return true if the appointment has a title (SUMMARY).
	 */
	public boolean hasSummary() {
		return _event.getSummary() != null;
	}

	/**
	 * @return The title (SUMMARY), null when there is none.
	 */
	public Summary getSummary() {
		return _event.getSummary();
	}

	/**
	 * @return true if the appointment has a description (DESCRIPTION).
	 */
	public boolean hasDescription() {
		return _event.getDescription() != null;
	}

	/**
	 * @return The description (DESCRIPTION), null when there is none.
	 */
	public Description getDescription() {
		return _event.getDescription();
	}

	/**
	 * @return true if the appointment repeats (has an RRULE).
	 */
	public boolean isRecurring() {
		return getRecurrenceRule() != null;
	}

	/**
	 * @return The recurrence rule as written after "RRULE:" (e.g. "FREQ=WEEKLY;COUNT=3"), null when the
	 *         appointment does not repeat.
	 */
	public String getRecurrenceRule() {
		RRule rule = _event.getProperty(Property.RRULE);
		return rule != null ? rule.getValue() : null;
	}

	/**
	 * @return true if the appointment names at least one attendee.
	 */
	public boolean hasAttendees() {
		return !getAttendees().isEmpty();
	}

	/**
	 * @return The attendees (ATTENDEE) in the order written; empty when there are none.
	 */
	public List<Attendee> getAttendees() {
		List<Attendee> attendees = new ArrayList<Attendee>();
		for (Property attendee : _event.getProperties(Property.ATTENDEE)) {
			attendees.add(new Attendee((net.fortuna.ical4j.model.property.Attendee) attendee));
		}
		return attendees;
	}

	/**
	 * @return true if the appointment lasts whole days (its start is a date without a time).
	 */
	public boolean isAllDay() {
		return hasStart() && !(getStart().getDate() instanceof net.fortuna.ical4j.model.DateTime);
	}

	/**
	 * @return The unique id (UID), null when there is none.
	 */
	public String getUid() {
		Uid uid = _event.getUid();
		return uid != null ? uid.getValue() : null;
	}

	/**
	 * @return The time zone of the start: "UTC" for a UTC time, the TZID for a time in a named zone,
	 *         null for all-day appointments, floating times and appointments without start.
	 */
	public String getTimeZoneId() {
		if (!hasStart() || isAllDay()) {
			return null;
		}
		if (getStart().isUtc()) {
			return "UTC";
		}
		TzId tzId = getStart().getParameter(Parameter.TZID);
		return tzId != null ? tzId.getValue() : null;
	}
}
