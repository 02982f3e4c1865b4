package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;
import java.util.Map;

/**
 * Configuración del almacenamiento de un metaDato: su tipo de dato, si se indexa, el miembro del resultado de búsqueda en el que se deja su valor y sus propiedades (db.tableCol, ...)
 */
public class R01MMetaDataStorageConfig implements Serializable {
	private String oid;
	private String dataType;
	/**
	 * false unless set.
	 */
	private boolean indexable;
	private String searchResultItemMember;
	private Map properties;

	public String getOid() {
		return oid;
	}
	public String getDataType() {
		return dataType;
	}
	public String getSearchResultItemMember() {
		return searchResultItemMember;
	}
	public boolean isIndexable() {
		return indexable;
	}
	public Map getProperties() {
		return properties;
	}
	private static final long serialVersionUID = 1L;
	/**
	 * Reads properties such as db.tableCol; null without properties or name, and a value that
	 * isn't a String fails the cast.
	 */
	public String getProperty(String name) {
		return properties != null ? (String)properties.get(name) : null;
	}
}
