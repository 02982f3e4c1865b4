package com.solmevo.r01m.objects.searchengine.metadataprocessors;

import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;

/**
 * Procesa los metaDatos de las queries antes de la búsqueda y los de los resultados después
 */
public interface R01MMetaDataProcessor {
	/**
	 * Runs before the search and may add to the query's conditions. cfg is passed through for
	 * implementations that need the storage settings.
	 */
	public void processQueryObjectMetaData(R01MSearchMetaDataStorageConfig cfg,R01MQueryObject qry);
	/**
	 * Runs on each result item after the search.
	 */
	public void processSearchResultItemMetaData(R01MSearchMetaDataStorageConfig cfg,R01MSearchResultItem item);
}
