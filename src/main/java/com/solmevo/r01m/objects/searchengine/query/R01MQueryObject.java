package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;
import java.util.List;

/**
 * Query de búsqueda
 */
public class R01MQueryObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String queryOid;
	private String context;
	public List contentClusters;		// R01MSearchedCluster

	public String getQueryOid() {
		return queryOid;
	}
	public void setQueryOid(String oid) {
		queryOid = oid;
	}
	public String getContext() {
		return context;
	}
}
