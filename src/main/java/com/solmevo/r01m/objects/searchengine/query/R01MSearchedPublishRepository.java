package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

/**
 * Repositorio de publicación por el que se filtra una búsqueda
 */
public class R01MSearchedPublishRepository implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Not an R01MBaseSearchedTypoObj, so R01MQueryObject matches it by oid in its own loop; the
	 * oid must not be null.
	 */
	public String oid;

	private R01MSearchedPublishRepository() {
		// para el marshalling
	}
	public R01MSearchedPublishRepository(String theOid) {
		oid = theOid;
	}
	public String getOid() {
		return oid;
	}
}
