/*
 * Checked exception for portal model failures, built from a message, a cause, or both.
 */
package com.solmevo.r01m.exceptions;

public class R01MPortalModelException extends Exception {
	private static final long serialVersionUID = 1L;

	public R01MPortalModelException(String msg) {
		super(msg);
	}
	public R01MPortalModelException(Throwable cause) {
		super(cause);
	}
	public R01MPortalModelException(String msg,Throwable cause) {
		super(msg,cause);
	}
}
