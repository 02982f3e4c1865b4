package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * A storage element (server, datastore, area or work area) by its oid
 */
public class R01MIndexableStorageObject implements Serializable {
	/**
	 * Just the oid; whether it is a server, datastore, area or work area depends on which
	 * R01MIndexableStorageInfo field holds it.
	 */
	private String oid;

	public R01MIndexableStorageObject() {
	}
	public R01MIndexableStorageObject(String oid) {
		this.oid = oid;
	}
	public String getOid() {
		return oid;
	}
	private static final long serialVersionUID = 1L;
}
