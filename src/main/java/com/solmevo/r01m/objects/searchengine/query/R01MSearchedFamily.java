package com.solmevo.r01m.objects.searchengine.query;

/**
 * Familia por el que se filtra una búsqueda
 */
public class R01MSearchedFamily extends R01MBaseSearchedTypoObj {
	private static final long serialVersionUID = 1L;

	private R01MSearchedFamily() {
		// para el marshalling
	}
	/**
	 * Sets only the oid; the entry does not count as coming from a guide.
	 */
	public R01MSearchedFamily(String theOid) {
		super(theOid);
	}
}
