/*
 * Serializable key holding the oidObjetoIndexable of a base indexable object; the local home
 * passes it to the entity home's load.
 */
package com.solmevo.r01k.ejb.entity.baseindexableobject;

import java.io.Serializable;

/**
 * Primary key of the base indexable objects
 */
public class R01KBaseIndexableObjectCMPPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oidObjetoIndexable;

	public R01KBaseIndexableObjectCMPPK(String oidObjetoIndexable) {
		this.oidObjetoIndexable = oidObjetoIndexable;
	}
	public String getOidObjetoIndexable() {
		return oidObjetoIndexable;
	}
}
