package com.solmevo.r01m.objects.searchengine.query;

/**
 * MetaDato por el que se ordena: orden ASC o DESC
 */
public class R01MSearchedOrderByMetaData extends R01MBaseSearchedTypoObj {
	private static final long serialVersionUID = 1L;

	/**
	 * No public constructor exists, and order is a free String that is never checked against ASC
	 * or DESC.
	 */
	public String order;

	private R01MSearchedOrderByMetaData() {
		// para el marshalling
	}
}
