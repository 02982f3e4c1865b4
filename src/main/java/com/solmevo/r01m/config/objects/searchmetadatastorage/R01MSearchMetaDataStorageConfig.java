package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Configuración del almacenamiento de metaDatos de búsqueda de un server/dataStore: su id, las propiedades de cada motor
 * (los patterns db.*), los metaDatos independientes del cluster y los clusters (con sus familias y tipos) por oid
 */
public class R01MSearchMetaDataStorageConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * Returned as the live map, not copied.
	 */
	private Map<String,String> properties;		// los patrones db.* y autonomy.*
	private R01MClusterStorageIndependentConfig clusterStorageIndependentConfig;
	private Map clustersStorageConfig;			// oid del cluster -> R01MClusterStorageConfig

	public String getId() {
		return id;
	}
	public Map<String,String> getProperties() {
		return properties;
	}
	public R01MClusterStorageIndependentConfig getClusterStorageIndependentConfig() {
		return clusterStorageIndependentConfig;
	}
	public Map getAllClusterStorageConfig() {
		return clustersStorageConfig;
	}
	public R01MClusterStorageConfig getClusterStorageConfigs(String clusterOid) {
		return clustersStorageConfig != null ? (R01MClusterStorageConfig)clustersStorageConfig.get(clusterOid) : null;
	}
	/**
	 * Las familias de todos los clusters (por oid)
	 */
	public Map getAllFamiliesStorageConfigIgnoringCluster() {
		// Builds a new map on every call. If a family oid appears in several clusters, the family
		// from the cluster iterated last wins, and HashMap order decides which one that is.
		Map out = new HashMap();
		if (clustersStorageConfig == null) return out;
		for (Iterator it = clustersStorageConfig.values().iterator(); it.hasNext(); ) {
			Map families = ((R01MClusterStorageConfig)it.next()).getFamiliesStorageConfigs();
			if (families != null) out.putAll(families);
		}
		return out;
	}
	/**
	 * Los tipos de todas las familias de todos los clusters (por oid)
	 */
	public Map getAllTypesStorageConfigIgnoringFamilyAndCluster() {
		// The same applies to types: a new map per call, and when type oids repeat across
		// families, the one put last wins.
		Map out = new HashMap();
		for (Iterator it = getAllFamiliesStorageConfigIgnoringCluster().values().iterator(); it.hasNext(); ) {
			Map types = ((R01MFamilyStorageConfig)it.next()).getTypesStorageConfigs();
			if (types != null) out.putAll(types);
		}
		return out;
	}
	/**
	 * Each lookup rebuilds the merged map from every cluster, so the cost grows with the whole
	 * config.
	 */
	public R01MFamilyStorageConfig getFamilyStorageConfig(String familyOid) {
		return (R01MFamilyStorageConfig)getAllFamiliesStorageConfigIgnoringCluster().get(familyOid);
	}
	/**
	 * Rebuilds both the family and the type maps for a single lookup.
	 */
	public R01MTypeStorageConfig getTypeStorageConfig(String typeOid) {
		return (R01MTypeStorageConfig)getAllTypesStorageConfigIgnoringFamilyAndCluster().get(typeOid);
	}
	public Map getClustersStorageConfig() {
		return clustersStorageConfig;
	}
	/**
	 * Los metaDatos de un tipo (por oid): los independientes del cluster, los de la familia y los del tipo
	 * (null si el cluster, la familia o el tipo no están configurados)
	 */
	public Map getTypeSearchMetaDataStorageCfgs(Object clusterOid,Object familyOid,Object typeOid) {
		// Each level is searched only under its parent, so a type that sits under another family
		// or cluster isn't found.
		R01MClusterStorageConfig cluster = clustersStorageConfig == null ? null : (R01MClusterStorageConfig)clustersStorageConfig.get(clusterOid);
		R01MFamilyStorageConfig family = cluster == null || cluster.getFamiliesStorageConfigs() == null ? null : (R01MFamilyStorageConfig)cluster.getFamiliesStorageConfigs().get(familyOid);
		R01MTypeStorageConfig type = family == null || family.getTypesStorageConfigs() == null ? null : (R01MTypeStorageConfig)family.getTypesStorageConfigs().get(typeOid);
		// A missing cluster, family or type all return null here, never an empty map.
		if (type == null) return null;
		// The putAll order sets precedence. A type entry overrides a family entry with the same
		// oid, which overrides a cluster-independent one. The cluster's own metadata isn't merged.
		// For example, independent {title, date} plus type {date} gives title from the independent
		// config and date from the type.
		Map mds = new LinkedHashMap();
		if (clusterStorageIndependentConfig != null && clusterStorageIndependentConfig.getMetaDataStorageConfigs() != null) mds.putAll(clusterStorageIndependentConfig.getMetaDataStorageConfigs());
		if (family.getMetaDataStorageConfigs() != null) mds.putAll(family.getMetaDataStorageConfigs());
		if (type.getMetaDataStorageConfigs() != null) mds.putAll(type.getMetaDataStorageConfigs());
		return mds;
	}
}
