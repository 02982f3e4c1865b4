package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;
import java.util.Map;

/**
 * Almacenamiento de un metaDato: su tipo de dato, el miembro del resultado de búsqueda en el que se deja su valor y
 * las propiedades de cada motor (p.ej. db.table, db.tableCol, db.pk)
 */
public class R01MMetaDataStorageConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oid;
	private String dataType;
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
	public Map getProperties() {
		return properties;
	}
	public String getProperty(String name) {
		return properties != null ? (String)properties.get(name) : null;
	}
}
