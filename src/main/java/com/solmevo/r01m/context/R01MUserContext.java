package com.solmevo.r01m.context;

import java.io.Serializable;

/**
 * The context of the user of an operation
 */
public class R01MUserContext implements Serializable {
	private String userName;

	/**
	 * Leaves userName null.
	 */
	public R01MUserContext() {
	}
	public R01MUserContext(String userName) {
		this.userName = userName;
	}
	public String getUserName() {
		return userName;
	}
	private static final long serialVersionUID = 1L;
}
