package com.solmevo.r01m.objects.cataloguing.structures;

import java.io.Serializable;
import java.util.Map;

/**
 * Etiqueta de catalogación: su oid y su identificador numérico
 */
public class R01MLabel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oid;
	private int labelId;
	private Map<String,R01MStandardizedTerm> standardizedTerms;

	public String getOid() {
		return oid;
	}
	public int getLabelId() {
		return labelId;
	}
	/**
	 * The standardized term of the label in the language (null if it has none)
	 */
	public R01MStandardizedTerm getStandardizedTerm(String language) {
		// A label without a term map gives null for every language instead of throwing; a missing
		// language also gives null.
		return standardizedTerms == null ? null : standardizedTerms.get(language);
	}
}
