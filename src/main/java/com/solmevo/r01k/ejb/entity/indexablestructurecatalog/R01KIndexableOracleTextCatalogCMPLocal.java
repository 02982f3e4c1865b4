package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

/**
 * The Oracle Text catalogs of the indexable objects (a row of R01K09T00), as its local interface
 */
public class R01KIndexableOracleTextCatalogCMPLocal {
	private final R01KIndexableOracleTextCatalogCMPValue _value;

	R01KIndexableOracleTextCatalogCMPLocal(R01KIndexableOracleTextCatalogCMPValue value) {
		_value = value;
	}
	public void setR01KIndexableOracleTextCatalogCMPValue(R01KIndexableOracleTextCatalogCMPValue value) {
		// update receives the given value; the held one, being final, stays the one this object
		// was built with.
		R01KIndexableOracleTextCatalogCMPLocalHome.HOME.update(value);
	}
}
