package com.solmevo.r01m.config.objects.searchengine.guide;

import java.io.Serializable;

/**
 * Definición de un branch de una guía de navegación: su tipo (typo, structure, geoStructure) y su path de inicio
 */
public class R01MSearchGuideDefBranch implements Serializable {
	private static final long serialVersionUID = 1L;

	private String branchType;
	private String startingPath;

	/**
	 * Neither argument is checked, so branchType may hold any string, not only typo, structure or
	 * geoStructure.
	 */
	public R01MSearchGuideDefBranch(String theBranchType,String theStartingPath) {
		branchType = theBranchType;
		startingPath = theStartingPath;
	}
	public String getBranchType() {
		return branchType;
	}
	public String getStartingPath() {
		return startingPath;
	}
}
