/*
 * Inserts, loads and searches publication-info rows through one static entity home, which the
 * publication-info wrapper's delete also uses. Keys have three parts, and findByOidDocument wraps
 * every value found for one document in a fresh list.
 */
package com.solmevo.r01k.ejb.entity.publicationinfo;

import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

import com.solmevo.r01k.ejb.entity.R01KEntityHome;

/**
 * Local home of the publication info of the indexable documents, over the table R01K08T00
 */
public class R01KPublicationInfoCMPLocalHome {
	/**
	 * The 3 matches the three key values findByPrimaryKey passes to load. The extra strings pair
	 * state, fechaPublicationInfo and urlPublicationInfo each with the name right of '='.
	 */
	static final R01KEntityHome<R01KPublicationInfoCMPValue> HOME = new R01KEntityHome<R01KPublicationInfoCMPValue>(R01KPublicationInfoCMPValue.class,"R01K08T00","_08",3,"state=STATE_08","fechaPublicationInfo=FECHA_PUBLICATIONINFO_08","urlPublicationInfo=URL_PUBLICATIONINFO_08");

	public R01KPublicationInfoCMPLocal create(R01KPublicationInfoCMPValue value) throws CreateException {
		HOME.insert(value);
		return new R01KPublicationInfoCMPLocal(value);
	}
	public R01KPublicationInfoCMPLocal findByPrimaryKey(R01KPublicationInfoCMPPK pk) throws FinderException {
		return new R01KPublicationInfoCMPLocal(HOME.load(pk.getOidRepository(), pk.getState(), pk.getOidDocument()));
	}
	public Collection<R01KPublicationInfoCMPLocal> findByOidDocument(String oidDocument) throws FinderException {
		Collection<R01KPublicationInfoCMPLocal> found = new ArrayList<R01KPublicationInfoCMPLocal>();
		for (R01KPublicationInfoCMPValue value : HOME.find("oidDocument",oidDocument)) found.add(new R01KPublicationInfoCMPLocal(value));
		return found;
	}
}
