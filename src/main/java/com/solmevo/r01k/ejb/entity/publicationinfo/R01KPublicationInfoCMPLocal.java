package com.solmevo.r01k.ejb.entity.publicationinfo;

import javax.ejb.RemoveException;

/**
 * The publication info of the indexable documents (a row of R01K08T00), as its local interface
 */
public class R01KPublicationInfoCMPLocal {
	private final R01KPublicationInfoCMPValue _value;

	R01KPublicationInfoCMPLocal(R01KPublicationInfoCMPValue value) {
		_value = value;
	}
	/**
	 * Returns the held object itself; caller changes alter it in place.
	 */
	public R01KPublicationInfoCMPValue getR01KPublicationInfoCMPValue() {
		return _value;
	}
	public void remove() throws RemoveException {
		R01KPublicationInfoCMPLocalHome.HOME.delete(_value);
	}
}
