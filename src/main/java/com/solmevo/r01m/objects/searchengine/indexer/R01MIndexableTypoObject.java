package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * A typology element (cluster, family or type) by its oid
 */
public class R01MIndexableTypoObject implements Serializable {
	/**
	 * Only the oid; whether it is a cluster, family or type depends on which R01MIndexableTypoInfo
	 * field holds it.
	 */
	private String oid;

	public R01MIndexableTypoObject() {
	}
	public R01MIndexableTypoObject(String oid) {
		this.oid = oid;
	}
	public String getOid() {
		return oid;
	}
	private static final long serialVersionUID = 1L;
}
