package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.util.Map;

/**
 * Almacenamiento de un cluster y de sus familias (por oid)
 */
public class R01MClusterStorageConfig extends R01MBaseTypoStorageObject {
	private static final long serialVersionUID = 1L;

	private Map familiesStorageConfigs;		// oid -> R01MFamilyStorageConfig

	/**
	 * Null when families aren't set or the oid is absent; a value that isn't
	 * R01MFamilyStorageConfig fails the cast.
	 */
	public R01MFamilyStorageConfig getFamilyStorageConfig(String familyOid) {
		return familiesStorageConfigs != null ? (R01MFamilyStorageConfig)familiesStorageConfigs.get(familyOid) : null;
	}
	public Map getFamiliesStorageConfigs() {
		return familiesStorageConfigs;
	}
}
