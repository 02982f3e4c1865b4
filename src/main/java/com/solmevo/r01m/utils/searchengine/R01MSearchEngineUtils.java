package com.solmevo.r01m.utils.searchengine;

/**
 * Utilities of the search engine
 */
public class R01MSearchEngineUtils {
	/**
	 * The context given, or the default one if none is given
	 */
	public static String obtainContext(String context,String defaultContext) {
		return context != null && context.trim().length() > 0 ? context.trim() : defaultContext;
	}
}
