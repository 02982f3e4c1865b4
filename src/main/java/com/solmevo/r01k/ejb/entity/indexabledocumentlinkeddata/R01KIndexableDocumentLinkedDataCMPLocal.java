package com.solmevo.r01k.ejb.entity.indexabledocumentlinkeddata;

/**
 * The linked data of the indexable documents (a row of R01K06T00), as its local interface
 */
public class R01KIndexableDocumentLinkedDataCMPLocal {
	private final R01KIndexableDocumentLinkedDataCMPValue _value;

	R01KIndexableDocumentLinkedDataCMPLocal(R01KIndexableDocumentLinkedDataCMPValue value) {
		_value = value;
	}
	public void setR01KIndexableDocumentLinkedDataCMPValue(R01KIndexableDocumentLinkedDataCMPValue value) {
		// update receives the given value; the held one, being final, stays the one this object
		// was built with.
		R01KIndexableDocumentLinkedDataCMPLocalHome.HOME.update(value);
	}
}
