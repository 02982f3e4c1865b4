package com.solmevo.r01m.utils.searchengine;

import java.util.Map;

/**
 * Constantes del buscador
 */
public class R01MSearchEngineConstants {
	/** Formato de las fechas de las queries por idioma (default: el de cualquier idioma) */
	public static final Map QUERY_DATE_FORMATS = Map.of("default","dd/MM/yyyy");
}
