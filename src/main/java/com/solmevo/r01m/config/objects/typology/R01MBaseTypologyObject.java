package com.solmevo.r01m.config.objects.typology;

import java.io.Serializable;

/**
 * Cluster, familia o tipo de la tipología: su oid y su identificador numérico
 */
public class R01MBaseTypologyObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oid;
	/**
	 * 0 when not set.
	 */
	private int numericId;

	public String getOid() {
		return oid;
	}
	public int getNumericId() {
		return numericId;
	}
}
