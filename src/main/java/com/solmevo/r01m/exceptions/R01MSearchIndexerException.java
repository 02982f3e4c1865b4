/*
 * Checked exception for search indexer failures, built from a message, a cause or both;
 * getDetailedMessage flattens the whole cause chain into one line.
 */
package com.solmevo.r01m.exceptions;

public class R01MSearchIndexerException extends Exception {
	private static final long serialVersionUID = 1L;

	public R01MSearchIndexerException(String msg) {
		super(msg);
	}
	public R01MSearchIndexerException(Throwable cause) {
		super(cause);
	}
	public R01MSearchIndexerException(String msg,Throwable cause) {
		super(msg,cause);
	}
	/**
	 * The message with those of its causes
	 */
	public String getDetailedMessage() {
		StringBuilder msg = new StringBuilder(String.valueOf(getMessage()));
		// Walks the cause chain to its end, adding each message after " > "; e.g. message "a"
		// caused by "b" gives "a > b", and a null message prints as "null".
		for (Throwable cause = getCause(); cause != null; cause = cause.getCause()) msg.append(" > ").append(cause.getMessage());
		return msg.toString();
	}
}
