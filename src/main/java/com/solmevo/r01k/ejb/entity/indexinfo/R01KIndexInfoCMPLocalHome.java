/*
 * Inserts, loads and searches index trace rows through one static entity home, which the trace
 * wrapper also uses. findByIndexer looks up by three of the four key parts and wraps each result
 * in a fresh list.
 */
package com.solmevo.r01k.ejb.entity.indexinfo;

import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

import com.solmevo.r01k.ejb.entity.R01KEntityHome;

/**
 * Local home of the index trace rows, over the table R01K60T00
 */
public class R01KIndexInfoCMPLocalHome {
	/**
	 * The 4 matches the four key values findByPrimaryKey passes to load.
	 */
	static final R01KEntityHome<R01KIndexInfoCMPValue> HOME = new R01KEntityHome<R01KIndexInfoCMPValue>(R01KIndexInfoCMPValue.class,"R01K60T00","_60",4);

	public R01KIndexInfoCMPLocal create(R01KIndexInfoCMPValue value) throws CreateException {
		HOME.insert(value);
		return new R01KIndexInfoCMPLocal(value);
	}
	public R01KIndexInfoCMPLocal findByPrimaryKey(R01KIndexInfoCMPPK pk) throws FinderException {
		return new R01KIndexInfoCMPLocal(HOME.load(pk.getContentOid(), pk.getObjectOid(), pk.getIndexerType(), pk.getIndexerStep()));
	}
	public Collection<R01KIndexInfoCMPLocal> findByIndexer(String contentOid, String objectOid, String indexerType) throws FinderException {
		Collection<R01KIndexInfoCMPLocal> found = new ArrayList<R01KIndexInfoCMPLocal>();
		// The comma-joined names and the three values line up by position; indexerStep is left out
		// of the lookup.
		for (R01KIndexInfoCMPValue value : HOME.find("contentOid,objectOid,indexerType",contentOid, objectOid, indexerType)) found.add(new R01KIndexInfoCMPLocal(value));
		return found;
	}
}
