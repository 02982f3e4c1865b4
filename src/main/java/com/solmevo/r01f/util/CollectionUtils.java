package com.solmevo.r01f.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collection utilities
 */
public class CollectionUtils {
	/**
	 * A map of the elements of the list by the value (as text) of the given property of each one (read with
	 * its getter)
	 * @param keepNullKeys true to keep the elements whose property is null (under the key "null")
	 */
	public static <T> Map<String,T> convertListIntoMap(List<T> list,String property,boolean keepNullKeys) throws CollectionConverterException {
		Map<String,T> map = new HashMap<String,T>();
		if (list == null) return map;
		// Example: property name gives getName. getMethod only finds public methods; an empty
		// property throws StringIndexOutOfBoundsException.
		String getter = "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (T element : list) {
			try {
				Method method = element.getClass().getMethod(getter);
				Object key = method.invoke(element);
				// On duplicate keys the later element replaces the earlier one. A null key is
				// stored as the text null.
				if (key != null || keepNullKeys) map.put(String.valueOf(key),element);
			} catch (ReflectiveOperationException refEx) {
				throw new CollectionConverterException("Cannot read the property " + property + " of " + element + ": " + refEx,refEx);
			}
		}
		return map;
	}
	public static List<String> strArrayToList(String[] array) {
		// A copy, so the list can grow, unlike the fixed-size one from Arrays.asList.
		return array == null ? null : new ArrayList<String>(Arrays.asList(array));
	}
}
