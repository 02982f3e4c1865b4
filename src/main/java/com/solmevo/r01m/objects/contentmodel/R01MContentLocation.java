/*
 * Serializable value with the four oids that place a content: server, data store, area and work
 * area, fulfilling the abstract getters of R01MBaseLocationObject.
 */
package com.solmevo.r01m.objects.contentmodel;

import java.io.Serializable;

/**
 * Where a content is stored: server, datastore, area and work area oids
 */
public class R01MContentLocation extends com.solmevo.r01m.objects.R01MBaseLocationObject implements Serializable {
	private String serverOid;
	private String dataStoreOid;
	private String areaOid;
	private String workAreaOid;

	/**
	 * Leaves all four oids null; there are no setters, so such an instance stays empty.
	 */
	public R01MContentLocation() {
	}
	public R01MContentLocation(String serverOid, String dataStoreOid, String areaOid, String workAreaOid) {
		// The only way to set the oids, which cannot change afterwards.
		this.serverOid = serverOid; this.dataStoreOid = dataStoreOid; this.areaOid = areaOid; this.workAreaOid = workAreaOid;
	}
	public String getServerOid() {
		return serverOid;
	}
	public String getDataStoreOid() {
		return dataStoreOid;
	}
	public String getAreaOid() {
		return areaOid;
	}
	public String getWorkAreaOid() {
		return workAreaOid;
	}
	private static final long serialVersionUID = 1L;
}
