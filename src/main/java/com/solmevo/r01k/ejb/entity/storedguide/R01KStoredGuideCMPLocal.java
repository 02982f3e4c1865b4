/*
 * Wraps one stored guide value object: getters read that held object, while setting a new value
 * and removing hand the work to the HOME shared with R01KStoredGuideCMPLocalHome.
 */
package com.solmevo.r01k.ejb.entity.storedguide;

import javax.ejb.RemoveException;

/**
 * A stored navigation guide (a row of R01K50T00), as its local interface
 */
public class R01KStoredGuideCMPLocal {
	private final R01KStoredGuideCMPValue _value;

	R01KStoredGuideCMPLocal(R01KStoredGuideCMPValue value) {
		_value = value;
	}
	public R01KStoredGuideCMPValue getR01KStoredGuideCMPValue() {
		return _value;
	}
	public void setR01KStoredGuideCMPValue(R01KStoredGuideCMPValue vo) {
		// _value is final and is not replaced here, so the getters keep returning the object this
		// instance was built with.
		R01KStoredGuideCMPLocalHome.HOME.update(vo);
	}
	public String getStoredGuideXml() {
		return _value.getStoredGuideXml();
	}
	public void remove() throws RemoveException {
		R01KStoredGuideCMPLocalHome.HOME.delete(_value);
	}
}
