package com.solmevo.r01p.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.List;

/**
 * The state of each indexer for an object (kept as XML beside the object)
 */
public class R01PIndexStatesByIndexer implements Serializable {
	private List<R01PIndexStatesByIndexerElement> indexers;

	public List<R01PIndexStatesByIndexerElement> getIndexers() {
		return indexers;
	}
	public void setIndexers(List<R01PIndexStatesByIndexerElement> indexers) {
		this.indexers = indexers;
	}
	private static final long serialVersionUID = 1L;
}
