package com.solmevo.r01m.utils.cachedmanagers;

import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.objects.cataloguing.structures.R01MLabel;
import com.solmevo.r01m.services.R01MSearchEngineConfigAPI;

import java.util.Map;

/**
 * Caché de las etiquetas de catalogación del catálogo (fichero r01mCatalogLabels.xml: las etiquetas por oid)
 */
public class R01MCachedCatalogLabelsManager {
	private static Map _labels;

	/**
	 * @return la etiqueta o null si no existe
	 * @throws IllegalStateException si no se puede leer el fichero de etiquetas
	 */
	public static synchronized R01MLabel getLabel(String labelOid) {
		try {
			// A load failure is raised unchecked and leaves the cache null, so the next call reads
			// the file again.
			if (_labels == null) _labels = (Map)R01MSearchEngineConfigAPI.loadConfigFile("r01mCatalogLabels.xml");
		} catch (R01MConfigLoadException cfgEx) {
			throw new IllegalStateException(cfgEx.getMessage(),cfgEx);
		}
		// An unknown oid gives null, not an error.
		return (R01MLabel)_labels.get(labelOid);
	}
}
