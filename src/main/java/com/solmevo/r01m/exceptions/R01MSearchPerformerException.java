/*
 * Checked exception for failures while performing a search, wrapping a message, a cause or both,
 * with no added state.
 */
package com.solmevo.r01m.exceptions;

public class R01MSearchPerformerException extends Exception {
	private static final long serialVersionUID = 1L;

	public R01MSearchPerformerException(String msg) {
		super(msg);
	}
	public R01MSearchPerformerException(Throwable cause) {
		super(cause);
	}
	public R01MSearchPerformerException(String msg,Throwable cause) {
		super(msg,cause);
	}
}
