/*
 * Serializable four-string key for structure-catalog rows. The local home reads the four parts
 * back and passes them to load in constructor order.
 */
package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import java.io.Serializable;

/**
 * Primary key of the structure catalogs of the indexable objects
 */
public class R01KIndexableStructureCatalogCMPPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oidObjetoIndexable;
	private String oidEstructura;
	private String oidEtiqueta;
	private String rolEtiquetaEstructura;

	/**
	 * All four parameters are Strings, so swapped arguments still compile. The value class's
	 * getPrimaryKey passes them in this order.
	 */
	public R01KIndexableStructureCatalogCMPPK(String oidObjetoIndexable, String oidEstructura, String oidEtiqueta, String rolEtiquetaEstructura) {
		this.oidObjetoIndexable = oidObjetoIndexable; this.oidEstructura = oidEstructura; this.oidEtiqueta = oidEtiqueta; this.rolEtiquetaEstructura = rolEtiquetaEstructura;
	}
	public String getOidObjetoIndexable() {
		return oidObjetoIndexable;
	}
	public String getOidEstructura() {
		return oidEstructura;
	}
	public String getOidEtiqueta() {
		return oidEtiqueta;
	}
	public String getRolEtiquetaEstructura() {
		return rolEtiquetaEstructura;
	}
}
