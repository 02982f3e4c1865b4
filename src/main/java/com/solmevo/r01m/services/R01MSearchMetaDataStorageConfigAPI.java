package com.solmevo.r01m.services;

import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

import java.util.Map;

/**
 * API de la configuración de almacenamiento de metaDatos de búsqueda: lee el fichero searchMetaDataStorage.xml
 * (la configuración de cada server/dataStore con la key server:dataStore)
 */
public class R01MSearchMetaDataStorageConfigAPI {
	private static Map _configs;

	public R01MSearchMetaDataStorageConfig getSearchMetaDataStorageConfig(String serverOid,String dataStoreOid) throws R01MConfigLoadException {
		synchronized (R01MSearchMetaDataStorageConfigAPI.class) {
			if (_configs == null) _configs = (Map)R01MSearchEngineConfigAPI.loadConfigFile("searchMetaDataStorage.xml");
		}
		R01MSearchMetaDataStorageConfig cfg = (R01MSearchMetaDataStorageConfig)_configs.get(serverOid + ":" + dataStoreOid);
		if (cfg == null) throw new R01MConfigLoadException("No hay configuración de almacenamiento de metaDatos para el server:dataStore " + serverOid + ":" + dataStoreOid);
		return cfg;
	}
}
