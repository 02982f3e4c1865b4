/*
 * Checked exception for catalog failures, built from a message, a cause, or both.
 */
package com.solmevo.r01m.exceptions;

public class R01MCatalogException extends Exception {
	private static final long serialVersionUID = 1L;

	public R01MCatalogException(String msg) {
		super(msg);
	}
	public R01MCatalogException(Throwable cause) {
		super(cause);
	}
	public R01MCatalogException(String msg,Throwable cause) {
		super(msg,cause);
	}
}
