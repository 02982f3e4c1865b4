package com.solmevo.r01m.objects.searchengine.query;

/**
 * Tipo por el que se filtra una búsqueda
 */
public class R01MSearchedContentType extends R01MBaseSearchedTypoObj {
	private static final long serialVersionUID = 1L;

	private R01MSearchedContentType() {
		// para el marshalling
	}
	/**
	 * Sets only the oid; the entry does not count as coming from a guide.
	 */
	public R01MSearchedContentType(String theOid) {
		super(theOid);
	}
}
