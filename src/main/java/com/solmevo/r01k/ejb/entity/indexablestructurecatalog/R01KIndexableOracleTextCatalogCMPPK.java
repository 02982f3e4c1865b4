package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import java.io.Serializable;

/**
 * Primary key of the Oracle Text catalogs of the indexable objects
 */
public class R01KIndexableOracleTextCatalogCMPPK implements Serializable {
	/**
	 * Fixed version for the serialized key; change it only on purpose when the fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String oidIndexableObject;

	public R01KIndexableOracleTextCatalogCMPPK(String oidIndexableObject) {
		this.oidIndexableObject = oidIndexableObject;
	}
	public String getOidIndexableObject() {
		return oidIndexableObject;
	}
}
