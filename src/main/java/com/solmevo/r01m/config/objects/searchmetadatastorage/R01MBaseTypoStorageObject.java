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
	private Map<String,R01MMetaDataStorageConfig> metaDataStorageConfigs;

	public String getOid() {
		return oid;
	}
	public Map getProperties() {
		return properties;
	}
	public Map<String,R01MMetaDataStorageConfig> getMetaDataStorageConfigs() {
		return metaDataStorageConfigs;
	}
	/**
	 * Returns the same map as getMetaDataStorageConfigs: only this object's own metadata, nothing
	 * from a parent.
	 */
	public Map getNotInheritedMetaData() {
		return metaDataStorageConfigs;
	}
	/**
	 * Null when there is no map or no entry for the oid.
	 */
	public R01MMetaDataStorageConfig getMetaDataStorageConfig(String metaDataOid) {
		return metaDataStorageConfigs != null ? metaDataStorageConfigs.get(metaDataOid) : null;
	}
}
