package com.solmevo.r01f.util;

/**
 * Number utilities
 */
public class NumberUtils {
	public static boolean isInteger(String str) {
		return str != null && str.trim().matches("[-+]?\\d+");
	}
}
