package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.util.Map;

/**
 * Almacenamiento de una familia y de sus tipos (por oid)
 */
public class R01MFamilyStorageConfig extends R01MBaseTypoStorageObject {
	private static final long serialVersionUID = 1L;

	private Map typesStorageConfigs;		// oid -> R01MTypeStorageConfig

	/**
	 * Null when types aren't set or the oid is absent; values must be R01MTypeStorageConfig.
	 */
	public R01MTypeStorageConfig getTypeStorageConfig(String typeOid) {
		return typesStorageConfigs != null ? (R01MTypeStorageConfig)typesStorageConfigs.get(typeOid) : null;
	}
	public Map getTypesStorageConfigs() {
		return typesStorageConfigs;
	}
}
