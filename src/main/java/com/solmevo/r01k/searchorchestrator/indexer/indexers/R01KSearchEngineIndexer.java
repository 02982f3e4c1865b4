package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MBaseIndexableObject;
import com.solmevo.r01m.utils.R01MConstants;

import java.util.List;
import java.util.Properties;

/**
 * Common contract for search-engine indexers that handle both whole contents and single documents,
 * chosen by an indexType value.
 */
public interface R01KSearchEngineIndexer {

	/**
	 * The indexer-type codes are read from configuration and default to 0 for contents and 1 for
	 * documents. Callers should compare against these constants, not literals.
	 */
	public static final int CONTENT_TYPE_INDEXER = 
						XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE,"indexConcurrenceManagement/indexerTypes/content",0);
	public static final int DOCUMENT_TYPE_INDEXER = 
						XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE,"indexConcurrenceManagement/indexerTypes/document",1); 
	/**
	 * Indexing lifecycle states, also configurable: requested -1, running 0, finished correctly 1,
	 * finished with errors 2 by default. Because each is configurable, two of them could end up
	 * with the same value.
	 */
	public static final int INDEX_REQUESTED = 
						XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE,"indexConcurrenceManagement/indexStates/requested",-1);
	public static final int INDEX_RUNNING = 
						XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE,"indexConcurrenceManagement/indexStates/running",0);
	public static final int INDEX_FINISHED_OK = 
						XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE,"indexConcurrenceManagement/indexStates/finishedcorrectly",1);
	public static final int INDEX_FINISHED_ERRORS = 
						XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE,"indexConcurrenceManagement/indexStates/finishedWithErrors",2);

	/**
	 * Obtiene el tipo de indexador
	 * @return
	 */
	int getIndexerType();

	/**
	 * Establece el formato de fecha esperado por el locale correspondiente
	 * @param nativeDateFormat
	 */
	void setNativeDateFormat (String nativeDateFormat);

	/**
	 * Obtiene el formato de fecha esperado por el locale correspondiente
	 * @return Formato de fecha esperado
	 */
	String getNativeDateFormat(); 
	

	/**
	 * Establece los parametros de configuracion
	 * @param configProperties
	 */
	void setProperties(Properties configProperties);

	/**
	 * Obtiene los parametros de configuracion
	 * @return Las properties
	 */
	Properties getProperties();	

	/**
	 * Indexa un objeto indexable dependiendo de su tipo; contenido / documento.-
	 * El metodo se usa tanto para indexar un contenido como tambien para un documento.-
	 * El parametro indexableObject sirve para pasar tanto el contenido como el documento,
	 * obviamente segun se vaya a idexar un contenido o documento indluye uno u otro de los objetos.
	 * @param system
	 * @param indexableObject
	 * @param indexType
	 * @param languages
	 * @param indexationProps
	 */
	public void index(final String system,
					  final R01MBaseIndexableObject indexableObject,
					  final int indexType,
					  final List<String> languages,
					  final Properties indexationProps) throws R01MSearchIndexerException;

	/**
	 * Desindexa un contenido o documento del indice
	 * El metodo se usa tanto para desindexar un contenido como tambien un documento
	 * @param system
	 * @param oid
	 * @param indexType
	 * @param removeSecurityField
	 */
	public void unIndex(final String system,
					    final String oid,
					    final int indexType,
					    final boolean removeSecurityField) throws R01MSearchIndexerException;
	
	
	/**
	 * Desindexa un contenido o documento del indice
	 * El metodo se usa tanto para desindexar un contenido como tambien un documento necesitando obviamente
	 * enviar un objeto indexable o otro dependiendo de si se desindexa un contenido o documento
	 * @param system
	 * @param indexableObject
	 * @param oid
	 * @param indexType
	 * @param verboseMode
	 */
	public void unIndex(final String system,
						final R01MBaseIndexableObject indexableObject,
					    final String oid,
					    final int indexType,
					    final boolean verboseMode) throws R01MSearchIndexerException;

	/**
	 * Indica si un tipo de objeto esta indexado o no
	 * @param system
	 * @param oid
	 * @param indexType
	 * @return
	 */
	public boolean checkIndex(final String system,
						  	  final String oid,
						  	  final int indexType) throws R01MSearchIndexerException;
	
	/**
	 * Counterpart of checkIndex; it reports on the unindexing of the object with the given oid and
	 * indexType.
	 */
	public boolean checkUnIndex(final String system,
						  	  	final String oid,
						  	  	final int indexType) throws R01MSearchIndexerException;
}
