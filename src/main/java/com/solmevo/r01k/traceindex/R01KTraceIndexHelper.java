package com.solmevo.r01k.traceindex;

import java.util.logging.Logger;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * The trace of the indexation of each object in the log r01k.traceIndex: its start and, per indexer
 * (database, Apache meta vars), the start, end or failure and check of each step
 */
public class R01KTraceIndexHelper {
	public static final boolean TRACE_INDEX_ACTIVATED = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE,"traceIndex",false);

	private static Logger _log() {
		return R01FLog.to("r01k.traceIndex");
	}
	public static void initTraceIndex(String objectOid,int objectType,int indexType) {
		_log().info("[" + objectOid + "] INIT objectType=" + objectType + " indexType=" + indexType);
	}
	public static void execDatabaseTraceIndexInit(String objectOid) {
		_log().info("[" + objectOid + "] DATABASE INIT");
	}
	public static void execDatabaseTraceIndexEnd(String objectOid) {
		_log().info("[" + objectOid + "] DATABASE END");
	}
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
}
