package com.solmevo.r01m.objects.searchengine.indexer;

import java.util.Map;

import org.json.JSONObject;

/**
 * A document of the RISP (open data) catalog
 */
public class R01MRispDocument {
	/**
	 * The map as a JSON object
	 */
	public static String mapObjectsToJsonString(Map map) {
		return map == null ? null : new JSONObject(map).toString();
	}
}
