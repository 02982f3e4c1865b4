/*
 * Serializable holder of the single String oid that findByPrimaryKey in
 * R01KStoredQueryCMPLocalHome checks and wraps.
 */
package com.solmevo.r01k.ejb.entity.storedquery;

import java.io.Serializable;

/**
 * Primary key of a stored query
 */
public class R01KStoredQueryCMPPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String _oidStoredQuery;

	public String getOidStoredQuery() {
		return _oidStoredQuery;
	}
	public void setOidStoredQuery(String oidStoredQuery) {
		_oidStoredQuery = oidStoredQuery;
	}
}
