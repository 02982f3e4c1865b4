/*
 * Serializable key holding the oidContent that the local home uses to load an indexable content.
 */
package com.solmevo.r01k.ejb.entity.indexablecontent;

import java.io.Serializable;

/**
 * Primary key of the indexable contents
 */
public class R01KIndexableContentCMPPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oidContent;

	public R01KIndexableContentCMPPK(String oidContent) {
		this.oidContent = oidContent;
	}
	public String getOidContent() {
		return oidContent;
	}
}
