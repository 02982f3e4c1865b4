/*
 * Routes data-file create and lookup through one static entity home: create inserts the caller's
 * value and then wraps that same object, and findByPrimaryKey wraps what load returns.
 */
package com.solmevo.r01k.ejb.entity.indexabledatafile;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

import com.solmevo.r01k.ejb.entity.R01KEntityHome;

/**
 * Local home of the indexable data files, over the table R01K05T00
 */
public class R01KIndexableDataFileCMPLocalHome {
	/**
	 * The trailing 1 matches the single key value that findByPrimaryKey passes to load.
	 */
	static final R01KEntityHome<R01KIndexableDataFileCMPValue> HOME = new R01KEntityHome<R01KIndexableDataFileCMPValue>(R01KIndexableDataFileCMPValue.class,"R01K05T00","_05",1);

	public R01KIndexableDataFileCMPLocal create(R01KIndexableDataFileCMPValue value) throws CreateException {
		HOME.insert(value);
		return new R01KIndexableDataFileCMPLocal(value);
	}
	public R01KIndexableDataFileCMPLocal findByPrimaryKey(R01KIndexableDataFileCMPPK pk) throws FinderException {
		return new R01KIndexableDataFileCMPLocal(HOME.load(pk.getOidDatafile()));
	}
}
