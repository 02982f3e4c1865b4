/*
 * Creates, loads and searches indexable documents through one static entity home. The document
 * wrapper class shares that home and calls its update, updateField and delete. Each result is a
 * fresh wrapper around a value from the home.
 */
package com.solmevo.r01k.ejb.entity.indexabledocument;

import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

import com.solmevo.r01k.ejb.entity.R01KEntityHome;

/**
 * Local home of the indexable documents, over the table R01K04T00
 */
public class R01KIndexableDocumentCMPLocalHome {
	/**
	 * Each extra string pairs a value-class field, left of '=', with the name to its right. The 1
	 * matches the one key value findByPrimaryKey passes to load.
	 */
	static final R01KEntityHome<R01KIndexableDocumentCMPValue> HOME = new R01KEntityHome<R01KIndexableDocumentCMPValue>(R01KIndexableDocumentCMPValue.class,"R01K04T00","_04",1,"documentLanguage=IDIOMA_DOCUMENT_04","pathRelativoWorkarea=PATHRELATIVO_WORKAREA_04");

	public R01KIndexableDocumentCMPLocal create(R01KIndexableDocumentCMPValue value) throws CreateException {
		HOME.insert(value);
		return new R01KIndexableDocumentCMPLocal(value);
	}
	public R01KIndexableDocumentCMPLocal findByPrimaryKey(R01KIndexableDocumentCMPPK pk) throws FinderException {
		return new R01KIndexableDocumentCMPLocal(HOME.load(pk.getOidDocument()));
	}
	public Collection<R01KIndexableDocumentCMPLocal> findByContentOid(String oidContent) throws FinderException {
		Collection<R01KIndexableDocumentCMPLocal> found = new ArrayList<R01KIndexableDocumentCMPLocal>();
		for (R01KIndexableDocumentCMPValue value : HOME.find("oidContent",oidContent)) found.add(new R01KIndexableDocumentCMPLocal(value));
		return found;
	}
}
