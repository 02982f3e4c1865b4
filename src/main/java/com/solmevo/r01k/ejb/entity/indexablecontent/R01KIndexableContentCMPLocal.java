/*
 * Wraps a value object of the indexable contents and writes changes through the local home's
 * shared entity home.
 */
package com.solmevo.r01k.ejb.entity.indexablecontent;

/**
 * The indexable contents (a row of R01K03T00), as its local interface
 */
public class R01KIndexableContentCMPLocal {
	private R01KIndexableContentCMPValue _value;

	R01KIndexableContentCMPLocal(R01KIndexableContentCMPValue value) {
		_value = value;
	}
	public R01KIndexableContentCMPValue getR01KIndexableContentCMPValue() {
		return _value;
	}
	/**
	 * The row is updated before _value is replaced, so a failed update leaves the held value
	 * unchanged.
	 */
	public void setR01KIndexableContentCMPValue(R01KIndexableContentCMPValue value) {
		R01KIndexableContentCMPLocalHome.HOME.update(value);
		_value = value;
	}
	/**
	 * Sets xmlIndexableContent on the held value object itself, then rewrites every column of its
	 * row.
	 */
	public void setXmlIndexableContent(String xmlIndexableContent) {
		R01KIndexableContentCMPLocalHome.HOME.updateField("xmlIndexableContent",xmlIndexableContent,_value);
	}
}
