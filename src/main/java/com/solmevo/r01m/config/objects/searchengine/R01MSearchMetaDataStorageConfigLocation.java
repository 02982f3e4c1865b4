package com.solmevo.r01m.config.objects.searchengine;

import java.io.Serializable;

/**
 * Dónde está la configuración de almacenamiento de metaDatos de un origen de búsqueda: server y dataStore
 */
public class R01MSearchMetaDataStorageConfigLocation implements Serializable {
	/**
	 * No setters: serverOid and dataStoreOid stay null unless filled by deserialization or
	 * reflection.
	 */
	private static final long serialVersionUID = 1L;

	private String serverOid;
	private String dataStoreOid;

	public String getServerOid() {
		return serverOid;
	}
	public String getDataStoreOid() {
		return dataStoreOid;
	}
}
