package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

/**
 * Objeto de tipología buscado (cluster, familia, tipo, metaDato): su oid y su identificador numérico
 */
public class R01MBaseSearchedTypoObj implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Public, and also read through getOid(). R01MQueryObject removes entries by calling equals on
	 * it, so it must not be null.
	 */
	public String oid;
	/**
	 * Stays 0 until setNumericId is called.
	 */
	private int numericId;
	private com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement guideCondition;	// el elemento de la guía de navegación del que viene (null: no viene de una guía)

	/**
	 * Package-private constructors: only code in this package, including subclasses, can build
	 * these directly.
	 */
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
	public com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement getGuideCondition() {
		return guideCondition;
	}
}
