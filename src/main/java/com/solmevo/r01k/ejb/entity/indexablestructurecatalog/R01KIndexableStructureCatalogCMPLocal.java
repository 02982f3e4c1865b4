package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import javax.ejb.RemoveException;

/**
 * The structure catalogs of the indexable objects (a row of R01K07T00), as its local interface
 */
public class R01KIndexableStructureCatalogCMPLocal {
	private final R01KIndexableStructureCatalogCMPValue _value;

	R01KIndexableStructureCatalogCMPLocal(R01KIndexableStructureCatalogCMPValue value) {
		_value = value;
	}
	public void setR01KIndexableStructureCatalogCMPValue(R01KIndexableStructureCatalogCMPValue value) {
		// update gets the new value; remove still deletes by the value this object was built with.
		R01KIndexableStructureCatalogCMPLocalHome.HOME.update(value);
	}
	public void remove() throws RemoveException {
		R01KIndexableStructureCatalogCMPLocalHome.HOME.delete(_value);
	}
}
