/*
 * Creates, loads and lists stored guides through one static R01KEntityHome and wraps each value
 * object in an R01KStoredGuideCMPLocal. That same HOME is what the local instances use to update
 * and delete.
 */
package com.solmevo.r01k.ejb.entity.storedguide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

import com.solmevo.r01k.ejb.entity.R01KEntityHome;

/**
 * Local home of the stored navigation guides, over the table R01K50T00
 */
public class R01KStoredGuideCMPLocalHome {
	/**
	 * Each of the three properties of R01KStoredGuideCMPValue appears before the = in one of these
	 * three strings.
	 */
	static final R01KEntityHome<R01KStoredGuideCMPValue> HOME = new R01KEntityHome<R01KStoredGuideCMPValue>(R01KStoredGuideCMPValue.class,"R01K50T00","_50",1,
																											  "oidStoredGuide=GUID_50","storedGuideDescription=DESCRIPCION_50","storedGuideXml=GUIDE_50");

	public R01KStoredGuideCMPLocal create(R01KStoredGuideCMPValue vo) throws CreateException {
		HOME.insert(vo);
		// The returned local holds the very vo object passed in, not a copy made here.
		return new R01KStoredGuideCMPLocal(vo);
	}
	public R01KStoredGuideCMPLocal findByPrimaryKey(R01KStoredGuideCMPPK pk) throws FinderException {
		return new R01KStoredGuideCMPLocal(HOME.load(pk.getOidStoredGuide()));
	}
	public Collection findAll() throws FinderException {
		List<R01KStoredGuideCMPLocal> all = new ArrayList<R01KStoredGuideCMPLocal>();
		for (R01KStoredGuideCMPValue vo : HOME.find("")) all.add(new R01KStoredGuideCMPLocal(vo));
		// Sorted by oid in String order, character by character, so "G10" comes before "G9".
		all.sort(Comparator.comparing(guide -> guide.getR01KStoredGuideCMPValue().getOidStoredGuide()));
		return all;
	}
}
