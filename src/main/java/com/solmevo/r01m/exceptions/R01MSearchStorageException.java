/*
 * Checked exception for search storage failures, wrapping a message, a cause or both, with no
 * added state.
 */
package com.solmevo.r01m.exceptions;

public class R01MSearchStorageException extends Exception {
	private static final long serialVersionUID = 1L;

	public R01MSearchStorageException(String msg) {
		super(msg);
	}
	public R01MSearchStorageException(Throwable cause) {
		super(cause);
	}
	public R01MSearchStorageException(String msg,Throwable cause) {
		super(msg,cause);
	}
}
