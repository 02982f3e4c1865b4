package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;
import java.util.Map;

/**
 * Configuración de los metaDatos comunes a todos los clusters (oid del metaDato -&gt; R01MMetaDataStorageConfig)
 */
public class R01MClusterStorageIndependentConfig implements Serializable {
	private Map metaDataStorageConfigs;

	public Map getMetaDataStorageConfigs() {
		return metaDataStorageConfigs;
	}
	private static final long serialVersionUID = 1L;
}
