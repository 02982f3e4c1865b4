/*
 * Serializable three-part key of publication-info rows, with the int state between two strings.
 * The local home passes the parts to load in this same order.
 */
package com.solmevo.r01k.ejb.entity.publicationinfo;

import java.io.Serializable;

/**
 * Primary key of the publication info of the indexable documents
 */
public class R01KPublicationInfoCMPPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oidRepository;
	/**
	 * A primitive, so this key part cannot be null.
	 */
	private int state;
	private String oidDocument;

	public R01KPublicationInfoCMPPK(String oidRepository, int state, String oidDocument) {
		this.oidRepository = oidRepository; this.state = state; this.oidDocument = oidDocument;
	}
	public String getOidRepository() {
		return oidRepository;
	}
	public int getState() {
		return state;
	}
	public String getOidDocument() {
		return oidDocument;
	}
}
