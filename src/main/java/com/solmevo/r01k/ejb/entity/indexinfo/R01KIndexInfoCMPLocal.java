package com.solmevo.r01k.ejb.entity.indexinfo;

import javax.ejb.RemoveException;

/**
 * The index trace rows (a row of R01K60T00), as its local interface
 */
public class R01KIndexInfoCMPLocal {
	private final R01KIndexInfoCMPValue _value;

	R01KIndexInfoCMPLocal(R01KIndexInfoCMPValue value) {
		_value = value;
	}
	public void setR01KIndexInfoCMPValue(R01KIndexInfoCMPValue value) {
		R01KIndexInfoCMPLocalHome.HOME.update(value);
	}
	/**
	 * Deletes by the value held since construction, not by any value later passed to update.
	 */
	public void remove() throws RemoveException {
		R01KIndexInfoCMPLocalHome.HOME.delete(_value);
	}
}
