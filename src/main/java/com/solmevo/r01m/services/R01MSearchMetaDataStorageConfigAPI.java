package com.solmevo.r01m.services;

import java.util.Map;

import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

/**
 * API de la configuración del almacenamiento de metaDatos de búsqueda: lee el fichero
 * r01mSearchMetaDataStorageConfig.xml (un mapa server/dataStore -&gt; configuración)
 */
public class R01MSearchMetaDataStorageConfigAPI {
	private static Map _configs;

	public synchronized R01MSearchMetaDataStorageConfig getSearchMetaDataStorageConfig(String serverOid,String dataStoreOid) throws R01MConfigLoadException {
		if (_configs == null) _configs = (Map)R01MSearchEngineConfigAPI.loadConfigFile("r01mSearchMetaDataStorageConfig.xml");
		// The key joins the two oids with a slash: server s1 and dataStore d2 look up "s1/d2". An
		// unknown pair is an error, never null.
		R01MSearchMetaDataStorageConfig cfg = (R01MSearchMetaDataStorageConfig)_configs.get(serverOid + "/" + dataStoreOid);
		if (cfg == null) throw new R01MConfigLoadException("No hay configuración de almacenamiento de metaDatos para " + serverOid + "/" + dataStoreOid);
		return cfg;
	}
}
