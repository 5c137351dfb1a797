package com.caldav.providers;

/**
 * CalDAV server flavour of a Caldav source, in the order of R.array.caldavProvider.
 */
public enum CaldavProvider {
	Generic,
	DavidFX,
	DavMail,
	Daylite,
	MeetingMaker,
	GoDaddy,
	Google
}
