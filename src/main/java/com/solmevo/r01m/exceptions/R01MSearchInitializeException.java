/*
 * Checked exception for failures while initializing search, built from a message, a cause or both,
 * with no added state.
 */
package com.solmevo.r01m.exceptions;

public class R01MSearchInitializeException extends Exception {
	private static final long serialVersionUID = 1L;

	public R01MSearchInitializeException(String msg) {
		super(msg);
	}
	public R01MSearchInitializeException(Throwable cause) {
		super(cause);
	}
	public R01MSearchInitializeException(String msg,Throwable cause) {
		super(msg,cause);
	}
}
