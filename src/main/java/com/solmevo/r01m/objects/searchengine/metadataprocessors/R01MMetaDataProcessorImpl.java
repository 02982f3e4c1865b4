package com.solmevo.r01m.objects.searchengine.metadataprocessors;

import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedMetaData;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;

import java.util.Iterator;

/**
 * Procesador de metaDatos por defecto: el texto libre de la query se busca como el metaDato fullText
 */
public class R01MMetaDataProcessorImpl implements R01MMetaDataProcessor {
	@Override
	public void processQueryObjectMetaData(R01MSearchMetaDataStorageConfig cfg,R01MQueryObject qry) {
		// Null or blank free text adds nothing.
		if (qry.getFullText() == null || qry.getFullText().trim().length() == 0) return;
		// A fullText condition already in the AND list wins, so no second one is added and calling
		// this twice is harmless.
		if (qry.getMetaData() != null) {
			for (Iterator it = qry.getMetaData().iterator(); it.hasNext(); ) {
				if ("fullText".equals(((R01MSearchedMetaData)it.next()).getOid())) return;
			}
		}
		// Goes into the AND list, so every result must also match the free text.
		qry.addMetaData("fullText","LIKE",qry.getFullText());
	}
	/**
	 * Los metaDatos de los resultados se dejan tal y como se han mapeado de las columnas del motor de búsqueda
	 */
	@Override
	public void processSearchResultItemMetaData(R01MSearchMetaDataStorageConfig cfg,R01MSearchResultItem item) {
		// nada que procesar
	}
}
