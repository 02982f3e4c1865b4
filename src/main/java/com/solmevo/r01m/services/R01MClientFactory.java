package com.solmevo.r01m.services;

import com.solmevo.r01m.context.R01MUserContext;

/**
 * Factoría de los APIs de la plataforma
 */
public class R01MClientFactory {
	public static R01MSearchEngineConfigAPI getSearchEngineConfigAPI() {
		return new R01MSearchEngineConfigAPI();
	}
	public static R01MContentModelAPI getContentModelAPI(R01MUserContext userContext) {
		return new R01MContentModelAPI(userContext);
	}
	public static R01MPortalManagerAPI getPortalModelAPI(R01MUserContext userContext,String portalOid) {
		return new R01MPortalManagerAPI(userContext,portalOid);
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
	public static R01MPublisherConfigAPI getPublisherConfigAPI() {
		return new R01MPublisherConfigAPI();
	}
}
