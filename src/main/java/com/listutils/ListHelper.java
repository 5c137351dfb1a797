package com.listutils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Static list helpers. Every method accepts null lists.
 */
public class ListHelper {

	/**
	 * @param list The list to check.
	 * @return true when the list is not null and holds at least one element.
	 */
	public static boolean HasValues(Collection<?> list) {
		return list != null && !list.isEmpty();
	}

	/**
	 * Joins two lists, keeping the first occurrence of each element.
	 * @param first The elements that come first.
	 * @param second The elements that follow.
	 * @return A new list; a null list counts as empty.
	 */
	public static <T> List<T> CombineListsDistinct(List<T> first, List<T> second) {
		List<T> result = new ArrayList<T>();
		AddDistinct(result, first);
		AddDistinct(result, second);
		return result;
	}

	private static <T> void AddDistinct(List<T> target, List<T> source) {
		if (source == null)
			return;
		for (T eachElement : source) {
			if (!target.contains(eachElement))
				target.add(eachElement);
		}
	}
}
