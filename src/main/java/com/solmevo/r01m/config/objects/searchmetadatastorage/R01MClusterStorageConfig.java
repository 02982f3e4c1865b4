package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;
import java.util.Map;

/**
 * Configuración del almacenamiento de metaDatos de un cluster: sus familias (oid -&gt; R01MFamilyStorageConfig)
 */
public class R01MClusterStorageConfig implements Serializable {
	private String oid;
	private Map familiesStorageConfigs;

	public String getOid() {
		return oid;
	}
	public Map getFamiliesStorageConfigs() {
		return familiesStorageConfigs;
	}
	private static final long serialVersionUID = 1L;
}
