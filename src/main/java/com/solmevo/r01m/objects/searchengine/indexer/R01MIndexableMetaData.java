/*
 * Serializable holder for one metadata value of a data file: its oid, its type and its value, all
 * as strings. The three-argument constructor fills all of them in one call. The no-argument
 * constructor leaves them null for the setters to fill.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * A metadata value of a data file
 */
public class R01MIndexableMetaData implements Serializable {
	private String metaDataOid;
	private String metaDataType;
	private String metaDataValue;

	/**
	 * Every field stays null until its setter runs.
	 */
	public R01MIndexableMetaData() {
	}
	public R01MIndexableMetaData(String metaDataOid, String metaDataType, String metaDataValue) {
		this.metaDataOid = metaDataOid; this.metaDataType = metaDataType; this.metaDataValue = metaDataValue;
	}
	public String getMetaDataOid() {
		return metaDataOid;
	}
	public void setMetaDataOid(String metaDataOid) {
		this.metaDataOid = metaDataOid;
	}
	public String getMetaDataType() {
		return metaDataType;
	}
	public void setMetaDataType(String metaDataType) {
		this.metaDataType = metaDataType;
	}
	public String getMetaDataValue() {
		return metaDataValue;
	}
	public void setMetaDataValue(String metaDataValue) {
		this.metaDataValue = metaDataValue;
	}
	private static final long serialVersionUID = 1L;
}
