/*
 * Serializable search result for one document of a content: item number, score, source oid,
 * content and document identity, typology, metadata map, catalogs and publications.
 * R01MMetaDataProcessor.processSearchResultItemMetaData receives it after the search, and the
 * default processor leaves it unchanged.
 */
package com.solmevo.r01m.objects.searchengine.results;

import com.solmevo.r01m.objects.contentmodel.R01MContentTypologyInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Un resultado de búsqueda: el documento de un contenido con su tipología, sus metaDatos, su catalogación y sus publicaciones
 */
public class R01MSearchResultItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public int itemNumber;
	public float score;
	private String searchSourceOid;
	private String contentOid;
	private String contentName;
	private R01MContentTypologyInfo contentTypology;
	private String documentOid;
	private String documentName;
	private String documentLanguage;
	/**
	 * The setter stores the given map itself and the getter returns it, so a processor can change
	 * the metadata in place.
	 */
	private HashMap documentMetaData;
	private List structureCatalogs;			// R01MSearchResultItemStructureCatalog
	/**
	 * Holds R01MSearchResultItemPublicationInfo entries; the list is stored and returned as given,
	 * with no copy.
	 */
	private List documentPublicationInfo;	// R01MSearchResultItemPublicationInfo

	public void setSearchSourceOid(String oid) {
		searchSourceOid = oid;
	}
	public R01MContentTypologyInfo getContentTypology() {
		return contentTypology;
	}
	public HashMap getDocumentMetaData() {
		return documentMetaData;
	}
	public void setDocumentMetaData(HashMap metaData) {
		documentMetaData = metaData;
	}
	public List getDocumentPublicationInfo() {
		return documentPublicationInfo;
	}
	public void setDocumentPublicationInfo(List pubInfo) {
		documentPublicationInfo = pubInfo;
	}
}
