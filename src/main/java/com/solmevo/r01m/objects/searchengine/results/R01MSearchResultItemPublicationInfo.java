/*
 * Holds where one search result is published, namely the repository oid, its alias there, a
 * numeric state and the publish date. It is a serializable value built through the four-argument
 * constructor or copied from another instance.
 */
package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;
import java.util.Date;

/**
 * Publicación de un resultado: repositorio, alias, estado y fecha
 */
public class R01MSearchResultItemPublicationInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String repositoryOid;
	private String alias;
	private int state;
	private Date publishDate;

	private R01MSearchResultItemPublicationInfo() {
		// para el marshalling
	}
	public R01MSearchResultItemPublicationInfo(String theRepositoryOid,String theAlias,int theState,Date thePublishDate) {
		repositoryOid = theRepositoryOid;
		alias = theAlias;
		state = theState;
		publishDate = thePublishDate;
	}
	/**
	 * The copy passes on the same Date object, so a change made to that date through one instance
	 * is seen through the other.
	 */
	public R01MSearchResultItemPublicationInfo(R01MSearchResultItemPublicationInfo other) {
		this(other.repositoryOid,other.alias,other.state,other.publishDate);
	}
}
