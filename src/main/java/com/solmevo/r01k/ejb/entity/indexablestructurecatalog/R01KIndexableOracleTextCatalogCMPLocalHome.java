/*
 * Inserts and loads catalog rows through one static entity home, which the catalog wrapper's
 * update also uses. create wraps the inserted object itself, and findByPrimaryKey wraps what load
 * returns for the key's oidIndexableObject.
 */
package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

import com.solmevo.r01k.ejb.entity.R01KEntityHome;

/**
 * Local home of the Oracle Text catalogs of the indexable objects, over the table R01K09T00
 */
public class R01KIndexableOracleTextCatalogCMPLocalHome {
	/**
	 * The 1 matches the single key value findByPrimaryKey passes to load.
	 */
	static final R01KEntityHome<R01KIndexableOracleTextCatalogCMPValue> HOME = new R01KEntityHome<R01KIndexableOracleTextCatalogCMPValue>(R01KIndexableOracleTextCatalogCMPValue.class,"R01K09T00","_09",1);

	public R01KIndexableOracleTextCatalogCMPLocal create(R01KIndexableOracleTextCatalogCMPValue value) throws CreateException {
		HOME.insert(value);
		return new R01KIndexableOracleTextCatalogCMPLocal(value);
	}
	public R01KIndexableOracleTextCatalogCMPLocal findByPrimaryKey(R01KIndexableOracleTextCatalogCMPPK pk) throws FinderException {
		return new R01KIndexableOracleTextCatalogCMPLocal(HOME.load(pk.getOidIndexableObject()));
	}
}
