/*
 * Hands out the platform's API objects through static methods, and each method builds a new
 * instance on every call, with no caching or sharing between callers. Methods that take a user
 * context, a portal oid or a content oid pass them to the constructor. The returned object is then
 * tied to that context and oid for as long as it lives.
 */
package com.solmevo.r01m.services;

import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MSecurityException;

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
	/**
	 * The portal oid may be null; the portal manager then finds a page's portal by searching the
	 * portals folder each time it loads a page.
	 */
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
	public static R01MStorageConfigAPI getStorageConfigAPI() {
		return new R01MStorageConfigAPI();
	}
	public static R01MPublisherConfigAPI getPublisherConfigAPI() {
		return new R01MPublisherConfigAPI();
	}
	/**
	 * The content oid is fixed for the returned object, so data for another content needs another
	 * call.
	 */
	public static R01MContentDataAPI getContentDataAPI(R01MUserContext userContext,String contentOid) {
		return new R01MContentDataAPI(userContext,contentOid);
	}
	public static R01MContentAdminAPI getContentAdminAPI(R01MUserContext userContext) {
		return new R01MContentAdminAPI(userContext);
	}
	public static R01MRawDataAPI getRawDataAPI(R01MUserContext userContext) throws R01MSecurityException {
		return new R01MRawDataAPI(userContext);
	}
	public static R01MPortalDataAPI getPortalDataAPI(R01MUserContext userContext,String portalOid) throws R01MSecurityException {
		return new R01MPortalDataAPI(userContext,portalOid);
	}
}
