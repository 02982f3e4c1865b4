package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

/**
 * Cluster por el que se filtra una búsqueda
 */
public class R01MSearchedCluster implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oid;

	public String getOid() {
		return oid;
	}
}
