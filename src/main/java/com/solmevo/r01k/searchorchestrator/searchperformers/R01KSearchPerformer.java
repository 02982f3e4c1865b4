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

	public void setNativeDateFormat(String date);
	public String getNativeDateFormat();

	public void setProperties(Properties properties);
	public Properties getProperties();
	public String getProperty(String key);

	/**
	 * Every search operation reports failures only as R01MSearchPerformerException, so callers
	 * handle one checked type.
	 */
	public R01MSearchMetaDataStorageConfig getSearchMetaDataStorageConfig(R01MQueryObject searchSource,String searchSourceOid) throws R01MSearchPerformerException;

	public R01MSearchSourceInitResult init(String searchEngineId, String locale, String siteId, R01MQueryObject searchSource, R01MSearchGuideElement[] ahbsearchSourceCommonFields, boolean debug) throws R01MSearchPerformerException;

	/**
	 * stageContext and searchContext are typed Object, so each implementation decides what it
	 * expects in them.
	 */
	public R01MSearchResultItem[] search(String searchEngineID, String searchSourceOid, String language, R01MQueryObject query, int itemsPerPage, Object stageContext, final Object searchContext) throws R01MSearchPerformerException;
	public R01MSearchResultItem[] searchFromAutonomyQuery(String autonomyQuery, String language) throws R01MSearchPerformerException;
		
	/**
	 * Builds the native query text without running it; the parameters mirror search plus the
	 * recommendation flag, locale and site.
	 */
	public String composeSearchQuery(boolean isRecommendation, String searchEngineID, String locale, String siteId, 
								     R01MQueryObject queryObject,int itemsPerPage, Object stageContext, final Object SearchContext) throws R01MSearchPerformerException;
}
