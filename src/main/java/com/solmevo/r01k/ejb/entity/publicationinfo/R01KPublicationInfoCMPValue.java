/*
 * Holds one publication-info row: three key fields that getPrimaryKey combines into a new key on
 * each call, plus a date and a URL string. Only the date can be read back here.
 */
package com.solmevo.r01k.ejb.entity.publicationinfo;

import java.io.Serializable;
import java.util.Date;

/**
 * Value object of the publication info of the indexable documents: a row of R01K08T00
 */
public class R01KPublicationInfoCMPValue implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oidRepository;
	private int state;
	private String oidDocument;
	/**
	 * Stored by reference, so changing the caller's Date after the setter call also changes this
	 * value.
	 */
	private Date fechaPublicationInfo;
	private String urlPublicationInfo;

	public R01KPublicationInfoCMPPK getPrimaryKey() {
		return new R01KPublicationInfoCMPPK(oidRepository, state, oidDocument);
	}
	public void setOidRepository(String oidRepository) {
		this.oidRepository = oidRepository;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setOidDocument(String oidDocument) {
		this.oidDocument = oidDocument;
	}
	public Date getFechaPublicationInfo() {
		return fechaPublicationInfo;
	}
	public void setFechaPublicationInfo(Date fechaPublicationInfo) {
		this.fechaPublicationInfo = fechaPublicationInfo;
	}
	public void setUrlPublicationInfo(String urlPublicationInfo) {
		this.urlPublicationInfo = urlPublicationInfo;
	}
}
