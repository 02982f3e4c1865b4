package com.solmevo.r01m.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates of the platform
 */
public class R01MDateUtils {
	public static Date today() {
		return new Date();
	}
	/**
	 * The date with its time to the second in the format of the language (es: dd/MM/yyyy HH:mm:ss, else yyyy/MM/dd HH:mm:ss)
	 */
	public static String dateTimeSecondsToStr(Date date,String language) {
		// A new formatter is made for each call because SimpleDateFormat is not thread-safe. A
		// null language takes the non-es format.
		return new SimpleDateFormat("es".equals(language) ? "dd/MM/yyyy HH:mm:ss" : "yyyy/MM/dd HH:mm:ss").format(date);
	}
}
