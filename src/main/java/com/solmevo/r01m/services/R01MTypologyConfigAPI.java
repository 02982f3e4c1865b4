package com.solmevo.r01m.services;

import java.util.Map;

import com.solmevo.r01m.config.objects.typology.R01MContentType;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

/**
 * API de la configuración de tipologías: lee el fichero r01mTypologyConfig.xml (un mapa cluster/familia/tipo
 * -&gt; configuración del tipo)
 */
public class R01MTypologyConfigAPI {
	private static Map _types;

	/**
	 * La configuración del tipo (null si no está configurado)
	 */
	public synchronized R01MContentType getTypeConfig(String clusterOid,String familyOid,String typeOid) throws R01MConfigLoadException {
		if (_types == null) _types = (Map)R01MSearchEngineConfigAPI.loadConfigFile("r01mTypologyConfig.xml");
		return (R01MContentType)_types.get(clusterOid + "/" + familyOid + "/" + typeOid);
	}
}
