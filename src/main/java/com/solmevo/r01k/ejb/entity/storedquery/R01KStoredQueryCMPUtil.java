package com.solmevo.r01k.ejb.entity.storedquery;

import javax.naming.NamingException;

/**
 * Hands out the local home of the stored queries
 */
public class R01KStoredQueryCMPUtil {
	/**
	 * Built once when the class loads, so every caller shares this home and no naming lookup
	 * happens.
	 */
	private static final R01KStoredQueryCMPLocalHome LOCAL_HOME = new R01KStoredQueryCMPLocalHome();

	public static R01KStoredQueryCMPLocalHome getLocalHome() throws NamingException {
		return LOCAL_HOME;
	}
}
