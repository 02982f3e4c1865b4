/*
 * Mutable, serializable view of one data file of a document for the indexers, adding to the
 * inherited oid, name, internal name and description its dates, capture template, edit URLs,
 * generated file paths, main and metadata-container flags and its metadata. The main flag is what
 * R01MIndexableDocument.getMainDataFile tests when picking a document's main file. Metadata sit in
 * a map keyed by metadata oid, read whole through getMetaData() or one entry at a time through
 * getMetaData(String).
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.util.Date;
import java.util.Map;

/**
 * A data file of a document as the indexers see it, with its metadata (by metadata oid)
 */
public class R01MIndexableDataFile extends R01MBaseIndexableObject {
	private Date createDate;
	private String dataCaptureTemplate;
	/**
	 * Raw Map: key and value types are unchecked, so readers must cast.
	 */
	private Map editURLs;
	/**
	 * Also a raw Map, unlike the single default-template path kept in its own String field.
	 */
	private Map generatedFilesDocumentRelativePaths;
	private String defaultTemplateGeneratedFileDocumentRelativePath;
	/**
	 * The flag R01MIndexableDocument.getMainDataFile tests to choose the document's main data
	 * file.
	 */
	private boolean mainDataFile;
	private boolean metaDataContainer;
	private Map<String,R01MIndexableMetaData> metaData;

	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public String getDataCaptureTemplate() {
		return dataCaptureTemplate;
	}
	public void setDataCaptureTemplate(String dataCaptureTemplate) {
		this.dataCaptureTemplate = dataCaptureTemplate;
	}
	public Map getEditURLs() {
		return editURLs;
	}
	public void setEditURLs(Map editURLs) {
		this.editURLs = editURLs;
	}
	public Map getGeneratedFilesDocumentRelativePaths() {
		return generatedFilesDocumentRelativePaths;
	}
	public void setGeneratedFilesDocumentRelativePaths(Map generatedFilesDocumentRelativePaths) {
		this.generatedFilesDocumentRelativePaths = generatedFilesDocumentRelativePaths;
	}
	public String getDefaultTemplateGeneratedFileDocumentRelativePath() {
		return defaultTemplateGeneratedFileDocumentRelativePath;
	}
	public void setDefaultTemplateGeneratedFileDocumentRelativePath(String defaultTemplateGeneratedFileDocumentRelativePath) {
		this.defaultTemplateGeneratedFileDocumentRelativePath = defaultTemplateGeneratedFileDocumentRelativePath;
	}
	public boolean isMainDataFile() {
		return mainDataFile;
	}
	public void setMainDataFile(boolean mainDataFile) {
		this.mainDataFile = mainDataFile;
	}
	public boolean isMetaDataContainer() {
		return metaDataContainer;
	}
	public void setMetaDataContainer(boolean metaDataContainer) {
		this.metaDataContainer = metaDataContainer;
	}
	public Map<String,R01MIndexableMetaData> getMetaData() {
		return metaData;
	}
	/**
	 * Keeps the caller's map itself, not a copy, so both getters see later changes to it.
	 */
	public void setMetaData(Map<String,R01MIndexableMetaData> metaData) {
		this.metaData = metaData;
	}
	private static final long serialVersionUID = 1L;
	/**
	 * Overloads the no-argument getter: returns one entry, null both when the map is unset and
	 * when the oid is absent.
	 */
	public R01MIndexableMetaData getMetaData(String metaDataOid) {
		return metaData != null ? metaData.get(metaDataOid) : null;
	}
}
