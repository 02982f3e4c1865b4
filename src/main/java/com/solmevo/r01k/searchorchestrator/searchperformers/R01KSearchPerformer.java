package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;

import java.util.Properties;

/**
 * Contract for a pluggable search source: it keeps its own id, source oid, native date format and
 * properties, and turns an R01MQueryObject into results or into a native query string.
 */
public interface R01KSearchPerformer {

	public String getSearchPerformerId();
	public void setSearchPerformerId(String searchPerformerId);

	public String getSearchSourceOid ();
	public void setSearchSourceOid (String oid);

	public void setNativeDateFormat(String theDateFormat);
	public String getNativeDateFormat();

	public void setProperties(Properties properties);
	public Properties getProperties();
	public String getProperty(String key);

	/**
	 * Every search operation reports failures only as R01MSearchPerformerException, so callers
	 * handle one checked type.
	 */
	public R01MSearchMetaDataStorageConfig getSearchMetaDataStorageConfig(R01MQueryObject qry,String searchSourceOid) throws R01MSearchPerformerException;

	public R01MSearchSourceInitResult init(String searchSessionOid, String searchSessionLang, String searchSourceOid, R01MQueryObject query, R01MSearchGuideElement[] guideFutureElements, boolean lazy) throws R01MSearchPerformerException;

	/**
	 * pageFirstCod and pageLastCod, the first and last elements of the page, are typed Object, so
	 * each implementation decides what it expects in them.
	 */
	public R01MSearchResultItem[] search(String searchSessionOid, String searchSessionLang, String searchSourceOid, R01MQueryObject query, int pageNum, Object pageFirstCod, final Object pageLastCod) throws R01MSearchPerformerException;
	public R01MSearchResultItem[] searchFromAutonomyQuery(String autonomyQuery, String context) throws R01MSearchPerformerException;
		
	/**
	 * Builds the native query text without running it; the parameters mirror search plus the
	 * isCountQuery flag, which asks for the count query instead of a page query.
	 */
	public String composeSearchQuery(boolean isCountQuery, String searchSessionOid, String searchSessionLang, String searchSourceOid, 
								     R01MQueryObject qry,int pageNum, Object pageFirstCod, final Object pageLastCod) throws R01MSearchPerformerException;
}
