package com.solmevo.r01m.objects.cataloguing.structures;

import java.io.Serializable;

/**
 * Término normalizado de una etiqueta en un idioma
 */
public class R01MStandardizedTerm implements Serializable {
	private static final long serialVersionUID = 1L;

	private String value;

	/**
	 * Read-only: nothing in this class assigns the value.
	 */
	public String getValue() {
		return value;
	}
}
