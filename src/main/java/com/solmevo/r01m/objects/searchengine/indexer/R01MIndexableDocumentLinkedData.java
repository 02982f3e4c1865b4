/*
 * Serializable bean holding the links of one document as plain strings and string-to-string maps,
 * split into a source side and a destination side. Each getter returns the stored reference and
 * each setter stores the given one without copying it, so a caller that changes a map after
 * setting it also changes this object. Nothing is validated, and a field stays null until its
 * setter is called.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.Map;

/**
 * The documents linked from and to a document
 */
public class R01MIndexableDocumentLinkedData implements Serializable {
	private String allLinkedDocumentSrc;
	private String allLinkedDocumentDst;
	private String linkedDocumentInfo;
	/**
	 * Keys and values are both strings, and the map is kept exactly as the caller passed it.
	 */
	private Map<String,String> linkedDocumentsByTagSrc;
	private Map<String,String> linkedDocumentsByTagDst;
	/**
	 * Only the source side has a size map; there is no destination counterpart.
	 */
	private Map<String,String> linkedSizeByTagSrc;

	public String getAllLinkedDocumentSrc() {
		return allLinkedDocumentSrc;
	}
	public void setAllLinkedDocumentSrc(String allLinkedDocumentSrc) {
		this.allLinkedDocumentSrc = allLinkedDocumentSrc;
	}
	public String getAllLinkedDocumentDst() {
		return allLinkedDocumentDst;
	}
	public void setAllLinkedDocumentDst(String allLinkedDocumentDst) {
		this.allLinkedDocumentDst = allLinkedDocumentDst;
	}
	public String getLinkedDocumentInfo() {
		return linkedDocumentInfo;
	}
	public void setLinkedDocumentInfo(String linkedDocumentInfo) {
		this.linkedDocumentInfo = linkedDocumentInfo;
	}
	public Map<String,String> getLinkedDocumentsByTagSrc() {
		return linkedDocumentsByTagSrc;
	}
	public void setLinkedDocumentsByTagSrc(Map<String,String> linkedDocumentsByTagSrc) {
		this.linkedDocumentsByTagSrc = linkedDocumentsByTagSrc;
	}
	public Map<String,String> getLinkedDocumentsByTagDst() {
		return linkedDocumentsByTagDst;
	}
	public void setLinkedDocumentsByTagDst(Map<String,String> linkedDocumentsByTagDst) {
		this.linkedDocumentsByTagDst = linkedDocumentsByTagDst;
	}
	public Map<String,String> getLinkedSizeByTagSrc() {
		return linkedSizeByTagSrc;
	}
	public void setLinkedSizeByTagSrc(Map<String,String> linkedSizeByTagSrc) {
		this.linkedSizeByTagSrc = linkedSizeByTagSrc;
	}
	private static final long serialVersionUID = 1L;
}
