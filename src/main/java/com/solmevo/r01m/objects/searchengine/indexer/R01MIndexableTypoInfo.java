/*
 * Holds the three typology levels of a content (cluster, family and type), each an
 * R01MIndexableTypoObject wrapping an oid. The constructor fixes the levels, and composeMemoCode
 * joins their oids into one code.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * The typology of a content: cluster, family and type
 */
public class R01MIndexableTypoInfo implements Serializable {
	private R01MIndexableTypoObject cluster;
	private R01MIndexableTypoObject family;
	private R01MIndexableTypoObject type;

	public R01MIndexableTypoInfo() {
	}
	public R01MIndexableTypoInfo(R01MIndexableTypoObject cluster, R01MIndexableTypoObject family, R01MIndexableTypoObject type) {
		this.cluster = cluster; this.family = family; this.type = type;
	}
	public R01MIndexableTypoObject getCluster() {
		return cluster;
	}
	public R01MIndexableTypoObject getFamily() {
		return family;
	}
	public R01MIndexableTypoObject getType() {
		return type;
	}
	private static final long serialVersionUID = 1L;
	/**
	 * cluster/family/type
	 */
	public String composeMemoCode() {
		// Joins the three oids with slashes: cluster "c1", family "f2" and type "t3" give
		// "c1/f2/t3". All three objects must be non-null or this throws NullPointerException, and
		// a null oid appears as the text "null".
		return cluster.getOid() + "/" + family.getOid() + "/" + type.getOid();
	}
}
