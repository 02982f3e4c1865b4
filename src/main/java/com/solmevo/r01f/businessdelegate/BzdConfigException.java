package com.solmevo.r01f.businessdelegate;

/**
 * A business delegate whose configuration can't be had
 */
public class BzdConfigException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Only a message: no cause is chained to this exception.
	 */
	public BzdConfigException(String msg) {
		super(msg);
	}
}
