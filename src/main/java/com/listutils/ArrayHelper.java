package com.listutils;

import java.util.Arrays;

/**
 * Static array helpers.
 */
public class ArrayHelper {

	/**
	 * @param values The elements.
	 * @return The elements as an array.
	 */
	@SafeVarargs
	public static <T> T[] toArray(T... values) {
		return values;
	}

	/**
	 * @param array The source array.
	 * @param from First index to copy.
	 * @param to Index after the last one to copy.
	 * @return A new array with the elements from (inclusive) to to (exclusive).
	 */
	public static <T> T[] copyOfRange(T[] array, int from, int to) {
		return Arrays.copyOfRange(array, from, to);
	}

	/**
	 * @param array The parts.
	 * @param separator Put between two parts.
	 * @return The parts joined by the separator; empty for a null array.
	 */
	public static String combineArray(String[] array, String separator) {
		if (array == null)
			return "";
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			if (i > 0)
				result.append(separator);
			result.append(array[i]);
		}
		return result.toString();
	}
}
