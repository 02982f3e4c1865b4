package com.solmevo.r01m.objects.searchengine.indexer;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A document of the RISP (open data) catalog
 */
public class R01MRispDocument {
	private String id;
	private String path;
	private String size;

	/**
	 * Private, so outside code must supply id, path and size.
	 */
	private R01MRispDocument() {
	}
	/**
	 * @param id the key of the generated file, path its path relative to the content, size its size in bytes
	 */
	public R01MRispDocument(String id,String path,String size) {
		this.id = id; this.path = path; this.size = size;
	}
	public String getId() {
		return id;
	}
	public String getPath() {
		return path;
	}
	public String getSize() {
		return size;
	}
	/**
	 * The map as a JSON object
	 */
	public static String mapObjectsToJsonString(Map map) {
		// A null map gives null, not "{}".
		return map == null ? null : new JSONObject(map).toString();
	}
	/**
	 * Convierte un array JSON de objetos [{"oid":{...}},...] en un Map del oid al JSON de su objeto
	 * @return el Map o null si el texto no es un array JSON
	 */
	public static Map jsonArrayToMap(String json) {
		try {
			// Any JSONException, such as text that is not an array or an element that is not an
			// object, makes the whole result null rather than partial.
			JSONArray array = new JSONArray(json);
			Map out = new LinkedHashMap();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				for (Iterator it = obj.keys(); it.hasNext(); ) {
					String key = (String)it.next();
					// Values are StringBuffers, not Strings. A key repeated in a later object
					// overwrites the value but keeps its first position in the LinkedHashMap.
					out.put(key,new StringBuffer(obj.get(key).toString()));
				}
			}
			return out;
		} catch (JSONException jsonEx) {
			return null;
		}
	}
}
