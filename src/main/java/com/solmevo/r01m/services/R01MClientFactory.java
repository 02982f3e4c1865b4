package com.solmevo.r01m.services;

/**
 * Factoría de los APIs de la plataforma
 */
public class R01MClientFactory {
	public static R01MSearchEngineConfigAPI getSearchEngineConfigAPI() {
		return new R01MSearchEngineConfigAPI();
	}
	public static R01MSearchMetaDataStorageConfigAPI getSearchMetaDataStorageConfigAPI() {
		return new R01MSearchMetaDataStorageConfigAPI();
	}
	public static R01MTypologyConfigAPI getTypologyConfigAPI() {
		return new R01MTypologyConfigAPI();
	}
	public static R01MSearchEnginePersistenceAPI getSearchEnginePersistenceAPI() {
		return new R01MSearchEnginePersistenceAPI();
	}
}
