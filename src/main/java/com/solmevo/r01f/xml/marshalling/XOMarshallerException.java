/*
 * Checked exception carrying a message and, through its second constructor, the throwable that
 * caused it.
 */
package com.solmevo.r01f.xml.marshalling;

public class XOMarshallerException extends Exception {
	private static final long serialVersionUID = 1L;

	public XOMarshallerException(String msg) {
		super(msg);
	}
	public XOMarshallerException(String msg,Throwable cause) {
		super(msg,cause);
	}
}
