/*
 * Checked exception for failures while loading configuration; getDetailedMessage flattens the
 * message and the whole cause chain into one line.
 */
package com.solmevo.r01m.exceptions;

public class R01MConfigLoadException extends Exception {
	private static final long serialVersionUID = 1L;

	public R01MConfigLoadException(String msg) {
		super(msg);
	}
	public R01MConfigLoadException(String msg,Throwable cause) {
		super(msg,cause);
	}
	/**
	 * The message followed by the messages of its causes
	 */
	public String getDetailedMessage() {
		StringBuilder sb = new StringBuilder(String.valueOf(getMessage()));
		// Follows getCause until null, e.g. "load failed > file missing"; a null message at any
		// level is written as "null".
		for (Throwable c = getCause(); c != null; c = c.getCause()) sb.append(" > ").append(c.getMessage());
		return sb.toString();
	}
}
