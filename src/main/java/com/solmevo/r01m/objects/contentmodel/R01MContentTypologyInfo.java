package com.solmevo.r01m.objects.contentmodel;

import java.io.Serializable;

/**
 * Tipología de un contenido: cluster, familia y tipo
 */
public class R01MContentTypologyInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String clusterOid;
	private String familyOid;
	private String typeOid;

	public String getClusterOid() {
		return clusterOid;
	}
	public String getFamilyOid() {
		return familyOid;
	}
	public String getTypeOid() {
		return typeOid;
	}
	/**
	 * La tipología es válida si tiene cluster, familia y tipo
	 */
	public boolean isValid() {
		return clusterOid != null && familyOid != null && typeOid != null;
	}
}
