/*
 * Remote business interface of the index engine session bean: clients get it from the home, and
 * every call crosses the network, so each method declares RemoteException. Its operations cover
 * indexing or unindexing an object at once, publishing an index, loading indexable content,
 * checking that content exists, running an indexation, and four completion notifications that
 * share one parameter list.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

public interface R01KIndexEngineServicesSL extends EJBObject
{
	/**
	 * Returns results keyed by String, one R01MOperationInModelObjectResult per key; callers have
	 * to handle both the indexer exception and transport failure.
	 */
	public Map<String,R01MOperationInModelObjectResult> execInmediateIndexObject(R01MUserContext usrCtx,
			  																	 R01MIndexDefinition element)
	throws R01MSearchIndexerException,RemoteException;


	public void execInmediatePublishIndex (R01MUserContext userContext,
			  							   java.lang.String objectOid,
			  							   int indexType,
			  							   java.lang.String indexerClassName)
	throws R01MSearchIndexerException,RemoteException;
	

	/**
	 * Declares no R01MSearchIndexerException, so an indexing failure can reach a remote caller
	 * only as a RemoteException.
	 */
	public Map<String,R01MOperationInModelObjectResult> execInmediateUnIndexObject(R01MUserContext usrCtx,
			 																 	   String elementOid,
			 																 	   int indexType)
	throws RemoteException;

	
	public boolean execCheckContentExistence (java.lang.String langVersionOid)
	throws R01MSearchIndexerException,RemoteException;
	
	
	
	public R01MIndexableContent execLoadIndexableContent(R01MUserContext userCtx,
				   							   		 	 String languageVersionOid)
	throws R01MSearchIndexerException,RemoteException;
	
	

	/**
	 * This and the next three notifications take the same four values: language version oid, int
	 * index type, target directory and a String-to-String results map.
	 */
	public void execIndexFinished (java.lang.String langVersionOid,
								   int indexType,
								   java.lang.String indexTargetDirectory,
								   Map<String,String> indexResultElementsPerIndexer)
	throws R01MSearchIndexerException,RemoteException;
	
	
	public void execPostIndexFinished (java.lang.String langVersionOid,
									   int indexType,
									   java.lang.String indexTargetDirectory,
									   Map<String,String> indexResultElementsPerIndexer)
	throws R01MSearchIndexerException,RemoteException;
	
	
	public void execPreIndexFinished (java.lang.String langVersionOid,
			  		   				  int indexType,
			  		   				  java.lang.String indexTargetDirectory,
			  		   				  Map<String,String> indexResultElementsPerIndexer)
	throws R01MSearchIndexerException,RemoteException;
	
	
	public void execPrepareToIndexFinished (java.lang.String langVersionOid,
				  		   						  int indexType,
				  		   					  	  java.lang.String indexTargetDirectory,
				  		   					  	  Map<String,String> indexResultElementsPerIndexer)
	throws R01MSearchIndexerException,RemoteException;
	
	
	public void executeIndexation(R01MIndexDefinition element,
			  					  String indexerClassName)
	throws R01MSearchIndexerException,RemoteException;


	public void execPerformIndex(R01MIndexDefinition element,
			  					 String indexerClassName)
	throws R01MSearchIndexerException,RemoteException;

	
	/**
	 * Also declares only RemoteException; drererence and pubRepository are plain strings handed on
	 * to the implementation.
	 */
	public void injectDataForIndexInAutonomy(java.lang.String langVersionContentOid,
			  								 java.lang.String langVersionOid,
			  								 int indexType,
			  								 java.lang.String indexTargetDirectory,
			  								 java.lang.String drererence,
			  								 java.lang.String pubRepository)
	throws RemoteException;
}
