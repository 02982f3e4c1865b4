package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import java.io.Serializable;

/**
 * Value object of the Oracle Text catalogs of the indexable objects: a row of R01K09T00
 */
public class R01KIndexableOracleTextCatalogCMPValue implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oidIndexableObject;
	private String catalogDefinition;

	/**
	 * Keyed by oidIndexableObject alone; catalogDefinition can change without changing the key.
	 */
	public R01KIndexableOracleTextCatalogCMPPK getPrimaryKey() {
		return new R01KIndexableOracleTextCatalogCMPPK(oidIndexableObject);
	}
	public void setOidIndexableObject(String oidIndexableObject) {
		this.oidIndexableObject = oidIndexableObject;
	}
	public void setCatalogDefinition(String catalogDefinition) {
		this.catalogDefinition = catalogDefinition;
	}
}
