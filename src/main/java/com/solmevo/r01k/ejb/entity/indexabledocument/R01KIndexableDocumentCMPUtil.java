package com.solmevo.r01k.ejb.entity.indexabledocument;

import javax.naming.NamingException;

/**
 * Hands out the local home of the indexable documents
 */
public class R01KIndexableDocumentCMPUtil {
	private static final R01KIndexableDocumentCMPLocalHome LOCAL_HOME = new R01KIndexableDocumentCMPLocalHome();

	/**
	 * Always the one instance made at class load; nothing here actually throws NamingException.
	 */
	public static R01KIndexableDocumentCMPLocalHome getLocalHome() throws NamingException {
		return LOCAL_HOME;
	}
}
