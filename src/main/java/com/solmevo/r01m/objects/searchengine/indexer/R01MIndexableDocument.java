/*
 * Mutable, serializable view of one document of a content for the indexers, adding to the
 * inherited oid, name, internal name and description its language, approval status, dates, SEO
 * texts, URLs, publication entries, linked data and data files. Data files sit in a map that
 * getDataFile reads by oid and getMainDataFile scans for the entry flagged as main. The
 * publication list feeds two checks: isPublished wants any entry in state 1,
 * isPublishedInRepository one in state 1 for a given repository. The two URL maps have getters
 * only, so nothing shown here fills them.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A document (a language version of a content) as the indexers see it
 */
public class R01MIndexableDocument extends R01MBaseIndexableObject {
	private String language;
	private int approvalStatus;
	private String author;
	private Date createDate;
	private int depthLevel;
	private String tags;
	private String boosting;
	/**
	 * Raw Map, so key and value types are unchecked and readers must cast.
	 */
	private Map editURLs;
	private String mainFriendlyURL;
	private String workAreaRelativePath;
	private Date portalDataInitDate;
	private Date portalDataEndDate;
	private String portalDataDocumentSEOName;
	private String portalDataDocumentSEODescription;
	/**
	 * Read by isPublished and isPublishedInRepository; a null list counts as not published in
	 * both.
	 */
	private List<R01MIndexablePublicationInfo> publicationInfo;
	private R01MIndexableDocumentLinkedData documentLinkedData;
	/**
	 * Keyed by data file oid, the key getDataFile looks up; getMainDataFile scans its values
	 * instead.
	 */
	private Map<String,R01MIndexableDataFile> dataFiles;

	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public int getApprovalStatus() {
		return approvalStatus;
	}
	public void setApprovalStatus(int approvalStatus) {
		this.approvalStatus = approvalStatus;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public int getDepthLevel() {
		return depthLevel;
	}
	public void setDepthLevel(int depthLevel) {
		this.depthLevel = depthLevel;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getBoosting() {
		return boosting;
	}
	public void setBoosting(String boosting) {
		this.boosting = boosting;
	}
	public Map getEditURLs() {
		return editURLs;
	}
	public void setEditURLs(Map editURLs) {
		this.editURLs = editURLs;
	}
	public String getMainFriendlyURL() {
		return mainFriendlyURL;
	}
	public void setMainFriendlyURL(String mainFriendlyURL) {
		this.mainFriendlyURL = mainFriendlyURL;
	}
	public String getWorkAreaRelativePath() {
		return workAreaRelativePath;
	}
	public void setWorkAreaRelativePath(String workAreaRelativePath) {
		this.workAreaRelativePath = workAreaRelativePath;
	}
	public Date getPortalDataInitDate() {
		return portalDataInitDate;
	}
	public void setPortalDataInitDate(Date portalDataInitDate) {
		this.portalDataInitDate = portalDataInitDate;
	}
	public Date getPortalDataEndDate() {
		return portalDataEndDate;
	}
	public void setPortalDataEndDate(Date portalDataEndDate) {
		this.portalDataEndDate = portalDataEndDate;
	}
	public String getPortalDataDocumentSEOName() {
		return portalDataDocumentSEOName;
	}
	public void setPortalDataDocumentSEOName(String portalDataDocumentSEOName) {
		this.portalDataDocumentSEOName = portalDataDocumentSEOName;
	}
	public String getPortalDataDocumentSEODescription() {
		return portalDataDocumentSEODescription;
	}
	public void setPortalDataDocumentSEODescription(String portalDataDocumentSEODescription) {
		this.portalDataDocumentSEODescription = portalDataDocumentSEODescription;
	}
	public List<R01MIndexablePublicationInfo> getPublicationInfo() {
		return publicationInfo;
	}
	public void setPublicationInfo(List<R01MIndexablePublicationInfo> publicationInfo) {
		this.publicationInfo = publicationInfo;
	}
	public R01MIndexableDocumentLinkedData getDocumentLinkedData() {
		return documentLinkedData;
	}
	public void setDocumentLinkedData(R01MIndexableDocumentLinkedData documentLinkedData) {
		this.documentLinkedData = documentLinkedData;
	}
	public Map<String,R01MIndexableDataFile> getDataFiles() {
		return dataFiles;
	}
	public void setDataFiles(Map<String,R01MIndexableDataFile> dataFiles) {
		// Stores the caller's map itself, so later edits to it change what getDataFile and
		// getMainDataFile return.
		this.dataFiles = dataFiles;
	}
	private static final long serialVersionUID = 1L;
	public R01MIndexableDataFile getDataFile(String dataFileOid) {
		// Null both when no map is set and when the oid is missing.
		return dataFiles != null ? dataFiles.get(dataFileOid) : null;
	}
	/**
	 * The main data file of the document (null if none is)
	 */
	public R01MIndexableDataFile getMainDataFile() {
		// No map means no main data file, not an error.
		if (dataFiles == null) return null;
		// Returns the first flagged entry in the map's iteration order, so if several files are
		// marked main, the map type decides which wins; with a HashMap that order is not insertion
		// order.
		for (Iterator<R01MIndexableDataFile> it = dataFiles.values().iterator(); it.hasNext(); ) {
			R01MIndexableDataFile df = it.next();
			if (df.isMainDataFile()) return df;
		}
		return null;
	}
	/**
	 * true if the document is published in some repository
	 */
	public boolean isPublished() {
		if (publicationInfo != null) {
			for (R01MIndexablePublicationInfo pub : publicationInfo) {
				// Any entry in state 1 is enough, whatever its repository; e.g. states 0, 2, 1
				// give true at the third entry.
				if (pub.getState() == 1) return true;
			}
		}
		return false;
	}
	/**
	 * No setter or constructor assigns these two maps, so they stay null unless filled by means
	 * such as deserialization.
	 */
	private Map<String,Map<String,String>> urlsByLanguage;
	private Map<String,Map<String,String>> friendlyUrlsByLanguage;

	/**
	 * The document's URLs: language -&gt; URL, by repository
	 */
	public Map<String,Map<String,String>> getUrlsByLanguage() {
		return urlsByLanguage;
	}
	public Map<String,Map<String,String>> getFriendlyUrlsByLanguage() {
		return friendlyUrlsByLanguage;
	}
	/**
	 * true if the document is published (state 1) in the repository
	 */
	public boolean isPublishedInRepository(String repositoryOid) {
		if (publicationInfo != null) {
			for (R01MIndexablePublicationInfo pub : publicationInfo) {
				// Both conditions must hold on the same entry; e.g. published in repository A and
				// in state 0 for repository B gives true for A and false for B.
				if (pub.getRepositoryOid().equals(repositoryOid) && pub.getState() == 1) return true;
			}
		}
		return false;
	}
}
