/*
 * Checked security exception, built from a message, a cause or both, whose getDetailedMessage
 * joins its cause messages into one line.
 */
package com.solmevo.r01m.exceptions;

public class R01MSecurityException extends Exception {
	private static final long serialVersionUID = 1L;

	public R01MSecurityException(String msg) {
		super(msg);
	}
	public R01MSecurityException(Throwable cause) {
		super(cause);
	}
	public R01MSecurityException(String msg,Throwable cause) {
		super(msg,cause);
	}
	/**
	 * The message with those of its causes
	 */
	public String getDetailedMessage() {
		StringBuilder msg = new StringBuilder(String.valueOf(getMessage()));
		// Each cause down the chain adds " > " and its message; e.g. "denied" caused by "expired"
		// gives "denied > expired".
		for (Throwable cause = getCause(); cause != null; cause = cause.getCause()) msg.append(" > ").append(cause.getMessage());
		return msg.toString();
	}
}
