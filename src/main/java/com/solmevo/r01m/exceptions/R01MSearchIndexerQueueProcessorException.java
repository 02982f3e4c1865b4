/*
 * Checked exception for failures of the search indexer queue processor, built from a message, a
 * cause or both, with no state of its own.
 */
package com.solmevo.r01m.exceptions;

public class R01MSearchIndexerQueueProcessorException extends Exception {
	private static final long serialVersionUID = 1L;

	public R01MSearchIndexerQueueProcessorException(String msg) {
		super(msg);
	}
	public R01MSearchIndexerQueueProcessorException(Throwable cause) {
		super(cause);
	}
	public R01MSearchIndexerQueueProcessorException(String msg,Throwable cause) {
		super(msg,cause);
	}
}
