package com.solmevo.r01k.ejb.entity.storedguide;

import java.io.Serializable;

/**
 * Value object of a stored navigation guide
 */
public class R01KStoredGuideCMPValue implements Serializable {
	private static final long serialVersionUID = 1L;

	private String _oidStoredGuide;
	private String _storedGuideDescription;
	private String _storedGuideXml;

	public String getOidStoredGuide() {
		return _oidStoredGuide;
	}
	public void setOidStoredGuide(String oidStoredGuide) {
		_oidStoredGuide = oidStoredGuide;
	}
	public String getStoredGuideDescription() {
		return _storedGuideDescription;
	}
	public void setStoredGuideDescription(String storedGuideDescription) {
		_storedGuideDescription = storedGuideDescription;
	}
	public String getStoredGuideXml() {
		return _storedGuideXml;
	}
	public void setStoredGuideXml(String storedGuideXml) {
		_storedGuideXml = storedGuideXml;
	}
}
