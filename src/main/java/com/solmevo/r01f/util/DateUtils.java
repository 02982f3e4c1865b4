package com.solmevo.r01f.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Date utilities; the formats "millis" and "seconds" are the date as a number of milliseconds or seconds
 */
public class DateUtils {
	public static long getDateAsMillis(Date date) {
		return date.getTime();
	}
	public static String getDateFormated(Date date,String format) {
		if (date == null) return null;
		if ("millis".equals(format)) return Long.toString(date.getTime());
		// Integer division truncates toward zero: 1999 ms gives 1 and -1 ms gives 0.
		if ("seconds".equals(format)) return Long.toString(date.getTime() / 1000);
		// A new SimpleDateFormat per call means no instance is shared between threads; the default
		// time zone and locale apply.
		return new SimpleDateFormat(format).format(date);
	}
	/**
	 * @return the date (a Date) or null if the text doesn't follow the format
	 */
	public static Object getDateFromFormatedString(String date,String format) {
		if (date == null) return null;
		try {
			if ("millis".equals(format)) return new Date(Long.parseLong(date.trim()));
			// Example: 1 gives 1000 ms after the epoch.
			if ("seconds".equals(format)) return new Date(Long.parseLong(date.trim()) * 1000);
			// SimpleDateFormat is lenient by default: month 13 rolls into the next year, and text
			// after a match is ignored.
			return new SimpleDateFormat(format).parse(date.trim());
		} catch (ParseException | NumberFormatException ex) {
			return null;
		}
	}
	/**
	 * The date format of the language among the given formats (by language); without one for the language, the "default" one
	 */
	public static String getLanguageDateFormat(String language,Map formats) {
		String format = (String)formats.get(language);
		return format != null ? format : (String)formats.get("default");
	}
	/**
	 * The date written in a format written in another one (null if it doesn't follow the first)
	 */
	public static String reformatDateString(String date,String fromFormat,String toFormat) {
		// The cast holds because the call only returns a Date or null.
		Date d = (Date)getDateFromFormatedString(date,fromFormat);
		return d != null ? getDateFormated(d,toFormat) : null;
	}
}
