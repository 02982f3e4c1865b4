/*
 * Serializable description of one catalog label given to a content: structure oid, label oid and
 * the label's role in that structure, all set by the three-argument constructor.
 * R01MIndexableGeoCatalog extends it with geographic oids.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * A label of a catalog structure given to a content
 */
public class R01MIndexableStructureCatalog implements Serializable {
	private String structureOid;
	private String labelOid;
	private String labelRoleInStructure;

	public R01MIndexableStructureCatalog() {
	}
	public R01MIndexableStructureCatalog(String structureOid, String labelOid, String labelRoleInStructure) {
		this.structureOid = structureOid; this.labelOid = labelOid; this.labelRoleInStructure = labelRoleInStructure;
	}
	public String getStructureOid() {
		return structureOid;
	}
	public String getLabelOid() {
		return labelOid;
	}
	public String getLabelRoleInStructure() {
		return labelRoleInStructure;
	}
	private static final long serialVersionUID = 1L;
	/**
	 * Neither constructor sets labelNumericId or terms, and neither has a setter, so both stay
	 * null unless deserialization fills them. getTerms returns the list itself, holding
	 * R01MIndexableLabelTerm entries of language and text.
	 */
	private String labelNumericId;
	private java.util.List<R01MIndexableLabelTerm> terms;

	public String getLabelNumericId() {
		return labelNumericId;
	}
	public java.util.List<R01MIndexableLabelTerm> getTerms() {
		return terms;
	}
}
