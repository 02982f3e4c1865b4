/*
 * Holds one catalog entry of a search result, namely the structure oid, the label oid and the
 * role. It is a serializable value set only through the three-argument constructor.
 */
package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;

/**
 * Catalogación de un resultado: estructura, etiqueta y rol
 */
public class R01MSearchResultItemStructureCatalog implements Serializable {
	private static final long serialVersionUID = 1L;

	private String structureOid;
	private String labelOid;
	private String role;

	private R01MSearchResultItemStructureCatalog() {
		// para el marshalling
	}
	public R01MSearchResultItemStructureCatalog(String theStructureOid,String theLabelOid,String theRole) {
		structureOid = theStructureOid;
		labelOid = theLabelOid;
		role = theRole;
	}
}
