/*
 * Serializable four-part key of index trace rows: three strings plus the int indexerStep. The
 * local home reads the parts back and passes them to load in constructor order.
 */
package com.solmevo.r01k.ejb.entity.indexinfo;

import java.io.Serializable;

/**
 * Primary key of the index trace rows
 */
public class R01KIndexInfoCMPPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String contentOid;
	private String objectOid;
	private String indexerType;
	/**
	 * A primitive, so this key part can never be null.
	 */
	private int indexerStep;

	public R01KIndexInfoCMPPK(String contentOid, String objectOid, String indexerType, int indexerStep) {
		this.contentOid = contentOid; this.objectOid = objectOid; this.indexerType = indexerType; this.indexerStep = indexerStep;
	}
	public String getContentOid() {
		return contentOid;
	}
	public String getObjectOid() {
		return objectOid;
	}
	public String getIndexerType() {
		return indexerType;
	}
	public int getIndexerStep() {
		return indexerStep;
	}
}
