/*
 * Serializable, mutable request for one indexing job: what to do, on which object, with which
 * metadata files and indexers, and whether and how to publish the resulting index data to which
 * repositories. It is built either empty and filled through setters or at once through the
 * ten-argument constructor. An iteration counter, set by neither constructor, starts at zero and
 * only grows through increaseIterations.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A request to index (index type 0) or unindex (1) an object of the model (object type: 0 content, 1 document, 2 data file, 4 portal page)
 */
public class R01MIndexDefinition implements Serializable {
	/**
	 * The setter and constructor accept any int; nothing here checks it against the codes listed
	 * above.
	 */
	private int indexType;
	private String objectOid;
	private int objectType;
	/**
	 * Stored as passed, not copied, so later changes by the caller show through the getter.
	 */
	private List<String> metadataFileNames;
	private List<String> indexers;
	private boolean publishIndexData;
	private int publicationType;
	private Date publicationDate;
	/**
	 * Also kept by reference; its setter takes an ArrayList while the getter returns a List.
	 */
	private List<String> repositoryOids;
	private String indexFilesToPublish;
	/**
	 * No setter and no constructor parameter: increaseIterations is the only code that changes it.
	 */
	private int iteration;

	public R01MIndexDefinition() {
	}
	/**
	 * Sets every field except iteration, which stays 0; the list arguments are kept by reference.
	 */
	public R01MIndexDefinition(int indexType, String objectOid, int objectType, List<String> metadataFileNames, List<String> indexers, boolean publishIndexData, int publicationType, Date publicationDate, List<String> repositoryOids, String indexFilesToPublish) {
		this.indexType = indexType; this.objectOid = objectOid; this.objectType = objectType; this.metadataFileNames = metadataFileNames; this.indexers = indexers; this.publishIndexData = publishIndexData; this.publicationType = publicationType; this.publicationDate = publicationDate; this.repositoryOids = repositoryOids; this.indexFilesToPublish = indexFilesToPublish;
	}
	public int getIndexType() {
		return indexType;
	}
	public void setIndexType(int indexType) {
		this.indexType = indexType;
	}
	public String getObjectOid() {
		return objectOid;
	}
	public void setObjectOid(String objectOid) {
		this.objectOid = objectOid;
	}
	public int getObjectType() {
		return objectType;
	}
	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}
	public List<String> getMetadataFileNames() {
		return metadataFileNames;
	}
	public void setMetadataFileNames(List<String> metadataFileNames) {
		this.metadataFileNames = metadataFileNames;
	}
	public List<String> getIndexers() {
		return indexers;
	}
	public void setIndexers(List<String> indexers) {
		this.indexers = indexers;
	}
	public boolean isPublishIndexData() {
		return publishIndexData;
	}
	public int getPublicationType() {
		return publicationType;
	}
	public void setPublicationType(int publicationType) {
		this.publicationType = publicationType;
	}
	public Date getPublicationDate() {
		return publicationDate;
	}
	public void setPublicationDate(Date publicationDate) {
		this.publicationDate = publicationDate;
	}
	public List<String> getRepositoryOids() {
		return repositoryOids;
	}
	public String getIndexFilesToPublish() {
		return indexFilesToPublish;
	}
	public void setIndexFilesToPublish(String indexFilesToPublish) {
		this.indexFilesToPublish = indexFilesToPublish;
	}
	public int getIteration() {
		return iteration;
	}
	private static final long serialVersionUID = 1L;
	public void setPublishIndexData(boolean publishIndexData) {
		this.publishIndexData = publishIndexData;
	}
	public void setRepositoryOids(ArrayList<String> repositoryOids) {
		this.repositoryOids = repositoryOids;
	}
	public void increaseIterations() {
		// Adds one per call; past Integer.MAX_VALUE the int wraps to a negative value.
		iteration++;
	}
}
