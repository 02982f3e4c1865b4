package com.solmevo.r01m.config.objects.typology;

import java.util.List;
import java.util.Map;

import com.solmevo.r01m.config.objects.searchengine.R01MSearchSourceIndexer;

/**
 * Configuración de un tipo de contenido (de una familia de un cluster): sus indexadores
 */
public class R01MContentType extends R01MBaseTypologyObject {
	private static final long serialVersionUID = 1L;

	private List<R01MSearchSourceIndexer> typoIndexer;
	/**
	 * Null unless the type has an opendata section.
	 */
	private R01MOpenDataFilters opendata;
	/**
	 * Raw map, returned as is.
	 */
	private Map searchResultIndexerConfig;

	public List<R01MSearchSourceIndexer> getTypoIndexer() {
		return typoIndexer;
	}
	public R01MOpenDataFilters getOpendata() {
		return opendata;
	}
	/**
	 * The config of the search result indexer for the type
	 */
	public Map getSearchResultIndexerConfig() {
		return searchResultIndexerConfig;
	}
}
