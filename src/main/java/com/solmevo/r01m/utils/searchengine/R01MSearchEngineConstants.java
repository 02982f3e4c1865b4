package com.solmevo.r01m.utils.searchengine;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants of the search engine
 */
public class R01MSearchEngineConstants {
	/** The date format of the index files, by language */
	public static final Map<String,String> IDX_DATE_FORMATS = new HashMap<String,String>();
	/** The date format shown to the user, by language */
	public static final Map<String,String> PRESENTATION_DATE_FORMATS = new HashMap<String,String>();
	/** The name of the portal type, by language */
	public static final Map<String,String> PORTAL_TYPE_NAMES = new HashMap<String,String>();
	/** The date format of the queries, by language ("default": the one of any language) */
	public static final Map<String,String> QUERY_DATE_FORMATS = new HashMap<String,String>();
	static {
		QUERY_DATE_FORMATS.put("default","dd/MM/yyyy");
		IDX_DATE_FORMATS.put("es","dd/MM/yyyy");
		IDX_DATE_FORMATS.put("eu","yyyy/MM/dd");
		IDX_DATE_FORMATS.put("en","dd/MM/yyyy");
		PRESENTATION_DATE_FORMATS.putAll(IDX_DATE_FORMATS);
		PORTAL_TYPE_NAMES.put("es","Página de portal");
		PORTAL_TYPE_NAMES.put("eu","Atariko orria");
		PORTAL_TYPE_NAMES.put("en","Portal page");
	}
	/** The name of the content type, by language */
	public static final Map<String,String> CONTENT_TYPE_NAMES = new HashMap<String,String>();
	static {
		CONTENT_TYPE_NAMES.put("es","Contenido");
		CONTENT_TYPE_NAMES.put("eu","Edukia");
		CONTENT_TYPE_NAMES.put("en","Content");
	}
}
