package com.solmevo.r01m.objects.cataloguing;

import java.io.Serializable;

/**
 * Etiqueta del catálogo asignada a un contenido (por su oid)
 */
public class R01MStructureCatalog implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oid;

	/**
	 * Read-only: no constructor or setter in this class assigns the oid.
	 */
	public String getOid() {
		return oid;
	}
}
