package com.solmevo.r01m.objects.contentmodel;

/**
 * A document of a content
 */
public interface R01MBaseDocumentInterface {
	public String getOid();
	/**
	 * Implemented by R01MDocument, which returns its indexOff flag here.
	 */
	public boolean isIndexOff();
}
