/*
 * Creates and finds indexable contents through one shared entity home, wrapping each value in a
 * local object.
 */
package com.solmevo.r01k.ejb.entity.indexablecontent;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

import com.solmevo.r01k.ejb.entity.R01KEntityHome;

/**
 * Local home of the indexable contents, over the table R01K03T00
 */
public class R01KIndexableContentCMPLocalHome {
	/**
	 * Suffix _03 with one key field: oidContent, declared first, maps to OID_CONTENT_03.
	 */
	static final R01KEntityHome<R01KIndexableContentCMPValue> HOME = new R01KEntityHome<R01KIndexableContentCMPValue>(R01KIndexableContentCMPValue.class,"R01K03T00","_03",1);

	public R01KIndexableContentCMPLocal create(R01KIndexableContentCMPValue value) throws CreateException {
		HOME.insert(value);
		return new R01KIndexableContentCMPLocal(value);
	}
	public R01KIndexableContentCMPLocal findByPrimaryKey(R01KIndexableContentCMPPK pk) throws FinderException {
		// Loads by oidContent; if no row has it, the load throws ObjectNotFoundException.
		return new R01KIndexableContentCMPLocal(HOME.load(pk.getOidContent()));
	}
}
