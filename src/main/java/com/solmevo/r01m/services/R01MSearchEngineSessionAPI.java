package com.solmevo.r01m.services;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;

/**
 * API of the search sessions: the query's XML (platform XML marshalling)
 */
public class R01MSearchEngineSessionAPI {
	/**
	 * Errors of the platform marshalling reach the caller unchanged as XOMarshallerException.
	 */
	public String getXMLFromQueryObject(R01MQueryObject query) throws XOMarshallerException {
		return XOManager.getXML(null,query);
	}
}
