package com.solmevo.r01k.ejb.entity.publicationinfo;

import javax.naming.NamingException;

/**
 * Hands out the local home of the publication info of the indexable documents
 */
public class R01KPublicationInfoCMPUtil {
	private static final R01KPublicationInfoCMPLocalHome LOCAL_HOME = new R01KPublicationInfoCMPLocalHome();

	/**
	 * Always the one instance made at class load; nothing here actually throws NamingException.
	 */
	public static R01KPublicationInfoCMPLocalHome getLocalHome() throws NamingException {
		return LOCAL_HOME;
	}
}
