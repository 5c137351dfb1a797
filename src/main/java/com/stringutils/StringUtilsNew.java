package com.stringutils;

import java.io.File;

/**
 * Static string helpers. Every method accepts null strings.
 */
public class StringUtilsNew {

	/**
	 * @param value The text to check.
	 * @return true when the text is null or has no characters.
	 */
	public static boolean IsNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * @param value The text to check.
	 * @param start The expected beginning.
	 * @return true when value begins with start, ignoring case; false when either is null.
	 */
	public static boolean StartWithIgnoreCase(String value, String start) {
		return value != null && start != null && value.regionMatches(true, 0, start, 0, start.length());
	}

	/**
	 * @param value The text to check.
	 * @param end The expected ending.
	 * @return true when value ends with end, ignoring case; false when either is null.
	 */
	public static boolean EndWithIgnoreCase(String value, String end) {
		return value != null && end != null && end.length() <= value.length()
				&& value.regionMatches(true, value.length() - end.length(), end, 0, end.length());
	}

	/**
	 * Removes one pair of double quotes that encloses the text (as WifiManager reports SSIDs).
	 * @param value The text.
	 * @return The text without the enclosing quotes, or the text unchanged.
	 */
	public static String RemoveSurroundingQuotes(String value) {
		if (value != null && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
			return value.substring(1, value.length() - 1);
		return value;
	}

	/**
	 * Joins two parts of a file path with exactly one separator between them.
	 * @param first The leading part.
	 * @param second The trailing part.
	 * @return The joined path; a null part counts as empty.
	 */
	public static String CombineFilePathParts(String first, String second) {
		return CombineFilePathParts(first, second, false);
	}

	/**
	 * Joins two parts of a file path with exactly one separator between them.
	 * @param first The leading part.
	 * @param second The trailing part.
	 * @param removeDoubleSeparators true to also collapse repeated separators inside the parts.
	 * @return The joined path; a null part counts as empty.
	 */
	public static String CombineFilePathParts(String first, String second, boolean removeDoubleSeparators) {
		String separator = File.separator;
		String begin = first == null ? "" : first;
		String end = second == null ? "" : second;

		while (begin.endsWith(separator))
			begin = begin.substring(0, begin.length() - separator.length());
		while (end.startsWith(separator))
			end = end.substring(separator.length());

		String result = begin + separator + end;
		if (removeDoubleSeparators) {
			String doubled = separator + separator;
			while (result.contains(doubled))
				result = result.replace(doubled, separator);
		}
		return result;
	}
}
