/*
 * Inserts and loads the linked data of indexable documents through one static entity home, which
 * the linked-data wrapper's update also uses. create wraps the very object it inserted, and
 * findByPrimaryKey wraps what load returns for the key's one string.
 */
package com.solmevo.r01k.ejb.entity.indexabledocumentlinkeddata;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

import com.solmevo.r01k.ejb.entity.R01KEntityHome;

/**
 * Local home of the linked data of the indexable documents, over the table R01K06T00
 */
public class R01KIndexableDocumentLinkedDataCMPLocalHome {
	/**
	 * The 1 matches the single key value passed to load.
	 */
	static final R01KEntityHome<R01KIndexableDocumentLinkedDataCMPValue> HOME = new R01KEntityHome<R01KIndexableDocumentLinkedDataCMPValue>(R01KIndexableDocumentLinkedDataCMPValue.class,"R01K06T00","_06",1);

	public R01KIndexableDocumentLinkedDataCMPLocal create(R01KIndexableDocumentLinkedDataCMPValue value) throws CreateException {
		HOME.insert(value);
		return new R01KIndexableDocumentLinkedDataCMPLocal(value);
	}
	public R01KIndexableDocumentLinkedDataCMPLocal findByPrimaryKey(R01KIndexableDocumentLinkedDataCMPPK pk) throws FinderException {
		return new R01KIndexableDocumentLinkedDataCMPLocal(HOME.load(pk.getOidDocument()));
	}
}
