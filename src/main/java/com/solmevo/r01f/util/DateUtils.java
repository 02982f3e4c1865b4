package com.solmevo.r01f.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Utilidades de fechas; los formatos "millis" y "seconds" son la fecha como número de milisegundos o segundos
 */
public class DateUtils {
	public static String getDateFormated(Date date,String format) {
		if ("millis".equals(format)) return Long.toString(date.getTime());
		if ("seconds".equals(format)) return Long.toString(date.getTime() / 1000);
		return new SimpleDateFormat(format).format(date);
	}
	/**
	 * @return la fecha (Date) o null si el texto no tiene el formato
	 */
	public static Object getDateFromFormatedString(String date,String format) {
		if (date == null) return null;
		try {
			if ("millis".equals(format)) return new Date(Long.parseLong(date.trim()));
			if ("seconds".equals(format)) return new Date(Long.parseLong(date.trim()) * 1000);
			return new SimpleDateFormat(format).parse(date.trim());
		} catch (ParseException | NumberFormatException ex) {
			return null;
		}
	}
	/**
	 * Cambia el formato de una fecha (null si no tiene el formato de origen)
	 */
	public static String reformatDateString(String date,String fromFormat,String toFormat) {
		Date d = (Date)getDateFromFormatedString(date,fromFormat);
		return d != null ? getDateFormated(d,toFormat) : null;
	}
	/**
	 * El formato de fecha de un idioma de entre los formatos (idioma -> formato); sin idioma o sin formato para él, el de "default"
	 */
	public static String getLanguageDateFormat(String lang,Map formats) {
		String format = lang != null ? (String)formats.get(lang) : null;
		return format != null ? format : (String)formats.get("default");
	}
}
