/*
 * Writes an indexing trace for each object to the logger named r01k.traceIndex. An object's trace
 * has an INIT line, then for each indexer (database, metavars, RDF, DCAT, RISP, Autonomy full and
 * Autonomy metas) an INIT line, an END or END WITH ERROR line, and a CHECK OK line, plus dumps of
 * the .idx files. Nothing here enforces that sequence. Every line starts with the object's oid in
 * brackets, so one object's trace can be picked out of interleaved output. The methods are
 * stateless statics, and only readAutonomyDREReference touches the database.
 */
package com.solmevo.r01k.traceindex;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * The trace of the indexation of each object in the log r01k.traceIndex: its start and, per indexer
 * (database, Apache meta vars), the start, end or failure and check of each step
 */
public class R01KTraceIndexHelper {
	/**
	 * Read once, when the class loads, from the traceIndex setting of the search engine app code,
	 * and false if the setting is absent. None of the logging methods here check it, so any gating
	 * of the trace lies with their callers.
	 */
	public static final boolean TRACE_INDEX_ACTIVATED = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE,"traceIndex",false);

	/**
	 * Looks the logger up by name on every call instead of holding it in a field.
	 */
	private static Logger _log() {
		return R01FLog.to("r01k.traceIndex");
	}
	/**
	 * Opens an object's trace and writes the numeric codes as given, e.g.
	 * initTraceIndex("abc",2,1) logs "[abc] INIT objectType=2 indexType=1".
	 */
	public static void initTraceIndex(String objectOid,int objectType,int indexType) {
		_log().info("[" + objectOid + "] INIT objectType=" + objectType + " indexType=" + indexType);
	}
	public static void execDatabaseTraceIndexInit(String objectOid) {
		_log().info("[" + objectOid + "] DATABASE INIT");
	}
	public static void execDatabaseTraceIndexEnd(String objectOid) {
		_log().info("[" + objectOid + "] DATABASE END");
	}
	/**
	 * The EndErr methods, here and for each other indexer, log at SEVERE while the other steps log
	 * at INFO, so a logger set to SEVERE keeps the failures and drops the normal steps.
	 */
	public static void execDatabaseTraceIndexEndErr(String objectOid,String error) {
		_log().severe("[" + objectOid + "] DATABASE END WITH ERROR: " + error);
	}
	public static void execDatabaseCheckIndexOK(String objectOid) {
		_log().info("[" + objectOid + "] DATABASE CHECK OK");
	}
	public static void execMetavarsTraceIndexInit(String objectOid) {
		_log().info("[" + objectOid + "] METAVARS INIT");
	}
	public static void execMetavarsTraceIndexEnd(String objectOid) {
		_log().info("[" + objectOid + "] METAVARS END");
	}
	public static void execMetavarsTraceIndexEndErr(String objectOid,String error) {
		_log().severe("[" + objectOid + "] METAVARS END WITH ERROR: " + error);
	}
	public static void execMetavarsCheckIndexOK(String objectOid) {
		_log().info("[" + objectOid + "] METAVARS CHECK OK");
	}
	public static void execRdfTraceIndexInit(String objectOid) {
		_log().info("[" + objectOid + "] RDF INIT");
	}
	public static void execRdfTraceIndexEnd(String objectOid) {
		_log().info("[" + objectOid + "] RDF END");
	}
	public static void execRdfTraceIndexEndErr(String objectOid,String error) {
		_log().severe("[" + objectOid + "] RDF END WITH ERROR: " + error);
	}
	public static void execRdfCheckIndexOK(String objectOid) {
		_log().info("[" + objectOid + "] RDF CHECK OK");
	}
	public static void execDcatTraceIndexInit(String objectOid) {
		_log().info("[" + objectOid + "] DCAT INIT");
	}
	public static void execDcatTraceIndexEnd(String objectOid) {
		_log().info("[" + objectOid + "] DCAT END");
	}
	public static void execDcatTraceIndexEndErr(String objectOid,String error) {
		_log().severe("[" + objectOid + "] DCAT END WITH ERROR: " + error);
	}
	public static void execDcatCheckIndexOK(String objectOid) {
		_log().info("[" + objectOid + "] DCAT CHECK OK");
	}
	public static void execRispTraceIndexInit(String objectOid) {
		_log().info("[" + objectOid + "] RISP INIT");
	}
	public static void execRispTraceIndexEnd(String objectOid) {
		_log().info("[" + objectOid + "] RISP END");
	}
	public static void execRispTraceIndexEndErr(String objectOid,String error) {
		_log().severe("[" + objectOid + "] RISP END WITH ERROR: " + error);
	}
	public static void execRispCheckIndexOK(String objectOid) {
		_log().info("[" + objectOid + "] RISP CHECK OK");
	}
	/**
	 * Records a document's DRE reference as given; readAutonomyDREReference fetches the stored one
	 * from the database.
	 */
	public static void execAutonomyDREReference(String documentOid,String dreReference) {
		_log().info("[" + documentOid + "] AUTONOMY DREREFERENCE " + dreReference);
	}
	public static void execAutonomyFullTraceIndexInit(String objectOid) {
		_log().info("[" + objectOid + "] AUTONOMY FULL INIT");
	}
	public static void execAutonomyFullTraceIndexEnd(String objectOid) {
		_log().info("[" + objectOid + "] AUTONOMY FULL END");
	}
	public static void execAutonomyFullTraceIndexEndErr(String objectOid,String error) {
		_log().severe("[" + objectOid + "] AUTONOMY FULL END WITH ERROR: " + error);
	}
	public static void execAutonomyFullCheckIndexOK(String objectOid) {
		_log().info("[" + objectOid + "] AUTONOMY FULL CHECK OK");
	}
	/**
	 * Unlike the other Init methods, this one also writes the path after the step name.
	 */
	public static void execAutonomyMetasTraceIndexInit(String objectOid,String path) {
		_log().info("[" + objectOid + "] AUTONOMY METAS INIT " + path);
	}
	public static void execAutonomyMetasTraceIndexEnd(String objectOid) {
		_log().info("[" + objectOid + "] AUTONOMY METAS END");
	}
	public static void execAutonomyMetasTraceIndexEndErr(String objectOid,String error) {
		_log().severe("[" + objectOid + "] AUTONOMY METAS END WITH ERROR: " + error);
	}
	public static void execAutonomyMetasCheckIndexOK(String objectOid) {
		_log().info("[" + objectOid + "] AUTONOMY METAS CHECK OK");
	}
	/**
	 * The DRE reference of the document in its Autonomy direct-index row (null if it has none)
	 */
	public static String readAutonomyDREReference(String documentOid) {
		// Builds a new QueryExecutor on indexerConnection for each call and passes the oid as a
		// bound parameter rather than joining it into the SQL.
		try {
			List<Map<String,String>> rows = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection").executeQuery("SELECT DRE_REFERENCE_70 FROM R01K70T00 WHERE OID_DOCUMENT_70=?",Collections.<Object>singletonList(documentOid));
			// If several rows match, only the first is read, and a null DRE_REFERENCE_70 value
			// also comes back as null.
			return rows.isEmpty() ? null : rows.get(0).get("DRE_REFERENCE_70");
		} catch (SQLException sqlEx) {
			// A failed read is logged at SEVERE and also returns null, so a null result can't tell
			// a failure apart from a document with no row.
			_log().severe("[" + documentOid + "] No se puede leer su referencia DRE: " + sqlEx.getMessage());
			return null;
		}
	}
	/**
	 * The idx data follows a CRLF, so it starts on its own line after a header such as "[abc]
	 * storage.idx"; the other three dump methods work the same way.
	 */
	public static void execUpdateStorageIdxFile(String documentOid,String idxData) {
		_log().info("[" + documentOid + "] storage.idx\r\n" + idxData);
	}
	public static void execUpdateTypologyIdxFile(String documentOid,String idxData) {
		_log().info("[" + documentOid + "] typology.idx\r\n" + idxData);
	}
	public static void execUpdateCatalogIdxFile(String documentOid,String idxData) {
		_log().info("[" + documentOid + "] catalog.idx\r\n" + idxData);
	}
	public static void execUpdateContentIdxFile(String documentOid,String idxData) {
		_log().info("[" + documentOid + "] content.idx\r\n" + idxData);
	}
}
