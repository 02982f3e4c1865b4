/*
 * Hands out one shared local home of the indexable contents and a new home object per call.
 * Neither method does a naming lookup, though both declare NamingException.
 */
package com.solmevo.r01k.ejb.entity.indexablecontent;

import javax.naming.NamingException;

/**
 * Hands out the local home of the indexable contents
 */
public class R01KIndexableContentCMPUtil {
	private static final R01KIndexableContentCMPLocalHome LOCAL_HOME = new R01KIndexableContentCMPLocalHome();

	public static R01KIndexableContentCMPLocalHome getLocalHome() throws NamingException {
		return LOCAL_HOME;
	}
	public static R01KIndexableContentCMPHome getHome() throws NamingException {
		return new R01KIndexableContentCMPHome();
	}
}
