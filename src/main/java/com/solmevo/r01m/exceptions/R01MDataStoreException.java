/*
 * Checked exception for datastore failures, built from a message, a cause, or both.
 */
package com.solmevo.r01m.exceptions;

public class R01MDataStoreException extends Exception {
	private static final long serialVersionUID = 1L;

	public R01MDataStoreException(String msg) {
		super(msg);
	}
	public R01MDataStoreException(Throwable cause) {
		super(cause);
	}
	public R01MDataStoreException(String msg,Throwable cause) {
		super(msg,cause);
	}
}
