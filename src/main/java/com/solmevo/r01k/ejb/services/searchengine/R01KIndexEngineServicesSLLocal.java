/*
 * Local client contract of the search-index session bean. Callers in the same application get an
 * implementation from R01KIndexEngineServicesSLLocalHome.create() and call these methods in
 * process, with no remote marshalling. R01KIndexEngineServicesSL_8ackiy_ELOImpl implements it by
 * packing each call's arguments and handing them to SessionLocalMethodInvoker. Because it extends
 * EJBLocalObject, every implementation also carries the standard local-object operations.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;

import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

public interface R01KIndexEngineServicesSLLocal extends EJBLocalObject {

	/**
	 * Results come back as a map keyed by String, holding one R01MOperationInModelObjectResult per
	 * key. The only checked failure is R01MSearchIndexerException.
	 */
	Map<String, R01MOperationInModelObjectResult> execInmediateIndexObject(
			R01MUserContext usrCtx, R01MIndexDefinition element)
			throws R01MSearchIndexerException;

	/**
	 * Declares the unchecked EJBException alongside the checked R01MSearchIndexerException, and
	 * the local object's exception handler rethrows either one unchanged.
	 */
	void execInmediatePublishIndex(R01MUserContext userContext,
			String objectOid, int indexType, String indexerClassName)
			throws EJBException, R01MSearchIndexerException;

	/**
	 * Declares no checked exception, so R01MSearchIndexerException cannot surface from this call.
	 * The local object rethrows only EJBException for it.
	 */
	Map<String, R01MOperationInModelObjectResult> execInmediateUnIndexObject(
			R01MUserContext usrCtx, String elementOid, int indexType)
			throws EJBException;

	boolean execCheckContentExistence(String langVersionOid)
			throws R01MSearchIndexerException;

	R01MIndexableContent execLoadIndexableContent(R01MUserContext userCtx,
			String languageVersionOid) throws R01MSearchIndexerException;

	/**
	 * The four Finished methods take identical langVersionOid, indexType, indexTargetDirectory and
	 * indexResultElementsPerIndexer arguments.
	 */
	void execIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory,
			Map<String, String> indexResultElementsPerIndexer) throws R01MSearchIndexerException;

	void execPostIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory,
			Map<String, String> indexResultElementsPerIndexer) throws R01MSearchIndexerException;

	void execPreIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory,
			Map<String, String> indexResultElementsPerIndexer) throws R01MSearchIndexerException;

	void execPrepareToIndexFinished(String langVersionOid, int indexType, String indexTargetDirectory, Map<String, String> indexResultElementsPerIndexer) throws R01MSearchIndexerException;

	/**
	 * Takes the same argument types as execPerformIndex, with R01MIndexDefinition written out as a
	 * fully qualified name.
	 */
	void executeIndexation(
			com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition element,
			String indexerClassName) throws R01MSearchIndexerException;

	void execPerformIndex(R01MIndexDefinition element, String indexerClassName)
			throws R01MSearchIndexerException;

	/**
	 * The only method without a throws clause, so the local object has no exception type it
	 * rethrows for this call.
	 */
	void injectDataForIndexInAutonomy(String langVersionContentOid, String langVersionOid,
			int indexType, String indexTargetDirectory, String drererence, String pubRepository);
}
