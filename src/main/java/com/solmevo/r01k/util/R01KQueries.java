package com.solmevo.r01k.util;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * The SQL of r01k by entity and id, from its query model mapping (the file named by the setting
 * queryModelMapping of r01k: &lt;entity name=".."&gt;&lt;query id=".."&gt;SQL&lt;/query&gt;&lt;/entity&gt;), read from the
 * folder of the system property r01.configDir or else from the classpath
 */
public class R01KQueries {
	/**
	 * Parsed once and kept for the life of the class, so edits to the mapping file need a restart.
	 */
	private static Document _mapping;

	public static QueryExecutor obtainQueryExecutorInstance() {
		return new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
	}
	/**
	 * The SQL of the query (null if there's none)
	 */
	public static synchronized String getQuery(String entity,String queryId) {
		try {
			if (_mapping == null) {
				String fileName = XMLProperties.get(R01MConstants.SEARCHENGINE_APPCODE,"queryModelMapping","r01kQueryModelMapping.xml");
				try (InputStream is = XMLProperties.openConfigFile(fileName)) {
					// A missing file returns null without caching anything, so the next call tries
					// to load it again.
					if (is == null) return null;
					_mapping = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
				}
			}
			// Only the first matching query's text is used, trimmed; a blank query and no match
			// both give null.
			String sql = XPathFactory.newInstance().newXPath().evaluate("//entity[@name='" + entity + "']/query[@id='" + queryId + "']",_mapping).trim();
			return sql.isEmpty() ? null : sql;
		} catch (Exception ex) {
			// Parse and XPath errors come out as an unchecked IllegalStateException.
			throw new IllegalStateException("Cannot read the query model mapping: " + ex.getMessage(),ex);
		}
	}
}
