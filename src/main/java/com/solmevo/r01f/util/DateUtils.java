package com.solmevo.r01f.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Date utilities
 */
public class DateUtils {
	public static long getDateAsMillis(Date date) {
		return date.getTime();
	}
	public static String getDateFormated(Date date,String format) {
		return date == null ? null : new SimpleDateFormat(format).format(date);
	}
	/**
	 * The date format of the language among the given formats (by language)
	 */
	public static String getLanguageDateFormat(String language,Map formats) {
		return (String)formats.get(language);
	}
	/**
	 * The date written in a format written in another one (null if it doesn't follow the first)
	 */
	public static String reformatDateString(String date,String fromFormat,String toFormat) {
		try {
			return date == null ? null : new SimpleDateFormat(toFormat).format(new SimpleDateFormat(fromFormat).parse(date));
		} catch (ParseException pEx) {
			return null;
		}
	}
}
