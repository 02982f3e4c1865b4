package com.solmevo.r01m.services;

import java.util.Map;

import com.solmevo.r01m.config.objects.storage.R01MWorkAreaConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

/**
 * API de la configuración del almacenamiento: lee el fichero r01mStorageConfig.xml (las áreas de trabajo por oid)
 */
public class R01MStorageConfigAPI {
	private static Map _workAreas;

	/**
	 * The file is read on the first call and cached for all instances. An unknown work area oid
	 * throws instead of returning null.
	 */
	public synchronized R01MWorkAreaConfig getWorkAreaConfig(String workAreaOid) throws R01MConfigLoadException {
		if (_workAreas == null) _workAreas = (Map)R01MSearchEngineConfigAPI.loadConfigFile("r01mStorageConfig.xml");
		R01MWorkAreaConfig workArea = (R01MWorkAreaConfig)_workAreas.get(workAreaOid);
		if (workArea == null) throw new R01MConfigLoadException("No existe la configuración del área de trabajo " + workAreaOid + " en r01mStorageConfig.xml");
		return workArea;
	}
}
