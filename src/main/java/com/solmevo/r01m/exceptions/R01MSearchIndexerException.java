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
}
