/*
 * Serializable carrier of a stored guide's three String fields, passed whole between
 * R01KEntityHome, R01KStoredGuideCMPLocalHome and R01KStoredGuideCMPLocal.
 */
package com.solmevo.r01k.ejb.entity.storedguide;

import java.io.Serializable;

/**
 * Value object of a stored navigation guide
 */
public class R01KStoredGuideCMPValue implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Sort key of findAll in R01KStoredGuideCMPLocalHome.
	 */
	private String oidStoredGuide;
	private String storedGuideDescription;
	/**
	 * The only field R01KStoredGuideCMPLocal exposes directly, through getStoredGuideXml.
	 */
	private String storedGuideXml;

	public String getOidStoredGuide() {
		return oidStoredGuide;
	}
	public void setOidStoredGuide(String oidStoredGuide) {
		this.oidStoredGuide = oidStoredGuide;
	}
	public String getStoredGuideDescription() {
		return storedGuideDescription;
	}
	public void setStoredGuideDescription(String storedGuideDescription) {
		this.storedGuideDescription = storedGuideDescription;
	}
	public String getStoredGuideXml() {
		return storedGuideXml;
	}
	public void setStoredGuideXml(String storedGuideXml) {
		this.storedGuideXml = storedGuideXml;
	}
}
