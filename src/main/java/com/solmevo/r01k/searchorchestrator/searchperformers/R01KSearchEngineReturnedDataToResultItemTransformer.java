/*
 * Declares how the rows returned by a search engine are mapped to result items. An implementation
 * is set up through properties, the engine's native date format and a metadata storage config. It
 * then turns one row of returned columns, together with its item number, into an
 * R01MSearchResultItem, and reports failures as R01MSearchPerformerException.
 */
package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;

import java.util.Map;
import java.util.Properties;

/**
 * Convierte los datos que devuelve un motor de búsqueda (columna -> valor) en un R01MSearchResultItem
 */
public interface R01KSearchEngineReturnedDataToResultItemTransformer {
	public void setProperties(Properties props);
	public Properties getProperties();
	public void setNativeDateFormat(String dateFormat);
	public String getNativeDateFormat();
	public void setSearchMetaDataStorageConfig(R01MSearchMetaDataStorageConfig metaDataStorageConfig);
	/**
	 * searchEngineReturnedCols is a raw Map of column to value, so the implementation must cast
	 * its keys and values.
	 */
	public R01MSearchResultItem mapSearchEngineReturnedDataToResultItem(R01MSearchMetaDataStorageConfig searchMetaDataStorageCfg,
																		Map searchEngineReturnedCols,int itemNumber) throws R01MSearchPerformerException;
}
