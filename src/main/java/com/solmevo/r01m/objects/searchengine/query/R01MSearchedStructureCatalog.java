package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

/**
 * Etiqueta de catalogación por la que se filtra una búsqueda (con su estructura y rol si se usan)
 */
public class R01MSearchedStructureCatalog implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Public, and must be non-null: R01MQueryObject removes labels by calling equals on it.
	 */
	public String labelOid;
	/**
	 * Stays 0 until setLabelNumericId is called.
	 */
	private int labelNumericId;
	private String structureOid;
	private String role;
	private boolean useStructureAndRole;
	private com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement guideCondition;	// el elemento de la guía de navegación del que viene (null: no viene de una guía)

	private R01MSearchedStructureCatalog() {
		// para el marshalling
	}
	/**
	 * Sets only the label oid. Structure, role, numeric id and guide condition stay unset, so the
	 * label does not count as coming from a guide.
	 */
	public R01MSearchedStructureCatalog(String theLabelOid) {
		labelOid = theLabelOid;
	}
	public String getLabelOid() {
		return labelOid;
	}
	public int getLabelNumericId() {
		return labelNumericId;
	}
	public void setLabelNumericId(int id) {
		labelNumericId = id;
	}
	public String getStructureOid() {
		return structureOid;
	}
	public String getRole() {
		return role;
	}
	public boolean isUseStructureAndRole() {
		return useStructureAndRole;
	}
	public com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement getGuideCondition() {
		return guideCondition;
	}
}
