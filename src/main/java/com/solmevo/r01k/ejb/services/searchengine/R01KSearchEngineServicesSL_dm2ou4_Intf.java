/*
 * Declares the lifecycle callbacks and business methods of the search engine bean that
 * R01KSearchEngineServicesSL_dm2ou4_Impl implements, mostly by inheritance. The business methods
 * split by their checked exception: query and guide storage declare R01MSearchStorageException,
 * session start declares R01MSearchInitializeException, and result fetching and full-text search
 * declare R01MSearchPerformerException.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

/**
 * Contract the wrapper class and the home rely on: the homes look up ejbCreate here by
 * reflection, and the bean views dispatch every business method through it.
 */
public interface R01KSearchEngineServicesSL_dm2ou4_Intf extends WLEnterpriseBean {
   void ejbActivate() throws EJBException, RemoteException;

   void ejbPassivate() throws EJBException, RemoteException;

   void ejbRemove() throws EJBException, RemoteException;

   /**
    * Must stay public and take no parameters. R01KSearchEngineServicesSL_dm2ou4_LocalHomeImpl
    * looks it up by that exact signature while it initialises, and a mismatch stops that class
    * from loading.
    */
   void ejbCreate() throws CreateException;

   void setSessionContext(SessionContext context) throws EJBException;

   void unsetSessionContext();

   /**
    * Declares only EJBException, which is unchecked, so callers are not forced to catch anything.
    */
   boolean existsQuery(String queryOid) throws EJBException;

   String execLoadQuery(String queryOid) throws EJBException, R01MSearchStorageException;

   void execSaveQuery(String queryOid, String queryXml) throws EJBException, R01MSearchStorageException;

   String execLoadGuide(String guideOid) throws EJBException, R01MSearchStorageException;

   void execSaveGuide(String guideOid, String guideDesc, String guideXml) throws EJBException, R01MSearchStorageException;

   void execDeleteGuide(String guideOid) throws EJBException, R01MSearchStorageException;

   /**
    * Raw List: the element type is not fixed by this contract.
    */
   List execLoadGuideList() throws EJBException, R01MSearchStorageException;

   String execLoadXMLGuide(String guideOid) throws EJBException, R01MSearchStorageException;

   void execReloadGuidesInCache() throws EJBException, R01MSearchStorageException;

   R01MSessionSearchInitResult execInitSession(String searchEngineId, String srchContext, String searchSessionOid, String searchSessionLang, R01MQueryObject qry, R01MSearchGuideElement[] guideFutureElements, boolean lazy) throws EJBException, R01MSearchInitializeException;

   /**
    * The page bounds are plain Objects, so no type is checked here; pageNum is a primitive int and
    * cannot be null.
    */
   R01MSearchResultItem[] execGetResults(String searchEngineId, String srchContext, String searchSessionOid, String searchSessionLang, String sourceOid, R01MQueryObject qry, int pageNum, Object pageFirstElementOid, Object pageLastElementOid) throws EJBException, R01MSearchPerformerException;

   /**
    * Unlike the methods above, this one and the last two do not declare EJBException; it is
    * unchecked, so it can still be thrown.
    */
   R01MSearchResultItem[] execGetResultsFromAutonomyQuery(String sourceOid, String theContext, String autonomyQuery) throws R01MSearchPerformerException;

   String execGetSearchEngineQuerySentence(String searchEngineId, String theContext, String searchSessionOid, String searchSessionLang, String sourceOid, R01MQueryObject qry, int pageNum, Object pageFirstCod, Object pageLastCod) throws R01MSearchPerformerException;

   List execSearchFullText(String text) throws R01MSearchPerformerException;
}
