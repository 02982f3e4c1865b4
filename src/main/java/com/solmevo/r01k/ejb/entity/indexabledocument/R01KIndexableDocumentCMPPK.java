/*
 * Serializable one-string key, oidDocument, which the document local home unpacks and passes alone
 * to the entity home's load.
 */
package com.solmevo.r01k.ejb.entity.indexabledocument;

import java.io.Serializable;

/**
 * Primary key of the indexable documents
 */
public class R01KIndexableDocumentCMPPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oidDocument;

	public R01KIndexableDocumentCMPPK(String oidDocument) {
		this.oidDocument = oidDocument;
	}
	public String getOidDocument() {
		return oidDocument;
	}
}
