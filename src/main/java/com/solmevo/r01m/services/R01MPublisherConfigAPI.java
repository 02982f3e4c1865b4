package com.solmevo.r01m.services;

import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.config.objects.publisher.R01MLogicalPublicationConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * Configuración del publicador: las publicaciones lógicas por oid de repositorio (settings publisher/logicalPublications/&lt;oid&gt; de r01m)
 */
public class R01MPublisherConfigAPI {
	public R01MLogicalPublicationConfig getLogicalPublicationConfig(String repositoryOid) throws R01MConfigLoadException {
		String path = "publisher/logicalPublications/" + repositoryOid + "/";
		String contentBasePath = XMLProperties.get(R01MConstants.API_APPCODE,path + "contentBasePath");
		if (contentBasePath == null) throw new R01MConfigLoadException("No está configurada la publicación lógica del repositorio " + repositoryOid);
		return new R01MLogicalPublicationConfig(contentBasePath,XMLProperties.get(R01MConstants.API_APPCODE,path + "portalBasePath"));
	}
}
