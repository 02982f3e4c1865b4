package com.solmevo.r01k.ejb.entity.baseindexableobject;

import javax.naming.NamingException;

/**
 * Hands out the local home of the base indexable objects
 */
public class R01KBaseIndexableObjectCMPUtil {
	private static final R01KBaseIndexableObjectCMPLocalHome LOCAL_HOME = new R01KBaseIndexableObjectCMPLocalHome();

	/**
	 * Returns the same shared instance on every call, and nothing is looked up.
	 */
	public static R01KBaseIndexableObjectCMPLocalHome getLocalHome() throws NamingException {
		return LOCAL_HOME;
	}
}
