/*
 * Checked exception carrying a message and, through the second constructor, the underlying cause.
 */
package com.solmevo.r01f.guids;

public class GUIDDispenserException extends Exception {
	private static final long serialVersionUID = 1L;

	public GUIDDispenserException(String msg) {
		super(msg);
	}
	public GUIDDispenserException(String msg,Throwable cause) {
		super(msg,cause);
	}
}
