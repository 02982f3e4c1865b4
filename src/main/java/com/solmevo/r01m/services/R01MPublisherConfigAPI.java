package com.solmevo.r01m.services;

import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * API of the publisher's config: the logical publications (publication repositories) of the settings
 * publisher/logicalPublication[@oid] of r01m.properties.xml
 */
public class R01MPublisherConfigAPI {
	public R01MLogicalPublicationConfig getLogicalPublicationConfig(String repositoryOid) throws R01MConfigLoadException {
		String xpath = "publisher/logicalPublication[@oid='" + repositoryOid + "']/";
		String contentBasePath = XMLProperties.get(R01MConstants.API_APPCODE,xpath + "contentBasePath");
		if (contentBasePath == null) throw new R01MConfigLoadException("No hay configuración de publicación para el repositorio " + repositoryOid);
		return new R01MLogicalPublicationConfig(contentBasePath,XMLProperties.get(R01MConstants.API_APPCODE,xpath + "portalBasePath"));
	}
}
