package com.solmevo.r01k.ejb.entity.indexabledocumentlinkeddata;

import javax.naming.NamingException;

/**
 * Hands out the local home of the linked data of the indexable documents
 */
public class R01KIndexableDocumentLinkedDataCMPUtil {
	private static final R01KIndexableDocumentLinkedDataCMPLocalHome LOCAL_HOME = new R01KIndexableDocumentLinkedDataCMPLocalHome();

	/**
	 * Always the one instance made at class load; nothing here actually throws NamingException.
	 */
	public static R01KIndexableDocumentLinkedDataCMPLocalHome getLocalHome() throws NamingException {
		return LOCAL_HOME;
	}
}
