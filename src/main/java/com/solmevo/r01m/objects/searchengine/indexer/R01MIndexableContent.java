/*
 * Mutable, serializable view of a content prepared for the indexers: on top of the oid, name,
 * internal name and description from R01MBaseIndexableObject it carries authorship, dates, edit
 * URLs, SEO texts, typology, storage, structure catalogs and its documents. Each field has a plain
 * getter and setter that store and return the same reference, so the object is filled step by step
 * and handed on. Documents sit in a map that getDocument reads by oid, returning null if the map
 * is unset or the oid absent.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A content as the indexers see it: its documents (by oid), typology, storage and catalogs
 */
public class R01MIndexableContent extends R01MBaseIndexableObject {
	/**
	 * A bare int with no check on its value.
	 */
	private int objectType;
	private String author;
	private String responsible;
	private Date createDate;
	private Date newnessUntilDate;
	/**
	 * Raw Map: neither key nor value type is checked, so readers must cast what they get.
	 */
	private Map editURLs;
	private String workAreaRelativePath;
	private String portalDataContentSEOName;
	private String portalDataContentSEODescription;
	/**
	 * Also a raw Map, with the same unchecked casts on read.
	 */
	private Map contentRispDocumentsInfo;
	private R01MIndexableTypoInfo typo;
	private R01MIndexableStorageInfo storage;
	private List<R01MIndexableStructureCatalog> structureCatalogs;
	/**
	 * Keyed by document oid, the key getDocument looks up.
	 */
	private Map<String,R01MIndexableDocument> documents;

	public int getObjectType() {
		return objectType;
	}
	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getResponsible() {
		return responsible;
	}
	public void setResponsible(String responsible) {
		this.responsible = responsible;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public Date getNewnessUntilDate() {
		return newnessUntilDate;
	}
	public void setNewnessUntilDate(Date newnessUntilDate) {
		this.newnessUntilDate = newnessUntilDate;
	}
	public Map getEditURLs() {
		return editURLs;
	}
	public void setEditURLs(Map editURLs) {
		this.editURLs = editURLs;
	}
	public String getWorkAreaRelativePath() {
		return workAreaRelativePath;
	}
	public void setWorkAreaRelativePath(String workAreaRelativePath) {
		this.workAreaRelativePath = workAreaRelativePath;
	}
	public String getPortalDataContentSEOName() {
		return portalDataContentSEOName;
	}
	public void setPortalDataContentSEOName(String portalDataContentSEOName) {
		this.portalDataContentSEOName = portalDataContentSEOName;
	}
	public String getPortalDataContentSEODescription() {
		return portalDataContentSEODescription;
	}
	public void setPortalDataContentSEODescription(String portalDataContentSEODescription) {
		this.portalDataContentSEODescription = portalDataContentSEODescription;
	}
	public Map getContentRispDocumentsInfo() {
		return contentRispDocumentsInfo;
	}
	public void setContentRispDocumentsInfo(Map contentRispDocumentsInfo) {
		this.contentRispDocumentsInfo = contentRispDocumentsInfo;
	}
	public R01MIndexableTypoInfo getTypo() {
		return typo;
	}
	public void setTypo(R01MIndexableTypoInfo typo) {
		this.typo = typo;
	}
	public R01MIndexableStorageInfo getStorage() {
		return storage;
	}
	public void setStorage(R01MIndexableStorageInfo storage) {
		this.storage = storage;
	}
	public List<R01MIndexableStructureCatalog> getStructureCatalogs() {
		return structureCatalogs;
	}
	public void setStructureCatalogs(List<R01MIndexableStructureCatalog> structureCatalogs) {
		this.structureCatalogs = structureCatalogs;
	}
	public Map<String,R01MIndexableDocument> getDocuments() {
		return documents;
	}
	/**
	 * Replaces the whole map and keeps the caller's reference, so later edits to it show through
	 * getDocument.
	 */
	public void setDocuments(Map<String,R01MIndexableDocument> documents) {
		this.documents = documents;
	}
	private static final long serialVersionUID = 1L;
	public R01MIndexableDocument getDocument(String documentOid) {
		// Null both when no map is set and when the oid is missing, so callers can't tell the two
		// apart from the result.
		return documents != null ? documents.get(documentOid) : null;
	}
}
