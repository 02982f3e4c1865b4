/*
 * Wraps one value object of the base indexable objects. The getters read that object, while
 * updates and removal go through the local home's static entity home.
 */
package com.solmevo.r01k.ejb.entity.baseindexableobject;

import javax.ejb.RemoveException;

/**
 * The base indexable objects (a row of R01K02T00), as its local interface
 */
public class R01KBaseIndexableObjectCMPLocal {
	private final R01KBaseIndexableObjectCMPValue _value;

	R01KBaseIndexableObjectCMPLocal(R01KBaseIndexableObjectCMPValue value) {
		_value = value;
	}
	public String getOidClusterTipologia() {
		return _value.getOidClusterTipologia();
	}
	public String getOidFamiliaTipologia() {
		return _value.getOidFamiliaTipologia();
	}
	public String getOidTipoTipologia() {
		return _value.getOidTipoTipologia();
	}
	/**
	 * Writes the given value's row, matched by that value's own key. _value is not replaced, so
	 * the getters still return the fields held before.
	 */
	public void setR01KBaseIndexableObjectCMPValue(R01KBaseIndexableObjectCMPValue value) {
		R01KBaseIndexableObjectCMPLocalHome.HOME.update(value);
	}
	/**
	 * Deletes the row whose key is the oidObjetoIndexable of the held value.
	 */
	public void remove() throws RemoveException {
		R01KBaseIndexableObjectCMPLocalHome.HOME.delete(_value);
	}
}
