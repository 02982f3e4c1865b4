/*
 * Parses trimmed strings as numbers, and toX throws on null or malformed text. isLong, isFloat and
 * isDouble try the same parse and turn any runtime exception, including the one from null, into
 * false.
 */
package com.solmevo.r01f.util;

/**
 * Number utilities
 */
public class NumberUtils {
	/**
	 * Checks only the form (optional sign, then digits), so 99999999999 passes even though toInt
	 * rejects it.
	 */
	public static boolean isInteger(String str) {
		return str != null && str.trim().matches("[-+]?\\d+");
	}
	public static boolean isLong(String str) {
		try { Long.parseLong(str.trim()); return true; } catch (RuntimeException ex) { return false; }
	}
	public static boolean isFloat(String str) {
		try { Float.parseFloat(str.trim()); return true; } catch (RuntimeException ex) { return false; }
	}
	public static boolean isDouble(String str) {
		try { Double.parseDouble(str.trim()); return true; } catch (RuntimeException ex) { return false; }
	}
	public static int toInt(String str) {
		return Integer.parseInt(str.trim());
	}
	public static long toLong(String str) {
		return Long.parseLong(str.trim());
	}
	public static float toFloat(String str) {
		return Float.parseFloat(str.trim());
	}
	public static double toDouble(String str) {
		return Double.parseDouble(str.trim());
	}
}
