/*
 * Inserts, loads and searches structure-catalog rows through one static entity home, which the
 * wrapper's update and delete also use. findByOidContent builds a fresh list of wrappers.
 */
package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

import com.solmevo.r01k.ejb.entity.R01KEntityHome;

/**
 * Local home of the structure catalogs of the indexable objects, over the table R01K07T00
 */
public class R01KIndexableStructureCatalogCMPLocalHome {
	/**
	 * The 4 matches the four key values findByPrimaryKey passes to load.
	 */
	static final R01KEntityHome<R01KIndexableStructureCatalogCMPValue> HOME = new R01KEntityHome<R01KIndexableStructureCatalogCMPValue>(R01KIndexableStructureCatalogCMPValue.class,"R01K07T00","_07",4);

	public R01KIndexableStructureCatalogCMPLocal create(R01KIndexableStructureCatalogCMPValue value) throws CreateException {
		HOME.insert(value);
		return new R01KIndexableStructureCatalogCMPLocal(value);
	}
	public R01KIndexableStructureCatalogCMPLocal findByPrimaryKey(R01KIndexableStructureCatalogCMPPK pk) throws FinderException {
		// Key parts go to load as oidObjetoIndexable, oidEstructura, oidEtiqueta, then
		// rolEtiquetaEstructura, the same order the key constructor takes them.
		return new R01KIndexableStructureCatalogCMPLocal(HOME.load(pk.getOidObjetoIndexable(), pk.getOidEstructura(), pk.getOidEtiqueta(), pk.getRolEtiquetaEstructura()));
	}
	/**
	 * Matches the field oidObjetoIndexable, the first key part, so it gathers rows that differ
	 * only in the other three key parts.
	 */
	public Collection<R01KIndexableStructureCatalogCMPLocal> findByOidContent(String oidObjetoIndexable) throws FinderException {
		Collection<R01KIndexableStructureCatalogCMPLocal> found = new ArrayList<R01KIndexableStructureCatalogCMPLocal>();
		for (R01KIndexableStructureCatalogCMPValue value : HOME.find("oidObjetoIndexable",oidObjetoIndexable)) found.add(new R01KIndexableStructureCatalogCMPLocal(value));
		return found;
	}
}
