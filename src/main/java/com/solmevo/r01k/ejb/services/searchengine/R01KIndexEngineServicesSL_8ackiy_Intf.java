/*
 * Declares the full set of methods the container calls on the bean instance. These are the
 * lifecycle callbacks plus the indexing operations: publishing, unindexing, loading indexable
 * content, running an indexation and the four finished callbacks. The index engine Impl class
 * implements it.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public interface R01KIndexEngineServicesSL_8ackiy_Intf extends WLEnterpriseBean {
   void ejbPassivate() throws EJBException, RemoteException;

   void execInmediatePublishIndex(R01MUserContext userContext, String objectOid, int indexType, String indexerClassName) throws EJBException, R01MSearchIndexerException;

   boolean execCheckContentExistence(String langVersionOid) throws R01MSearchIndexerException;

   /**
    * Returns a raw Map, so the key and value types are fixed only by the implementation.
    */
   Map execInmediateUnIndexObject(R01MUserContext usrCtx, String elementOid, int indexType) throws EJBException;

   /**
    * Declares no checked exceptions, so any failure here can reach the caller only as an unchecked
    * exception.
    */
   void injectDataForIndexInAutonomy(String langVersionContentOid, String langVersionOid, int indexType, String indexTargetDirectory, String drererence, String pubRepository);

   R01MIndexableContent execLoadIndexableContent(R01MUserContext userCtx, String languageVersionOid) throws R01MSearchIndexerException;

   /**
    * Has the same parameters and exception as execPerformIndex.
    */
   void executeIndexation(R01MIndexDefinition element, String indexerClassName) throws R01MSearchIndexerException;

   void execPostIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map<String,String> indexResultElementsPerIndexer) throws R01MSearchIndexerException;

   void setSessionContext(SessionContext newContext) throws EJBException;

   /**
    * The Impl class does not wrap this callback, so it runs without any change to the method state
    * or the AllowedMethodsHelper stack.
    */
   void unsetSessionContext();

   /**
    * The pre, prepare-to, post and plain finished callbacks share one signature: language version
    * oid, index type, target directory and the results per indexer.
    */
   void execIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map<String,String> indexResultElementsPerIndexer) throws R01MSearchIndexerException;

   void ejbActivate() throws EJBException, RemoteException;

   void ejbRemove() throws EJBException, RemoteException;

   void ejbCreate() throws CreateException;

   void execPreIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map<String,String> indexResultElementsPerIndexer) throws R01MSearchIndexerException;

   /**
    * Unlike execInmediatePublishIndex, this takes a whole index definition rather than an object
    * oid and index type.
    */
   Map execInmediateIndexObject(R01MUserContext usrCtx, R01MIndexDefinition element) throws R01MSearchIndexerException;

   void execPerformIndex(R01MIndexDefinition element, String indexerClassName) throws R01MSearchIndexerException;

   void execPrepareToIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map<String,String> indexResultElementsPerIndexer) throws R01MSearchIndexerException;
}
