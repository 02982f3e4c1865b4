package com.solmevo.r01m.config.objects.typology;

import java.io.Serializable;
import java.util.List;

/**
 * Opendata de un tipo de contenido: si se generan los ficheros para RISP y las expresiones regulares de los ficheros
 * que no se empaquetan
 */
public class R01MOpenDataFilters implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * false unless set.
	 */
	private boolean generateRispFiles;
	/**
	 * Null when no exclude filters were configured.
	 */
	private List<String> excludeFilters;

	public boolean isGenerateRispFiles() {
		return generateRispFiles;
	}
	public List<String> getExcludeFilters() {
		return excludeFilters;
	}
}
