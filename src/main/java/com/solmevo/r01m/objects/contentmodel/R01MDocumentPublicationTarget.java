package com.solmevo.r01m.objects.contentmodel;

import java.io.Serializable;
import java.util.Date;

/**
 * A publication of a document in a repository (the oid of the repository) with its state and date
 */
public class R01MDocumentPublicationTarget implements Serializable {
	private String oid;
	private String alias;
	/**
	 * State 1 means published for the isPublishedInAnyRepository checks of documents and pages.
	 */
	private int state;
	private Date publishDate;

	/**
	 * R01MPage.getPublishedRepository returns this oid as the repository.
	 */
	public String getOid() {
		return oid;
	}
	public String getAlias() {
		return alias;
	}
	public int getState() {
		return state;
	}
	public Date getPublishDate() {
		return publishDate;
	}
	private static final long serialVersionUID = 1L;
}
