package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;
import java.util.Map;

/**
 * Configuración del almacenamiento de metaDatos de un tipo: sus metaDatos
 */
public class R01MTypeStorageConfig implements Serializable {
	private String oid;
	private Map<String,R01MMetaDataStorageConfig> metaDataStorageConfigs;

	public Map<String,R01MMetaDataStorageConfig> getMetaDataStorageConfigs() {
		return metaDataStorageConfigs;
	}
	private static final long serialVersionUID = 1L;
}
