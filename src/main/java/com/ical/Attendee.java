package com.ical;

import net.fortuna.ical4j.model.Parameter;
import net.fortuna.ical4j.model.parameter.Cn;

/**
 * One attendee (ATTENDEE) of an appointment: the name from its CN parameter and the mail address
 * from its mailto: value.
 */
public class Attendee {

	private static final String MAILTO = "mailto:";

	private final net.fortuna.ical4j.model.property.Attendee _attendee;

	/**
	 * @param attendee The parsed ATTENDEE property.
	 */
	public Attendee(net.fortuna.ical4j.model.property.Attendee attendee) {
		this._attendee = attendee;
	}

	/**
	 * @return true if the attendee has a name that is not empty.
	 */
	public boolean hasName() {
		String name = getName();
		return name != null && name.trim().length() > 0;
	}

	/**
	 * @return The name (CN parameter), null when there is none.
	 */
	public String getName() {
		Cn name = _attendee.getParameter(Parameter.CN);
		return name != null ? name.getValue() : null;
	}

	/**
	 * @return true if the attendee has a mail address.
	 */
	public boolean hasEmail() {
		return getEmail() != null;
	}

	/**
	 * @return The mail address of a mailto: value (without "mailto:"), null for other or empty values.
	 */
	public String getEmail() {
		String value = _attendee.getValue();
		if (value == null || !value.regionMatches(true, 0, MAILTO, 0, MAILTO.length())
				|| value.length() == MAILTO.length()) {
			return null;
		}
		return value.substring(MAILTO.length());
	}
}
