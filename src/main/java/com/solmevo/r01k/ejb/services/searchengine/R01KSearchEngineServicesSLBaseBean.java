/*
 * Session bean base that exposes stored queries, stored search guides and search orchestration as
 * EJB operations. Instances hold no state besides the session context. Each storage call builds a
 * fresh R01KSearchOrchestatorPersistenceManager and each search call builds a fresh
 * R01KSearchOrchestratorSession, then delegates to it. Checked failures thrown by those helpers
 * are rewrapped as unchecked EJBException. Guide XML is kept in the static _guideDefsCache:
 * execLoadGuide and execLoadXMLGuide fill it lazily, execDeleteGuide evicts single entries, and
 * execReloadGuidesInCache rebuilds it from the stored guide list. execSaveGuide does not touch the
 * cache; instead it asks the notifier bean to reload the search-engine caches.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01k.searchorchestrator.R01KSearchOrchestratorSession;
import com.solmevo.r01k.searchorchestrator.persistence.R01KSearchOrchestatorPersistenceManager;
import com.solmevo.r01m.exceptions.R01MJMSException;
import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;
import com.solmevo.r01m.services.bzd.R01MSearchOrchestatorBzd;
import com.solmevo.r01m.services.bzd.R01MSearchOrchestatorPersistenceManagerBzd;
import com.solmevo.r01n.ejb.notifier.R01NCachesNotifierSLUtil;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * Implements both business interfaces directly, so subclasses only need to forward lifecycle
 * callbacks. The rawtypes suppression covers the untyped Map, List and Iterator used below.
 */
@SuppressWarnings({"rawtypes"})
public class R01KSearchEngineServicesSLBaseBean 
  implements SessionBean,
			 R01MSearchOrchestatorBzd, 
			 R01MSearchOrchestatorPersistenceManagerBzd {
	/**
	 * Serial Version UID 
	 */
	private static final long serialVersionUID = 7749999826405454260L;
/////////////////////////////////////////////////////////////////////////////////////////
// VARIABLES
/////////////////////////////////////////////////////////////////////////////////////////
	private static String LOG_TYPE_LOG = "r01k.services";
	// Evaluated once at class load. Logging below runs only when the r01k.services log level is
	// anything other than OFF, and later level changes do not alter this flag.
	private static final boolean DEBUG = R01FLog.getLogLevel(LOG_TYPE_LOG).intValue() != Level.OFF.intValue();
	private SessionContext context;
	// Static, so it is shared by every bean instance in the class loader and lives until
	// execReloadGuidesInCache clears it. It is created at class load as a synchronized map, so
	// concurrent calls from different bean instances do not corrupt it.
	private static Map _guideDefsCache = Collections.synchronizedMap(new HashMap());
/////////////////////////////////////////////////////////////////////////////////////////
// METODOS EJB
/////////////////////////////////////////////////////////////////////////////////////////
	public void setSessionContext( final SessionContext newContext ) throws EJBException {
		if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.setSessionContext()...");
		
		context = newContext;
	}
	public void ejbRemove() throws EJBException,RemoteException {
		if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.ejbRemove()...");
		
	}
	public void ejbActivate() throws EJBException, RemoteException { 
		if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.ejbActivate()...");
		
	}
	public void ejbPassivate() throws EJBException, RemoteException { 
		if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.ejbPassivate()...");
		
	}
/////////////////////////////////////////////////////////////////////////////////////////
// CREADOR
/////////////////////////////////////////////////////////////////////////////////////////    
	/**
	 * Main constructor (a default one)
	 * @throws CreateException
	 */
	public void ejbCreate() throws CreateException {
		if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.ejbCreate()...");
		
	}
/////////////////////////////////////////////////////////////////////////////////////////
// R01MSearchOrchestatorPersistenceManagerBzd IMPL
/////////////////////////////////////////////////////////////////////////////////////////
	public boolean existsQuery(String queryOid) throws EJBException {
	  if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.execLoadQuery()...");
	  
		// A null oid answers false without touching storage.
		if (queryOid == null) return false; 
		try {
			R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();
			// Storage failures come back as an unchecked EJBException, the only exception this
			// method declares.
			return persistenceMgr.existsQuery(queryOid);
		} catch (R01MSearchStorageException sEx) {
			throw new EJBException(sEx);
		}
	}
	public String execLoadQuery(String queryOid) throws EJBException, R01MSearchStorageException {
	  if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.execLoadQuery()...");
	  
		// Thrown before the try, so a null oid reaches the caller as the declared
		// R01MSearchStorageException, while storage failures below arrive wrapped in EJBException.
		if (queryOid == null) throw new R01MSearchStorageException("No se puede cargar una query con oid null");
		try {
			R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();
			return persistenceMgr.execLoadQuery(queryOid);
		} catch (R01MSearchStorageException sEx) {
			throw new EJBException(sEx);
		}
	}
	public void execSaveQuery(String qryOid,
					 		  String qryXML) throws EJBException, R01MSearchStorageException {
	  if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.execSaveQuery()...");
	  
		try {
			// This check sits inside the try, so a null oid or XML is caught below and reaches the
			// caller as an EJBException wrapping the storage exception, not as the declared
			// checked type.
			if((qryOid == null) || (qryXML == null)) throw new R01MSearchStorageException("No se puede guardar la query ya que esta o su oid son nulos");
			
			R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();
			persistenceMgr.execSaveQuery(qryOid,
					 					 qryXML);
		} catch (R01MSearchStorageException sEx) {
			throw new EJBException(sEx);
		}		
	}
	public String execLoadGuide(String guideOid) throws EJBException, R01MSearchStorageException {
	  if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.execLoadGuide()...");
	  
		// As in execLoadQuery, only this null check escapes as the checked storage exception.
		if (guideOid == null) throw new R01MSearchStorageException("No se puede cargar una guia con oid null");
		String guideXML = null;
		try {
			// A cache hit returns the stored XML without a storage round trip.
			guideXML = _guideDefsCache == null ? null : (String)_guideDefsCache.get(guideOid);
			// A miss goes to storage, and so does an entry stored as null. If storage returns
			// null, null is cached again, so that oid goes to storage on every call.
			if (guideXML == null) {
				R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();
				guideXML = persistenceMgr.execLoadGuide(guideOid);
				
				// The entry shares its key with execLoadXMLGuide. Whichever method loads a guide
				// first decides the XML the other returns, until the entry is removed or the cache
				// is cleared.
				_guideDefsCache.put(guideOid,
								    guideXML);
			}
		} catch (R01MSearchStorageException sEx) {
			throw new EJBException(sEx);
		}
		return guideXML;
	}
	public void execSaveGuide(String guideOid,
					 		  String guideDesc,
					 		  String guideXML) throws EJBException, R01MSearchStorageException {
	  if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.execSaveGuide()...");
	  
		try {
			// Rejects an oid or XML that StringUtils.isEmptyString reports as empty; the
			// description is not checked. Because the check is inside the try, the rejection
			// surfaces as EJBException.
			if( (StringUtils.isEmptyString(guideOid)) || (StringUtils.isEmptyString(guideXML)) ) throw new R01MSearchStorageException("No se puede guardar la guia ya que esta o su oid son nulos");
			
			R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();			
			// The local _guideDefsCache is not updated here, so XML cached earlier for this oid
			// stays in this class loader until execDeleteGuide or execReloadGuidesInCache clears
			// it.
			persistenceMgr.execSaveGuide(guideOid,
										 guideDesc,
										 guideXML);								
			
			// ---- Notificamos la recarga de la cache del buscador
			try {
				if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info( "Notificando la recarga de caches del buscador" );
	 				// The guide is already persisted at this point. Notification failures are only
	 				// logged and printed to System.out; they neither fail nor undo the save.
	 				R01NCachesNotifierSLUtil.getHome().create().reloadSearchEngineCache();
			
				if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info( "Fin notificación de la recarga de caches del buscador" );
			} catch ( R01MJMSException jmsExc ) {
				if (DEBUG) R01FLog.to(LOG_TYPE_LOG).severe( "REGENERADOR: Error en la recarga de caches del buscador:" + jmsExc.getMessage() );
				jmsExc.printStackTrace( System.out );
			} catch ( RemoteException rmtExc ) {
				if (DEBUG) R01FLog.to(LOG_TYPE_LOG).severe( "REGENERADOR: No se encuentra el EJB de recarga de caches del buscador:" + rmtExc.getMessage() );
				rmtExc.printStackTrace( System.out );
			} catch ( CreateException crtExc ) {
				if (DEBUG) R01FLog.to(LOG_TYPE_LOG).severe( "REGENERADOR: No se puede crear el servicio de recarga de caches del buscador:" + crtExc.getMessage() );
				crtExc.printStackTrace( System.out );
			} catch (NamingException namExc) {	
				if (DEBUG) R01FLog.to(LOG_TYPE_LOG).severe( "REGENERADOR: No se encuentra el EJB de recarga del buscador:" + namExc.getMessage() );
				namExc.printStackTrace( System.out );
			}			
		} catch (R01MSearchStorageException sEx) {
			throw new EJBException(sEx);
		}
	}
	public void execDeleteGuide(String guideOid) throws EJBException, R01MSearchStorageException {
	  if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.execDeleteGuide()...");
	  
		try {
			// As in execSaveQuery, a null oid surfaces as EJBException rather than as the checked
			// type.
			if(guideOid == null) throw new R01MSearchStorageException("No se puede borrar la guia ya que su oid es nulo");
			
			R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();
			persistenceMgr.execDeleteGuide(guideOid);
			// The entry is evicted only after the storage delete succeeds. If the delete throws,
			// the cached XML remains and later loads still return it.
			_guideDefsCache.remove(guideOid);
		} catch (R01MSearchStorageException sEx) {
			throw new EJBException(sEx);
		}		
	}
	public List execLoadGuideList() throws EJBException, R01MSearchStorageException {
	  if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.execLoadGuideList()...");
	  
		List GuideList = null;
		try {
			R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();
			// Returned as storage provides it, without caching. execReloadGuidesInCache expects
			// each element to be a String[] whose first slot is a guide oid.
			GuideList = persistenceMgr.execLoadGuideList();
		} catch (R01MSearchStorageException sEx) {
			throw new EJBException(sEx);
		}
		return GuideList;
	}
	public String execLoadXMLGuide(String guideOid) throws EJBException, R01MSearchStorageException {
	  if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.execLoadXMLGuide(" + guideOid + ")...");
	  
		String guideXML = null;
		try {
			
			// Uses the same cache and the same miss handling as execLoadGuide, but fills a miss
			// from persistenceMgr.execLoadXMLGuide.
			guideXML = _guideDefsCache == null ? null : (String)_guideDefsCache.get(guideOid);
			if (guideXML == null) {
				R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();
				guideXML = persistenceMgr.execLoadXMLGuide(guideOid);
			
				_guideDefsCache.put(guideOid,
								    guideXML);
			}
		} catch (R01MSearchStorageException sEx) {
			throw new EJBException(sEx);
		}
		return guideXML;
	}
	
	public void execReloadGuidesInCache() throws EJBException, R01MSearchStorageException {
	  if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServiceSL.execReloadGuides() ");
	  
		List guides = null;
		try {
			// The list is fetched before the cache is cleared, so a failure here leaves the
			// current cache untouched.
			guides = execLoadGuideList();
		} catch (R01MSearchStorageException ex) {
			throw new EJBException(ex);
		}
		// -- clear the cache first
		if (_guideDefsCache != null) _guideDefsCache.clear();
		
		// Between the clear and the reloads, concurrent execLoadGuide calls miss and load from
		// storage themselves. A null or empty list leaves the cache empty.
		if (guides != null && !guides.isEmpty()) {
			Iterator iter = guides.iterator();
			String[] guide;
			while (iter.hasNext()) {
				// Each element is cast to String[] and its first slot is taken as the oid; for
				// example, an element {"G1", ...} makes execLoadGuide reload and cache guide G1. A
				// failure on one guide ends the loop, and the remaining guides stay uncached until
				// they are requested.
				guide = (String[])iter.next();
				execLoadGuide(guide[0]);
			}
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////
// R01MSearchOrchestatorBzd IMPL
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MSessionSearchInitResult execInitSession( final String searchEngineId,
														final String srchContext,
														final String searchSessionOid,
													    final String searchSessionLang,
														final R01MQueryObject qry,
														final R01MSearchGuideElement[] guideFutureElements,
														final boolean lazy ) throws EJBException, R01MSearchInitializeException {
	  if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.execInitSession()...");
	  
		try {
			// A new orchestrator session is created for every call, and this bean keeps nothing
			// between calls.
			R01KSearchOrchestratorSession session = new R01KSearchOrchestratorSession();
			return session.execInitSession(searchEngineId,
										   srchContext,
										   searchSessionOid,
										   searchSessionLang,
										   qry,
										   guideFutureElements,
										   lazy);
		} catch (R01MSearchInitializeException sEx) {
			throw new EJBException(sEx);
		}
	}
	public R01MSearchResultItem[] execGetResults(final String searchEngineId,
												 final String srchContext,
												 final String searchSessionOid,
												 final String searchSessionLang,
												 final String sourceOid,
												 final R01MQueryObject qry,
												 final int pageNum, 
												 final Object pageFirstElementOid, final Object pageLastElementOid) 
			throws EJBException, R01MSearchPerformerException {
	  if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.execGetResults()...");
	  
		R01KSearchOrchestratorSession session = new R01KSearchOrchestratorSession(); 
		try {
			// Paging is passed through unchanged. pageNum and the first and last element oids are
			// interpreted by the orchestrator session, not here.
			return session.execGetResults(searchEngineId,
										  srchContext,
										  searchSessionOid,
										  searchSessionLang,
										  sourceOid,
										  qry,
										  pageNum,
										  pageFirstElementOid,pageLastElementOid);
		} catch (R01MSearchPerformerException sEx) {
			throw new EJBException(sEx);
		}
	}
	

	public R01MSearchResultItem[] execGetResultsFromAutonomyQuery(final String sourceOid,
												 				  final String theContext,
												 				  final String autonomyQuery) throws R01MSearchPerformerException {
	  if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.execGetResults()...");
	  
		R01KSearchOrchestratorSession session = new R01KSearchOrchestratorSession();
		try {
			return session.execGetResultsFromAutonomyQuery(sourceOid,
														   theContext,
														   autonomyQuery);
			
		} catch (R01MSearchPerformerException sEx) {
			// The method declares R01MSearchPerformerException, but performer failures are
			// rethrown as unchecked EJBException.
			throw new EJBException(sEx);
		}
	}
	

	public String execGetSearchEngineQuerySentence(final String searchEngineId,
												   final String theContext,
												   final String searchSessionOid,
												   final String searchSessionLang,
												   final String sourceOid,
												   final R01MQueryObject qry,
												   final int pageNum, 
												   final Object pageFirstCod, final Object pageLastCod)
							throws R01MSearchPerformerException {
	  if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.execGetSearchEngineQuerySentence()...");
	  
		R01KSearchOrchestratorSession session = new R01KSearchOrchestratorSession(); 
		try {
			return session.execGetSearchEngineQuerySentence(searchEngineId,
															theContext,
															searchSessionOid,
															searchSessionLang,
															sourceOid,
															qry,
															pageNum,
															pageFirstCod,pageLastCod);
		} catch (R01MSearchPerformerException sEx) {
			// As with the other search calls, the declared checked exception never escapes;
			// callers receive EJBException instead.
			throw new EJBException(sEx);
		}
	}

	public List execSearchFullText(String text) throws R01MSearchPerformerException {

		if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("	R01KSearchEngineServicesSL.execSearchFullText()...");

		R01KSearchOrchestratorSession search = new R01KSearchOrchestratorSession();
		try {
			// The raw text is delegated without validation, including null or empty input.
			return search.execSearchFullText(text);
		} catch (R01MSearchPerformerException sEx) {
			throw new EJBException(sEx);
		}
	}
}
