package com.solmevo.r01f.util;

import java.util.Arrays;

/**
 * Array utilities
 */
public class ArrayUtils {
	/**
	 * A new array with the elements of the first followed by those of the second
	 */
	public static <T> T[] addAll(T[] first,T[] second) {
		// Always a new array, never one of the arguments. Both null gives null.
		if (first == null) return second == null ? null : second.clone();
		if (second == null) return first.clone();
		// copyOf keeps the component type of first, so second must fit in it.
		T[] all = Arrays.copyOf(first,first.length + second.length);
		System.arraycopy(second,0,all,first.length,second.length);
		return all;
	}
}
