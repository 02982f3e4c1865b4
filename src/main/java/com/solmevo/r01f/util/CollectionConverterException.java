package com.solmevo.r01f.util;

/**
 * A collection could not be converted
 */
public class CollectionConverterException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The only constructor, so a conversion failure always carries its cause.
	 */
	public CollectionConverterException(String msg,Throwable cause) {
		super(msg,cause);
	}
}
