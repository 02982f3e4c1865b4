package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;

import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 * Local view of the index engine session bean, callable only by clients in the same application.
 * Each method here needs a matching case in both __WL_invoke and __WL_handleException of
 * R01KIndexEngineServicesSL_8ackiy_ELOImpl.
 */
public interface R01KIndexEngineServicesSLLocal extends EJBLocalObject {

	Map<String, R01MOperationInModelObjectResult> execInmediateIndexObject(
			R01MUserContext userContext, R01MIndexDefinition object)
			throws R01MSearchIndexerException;

	void execInmediatePublishIndex(R01MUserContext userContext,
			String objectSubtype, int languageId, String doodleFilePath)
			throws EJBException, R01MSearchIndexerException;

	/**
	 * Declares only EJBException, so R01MSearchIndexerException cannot leave this method as a
	 * checked exception.
	 */
	Map<String, R01MOperationInModelObjectResult> execInmediateUnIndexObject(
			R01MUserContext userContext, String object, int group)
			throws EJBException;

	boolean execCheckContentExistence(String indexId)
			throws R01MSearchIndexerException;

	R01MIndexableContent execLoadIndexableContent(R01MUserContext userContext,
			String indexId) throws R01MSearchIndexerException;

	/**
	 * The four Finished methods take identical contentId, processId, path and content arguments.
	 */
	void execIndexFinished(String contentId, int processId, String path,
			Map<String, String> content) throws R01MSearchIndexerException;

	void execPostIndexFinished(String contentId, int processId, String path,
			Map<String, String> content) throws R01MSearchIndexerException;

	void execPreIndexFinished(String contentId, int processId, String path,
			Map<String, String> content) throws R01MSearchIndexerException;

	void execPrepareToIndexFinished(String contentId, int processId, String path, Map<String, String> content) throws R01MSearchIndexerException;

	void executeIndexation(
			com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition contentIndexable,
			String indexationProcessId) throws R01MSearchIndexerException;

	void execPerformIndex(R01MIndexDefinition part, String type)
			throws R01MSearchIndexerException;

	/**
	 * Declares no exceptions, so no checked exception can propagate to callers.
	 */
	void injectDataForIndexInAutonomy(String core, String contentId,
			int resource, String type, String base, String content);
}
