package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Configuración del almacenamiento de metadatos de búsqueda de un server/dataStore
 */
public class R01MSearchMetaDataStorageConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String,String> properties;		// los patrones db.* y autonomy.*
	private R01MClusterStorageIndependentConfig clusterStorageIndependentConfig;
	private Map clustersStorageConfig;			// oid del cluster -> R01MClusterStorageConfig

	public Map<String,String> getProperties() {
		return properties;
	}
	public R01MClusterStorageIndependentConfig getClusterStorageIndependentConfig() {
		return clusterStorageIndependentConfig;
	}
	public Map getClustersStorageConfig() {
		return clustersStorageConfig;
	}
	/**
	 * Los metaDatos de un tipo (por oid): los independientes del cluster, los de la familia y los del tipo
	 * (null si el cluster, la familia o el tipo no están configurados)
	 */
	public Map getTypeSearchMetaDataStorageCfgs(Object clusterOid,Object familyOid,Object typeOid) {
		R01MClusterStorageConfig cluster = clustersStorageConfig == null ? null : (R01MClusterStorageConfig)clustersStorageConfig.get(clusterOid);
		R01MFamilyStorageConfig family = cluster == null || cluster.getFamiliesStorageConfigs() == null ? null : (R01MFamilyStorageConfig)cluster.getFamiliesStorageConfigs().get(familyOid);
		R01MTypeStorageConfig type = family == null || family.getTypesStorageConfigs() == null ? null : (R01MTypeStorageConfig)family.getTypesStorageConfigs().get(typeOid);
		if (type == null) return null;
		Map mds = new LinkedHashMap();
		if (clusterStorageIndependentConfig != null && clusterStorageIndependentConfig.getMetaDataStorageConfigs() != null) mds.putAll(clusterStorageIndependentConfig.getMetaDataStorageConfigs());
		if (family.getMetaDataStorageConfigs() != null) mds.putAll(family.getMetaDataStorageConfigs());
		if (type.getMetaDataStorageConfigs() != null) mds.putAll(type.getMetaDataStorageConfigs());
		return mds;
	}
}
