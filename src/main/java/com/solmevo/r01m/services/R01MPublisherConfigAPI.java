package com.solmevo.r01m.services;

import java.util.Map;

import com.solmevo.r01m.config.objects.publisher.R01MLogicalPublicationInfo;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

/**
 * API de la configuración del publicador: lee el fichero r01mPublisherConfig.xml (las publicaciones lógicas por oid
 * del repositorio de publicación)
 */
public class R01MPublisherConfigAPI {
	/**
	 * Loaded from r01mPublisherConfig.xml on first use and kept for the life of the program. Its
	 * keys are repository oids.
	 */
	private static Map _logicalPublications;

	/**
	 * A failed load leaves the cache null, so the next call reads the file again.
	 */
	public synchronized Map getLogicalPublicationsConfigs() throws R01MConfigLoadException {
		if (_logicalPublications == null) _logicalPublications = (Map)R01MSearchEngineConfigAPI.loadConfigFile("r01mPublisherConfig.xml");
		return _logicalPublications;
	}
	/**
	 * The logical publication of a publication repository
	 */
	public R01MLogicalPublicationInfo getLogicalPublicationConfig(String repositoryOid) throws R01MConfigLoadException {
		// An unknown repository oid is an error, never a null result.
		R01MLogicalPublicationInfo cfg = (R01MLogicalPublicationInfo)getLogicalPublicationsConfigs().get(repositoryOid);
		if (cfg == null) throw new R01MConfigLoadException("No hay configuración de publicación para el repositorio " + repositoryOid);
		return cfg;
	}
}
