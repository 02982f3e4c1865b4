package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import javax.naming.NamingException;

/**
 * Hands out the local home of the structure catalogs of the indexable objects
 */
public class R01KIndexableStructureCatalogCMPUtil {
	private static final R01KIndexableStructureCatalogCMPLocalHome LOCAL_HOME = new R01KIndexableStructureCatalogCMPLocalHome();

	/**
	 * Always the one instance made at class load; nothing here actually throws NamingException.
	 */
	public static R01KIndexableStructureCatalogCMPLocalHome getLocalHome() throws NamingException {
		return LOCAL_HOME;
	}
}
