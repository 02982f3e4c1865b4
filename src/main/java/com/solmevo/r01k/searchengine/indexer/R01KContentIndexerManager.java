package com.solmevo.r01k.searchengine.indexer;

import com.solmevo.r01k.searchorchestrator.indexer.R01KSearchOrchestratorIndexer;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition;
import com.solmevo.r01m.services.R01MClientFactory;

/**
 * The manager of the index requests of the content model: its index phase indexes (index type 0) or
 * unindexes (1) the object with the search orchestrator; the other phases have nothing to do
 */
public class R01KContentIndexerManager implements R01KIndexerManager {
	public R01KContentIndexerManager() {
	}
	/**
	 * true if the index files of the document are to be published (its flag in the content repository)
	 */
	public static boolean checkDocumentPublishIndexFiles(String documentOid) {
		// Any failure, including building the context, is dropped and reads as false, the same
		// answer as an unset flag.
		try {
			return R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).isDocumentPublishIndexFiles(documentOid);
		} catch (Exception ex) {
			return false;
		}
	}
	@Override
	public void prepareToIndex(R01MIndexDefinition indexDefinition) throws Exception {
	}
	@Override
	public void preIndex(R01MIndexDefinition indexDefinition) throws Exception {
	}
	@Override
	public void index(R01MIndexDefinition indexDefinition) throws Exception {
		R01KSearchOrchestratorIndexer indexer = new R01KSearchOrchestratorIndexer();
		// Only type 1 unindexes. Any other value, not just 0, is indexed.
		if (indexDefinition.getIndexType() == 1) {
			// Unindexing needs only the oid and the type, while indexing takes the whole
			// definition.
			indexer.execInmediateUnIndexObject(R01MAuthManager.createMasterSystemUserContext(),indexDefinition.getObjectOid(),indexDefinition.getObjectType());
		} else {
			indexer.execInmediateIndexObject(R01MAuthManager.createMasterSystemUserContext(),indexDefinition);
		}
	}
	@Override
	public void postIndex(R01MIndexDefinition indexDefinition) throws Exception {
	}
}
