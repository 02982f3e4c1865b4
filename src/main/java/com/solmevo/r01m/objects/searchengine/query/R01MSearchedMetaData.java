package com.solmevo.r01m.objects.searchengine.query;

/**
 * Condición sobre un metaDato: operación (EQ, GT, LIKE, BETWEEN, ...) y valor
 */
public class R01MSearchedMetaData extends R01MBaseSearchedTypoObj {
	private static final long serialVersionUID = 1L;

	/**
	 * Public free text; nothing here checks it against EQ, LIKE or the other operations.
	 */
	public String operationSelected;
	private String value;

	private R01MSearchedMetaData() {
		// para el marshalling
	}
	public R01MSearchedMetaData(String theOid,String operation,String theValue) {
		super(theOid);
		operationSelected = operation;
		value = theValue;
	}
	public String getOperationSelected() {
		return operationSelected;
	}
	public String getValue() {
		return value;
	}
	/**
	 * La clave del metaDato: su oid
	 */
	public String getKey() {
		return getOid();
	}
}
