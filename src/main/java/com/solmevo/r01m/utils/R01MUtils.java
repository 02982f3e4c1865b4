package com.solmevo.r01m.utils;

import java.util.UUID;

import com.solmevo.r01f.guids.GUIDDispenserException;
import com.solmevo.r01f.xmlproperties.XMLProperties;

/**
 * Utilities of the platform
 */
public class R01MUtils {
	/**
	 * A new unique oid for an object of the application
	 */
	public static String generateNewOid(String appCode) throws GUIDDispenserException {
		// The dashes are removed, so the oid is the app code, an underscore and 32 hex digits.
		return appCode + "_" + UUID.randomUUID().toString().replace("-","");
	}
	/**
	 * The literal of the key in the language, from the resources of the application's properties
	 * (&lt;resources&gt;/literal[@key]/&lt;language&gt;); null if there's none
	 */
	public static String getLiteral(Object appCode,String resources,String language,String key) {
		// Example: resources labels, language es and key k read labels/literal[@key='k']/es.
		return XMLProperties.get(appCode,resources + "/literal[@key='" + key + "']/" + language);
	}
}
