/*
 * Serializable key holding one string, oidDatafile, which the data-file local home unpacks and
 * passes alone to the entity home's load.
 */
package com.solmevo.r01k.ejb.entity.indexabledatafile;

import java.io.Serializable;

/**
 * Primary key of the indexable data files
 */
public class R01KIndexableDataFileCMPPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oidDatafile;

	public R01KIndexableDataFileCMPPK(String oidDatafile) {
		this.oidDatafile = oidDatafile;
	}
	public String getOidDatafile() {
		return oidDatafile;
	}
}
