package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;
import java.util.Map;

/**
 * Configuración del almacenamiento de metaDatos de una familia: sus propiedades (db.*), sus metaDatos y sus tipos (oid -&gt; R01MTypeStorageConfig)
 */
public class R01MFamilyStorageConfig implements Serializable {
	private String oid;
	private Map properties;
	private Map<String,R01MMetaDataStorageConfig> metaDataStorageConfigs;
	private Map typesStorageConfigs;

	public String getOid() {
		return oid;
	}
	public Map getProperties() {
		return properties;
	}
	public Map<String,R01MMetaDataStorageConfig> getMetaDataStorageConfigs() {
		return metaDataStorageConfigs;
	}
	public Map getTypesStorageConfigs() {
		return typesStorageConfigs;
	}
	private static final long serialVersionUID = 1L;
}
