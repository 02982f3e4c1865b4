package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;
import java.util.Map;

/**
 * Almacenamiento de los metaDatos que no dependen del cluster (por oid)
 */
public class R01MClusterStorageIndependentConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map metaDataStorageConfigs;		// oid -> R01MMetaDataStorageConfig

	public Map getMetaDataStorageConfigs() {
		return metaDataStorageConfigs;
	}
	/**
	 * Null when no map is set or the oid is absent; values must be R01MMetaDataStorageConfig.
	 */
	public R01MMetaDataStorageConfig getMetaDataStorageConfig(String metaDataOid) {
		return metaDataStorageConfigs != null ? (R01MMetaDataStorageConfig)metaDataStorageConfigs.get(metaDataOid) : null;
	}
}
