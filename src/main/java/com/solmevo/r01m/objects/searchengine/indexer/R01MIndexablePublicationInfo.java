/*
 * Serializable record of one publication of a document in a repository: repository oid and alias,
 * an int state and a publish date. Values come only through the four-argument constructor, since
 * there are no setters.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.Date;

/**
 * A publication of a document in a repository
 */
public class R01MIndexablePublicationInfo implements Serializable {
	private String repositoryOid;
	private String repositoryAlias;
	private int state;
	private Date publishDate;

	public R01MIndexablePublicationInfo() {
	}
	public R01MIndexablePublicationInfo(String repositoryOid, String repositoryAlias, int state, Date publishDate) {
		this.repositoryOid = repositoryOid; this.repositoryAlias = repositoryAlias; this.state = state; this.publishDate = publishDate;
	}
	public String getRepositoryOid() {
		return repositoryOid;
	}
	public String getRepositoryAlias() {
		return repositoryAlias;
	}
	public int getState() {
		return state;
	}
	/**
	 * Returns the stored Date itself, not a copy, so changing it changes this record.
	 */
	public Date getPublishDate() {
		return publishDate;
	}
	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets this field and it has no setter, so it stays null unless deserialization
	 * fills it.
	 */
	private String repositoryNumericId;

	public String getRepositoryNumericId() {
		return repositoryNumericId;
	}
}
