package com.iCalendarParser;

/**
 * The options the settings hand to the iCalendar parser. The parser of this app takes none, so it
 * holds nothing.
 */
public class iCalendarSettings {
}
