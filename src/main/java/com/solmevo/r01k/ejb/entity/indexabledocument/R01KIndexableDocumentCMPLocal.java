/*
 * Wraps one document value and writes changes through the document home's static HOME. Reads
 * delegate to the held value. Setting a whole value calls update before it replaces the reference,
 * and remove deletes by the held value.
 */
package com.solmevo.r01k.ejb.entity.indexabledocument;

import javax.ejb.RemoveException;

/**
 * The indexable documents (a row of R01K04T00), as its local interface
 */
public class R01KIndexableDocumentCMPLocal {
	private R01KIndexableDocumentCMPValue _value;

	R01KIndexableDocumentCMPLocal(R01KIndexableDocumentCMPValue value) {
		_value = value;
	}
	public R01KIndexableDocumentCMPValue getR01KIndexableDocumentCMPValue() {
		return _value;
	}
	public String getOidContent() {
		return _value.getOidContent();
	}
	public String getOidDocument() {
		return _value.getOidDocument();
	}
	public String getXmlIndexableDocument() {
		return _value.getXmlIndexableDocument();
	}
	public void setR01KIndexableDocumentCMPValue(R01KIndexableDocumentCMPValue value) {
		R01KIndexableDocumentCMPLocalHome.HOME.update(value);
		_value = value;
	}
	public void setXmlIndexableDocument(String xmlIndexableDocument) {
		// Names the field as the value class spells it, and passes the held value beside the new
		// text.
		R01KIndexableDocumentCMPLocalHome.HOME.updateField("xmlIndexableDocument",xmlIndexableDocument,_value);
	}
	public void remove() throws RemoveException {
		R01KIndexableDocumentCMPLocalHome.HOME.delete(_value);
	}
}
