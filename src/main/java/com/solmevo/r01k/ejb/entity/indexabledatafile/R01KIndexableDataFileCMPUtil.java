package com.solmevo.r01k.ejb.entity.indexabledatafile;

import javax.naming.NamingException;

/**
 * Hands out the local home of the indexable data files
 */
public class R01KIndexableDataFileCMPUtil {
	private static final R01KIndexableDataFileCMPLocalHome LOCAL_HOME = new R01KIndexableDataFileCMPLocalHome();

	/**
	 * Always the one instance made at class load; nothing here actually throws NamingException.
	 */
	public static R01KIndexableDataFileCMPLocalHome getLocalHome() throws NamingException {
		return LOCAL_HOME;
	}
}
