package com.solmevo.r01m.services;

import java.util.Map;

import com.solmevo.r01m.exceptions.R01MCatalogException;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.objects.cataloguing.structures.R01MLabel;
import com.solmevo.r01m.utils.cachedmanagers.R01MCachedCatalogLabelsManager;

/**
 * API del catálogo: las etiquetas del fichero r01mCatalogLabels.xml
 */
public class R01MCatalogManagerAPI {
	/**
	 * @param fromCache true para tomarla de la caché de etiquetas, false para leerla del catálogo
	 * @return la etiqueta o null si no existe
	 */
	public R01MLabel loadLabel(String labelOid,boolean fromCache) throws R01MCatalogException {
		// With fromCache false, the whole labels file is loaded on every call. The cast expects it
		// to unmarshal to a map keyed by label oid, and an oid that is not there gives null.
		try {
			return fromCache ? R01MCachedCatalogLabelsManager.getLabel(labelOid)
							 : (R01MLabel)((Map)R01MSearchEngineConfigAPI.loadConfigFile("r01mCatalogLabels.xml")).get(labelOid);
		} catch (R01MConfigLoadException cfgEx) {
			// A config load failure is rethrown as a catalog exception that keeps the cause and
			// names the label.
			throw new R01MCatalogException("No se puede cargar la etiqueta " + labelOid + ": " + cfgEx.getMessage(),cfgEx);
		}
	}
}
