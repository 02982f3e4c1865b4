package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;
import java.util.Map;

/**
 * Almacenamiento de un cluster, familia o tipo: sus propiedades (p.ej. db.table) y sus metaDatos propios (por oid)
 */
public class R01MBaseTypoStorageObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oid;
	private Map properties;
	private Map metaDataStorageConfigs;		// oid -> R01MMetaDataStorageConfig

	public String getOid() {
		return oid;
	}
	public Map getProperties() {
		return properties;
	}
	public Map getNotInheritedMetaData() {
		return metaDataStorageConfigs;
	}
	public R01MMetaDataStorageConfig getMetaDataStorageConfig(String metaDataOid) {
		return metaDataStorageConfigs != null ? (R01MMetaDataStorageConfig)metaDataStorageConfigs.get(metaDataOid) : null;
	}
}
