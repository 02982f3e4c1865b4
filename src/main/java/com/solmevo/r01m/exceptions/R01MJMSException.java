/*
 * Checked exception for JMS failures, built from a message, a cause, or both.
 */
package com.solmevo.r01m.exceptions;

public class R01MJMSException extends Exception {
	private static final long serialVersionUID = 1L;

	public R01MJMSException(String msg) {
		super(msg);
	}
	public R01MJMSException(Throwable cause) {
		super(cause);
	}
	public R01MJMSException(String msg,Throwable cause) {
		super(msg,cause);
	}
}
