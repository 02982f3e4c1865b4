package com.solmevo.r01m.objects.searchengine.indexer;

/**
 * A language page of a portal page as the indexers see it
 */
public class R01MIndexablePortalLangPage extends R01MIndexableDocument {
	/**
	 * Adds no state of its own; everything comes from R01MIndexableDocument.
	 */
	private static final long serialVersionUID = 1L;
}
