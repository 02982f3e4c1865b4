/*
 * Serializable holder of the single String oid that findByPrimaryKey in
 * R01KStoredGuideCMPLocalHome loads by.
 */
package com.solmevo.r01k.ejb.entity.storedguide;

import java.io.Serializable;

/**
 * Primary key of a stored navigation guide
 */
public class R01KStoredGuideCMPPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String _oidStoredGuide;

	public String getOidStoredGuide() {
		return _oidStoredGuide;
	}
	public void setOidStoredGuide(String oidStoredGuide) {
		_oidStoredGuide = oidStoredGuide;
	}
}
