/*
 * Holds one row of R01K02T00 for the entity home, which reads and writes these fields by
 * reflection rather than through the getters and setters. Each non-static field is a column named
 * by its field name plus _02. The first field is the primary key, so adding, removing or moving a
 * field changes the table mapping.
 */
package com.solmevo.r01k.ejb.entity.baseindexableobject;

import java.io.Serializable;

/**
 * Value object of the base indexable objects: a row of R01K02T00
 */
public class R01KBaseIndexableObjectCMPValue implements Serializable {
	/**
	 * Static, so the entity home leaves it out of the columns.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept first: the home treats the first field as the single key field.
	 */
	private String oidObjetoIndexable;
	private String tipoObjeto;
	private String autor;
	/**
	 * Columns follow the naming rule: oidServidorAlmac maps to OID_SERVIDOR_ALMAC_02, and
	 * pathRelativoWorkarea to PATH_RELATIVO_WORKAREA_02.
	 */
	private String oidServidorAlmac;
	private String oidDatastoreAlmac;
	private String oidAreaAlmac;
	private String oidWorkareaAlmac;
	private String pathRelativoWorkarea;
	private String oidClusterTipologia;
	private String oidFamiliaTipologia;
	private String oidTipoTipologia;

	/**
	 * Builds a new key object on each call from the current oidObjetoIndexable.
	 */
	public R01KBaseIndexableObjectCMPPK getPrimaryKey() {
		return new R01KBaseIndexableObjectCMPPK(oidObjetoIndexable);
	}
	public String getOidObjetoIndexable() {
		return oidObjetoIndexable;
	}
	public void setOidObjetoIndexable(String oidObjetoIndexable) {
		this.oidObjetoIndexable = oidObjetoIndexable;
	}
	public void setTipoObjeto(String tipoObjeto) {
		this.tipoObjeto = tipoObjeto;
	}
	public void setAutor(String autor) {
		this.autor = autor;
	}
	public void setOidServidorAlmac(String oidServidorAlmac) {
		this.oidServidorAlmac = oidServidorAlmac;
	}
	public void setOidDatastoreAlmac(String oidDatastoreAlmac) {
		this.oidDatastoreAlmac = oidDatastoreAlmac;
	}
	public void setOidAreaAlmac(String oidAreaAlmac) {
		this.oidAreaAlmac = oidAreaAlmac;
	}
	public void setOidWorkareaAlmac(String oidWorkareaAlmac) {
		this.oidWorkareaAlmac = oidWorkareaAlmac;
	}
	public void setPathRelativoWorkarea(String pathRelativoWorkarea) {
		this.pathRelativoWorkarea = pathRelativoWorkarea;
	}
	public String getOidClusterTipologia() {
		return oidClusterTipologia;
	}
	public void setOidClusterTipologia(String oidClusterTipologia) {
		this.oidClusterTipologia = oidClusterTipologia;
	}
	public String getOidFamiliaTipologia() {
		return oidFamiliaTipologia;
	}
	public void setOidFamiliaTipologia(String oidFamiliaTipologia) {
		this.oidFamiliaTipologia = oidFamiliaTipologia;
	}
	public String getOidTipoTipologia() {
		return oidTipoTipologia;
	}
	public void setOidTipoTipologia(String oidTipoTipologia) {
		this.oidTipoTipologia = oidTipoTipologia;
	}
}
