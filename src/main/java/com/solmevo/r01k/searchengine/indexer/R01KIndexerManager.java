package com.solmevo.r01k.searchengine.indexer;

import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition;

/**
 * A manager of an index request: its phases run in order (prepare, pre index, index, post index)
 */
public interface R01KIndexerManager {
	/**
	 * Every phase may throw. The content manager does its work only in index and leaves the other
	 * phases empty.
	 */
	public void prepareToIndex(R01MIndexDefinition indexDefinition) throws Exception;
	public void preIndex(R01MIndexDefinition indexDefinition) throws Exception;
	public void index(R01MIndexDefinition indexDefinition) throws Exception;
	public void postIndex(R01MIndexDefinition indexDefinition) throws Exception;
}
