package com.solmevo.r01m.objects.cataloguing.structures;

import java.io.Serializable;

/**
 * Etiqueta de catalogación: su oid y su identificador numérico
 */
public class R01MLabel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oid;
	private int labelId;

	public String getOid() {
		return oid;
	}
	public int getLabelId() {
		return labelId;
	}
}
