package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import javax.naming.NamingException;

/**
 * Hands out the local home of the Oracle Text catalogs of the indexable objects
 */
public class R01KIndexableOracleTextCatalogCMPUtil {
	private static final R01KIndexableOracleTextCatalogCMPLocalHome LOCAL_HOME = new R01KIndexableOracleTextCatalogCMPLocalHome();

	/**
	 * Always the one instance made at class load; nothing here actually throws NamingException.
	 */
	public static R01KIndexableOracleTextCatalogCMPLocalHome getLocalHome() throws NamingException {
		return LOCAL_HOME;
	}
}
