/*
 * Holds one index trace row as serializable fields: four key parts with getters and setters, plus
 * state, two process dates and a description that can only be set here. getPrimaryKey turns the
 * key parts into a new key on each call.
 */
package com.solmevo.r01k.ejb.entity.indexinfo;

import java.io.Serializable;
import java.util.Date;

/**
 * Value object of the index trace rows: a row of R01K60T00
 */
public class R01KIndexInfoCMPValue implements Serializable {
	private static final long serialVersionUID = 1L;

	private String contentOid;
	private String objectOid;
	private String indexerType;
	private int indexerStep;
	/**
	 * A primitive, so an unset state reads as 0, never null.
	 */
	private int state;
	/**
	 * This field and endProcessDate are stored by reference, so changing the caller's Date later
	 * also changes this value.
	 */
	private Date initProcessDate;
	private Date endProcessDate;
	private String description;

	public R01KIndexInfoCMPPK getPrimaryKey() {
		return new R01KIndexInfoCMPPK(contentOid, objectOid, indexerType, indexerStep);
	}
	public String getContentOid() {
		return contentOid;
	}
	public void setContentOid(String contentOid) {
		this.contentOid = contentOid;
	}
	public String getObjectOid() {
		return objectOid;
	}
	public void setObjectOid(String objectOid) {
		this.objectOid = objectOid;
	}
	public String getIndexerType() {
		return indexerType;
	}
	public void setIndexerType(String indexerType) {
		this.indexerType = indexerType;
	}
	public int getIndexerStep() {
		return indexerStep;
	}
	public void setIndexerStep(int indexerStep) {
		this.indexerStep = indexerStep;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setInitProcessDate(Date initProcessDate) {
		this.initProcessDate = initProcessDate;
	}
	public void setEndProcessDate(Date endProcessDate) {
		this.endProcessDate = endProcessDate;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
