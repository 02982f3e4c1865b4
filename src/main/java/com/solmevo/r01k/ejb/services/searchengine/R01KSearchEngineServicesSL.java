/*
 * Defines the remote interface that clients use for the search engine. It covers storing and
 * loading queries and guides by oid, reloading the guide cache, and starting a search session. It
 * also covers fetching pages of results, building the engine's query sentence and running a
 * full-text search. Because it extends EJBObject, every method declares RemoteException alongside
 * its own search exception.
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

import javax.ejb.EJBObject;

public interface R01KSearchEngineServicesSL extends EJBObject {
   /**
    * Declares only RemoteException, unlike the other storage methods, which also declare
    * R01MSearchStorageException.
    */
   boolean existsQuery(String queryOid) throws RemoteException;

   String execLoadQuery(String queryOid) throws R01MSearchStorageException, RemoteException;

   void execSaveQuery(String queryOid, String queryXml) throws R01MSearchStorageException, RemoteException;

   String execLoadGuide(String guideOid) throws R01MSearchStorageException, RemoteException;

   /**
    * The description is stored with the guide XML, and both are keyed by guideOid.
    */
   void execSaveGuide(String guideOid, String guideDesc, String guideXml) throws R01MSearchStorageException, RemoteException;

   void execDeleteGuide(String guideOid) throws R01MSearchStorageException, RemoteException;

   /**
    * Returns a raw List, so its element type is fixed only by the implementation.
    */
   List execLoadGuideList() throws R01MSearchStorageException, RemoteException;

   String execLoadXMLGuide(String guideOid) throws R01MSearchStorageException, RemoteException;

   void execReloadGuidesInCache() throws R01MSearchStorageException, RemoteException;

   /**
    * With lazy false, the first page is searched as well when the count query returns none of its
    * rows.
    */
   R01MSessionSearchInitResult execInitSession(String searchEngineId, String srchContext, String searchSessionOid, String searchSessionLang, R01MQueryObject qry, R01MSearchGuideElement[] guideFutureElements, boolean lazy) throws R01MSearchInitializeException, RemoteException;

   /**
    * pageFirstElementOid and pageLastElementOid are typed as Object, so the paging bounds' types
    * are left to the implementation; pageNum is the number of the page asked for.
    */
   R01MSearchResultItem[] execGetResults(String searchEngineId, String srchContext, String searchSessionOid, String searchSessionLang, String sourceOid, R01MQueryObject qry, int pageNum, Object pageFirstElementOid, Object pageLastElementOid) throws R01MSearchPerformerException, RemoteException;

   R01MSearchResultItem[] execGetResultsFromAutonomyQuery(String sourceOid, String theContext, String autonomyQuery) throws R01MSearchPerformerException, RemoteException;

   /**
    * Takes the same kind of arguments as execGetResults but returns the query sentence as a String
    * instead of the result items.
    */
   String execGetSearchEngineQuerySentence(String searchEngineId, String theContext, String searchSessionOid, String searchSessionLang, String sourceOid, R01MQueryObject qry, int pageNum, Object pageFirstCod, Object pageLastCod) throws R01MSearchPerformerException, RemoteException;

   /**
    * Takes only the search text, with no engine id, session or paging arguments, and returns a raw
    * List.
    */
   List execSearchFullText(String text) throws R01MSearchPerformerException, RemoteException;
}
