/*
 * One entry of R01PIndexStatesByIndexer's list: a mutable bean that pairs an indexer's class name
 * with its state and message.
 */
package com.solmevo.r01p.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * The state of an indexer for an object, with its message
 */
public class R01PIndexStatesByIndexerElement implements Serializable {
	/**
	 * Tells which indexer the entry belongs to; the test finds its entry by a name ending in
	 * R01KApacheMetaVarsIndexer.
	 */
	private String indexerClassName;
	private int state;
	private String message;

	public String getIndexerClassName() {
		return indexerClassName;
	}
	public void setIndexerClassName(String indexerClassName) {
		this.indexerClassName = indexerClassName;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	private static final long serialVersionUID = 1L;
}
