package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Procesa ficheros IDX
 * Se encarga de escribir, cargar y eliminar los ficheros IDX asociados a un contenido
 */
public interface R01KIDXProcessor {
	
	/**
	 * Recibe las proppiedades necesarias para procesar los ficheros IDX
	 * @param props
	 */
	void setProperties(Properties props);
	/**
	 * Implementations may return null, as the file system processor does.
	 */
	Properties getProperties();
	
	/**
	 * @param idxCont
	 * @param idxDoc
	 * @param indexFilesData
	 * @throws R01MSearchIndexerException
	 */
	void processIndexData(final R01MIndexableContent idxCont,
						  final R01MIndexableDocument idxDoc,
						  final Map<String, StringBuffer> indexFilesData) throws R01MSearchIndexerException;
	
	
	
	/**
	 * 
	 * @param idxCont
	 * @param idxDoc
	 * @param idxList
	 * @param includeIndexFileList
	 * @return
	 * @throws R01MSearchIndexerException
	 */
	StringBuffer loadIndexData(final R01MIndexableContent idxCont,
								 final R01MIndexableDocument idxDoc,
							 	 final List<String> idxList, // si se específica solo se devolverán éllos que coincidan con alguno
							 	 final boolean includeIndexFileList) throws R01MSearchIndexerException;
	
	
	/**
	 * Elimina los ficheros de indexación related con el contenido
	 * @param idxCont
	 * @param filesToDelete
	 * @throws R01MSearchIndexerException
	 */
	void removeIndexData(final R01MIndexableContent idxCont,
						 final List<String> filesToDelete) throws R01MSearchIndexerException;
	
	/**
	 * Elimina los ficheros de indexación related con el contenido
	 * @param idxCont
	 * @param fileExtenssion
	 * @throws R01MSearchIndexerException
	 */
	void removeIndexData(final R01MIndexableContent idxCont,
						 final String fileExtenssion) throws R01MSearchIndexerException;
	
}
