package com.solmevo.r01m.services;

import com.solmevo.r01m.config.objects.typology.R01MBaseTypologyObject;
import com.solmevo.r01m.config.objects.typology.R01MContentType;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

import java.util.Map;

/**
 * API de la configuración de la tipología: lee el fichero r01mTypologyConfig.xml (clusters, families y types por oid)
 */
public class R01MTypologyConfigAPI {
	private static Map _typology;

	private static synchronized Object _get(String kind,String oid) throws R01MConfigLoadException {
		if (_typology == null) _typology = (Map)R01MSearchEngineConfigAPI.loadConfigFile("r01mTypologyConfig.xml");
		Map objs = (Map)_typology.get(kind);
		return objs != null ? objs.get(oid) : null;
	}
	public R01MBaseTypologyObject getClusterConfig(String clusterOid) throws R01MConfigLoadException {
		return (R01MBaseTypologyObject)_get("clusters",clusterOid);
	}
	public R01MBaseTypologyObject getFamilyConfig(String familyOid) throws R01MConfigLoadException {
		return (R01MBaseTypologyObject)_get("families",familyOid);
	}
	public R01MContentType getTypeConfig(String typeOid) throws R01MConfigLoadException {
		return (R01MContentType)_get("types",typeOid);
	}
}
