/*
 * Checked exception that ReflectionUtils throws when reflective access fails, with the original
 * error as cause.
 */
package com.solmevo.r01f.reflection;

public class ReflectionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ReflectionException(String msg) {
		super(msg);
	}
	public ReflectionException(String msg,Throwable cause) {
		super(msg,cause);
	}
}
