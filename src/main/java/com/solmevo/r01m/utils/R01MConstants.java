package com.solmevo.r01m.utils;

/**
 * Constants of the platform
 */
public class R01MConstants {
	/** App codes: each one names the properties file of the application (&lt;appCode&gt;.properties.xml) */
	public static final String SEARCHENGINE_APPCODE = "r01k";
	public static final String API_APPCODE = "r01m";
}
