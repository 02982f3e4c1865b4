/*
 * Carries one linked-data row as serializable string fields set through setters. It is keyed by
 * oidDocument alone, the same field name the indexable documents use as their key.
 */
package com.solmevo.r01k.ejb.entity.indexabledocumentlinkeddata;

import java.io.Serializable;

/**
 * Value object of the linked data of the indexable documents: a row of R01K06T00
 */
public class R01KIndexableDocumentLinkedDataCMPValue implements Serializable {
	/**
	 * Fixed at 1, so serialization compares this value rather than a computed one when reading
	 * earlier streams.
	 */
	private static final long serialVersionUID = 1L;

	private String oidDocument;
	private String linkedDocumentInfo;
	private String linkedDocumentsSrc;
	private String linkedDocumentsDst;
	private String linkedDocumentsGroupByTagsSrc;
	private String linkedDocumentsGroupByTagsDst;
	private String linkedSizeByTagsSrc;

	/**
	 * Makes a new key from the current oidDocument on each call; the local home passes that key's
	 * one string to load.
	 */
	public R01KIndexableDocumentLinkedDataCMPPK getPrimaryKey() {
		return new R01KIndexableDocumentLinkedDataCMPPK(oidDocument);
	}
	public void setOidDocument(String oidDocument) {
		this.oidDocument = oidDocument;
	}
	public void setLinkedDocumentInfo(String linkedDocumentInfo) {
		this.linkedDocumentInfo = linkedDocumentInfo;
	}
	public void setLinkedDocumentsSrc(String linkedDocumentsSrc) {
		this.linkedDocumentsSrc = linkedDocumentsSrc;
	}
	public void setLinkedDocumentsDst(String linkedDocumentsDst) {
		this.linkedDocumentsDst = linkedDocumentsDst;
	}
	public void setLinkedDocumentsGroupByTagsSrc(String linkedDocumentsGroupByTagsSrc) {
		this.linkedDocumentsGroupByTagsSrc = linkedDocumentsGroupByTagsSrc;
	}
	public void setLinkedDocumentsGroupByTagsDst(String linkedDocumentsGroupByTagsDst) {
		this.linkedDocumentsGroupByTagsDst = linkedDocumentsGroupByTagsDst;
	}
	public void setLinkedSizeByTagsSrc(String linkedSizeByTagsSrc) {
		this.linkedSizeByTagsSrc = linkedSizeByTagsSrc;
	}
}
