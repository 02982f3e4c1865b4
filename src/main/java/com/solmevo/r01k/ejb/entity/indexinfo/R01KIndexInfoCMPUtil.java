package com.solmevo.r01k.ejb.entity.indexinfo;

/**
 * Hands out the local home of the index trace rows
 */
public class R01KIndexInfoCMPUtil {
	private static final R01KIndexInfoCMPLocalHome LOCAL_HOME = new R01KIndexInfoCMPLocalHome();

	/**
	 * Always the one instance made at class load; no lookup.
	 */
	public static R01KIndexInfoCMPLocalHome getLocalHome() {
		return LOCAL_HOME;
	}
}
