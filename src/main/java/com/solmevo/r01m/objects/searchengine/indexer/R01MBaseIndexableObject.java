package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * An object of the platform's model to be indexed
 */
public class R01MBaseIndexableObject implements Serializable {
	private String oid;

	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	private static final long serialVersionUID = 1L;
}
