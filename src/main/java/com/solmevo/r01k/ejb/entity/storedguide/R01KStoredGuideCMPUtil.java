package com.solmevo.r01k.ejb.entity.storedguide;

import javax.naming.NamingException;

/**
 * Hands out the local home of the stored navigation guides
 */
public class R01KStoredGuideCMPUtil {
	/**
	 * Built once when the class loads, so every caller shares this home and no naming lookup
	 * happens.
	 */
	private static final R01KStoredGuideCMPLocalHome LOCAL_HOME = new R01KStoredGuideCMPLocalHome();

	public static R01KStoredGuideCMPLocalHome getLocalHome() throws NamingException {
		return LOCAL_HOME;
	}
}
