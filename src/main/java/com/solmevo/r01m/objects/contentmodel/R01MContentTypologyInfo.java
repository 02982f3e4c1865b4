package com.solmevo.r01m.objects.contentmodel;

import java.io.Serializable;

/**
 * The typology of a content: its cluster, family and type oids
 */
public class R01MContentTypologyInfo implements Serializable {
	private String clusterOid;
	private String familyOid;
	private String typeOid;

	/**
	 * Starts with all three oids null, so isValid is false until each is set.
	 */
	public R01MContentTypologyInfo() {
	}
	public R01MContentTypologyInfo(String clusterOid, String familyOid, String typeOid) {
		this.clusterOid = clusterOid; this.familyOid = familyOid; this.typeOid = typeOid;
	}
	public String getClusterOid() {
		return clusterOid;
	}
	public void setClusterOid(String clusterOid) {
		this.clusterOid = clusterOid;
	}
	public String getFamilyOid() {
		return familyOid;
	}
	public void setFamilyOid(String familyOid) {
		this.familyOid = familyOid;
	}
	public String getTypeOid() {
		return typeOid;
	}
	public void setTypeOid(String typeOid) {
		this.typeOid = typeOid;
	}
	/**
	 * La tipología es válida si tiene cluster, familia y tipo
	 */
	public boolean isValid() {
		// Only null is checked, so empty oids still count as valid. A setter can make a valid
		// typology invalid again.
		return clusterOid != null && familyOid != null && typeOid != null;
	}
	private static final long serialVersionUID = 1L;
}
