/*
 * Holds one structure-catalog row in which all four fields are key parts. They are set through
 * setters and read only as a whole, through getPrimaryKey.
 */
package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import java.io.Serializable;

/**
 * Value object of the structure catalogs of the indexable objects: a row of R01K07T00
 */
public class R01KIndexableStructureCatalogCMPValue implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oidObjetoIndexable;
	private String oidEstructura;
	private String oidEtiqueta;
	private String rolEtiquetaEstructura;

	/**
	 * Builds a new key from the current four fields on each call, in the key constructor's
	 * parameter order, so any setter call changes the next key.
	 */
	public R01KIndexableStructureCatalogCMPPK getPrimaryKey() {
		return new R01KIndexableStructureCatalogCMPPK(oidObjetoIndexable, oidEstructura, oidEtiqueta, rolEtiquetaEstructura);
	}
	public void setOidObjetoIndexable(String oidObjetoIndexable) {
		this.oidObjetoIndexable = oidObjetoIndexable;
	}
	public void setOidEstructura(String oidEstructura) {
		this.oidEstructura = oidEstructura;
	}
	public void setOidEtiqueta(String oidEtiqueta) {
		this.oidEtiqueta = oidEtiqueta;
	}
	public void setRolEtiquetaEstructura(String rolEtiquetaEstructura) {
		this.rolEtiquetaEstructura = rolEtiquetaEstructura;
	}
}
