/*
 * Mutable, serializable base of the indexable model objects, holding oid, name, internal name and
 * description with a getter and setter each. R01MIndexableContent, R01MIndexableDocument and
 * R01MIndexableDataFile extend it, so these four fields are declared once for all three.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * An object of the platform's model to be indexed: its oid, name, internal name and description
 */
public class R01MBaseIndexableObject implements Serializable {
	private String oid;
	private String name;
	private String internalName;
	private String description;

	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getInternalName() {
		return internalName;
	}
	public void setInternalName(String internalName) {
		this.internalName = internalName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	private static final long serialVersionUID = 1L;
}
