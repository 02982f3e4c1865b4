/*
 * Wraps a value object of the indexable data files. getOidDocument reads the held value, while
 * updates and removal go through the local home's HOME.
 */
package com.solmevo.r01k.ejb.entity.indexabledatafile;

import javax.ejb.RemoveException;

/**
 * The indexable data files (a row of R01K05T00), as its local interface
 */
public class R01KIndexableDataFileCMPLocal {
	private final R01KIndexableDataFileCMPValue _value;

	R01KIndexableDataFileCMPLocal(R01KIndexableDataFileCMPValue value) {
		_value = value;
	}
	public String getOidDocument() {
		return _value.getOidDocument();
	}
	/**
	 * Hands the given value to HOME.update without replacing _value, so getOidDocument keeps
	 * returning the held value's document oid.
	 */
	public void setR01KIndexableDataFileCMPValue(R01KIndexableDataFileCMPValue value) {
		R01KIndexableDataFileCMPLocalHome.HOME.update(value);
	}
	/**
	 * Removes using the held value, not any value passed to the setter.
	 */
	public void remove() throws RemoveException {
		R01KIndexableDataFileCMPLocalHome.HOME.delete(_value);
	}
}
