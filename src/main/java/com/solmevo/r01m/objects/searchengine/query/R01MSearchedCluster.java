package com.solmevo.r01m.objects.searchengine.query;

/**
 * Cluster por el que se filtra una búsqueda
 */
public class R01MSearchedCluster extends R01MBaseSearchedTypoObj {
	private static final long serialVersionUID = 1L;

	private R01MSearchedCluster() {
		// para el marshalling
	}
	/**
	 * Sets only the oid; numericId stays 0 and guideCondition null, so the entry does not count as
	 * coming from a guide.
	 */
	public R01MSearchedCluster(String theOid) {
		super(theOid);
	}
}
