package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

/**
 * Objeto de tipología buscado (cluster, familia, tipo, metaDato): su oid y su identificador numérico
 */
public class R01MBaseSearchedTypoObj implements Serializable {
	private static final long serialVersionUID = 1L;

	public String oid;
	private int numericId;

	R01MBaseSearchedTypoObj() {
		// para el marshalling
	}
	R01MBaseSearchedTypoObj(String theOid) {
		oid = theOid;
	}
	public String getOid() {
		return oid;
	}
	public int getNumericId() {
		return numericId;
	}
	public void setNumericId(int id) {
		numericId = id;
	}
}
