/*
 * Local client view of the search engine bean, extending EJBLocalObject. Apart from the methods
 * inherited from EJBLocalObject, each declaration matches a public method of
 * R01KSearchEngineServicesSLBaseBean, covering query storage, guide storage and caching, and
 * search orchestration.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;

import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

public interface R01KSearchEngineServicesSLLocal extends EJBLocalObject {
/////////////////////////////////////////////////////////////////////////////////////////
// BEHAVIOR
/////////////////////////////////////////////////////////////////////////////////////////
    boolean existsQuery(String queryOid) throws EJBException;
	/**
	 * Only a null oid reaches the caller as R01MSearchStorageException; storage failures arrive as
	 * EJBException.
	 */
	String execLoadQuery(String queryOid) throws EJBException,R01MSearchStorageException;
	void execSaveQuery(String qryOid,
					   String qryXML) throws EJBException,R01MSearchStorageException;

	/**
	 * Served from the bean's static guide cache when present. A miss loads the guide from storage
	 * and caches the result.
	 */
	String execLoadGuide(String guideOid) throws EJBException,R01MSearchStorageException;
	/**
	 * Persists the guide and then asks the notifier to reload the search-engine caches. A failed
	 * notification does not fail the call.
	 */
	void execSaveGuide(String guideOid,
				   	   String guideDesc,
			       	   String guideXML) throws EJBException,R01MSearchStorageException;
	void execDeleteGuide(String guideOid) throws EJBException,R01MSearchStorageException;
	/**
	 * Elements are read as String[] with the guide oid in the first slot, as
	 * execReloadGuidesInCache expects.
	 */
	List execLoadGuideList() throws EJBException,R01MSearchStorageException;
	String execLoadXMLGuide(String guideOid) throws EJBException,R01MSearchStorageException;	
	
	/**
	 * Fetches the guide list first, then clears the guide cache and reloads each listed guide into
	 * it.
	 */
	void execReloadGuidesInCache() throws EJBException,R01MSearchStorageException;
	
	R01MSessionSearchInitResult execInitSession(String searchEngineId,
			    							    String srchContext,
												String searchSessionOid,
												String searchSessionLang,
												R01MQueryObject qry,
												R01MSearchGuideElement[] guideFutureElements,
												boolean lazy) throws EJBException,R01MSearchInitializeException;
	R01MSearchResultItem[] execGetResults(String searchEngineId,
			  							  String srchContext,
			  							  String searchSessionOid,
			  							  String searchSessionLang,
			  							  String sourceOid,
			  							  R01MQueryObject qry,
			  							  int pageNum, 
			  							  Object pageFirstElementOid, Object pageLastElementOid) 
		throws EJBException,R01MSearchPerformerException;

	/**
	 * Declares only the performer exception, yet the bean reports performer failures as unchecked
	 * EJBException.
	 */
	R01MSearchResultItem[] execGetResultsFromAutonomyQuery(String sourceOid,
			  									  		   String theContext,
			  									  		   String autonomyQuery) 
		throws R01MSearchPerformerException;

	String execGetSearchEngineQuerySentence(String searchEngineId,
			  		   					    String srchContext,
			  							    String searchSessionOid,
			  								String searchSessionLang,
			  						 		String sourceOid,
									 		R01MQueryObject qry,
									 		int pageNum, 
									 		Object pageFirstCod,Object pageLastCod) 
		throws R01MSearchPerformerException;
	
	List execSearchFullText(String text) throws R01MSearchPerformerException;
}
