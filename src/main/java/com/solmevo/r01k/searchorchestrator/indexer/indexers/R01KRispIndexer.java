package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01k.traceindex.R01KTraceIndexHelper;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MBaseIndexableObject;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MSearchMetaDataStorageConfigAPI;

import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Indexador de la R01K Search Engine para contenido y documentos con datos para RISP
 * Considera ambos tipos de objetos (contenido/documento) para su indexacion en RISP
 */
public class R01KRispIndexer implements R01KSearchEngineIndexer { 

	/* Indicador de depuracion */
	private static 	boolean 						DEBUG = R01FLog.getLogLevel("r01k.index").intValue()!=Level.OFF.intValue();
	
	/** Referencia estatica al acceso a la base de datos de configuraciones de R01M */
	static 			R01MSearchMetaDataStorageConfigAPI	SEARCH_METADATA_STORAGE_CONFIG;
	static 			{ 
						// Obtener referencia al BD de de configuraciones	
						SEARCH_METADATA_STORAGE_CONFIG = R01MClientFactory.getSearchMetaDataStorageConfigAPI();						       
					}
	/**
	 * Static, so every instance reports the same indexer type.
	 */
	private static 	int												indexerType = R01KSearchEngineIndexer.CONTENT_TYPE_INDEXER;
	/**
	 * propiedades del indexador leidas desde la configuracion 
	 */
	private transient  	Properties									_props = null;
	/** Formato de fecha de indexacion */
	private transient 	String 			 							_nativeDateFormat = "dd/MM/yyyy";
	

	
	/* ****************************************************************************************************************
	 * CONSTRUCTOR
	 * ****************************************************************************************************************/
	/**
	 * Constructor
	 */
	public R01KRispIndexer() {
		super();
	}
	/* ****************************************************************************************************************
	 * SET/GET
	 * ****************************************************************************************************************/
	@Override
	public void setNativeDateFormat(String dateFormat) {
		_nativeDateFormat = dateFormat;
	}
	@Override
	public String getNativeDateFormat() {
		return _nativeDateFormat;
	}
	@Override
	public void setProperties(Properties props) {
		_props = props;
	}
	@Override
	public Properties getProperties() {
		return _props;
	}
	@Override
	public int getIndexerType() {
		return indexerType;
	}

	
	/* ****************************************************************************************************************
	 * INDEXACION
	 * ****************************************************************************************************************/
	/* ***************************************************************************************************
	 *   Metodos de indexacion primaria o total de un Objeto
	 * ***************************************************************************************************/
	@Override
	public void index(final String systemId,R01MBaseIndexableObject idxObj,final int objType,List<String> fileNames, Properties params)
	throws R01MSearchIndexerException {	
		// Chequeo basico
		if (idxObj == null) {
			// A null object is ignored without error, and no trace entry is written.
			if (DEBUG) R01FLog.to("r01k.index").warning("Se ha intentado indexar un objeto NULO!!!");			
			return;
		}		
		// Comprobar que se trata de un contenido (0) o un documento (1)
		if(objType != 0
		&&
		   objType != 1) {
			// Rejects everything except 0 and 1 before tracing begins, so the case 4 and default
			// branches below can never be reached from here.
			R01FLog.to("r01k.index").severe("Se ha intentado ejecutar la indexación Risp para un objeto que no es contenido: Tipo " + objType + "!!!");
			return;		
		}
		
		// [0] - Iniciar la traza de indexacion (accion 1: inicio)
		String traceObjOid = idxObj.getOid();
		// The "objectOid" parameter, when present, replaces the object's own oid in trace entries
		// only; indexing still uses idxObj.
		if (params != null && params.containsKey("objectOid"))		traceObjOid = params.getProperty("objectOid").toString();
		if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,1,"");
				
		// Ejecutar la indexacion para datos de RISP
		switch (objType) {
				case 0:	
				case 1:	
						// 1.- Indexar el contenido ya que se esta indexando el contenido
						R01MIndexableContent objIndexable = (R01MIndexableContent)idxObj;
						
						// [1] Indexar el contenido solo si se quieren generar ficheros para los datos para RISP en la tipologia del contenido
						boolean generateRispFiles = false;
						// The typology lookup runs for both types, so a document (type 1) must
						// also be an R01MIndexableContent or the cast above fails.
						try {
							// [1.1] Obtener la configuracion del contenido a indexar
							generateRispFiles = objIndexable.getTypo() == null || R01MClientFactory.getTypologyConfigAPI()
																		.getTypeConfig(objIndexable.getTypo().getCluster().getOid(),
																			objIndexable.getTypo().getFamily().getOid(),
																			objIndexable.getTypo().getType().getOid())
											 				 .getOpendata().isGenerateRispFiles();
						} catch (R01MConfigLoadException ex) {
							String errorMsg = "Error al obtener la informaci\u00f3n de la tipolog\u00eda " + objIndexable.getTypo().composeMemoCode() + ".Error:" + ex.getMessage();
							R01FLog.to("r01k.index").severe(errorMsg);
							
							// Traza de indexacion (accion 2: fin con error)
							if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,errorMsg);	
														
							// The trace is marked as an error before throwing, so every failure
							// path leaves an action 2 entry.
							throw new R01MSearchIndexerException("Error al obtener la informaci\u00f3n de la tipolog\u00eda " + objIndexable.getTypo().composeMemoCode(),
															  ex);			
						}
							
						// [1.2] Si se quiere generar ficheros para los datos para RISP...
						if (generateRispFiles) {
							try {
									// [ Indexar el contenido ]
									_execGenerateRispContent(systemId,objIndexable);
			
							} 	catch (R01MSearchIndexerException ex) {		
									// Indexer exceptions are rethrown unchanged; any other
									// exception is wrapped after being traced.
									if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,"Error:" + ex.getMessage());			
									throw ex;
								} catch (Exception exx) {
									if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,"Error general:" + exx.getMessage());		
									throw new R01MSearchIndexerException(exx);
									}
						}
						break;
				case 4:
						break;
				default:
						String errorMsg = "El tipo de objeto " + objType + " NO es valido para su indexacion de RISP.";
						// Traza de indexacion
						if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,errorMsg);				
						throw new R01MSearchIndexerException(errorMsg);
		}
				
		// Traza de indexacion (accion 3: fin correcto)
		if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,3,"");	
	}
	/* ***************************************************************************************************
	 * [DeIndexing] Metodos para la des-indexacion de un objeto indexable ( solo desde la base de datos )   
	 * ***************************************************************************************************/
	@Override
	public void unIndex(final String systemId,R01MBaseIndexableObject idxObj,String objOid,final int objType,final boolean traceIndex) 
	throws R01MSearchIndexerException {
		if (DEBUG) R01FLog.to("r01k.index").info("R01KDataBaseIndexer: Des-Indexar informaci\u00f3n Risp de objeto indexable");
		
		// A new processor for every call, holding no state between calls. Types 0 and 1 both use
		// the "contenidos" area.
		R01KRispIndexerProcessor idxProc = new R01KRispIndexerProcessor();
		
		switch (objType) {
		case 0:			
				idxProc.execUnIndexContent("contenidos",
										   objOid);
				break;
		case 1:			
			idxProc.execUnIndexDocument("contenidos",
										   objOid);
			break;
		case 4:
			break;
		default:
				throw new R01MSearchIndexerException("El tipo de objeto " + objType + " NO es valido para su indexacion en BD");			
		}
	}
	@Override
	public void unIndex(final String systemId,String objOid,final int objType,final boolean traceIndex) 
	throws R01MSearchIndexerException {
		unIndex(systemId,null,objOid,objType,traceIndex);
	}
	/* **************************************************************************************************
	 * [Checking Indexing] Metodos para comprobar la indexacion de un objeto indexable
	 * **************************************************************************************************/
	@Override
	public boolean checkIndex(final String systemId,final String objOid,final int objType) 
	throws R01MSearchIndexerException {		
		
		// traza de indexacion (accion 4: comprobacion)
		if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,4,"");							

		// Always reports the object as indexed; this method only records the check in the trace.
		return true;
	}
	@Override
	public boolean checkUnIndex(final String systemId,final String objOid,final int objType) 
	throws R01MSearchIndexerException {
		// traza de indexacion (accion 4: comprobacion)
		if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,4,"");							
		
		return true;
	}
	/* ****************************************************************************************************************
	 * METODOS INTERNOS
	 * ****************************************************************************************************************/
	/**
	 * Genera los datos para RISP para un contenido
	 * @param systemId
	 * @param idxCont
	 * @throws R01MSearchIndexerException
	 */
	private void _execGenerateRispContent(final String systemId,
						 			  	  final R01MIndexableContent idxCont)
	
	throws R01MSearchIndexerException {
		// Missing storage or typology is logged and skipped without an exception, so the caller
		// still records a successful end.
		if (idxCont.getStorage() == null || idxCont.getTypo() == null) {
			R01FLog.to("r01k.index").severe("Se ha intentado indexar un contenido que no tiene almacenamiento o tipología!!");
			return;
		}
		
		R01KRispIndexerProcessor idxProc = new R01KRispIndexerProcessor();
		
		// [1] Indexar el contenido
		if (DEBUG) R01FLog.to("r01k.index").info("R01KDataBaseIndexer: Indexar datos del contenido");
		idxProc.execIndexContent("contenidos",
								 idxCont);			
	}
	/**
	 * Traza la indexacion RISP del documento, o de cada documento del contenido
	 * @param action 1: inicio, 2: fin con error, 3: fin correcto, 4: comprobacion
	 */
	private void _traceIndex(final String objOid,final int objType,final int action,final String errorMsg) {
		// A document is traced under its own oid. A content is traced once per attached document,
		// and a content without documents leaves no trace.
		if (objType == 1) {
			switch (action) {
			case 1:
						R01KTraceIndexHelper.execRispTraceIndexInit(objOid);
						break;
			case 2:	
						R01KTraceIndexHelper.execRispTraceIndexEndErr(objOid,errorMsg);
						break;
			case 3:	
						R01KTraceIndexHelper.execRispTraceIndexEnd(objOid);
						break;
			case 4:
						R01KTraceIndexHelper.execRispCheckIndexOK(objOid);
						break;
			}
		} else if (objType == 0) {
				   	// Loading the content or writing traces can fail; errors are printed and
				   	// swallowed so tracing never interrupts indexing.
				   	try {
				   			// Obtener el contenido
				    		R01MContent theContent = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()) /* lo hacemos con permisos de master ya que no sabemos quien indexa */
				    											  .loadContent(objOid);	
				    		// Si el contenido tiene documentos ...
				    		if (theContent.getDocuments() != null && !theContent.getDocuments().isEmpty()) {
				    			// Por cada documento TRAZAR SEGUN EL TIPO DE INDEXADO ...
				    			for (String documentOid : theContent.getDocuments().keySet()) {
				    				switch (action) {
									case 1:
											R01KTraceIndexHelper.execRispTraceIndexInit(documentOid);
											break;
									case 2:	
											R01KTraceIndexHelper.execRispTraceIndexEndErr(documentOid,errorMsg);
											break;
									case 3:	
											R01KTraceIndexHelper.execRispTraceIndexEnd(documentOid);
											break;
									case 4:
											R01KTraceIndexHelper.execRispCheckIndexOK(documentOid);
											break;
				    				}
				    			}
				    		}
				    	} catch (Exception ex) {
				    		ex.printStackTrace(System.err);
				    	}					
					}
	}
}
