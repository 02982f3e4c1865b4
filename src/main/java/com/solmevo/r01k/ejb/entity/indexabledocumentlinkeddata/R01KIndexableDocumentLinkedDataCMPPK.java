package com.solmevo.r01k.ejb.entity.indexabledocumentlinkeddata;

import java.io.Serializable;

/**
 * Primary key of the linked data of the indexable documents
 */
public class R01KIndexableDocumentLinkedDataCMPPK implements Serializable {
	/**
	 * Fixed version for the serialized key; change it only on purpose when the fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String oidDocument;

	public R01KIndexableDocumentLinkedDataCMPPK(String oidDocument) {
		this.oidDocument = oidDocument;
	}
	public String getOidDocument() {
		return oidDocument;
	}
}
