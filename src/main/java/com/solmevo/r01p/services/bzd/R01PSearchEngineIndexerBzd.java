/*
 * Declares the search engine's index operations. They cover indexing, publishing and unindexing an
 * object at once, checking and loading an indexable content by its language-version oid, four
 * calls made when an index finishes, and running an indexer for an index definition. Callers pass
 * the user context where an operation needs one.
 */
package com.solmevo.r01p.services.bzd;

import java.util.Map;

import javax.ejb.EJBException;

import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;

/**
 * The index operations of the search engine
 */
public interface R01PSearchEngineIndexerBzd {
	/**
	 * Returns one result per operation name. The test reaches this method by name through
	 * R01KExample.call and reads the entry under the key inmediateIndex.
	 */
	public Map<String,R01MOperationInModelObjectResult> execInmediateIndexObject(R01MUserContext usrCtx,R01MIndexDefinition element) throws R01MSearchIndexerException;
	public void execInmediatePublishIndex(R01MUserContext userContext,String objectOid,int indexType,String indexerClassName) throws R01MSearchIndexerException, EJBException;
	/**
	 * indexType picks the kind of object. The test passes "0" to unindex the content a1 and "4" to
	 * unindex the portal page p1home, then reads the entry under the key inmediateUnIndex.
	 */
	public Map<String,R01MOperationInModelObjectResult> execInmediateUnIndexObject(R01MUserContext usrCtx,String elementOid,int indexType) throws EJBException;
	public boolean execCheckContentExistence(String langVersionOid) throws R01MSearchIndexerException;
	public R01MIndexableContent execLoadIndexableContent(R01MUserContext userCtx,String languageVersionOid) throws R01MSearchIndexerException;
	/**
	 * The four finish calls share one signature: the language-version oid, the index type, the
	 * target directory and a map with one string per indexer.
	 */
	public void execIndexFinished(String langVersionOid,int indexType,String indexTargetDirectory,Map<String,String> indexResultElementsPerIndexer) throws R01MSearchIndexerException;
	public void execPostIndexFinished(String langVersionOid,int indexType,String indexTargetDirectory,Map<String,String> indexResultElementsPerIndexer) throws R01MSearchIndexerException;
	public void execPreIndexFinished(String langVersionOid,int indexType,String indexTargetDirectory,Map<String,String> indexResultElementsPerIndexer) throws R01MSearchIndexerException;
	public void execPrepareToIndexFinished(String langVersionOid,int indexType,String indexTargetDirectory,Map<String,String> indexResultElementsPerIndexer) throws R01MSearchIndexerException;
	public void executeIndexation(R01MIndexDefinition element,String indexerClassName) throws R01MSearchIndexerException;
	public void execPerformIndex(R01MIndexDefinition element,String indexerClassName) throws R01MSearchIndexerException;
	public void injectDataForIndexInAutonomy(String langVersionContentOid,String langVersionOid,int indexType,String indexTargetDirectory,String drererence,String pubRepository);
}
