package com.solmevo.r01p.searchengine.autonomy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * The ACI actions sent to the Autonomy server: its URL is the setting autonomy/aciURL of r01m (or the system property
 * r01.autonomy.aciURL); the action's parameters, URL-encoded as the query builder leaves them, go in the body of a POST
 */
public class R01PAutonomyUtils {
	/**
	 * The URL of the Autonomy server
	 */
	public static String getACIURL() {
		return System.getProperty("r01.autonomy.aciURL",XMLProperties.get(R01MConstants.INTERNALAPI_APPCODE,"autonomy/aciURL"));
	}
	/**
	 * Runs the query (action Query with the given parameters)
	 * @param returnMetaData false if only the number of hits is wanted
	 */
	public static R01PAutonomyQueryResponseWrapper executeQuery(Properties props,R01MQueryObject qry,String queryURL,boolean returnMetaData) throws R01MSearchPerformerException {
		return new R01PAutonomyQueryResponseWrapper(_sendACIAction("action=Query&" + queryURL),returnMetaData);
	}
	/**
	 * The number of documents that the query finds for each value of the field (action GetQueryTagValues)
	 */
	public static Map executeGuideCount(Properties props,R01MQueryObject qry,String qryURL,String fieldName) throws R01MSearchPerformerException {
		return new R01PAutonomyQueryResponseWrapper(_sendACIAction("action=GetQueryTagValues&DocumentCount=true&FieldName=" + fieldName + "&" + qryURL),true).getTagValueCounts();
	}
	private static String _sendACIAction(String params) throws R01MSearchPerformerException {
		try {
			HttpURLConnection conn = (HttpURLConnection)new URL(getACIURL()).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			try (OutputStream os = conn.getOutputStream()) {
				os.write(params.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream is = conn.getInputStream()) {
				return new String(is.readAllBytes(),StandardCharsets.UTF_8);
			}
		} catch (IOException ioEx) {
			throw new R01MSearchPerformerException("No se puede enviar la acción a Autonomy (" + getACIURL() + "): " + ioEx.getMessage(),ioEx);
		}
	}
}
