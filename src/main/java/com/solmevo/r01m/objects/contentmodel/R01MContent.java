/*
 * Serializable holder of a repository content: its typology, storage location, documents and two
 * catalog lists, read only through getters. No setter or constructor assigns the fields, so they
 * are only filled by means such as deserialization. Documents are looked up by oid through
 * getDocument, which also copes with an unset map.
 */
package com.solmevo.r01m.objects.contentmodel;

import com.solmevo.r01m.objects.cataloguing.R01MStructureCatalog;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStructureCatalog;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A content of the content repository: its documents (by oid), typology, storage location and catalogs
 */
public class R01MContent implements Serializable {
	private String oid;
	private String name;
	private String internalName;
	private String description;
	private String author;
	private String responsible;
	private Date createDate;
	private R01MContentTypologyInfo typo;
	private R01MContentLocation location;
	private String workAreaRelativePath;
	/**
	 * Catalog data already in the indexer's form, kept apart from labels, which holds plain
	 * catalog references.
	 */
	private List<R01MIndexableStructureCatalog> structureCatalogs;
	/**
	 * Keyed by document oid, the key getDocument looks up.
	 */
	private Map<String,R01MDocument> documents;
	private List<R01MStructureCatalog> labels;

	public String getOid() {
		return oid;
	}
	public String getName() {
		return name;
	}
	public String getInternalName() {
		return internalName;
	}
	public String getDescription() {
		return description;
	}
	public String getAuthor() {
		return author;
	}
	public String getResponsible() {
		return responsible;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public R01MContentTypologyInfo getTypo() {
		return typo;
	}
	public R01MContentLocation getLocation() {
		return location;
	}
	public String getWorkAreaRelativePath() {
		return workAreaRelativePath;
	}
	public List<R01MIndexableStructureCatalog> getStructureCatalogs() {
		return structureCatalogs;
	}
	public Map<String,R01MDocument> getDocuments() {
		return documents;
	}
	private static final long serialVersionUID = 1L;
	/**
	 * Where the content is stored (its location)
	 */
	public R01MContentLocation getStoreLocation() {
		// Returns the same object as getLocation, so a change made through either reference shows
		// in both.
		return location;
	}
	public R01MDocument getDocument(String documentOid) {
		// Null both when the map was never set and when no document has that oid, so a null result
		// doesn't tell the two apart.
		return documents != null ? documents.get(documentOid) : null;
	}
	/**
	 * The catalog labels of the content
	 */
	public List<R01MStructureCatalog> getLabels() {
		// Unlike structureCatalogs, these are bare R01MStructureCatalog entries holding only an
		// oid.
		return labels;
	}
}
