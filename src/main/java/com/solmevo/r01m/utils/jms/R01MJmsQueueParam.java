package com.solmevo.r01m.utils.jms;

import java.io.Serializable;

/**
 * A parameter of a JMS message: its type (1 text, 2 boolean, 3 integer), name and value
 */
public class R01MJmsQueueParam implements Serializable {
	private int type;
	private String name;
	private String value;

	public R01MJmsQueueParam(int type, String name, String value) {
		this.type = type; this.name = name; this.value = value;
	}
	public int getType() {
		return type;
	}
	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
	private static final long serialVersionUID = 1L;
}
