package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * A label of a catalog structure given to a content
 */
public class R01MIndexableStructureCatalog implements Serializable {
	private String structureOid;
	private String labelOid;
	private String labelRoleInStructure;
	private java.util.List<R01MIndexableLabelTerm> terms;		// the texts of the label, by language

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
	 * The numeric id of the label in the catalog (null if the catalog doesn't have the label)
	 */
	public String getLabelNumericId() {
		com.solmevo.r01m.objects.cataloguing.structures.R01MLabel label = com.solmevo.r01m.utils.cachedmanagers.R01MCachedCatalogLabelsManager.getLabel(labelOid);
		return label != null ? Integer.toString(label.getLabelId()) : null;
	}
	public java.util.List<R01MIndexableLabelTerm> getTerms() {
		return terms;
	}
}
