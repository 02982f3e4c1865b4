/*
 * Creates and finds base indexable objects through one shared entity home and wraps each result in
 * a local object.
 */
package com.solmevo.r01k.ejb.entity.baseindexableobject;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

import com.solmevo.r01k.ejb.entity.R01KEntityHome;

/**
 * Local home of the base indexable objects, over the table R01K02T00
 */
public class R01KBaseIndexableObjectCMPLocalHome {
	/**
	 * One key field with suffix _02: the first field, oidObjetoIndexable, maps to
	 * OID_OBJETO_INDEXABLE_02 and forms the WHERE clause of every load, update and delete.
	 */
	static final R01KEntityHome<R01KBaseIndexableObjectCMPValue> HOME = new R01KEntityHome<R01KBaseIndexableObjectCMPValue>(R01KBaseIndexableObjectCMPValue.class,"R01K02T00","_02",1);

	public R01KBaseIndexableObjectCMPLocal create(R01KBaseIndexableObjectCMPValue value) throws CreateException {
		HOME.insert(value);
		// The local wraps the very value object the caller passed, not a row read back from the
		// table.
		return new R01KBaseIndexableObjectCMPLocal(value);
	}
	public R01KBaseIndexableObjectCMPLocal findByPrimaryKey(R01KBaseIndexableObjectCMPPK pk) throws FinderException {
		// load throws ObjectNotFoundException when no row has that key.
		return new R01KBaseIndexableObjectCMPLocal(HOME.load(pk.getOidObjetoIndexable()));
	}
}
