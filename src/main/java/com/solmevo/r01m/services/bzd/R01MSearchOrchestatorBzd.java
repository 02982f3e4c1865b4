/*
 * Declares the search orchestrator's operations. A search session is started with an engine id,
 * context, session oid and language, a query and the guide's future elements. Pages of results, or
 * the engine query sentence for a page, are then asked for with the same session arguments plus a
 * source oid and page bounds. Two further searches take a raw query string or a full text.
 */
package com.solmevo.r01m.services.bzd;

import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;

import java.util.List;

/**
 * Servicios del orquestador de búsquedas: sesiones de búsqueda
 */
public interface R01MSearchOrchestatorBzd {
	public R01MSessionSearchInitResult execInitSession(String searchEngineId,String context,
													   String searchSessionOid,String searchSessionLang,
													   R01MQueryObject qry,R01MSearchGuideElement[] guideFutureElements,
													   boolean lazy) throws R01MSearchInitializeException;
	/**
	 * The page is given by its number and by the first and last element oids as Object.
	 */
	public R01MSearchResultItem[] execGetResults(String searchEngineId,String context,
												 String searchSessionOid,String searchSessionLang,String sourceOid,
												 R01MQueryObject qry,
												 int pageNum,Object pageFirstElementOid,Object pageLastElementOid) throws R01MSearchPerformerException;
	public R01MSearchResultItem[] execGetResultsFromAutonomyQuery(String sourceOid,String context,
																  String autonomyQuery) throws R01MSearchPerformerException;
	/**
	 * Takes the same arguments as execGetResults but returns the query sentence instead of the
	 * results.
	 */
	public String execGetSearchEngineQuerySentence(String searchEngineId,String context,
												   String searchSessionOid,String searchSessionLang,
												   String sourceOid,R01MQueryObject qry,int pageNum,
												   Object pageFirstCod,Object pageLastCod) throws R01MSearchPerformerException;
	public List execSearchFullText(String text) throws R01MSearchPerformerException;
}
