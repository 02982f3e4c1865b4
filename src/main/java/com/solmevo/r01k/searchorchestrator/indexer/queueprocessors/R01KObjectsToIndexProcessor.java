/*
 * Indexes and unindexes content-model objects (contents, documents, data files) and portal pages
 * by running a caller-supplied array of search-engine indexers against them, reporting each
 * outcome as an R01MOperationInModelObjectResult. The public inmediate* methods log, delegate to
 * private dispatchers that switch on the numeric object type, and turn a failed result into an
 * R01MSearchIndexerQueueProcessorException. Content-model objects are first resolved to their
 * parent content oid; after each indexer runs, the per-indexer states stored as XML for the
 * content and its documents are updated. Portal pages are indexed, then their rendered HTML for
 * each language is fetched over HTTP, stripped of configured visual-area sections and uploaded as
 * a portal resource. The user context given at construction is shared by every API client the
 * class creates.
 */
package com.solmevo.r01k.searchorchestrator.indexer.queueprocessors;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.net.HttpClient;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.ejb.entity.indexabledatafile.R01KIndexableDataFileCMPPK;
import com.solmevo.r01k.ejb.entity.indexabledatafile.R01KIndexableDataFileCMPUtil;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPPK;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPUtil;
import com.solmevo.r01k.ejb.entity.indexinfo.R01KIndexInfoCMPValue;
import com.solmevo.r01k.searchorchestrator.indexer.R01KSearchOrchestratorIndexer;
import com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KApacheMetaVarsIndexer;
import com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KDataBaseIndexer;
import com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KSearchEngineIndexer;
import com.solmevo.r01k.traceindex.R01KTraceIndexHelper;
import com.solmevo.r01k.utils.R01KTraceUtils;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;
import com.solmevo.r01m.objects.portalmodel.R01MPage;
import com.solmevo.r01m.objects.portalmodel.R01MPageVAInclude;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalPage;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MContentModelAPI;
import com.solmevo.r01m.services.R01MPortalDataAPI;
import com.solmevo.r01m.services.R01MPortalManagerAPI;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.portal.R01MPortalPathHelpper;
import com.solmevo.r01p.objects.searchengine.indexer.R01PIndexStatesByIndexer;
import com.solmevo.r01p.objects.searchengine.indexer.R01PIndexStatesByIndexerElement;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;

/**
 * Instances hold only the user context, so one processor can be reused for successive objects of
 * any type. The object type is an int code that indexes both ObjectTypesDescription and
 * R01MConstants.OBJECT_DESCS.
 */
@SuppressWarnings("unchecked")
public class R01KObjectsToIndexProcessor {

	/**
	 * Log labels indexed by object type code: 0 content, 1 document, 2 data file, 3 portal, 4
	 * portal page. An objType outside 0..4 has no entry here.
	 */
	private static final String[] ObjectTypesDescription = {"CONTENIDO", "DOCUMENTO","ARCHIVO DE DATOS", "PORTAL", "PORTAL_PAGE"
	};
		
	/**
	 * Logger channel for this processor. The lookup helpers at the end of the class log to a
	 * separate "r01k.index" channel instead.
	 */
	private static final String LOG_TYPE_ID = "r01k.indexerProcessor"; 
	
	/**
	 * True unless this channel's log level is OFF, so any enabled level turns on the verbose step
	 * logging. It is evaluated once, when the class loads.
	 */
	private static boolean DEBUG = R01FLog.getLogLevel(LOG_TYPE_ID).intValue() != Level.OFF.intValue();
	
	/**
	 * Read once at class load from the search-engine configuration, with false as the default.
	 * When true, trace steps are recorded around each content indexer run.
	 */
	private static final boolean TRACE_INDEX = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE, 
														 "traceIndex", 
														 false );
		
	/**
	 * Regex marking the start of a visual-area block in the rendered page. The $visualAreaType$
	 * placeholder is filled with an alternation of excluded visual-area oids before compiling. The
	 * asterisks are escaped so that they match literally.
	 */
	private final static String INIT_VA_SECTION_PATTERN = 
							XMLProperties.getString(R01MConstants.API_APPCODE, 
													"indexerManager/portalModel/initVaSectionPattern", 
													"<!-- \\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\* INIT Visual Area: $visualAreaType$ \\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\* -->");
	/**
	 * Closing counterpart of INIT_VA_SECTION_PATTERN. Both patterns receive the same alternation,
	 * so a block runs from any listed start marker to the nearest listed end marker.
	 */
	private final static String END_VA_SECTION_PATTERN = 
							XMLProperties.getString(R01MConstants.API_APPCODE, 
													"indexerManager/portalModel/endVaSectionPattern", 
													"<!-- \\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\* END Visual Area: $visualAreaType$ \\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\* -->");
	
	/**
	 * Passed to every content, portal and portal-data client this class builds. It stays null when
	 * the no-argument constructor is used, and being transient it is not serialized.
	 */
	private transient R01MUserContext _userCtx;
	
	/**
	 * Leaves the user context null, so the API clients are then built with a null context.
	 */
	public R01KObjectsToIndexProcessor() {
		super();
	}
	
	/**
	 * Stores the context used for all content-model and portal-model calls.
	 */
	public R01KObjectsToIndexProcessor(final R01MUserContext newUserCtx) {
		this._userCtx = newUserCtx;
	}
	/**
	 * Runs a full index of one object and returns the dispatcher's result. A failed result is
	 * logged at severe level and rethrown as an exception carrying its message. A null result,
	 * produced for codes the dispatcher does not handle such as 3, is returned as is and throws
	 * nothing.
	 */
	public R01MOperationInModelObjectResult inmediateIndexObject (final String objOid, 
																  final int objType,
			  													  final R01KSearchEngineIndexer[] indexers) throws R01MSearchIndexerQueueProcessorException {
		if (DEBUG) {	
			R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n\r\n\r\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% INICIO INDEXACION: OID - " + objOid + 
																		   ", TIPO: " + R01MConstants.OBJECT_DESCS[objType] + 
																		   " %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");	
		
		}		
		
	 
		R01MOperationInModelObjectResult result = _indexObject(indexers, objOid, objType);
		
		// Logged before the throw below, so the error is recorded even if the caller discards the
		// exception.
		if (result != null && !result.isOperationOK()) {
			R01FLog.to(LOG_TYPE_ID).severe("\n\n\t[[[[[[[[[[[[[[[[[[[[[[[[[ERROR INDEXADOR: OID - " + 
																	objOid + ", TIPO: " + R01MConstants.OBJECT_DESCS[objType] + 
																"]] ]]]]]]]]]]]]]]]]]\r\n" + result.getMsg());															
		}
		
		if (DEBUG) {
			R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n%%%%% INDEXACION objeto " + objOid + " de tipo " + ObjectTypesDescription[objType] + 
																							" indexado " + (result!=null && result.isOperationOK() ? "CORRECTAMENTE" : "CON ERROR!!"));
			R01FLog.to(LOG_TYPE_ID).info("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% INDEXACION FINALIZADA: OID - " + objOid + 
																		 ", TIPO: " + R01MConstants.OBJECT_DESCS[objType] + 
																		 " %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\r\n\r\n\r\n\r\n\r\n");	
		}
		
		// Only a non-null failed result throws. A success or a null result falls through to the
		// return.
		if (result != null && !result.isOperationOK())
			throw new R01MSearchIndexerQueueProcessorException(result.getMsg());
		
		return result;
	}

	/**
	 * Same flow as the three-argument overload, but the metadata file names are passed down so
	 * each indexer receives them along with the object. A null list is logged as an empty string
	 * and handed on as null.
	 */
	public R01MOperationInModelObjectResult inmediateIndexObject (final String objOid, 
																  final int objType, 
																  final R01KSearchEngineIndexer[] indexers, 
																  final List<String> metadataFileNames) throws R01MSearchIndexerQueueProcessorException {
		if (DEBUG) {	
			R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n\r\n\r\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% INICIO INDEXACION " + 
																		   (metadataFileNames==null ? "":StringUtils.join(metadataFileNames.toArray(), ",")) + ": " + 
																		   "OID - " + objOid + ", TIPO: " + R01MConstants.OBJECT_DESCS[objType] + 
																		   " %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
			// Lists each indexer class up front, so the log shows which indexers were requested
			// before any of them starts.
			if (indexers!=null && indexers.length>0) {
				for (int i=0; i<indexers.length; i++) {
					R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n\r\n\r\n%%%%%%% Indexador:" + indexers[i].getClass().getName());
					
				}
			}
		}
		
	 
		R01MOperationInModelObjectResult result = _indexObject(indexers, objOid, objType, metadataFileNames);
		
		if (result != null && !result.isOperationOK()) {
			R01FLog.to(LOG_TYPE_ID).severe("\n\n\t[[[[[[[[[[[[[[[[[[[[[[[[[ERROR INDEXADOR " + 
																(metadataFileNames==null ? "":StringUtils.join(metadataFileNames.toArray(), ",")) + ": " + 
																"OID - " + objOid + ", TIPO: " + R01MConstants.OBJECT_DESCS[objType] + 
															    "]] ]]]]]]]]]]]]]]]]]\r\n" + result.getMsg());		
		}
		
		if (DEBUG) {
			R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n%%%%% INDEXACION objeto " + objOid + " de tipo " + ObjectTypesDescription[objType] + 
																							" indexado " + (result!=null && result.isOperationOK() ? "CORRECTAMENTE" : "CON ERROR!!"));	
		}
		if (DEBUG) {
			R01FLog.to(LOG_TYPE_ID).info("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% INDEXACION FINALIZADA " + 
												(metadataFileNames==null ? "":StringUtils.join(metadataFileNames.toArray(), ",")) + ": " + 
												"OID - " + objOid + ", TIPO: " + R01MConstants.OBJECT_DESCS[objType] + 
										  " %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\r\n\r\n\r\n\r\n\r\n");
		}
		
		if (result != null && !result.isOperationOK())
			throw new R01MSearchIndexerQueueProcessorException(result.getMsg());
		
		return result;
	}
	
	/**
	 * Removes one object from the indexes via _unIndexObject. As with indexing, a failed result is
	 * logged and thrown. _unIndexObject always builds a result, so the value returned here is
	 * never null.
	 */
	public R01MOperationInModelObjectResult inmediateUnIndexObject (final String objOid, 
																	final int objType,
																	final R01KSearchEngineIndexer[] indexers) throws R01MSearchIndexerQueueProcessorException {
		if (DEBUG) {	
			R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n\r\n\r\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% INICIO DESINDEXACION: " + 
																		   "OID - " + objOid + ", TIPO: " + R01MConstants.OBJECT_DESCS[objType] + 
																			" %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
			
			if (indexers!=null && indexers.length>0) {
				for (int i=0; i<indexers.length; i++) {
					R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n\r\n\r\n%%%%%%% Indexador:" + indexers[i].getClass().getName());					
				}
			}
		}
		
	 
		R01MOperationInModelObjectResult result = _unIndexObject(indexers, objOid, objType);
		
		if (result != null && !result.isOperationOK()) {
			R01FLog.to(LOG_TYPE_ID).severe("\n\n\t[[[[[[[[[[[[[[[[[[[[[[[[[ERROR INDEXADOR: OID - " + 
																	objOid + ", TIPO: " + R01MConstants.OBJECT_DESCS[objType] + 
																"]] ]]]]]]]]]]]]]]]]]\r\n" + result.getMsg());															
		}
		
		if (DEBUG) {
			R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n%%%%% DESINDEXACION objeto " + objOid + " de tipo " + ObjectTypesDescription[objType] + 
																							" indexado " + (result!=null && result.isOperationOK() ? "CORRECTAMENTE" : "CON ERROR!!"));
		}
		
		if (DEBUG) {
			R01FLog.to(LOG_TYPE_ID).info("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% DESINDEXACION FINALIZADA: " + 
										 "OID - " + objOid + ", TIPO: " + R01MConstants.OBJECT_DESCS[objType] + 
										  " %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\r\n\r\n\r\n\r\n\r\n");	
		}
		
		if (result != null && !result.isOperationOK())
			throw new R01MSearchIndexerQueueProcessorException(result.getMsg());
		
		return result;
	}
	/**
	 * Dispatches a full index by type code. Codes 0, 1 and 2 go to the content-model path with no
	 * metadata file list, and code 4 goes to the portal-page path. Every other code, including 3,
	 * leaves the result null after an optional warning.
	 */
	private R01MOperationInModelObjectResult _indexObject (final R01KSearchEngineIndexer[] indexers, 
														   final String objOid, 
														   final int objType) {
		if (DEBUG) {
			R01FLog.to(LOG_TYPE_ID).info("EJECUCION DE LA INDEXACION completa, del objeto " + objOid + 
									      " de tipo "+ (ObjectTypesDescription[objType] == null ? "[Tipo de objeto a indexar " + String.valueOf(objType) + 
									      "no reconocido]" : 
									      ObjectTypesDescription[objType]));
		}
		
		R01MOperationInModelObjectResult result = null;
		
		switch (objType) {
        	case 0:
        	case 1:
        	case 2:
        		result = _indexContentModelObject(indexers, objOid, objType, null);
        		break;
        	case 4:				
        		result = _indexPortalModelObject(indexers, objOid, objType, null);
        		break;
			default:
				if (DEBUG)
					R01FLog.to(LOG_TYPE_ID).warning("\r\n\r\n_indexObject: Tipo de objeto no v\u00e1lido.");
				break;
       }
       
       return result;	
	}
	
	/**
	 * Partial-index twin of the dispatcher above. The routing is identical, but the metadata file
	 * names reach the type-specific method so that each indexer receives them.
	 */
	private R01MOperationInModelObjectResult _indexObject (final R01KSearchEngineIndexer[] indexers, 
														   final String objOid, 
														   final int objType, 
														   final List<String> metadataFileNames) {
		if (DEBUG) {
			R01FLog.to(LOG_TYPE_ID).info("EJECUCION DE LA INDEXACION parcial, del objeto " + objOid + 
									      " de tipo "+ (ObjectTypesDescription[objType] == null ? "[Tipo de objeto a indexar " + String.valueOf(objType) + 
									      "no reconocido]" : ObjectTypesDescription[objType]));
			if (metadataFileNames!=null && !metadataFileNames.isEmpty()) {
				for (String metFile : metadataFileNames) {
					R01FLog.to(LOG_TYPE_ID).info("\r\n\tFile:" + metFile);
				}
			}
		}
		
		R01MOperationInModelObjectResult result = null;
		
		switch (objType) {
        	case 0:
        	case 1:
        	case 2:
        		result = _indexContentModelObject(indexers, objOid, objType, metadataFileNames);
        		break;
        	case 4:				
        		result = _indexPortalModelObject(indexers, objOid, objType, metadataFileNames);
        		break;
			default:
				if (DEBUG)
					R01FLog.to(LOG_TYPE_ID).warning("\r\n\r\n_indexObject: Tipo de objeto no v\u00e1lido.");
				break;
       }
       
       return result;	
	}
	
	/**
	 * Indexes a content, document or data file against its parent content in three steps: resolve
	 * the content oid, load the indexable content, then run each indexer and record its outcome in
	 * the stored indexer states. An error message set during preparation skips step 3 and becomes
	 * a failed result. Failures of individual indexers are logged and stored as states but do not
	 * fail the result. Example: objType 1 with document oid D in content C loads C's indexable
	 * content and runs the indexers with objectOid=D and contentOid=C.
	 */
	private R01MOperationInModelObjectResult _indexContentModelObject (final R01KSearchEngineIndexer[] indexers, 
				   													   final String objOid, 
				   													   final int objType, 
				   													   final List<String> metadataFileNames) {
		String errorMsg = null;		
		String contentOid = null;
		
		R01MContentModelAPI contentAPI = R01MClientFactory.getContentModelAPI(_userCtx);
        
        // errorMsg was just set to null, so step 1 always runs.
        if (errorMsg == null) { 
        	if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n%%%%% INDEXACION PASO 1: " + 
        											 "Obtener los oid de contenido, documento y dataFile a indexar a partir del oid del objeto a indexar (" + objOid + 
        											 "-tipo " + R01MConstants.OBJECT_DESCS[objType] + ")");
    		switch (objType) {
    			case 0:
    				{
    					// A content is its own parent, so no lookup is needed.
    					contentOid = objOid;
    				}
    				break;
    				
    			case 1:
    				{
    		        	// Resolves the parent through the indexable-document entity first, with
    		        	// the content API as fallback. A null result means neither source knew the
    		        	// document.
    		        	contentOid = _getContentOidFromDocumentOid(objOid,contentAPI);
    		        	
    		    		if (contentOid == null)
    		    			errorMsg = "No se ha encontrado el oid del contenido padre del documento de oid " + objOid;    		         		
    				}
    				break;
    				
    			case 2:
    				{
    					// A data file is resolved in two hops, data file to document and then
    					// document to content; the second hop reuses the document lookup.
    					contentOid = _getContentOidFromDatafileOid(objOid,contentAPI);
    		        	
    		    		if (contentOid == null)
    		    			errorMsg = "No se ha encontrado el oid del contenido padre del documento de oid " + objOid; 
    				}
    				break;
    				
    			default:
    				errorMsg = "Tipo de objeto desconocido. No se indexa";
    		}
    	}
        
        R01MIndexableContent idxCont = null;
        if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n%%%%% INDEXACION PASO 2: " + 
        										 "Obtener el contenido indexable para el objeto " + objOid + " de tipo " + ObjectTypesDescription[objType]);

        // The existence check runs even when step 1 failed, in which case contentOid may be null.
        // Any error the check reports replaces the step-1 message.
        boolean contentExists = false;
		try {
			contentExists = contentAPI.checkContentExistence(contentOid);			
		} catch (R01MSecurityException secEx) {
			secEx.printStackTrace(System.out);
			errorMsg = "Error de seguridad en la indexacion del objeto " + objOid + " de tipo " + 
					   (ObjectTypesDescription[objType] == null ? "[Tipo de objeto a indexar " + String.valueOf(objType) + 
						"no reconocido]" : 
						ObjectTypesDescription[objType]) + ": " + 
							   secEx.getDetailedMessage() ;	
		} catch (R01MContentModelException cmEx) {
			cmEx.printStackTrace(System.out);
			errorMsg = "Error en la indexacion del objeto " + objOid + " de tipo " + 
					   (ObjectTypesDescription[objType] == null ? "[Tipo de objeto a indexar " + String.valueOf(objType) + 
						"no reconocido]" : 
						ObjectTypesDescription[objType]) + ": " + 
							   cmEx.getDetailedMessage() ;
		}
		
		// Only contents and documents load an indexable content. For a data file idxCont stays
		// null and step 3 runs no indexer, so a data file whose content exists yields an OK
		// result.
		if ((objType == 0) || 
			(objType == 1)) {
			
			if(contentExists){	
				
		        	try {
						idxCont = contentAPI.getIndexableContent(contentOid);
					} catch (R01MSecurityException secEx) {
						secEx.printStackTrace(System.out);
						errorMsg = "Error de seguridad en la indexacion del objeto " + objOid + " de tipo " + 
								   (ObjectTypesDescription[objType] == null ? "[Tipo de objeto a indexar " + String.valueOf(objType) + 
									"no reconocido]" : 
									ObjectTypesDescription[objType]) + ": " + 
										   secEx.getDetailedMessage() ;	
					} catch (R01MContentModelException cmEx) {
						cmEx.printStackTrace(System.out);
						errorMsg = "Error en el modelo de contenidos para la indexacion del objeto " + objOid + " de tipo " + 
								   (ObjectTypesDescription[objType] == null ? "[Tipo de objeto a indexar " + String.valueOf(objType) + 
									"no reconocido]" : 
									ObjectTypesDescription[objType]) + ": " + 
										   cmEx.getDetailedMessage() ;	
					}
			}else{
				// For contents and documents a missing content is a failure. Because errorMsg is
				// now set, step 3 is skipped and this message becomes the result.
				errorMsg = "Error al cargar el objeto indexable: el contenido no existe: " + objOid;	
				if (DEBUG)
					R01FLog.to(LOG_TYPE_ID).warning("Al indexar el objeto " + objOid + " de tipo " + objType + ". " +
														"El contenido " + contentOid + " no existe por lo que el contenido " +
														"se habrá borrado y desindexado en un mensaje que se ha tratado " +
														"con anterioridad");
			}
			
		}		
        
        if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n%%%%% INDEXACION PASO 3: " + 
        										 "Indexar el objeto indexable " + objOid + " de tipo " + ObjectTypesDescription[objType]);

        // Step 3 runs only when preparation produced no error. Otherwise the else branch logs the
        // preparation failure, and the message becomes the result.
        if (errorMsg == null) {
        	try {
        		if(contentExists){        			
	        		if ((objType == 0) || 
	        			(objType == 1)) {
	        			if (DEBUG) 
	        				R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n%%%%% INDEXACION PASO 3.1: " + 
	        											 "Indexando el objeto indexable " + objOid + " de tipo " + ObjectTypesDescription[objType]);
	        			// Properties are built only for a document, giving the indexers both the
	        			// document oid and the oid of its content. Contents pass null.
	        			Properties props = null;
	        			if (objType == 1) {
	        				props = new Properties();
	        				props.put("objectOid", objOid);
	        				props.put("contentOid", idxCont.getOid());
	        			}
	   
	        			// The states are loaded once before the loop. The same objects are then
	        			// changed and written back after each indexer, so each save includes the
	        			// updates made for earlier indexers.
	        			R01KSearchOrchestratorIndexer soIndexer = new R01KSearchOrchestratorIndexer();
	        			R01PIndexStatesByIndexer contentIndexerStates = null;
	        			try {
	        				// A failed load is tolerated: the states stay null and indexing still
	        				// runs.
	        				contentIndexerStates = soIndexer.loadContentIndexerState(contentAPI,contentOid);
	        			} catch (R01MSearchIndexerException siEx) {
	        				R01FLog.to(LOG_TYPE_ID).warning("No se ha podido cargar el XML de estados de indexación para el contenido  " + 
	        												 contentOid + " en la indexación " + 
	        												 "del objeto " + objOid + ". " +
	        												 "Se tratarán de lanzar las indexaciones pero no se " + 
	        												 "actualizará el estado en BD.");
	        			}
	        			
	        			Map<String,R01PIndexStatesByIndexer> documentIndexerStatesMap = null;
	        			// For a document only its own oid is tracked. For a content the list holds
	        			// every document key of the indexable content, and it stays empty if there
	        			// are none.
	        			List<String> documentOids = new ArrayList<String>();
	        			try {
	        				if (objType == 1) {
	        					documentOids.add(objOid);
	        				}
	        				else if (objType == 0 && 
	        						idxCont.getDocuments() != null &&
	        						!idxCont.getDocuments().isEmpty()) {
	        					documentOids = new ArrayList<String>(idxCont.getDocuments().keySet());
	        				}

	        				documentIndexerStatesMap = soIndexer.loadDocumentIndexersStateMap(contentAPI,documentOids);
	        			} catch (R01MSearchIndexerException siEx) {
	        				R01FLog.to(LOG_TYPE_ID).warning("No se ha podido cargar el XML de estados de indexación para el documento / objeto " + 
	        												 objOid + ". " +
	        												 "Se tratarán de lanzar las indexaciones pero no se " + 
	        												 "actualizará el estado en BD.");
	        			}
	        			// Takes the states stored under the object's own oid from the loaded map.
	        			R01PIndexStatesByIndexer documentIndexersStates = documentIndexerStatesMap.get(objOid);
	        			
	        			// One trace value object is reused for all indexers. Its fields are
	        			// overwritten for each indexer only when tracing is on.
	        			R01KIndexInfoCMPValue traceVO = new R01KIndexInfoCMPValue();				
	        			if (DEBUG) 
	        				R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n%%%%% INDEXACION PASO 3.2: Ejecutando los indexadores " + 
	        											  "del objeto indexable " + objOid + " de tipo " + ObjectTypesDescription[objType]);
	        			// Each indexer runs inside its own try, so one failure does not stop the
	        			// rest. The indexers array must not be null.
	        			for (int j=0;j<indexers.length;j++){
	        				try {
	        					if (DEBUG) 
	        						R01FLog.to(LOG_TYPE_ID).info("Lanzando el indexador " + indexers[j].getClass().getName() + ": " + new Date() +
																	  " para el objeto " + objOid);
															
								if (TRACE_INDEX){
									traceVO.setContentOid(contentOid);
									traceVO.setObjectOid(idxCont.getOid());
									String indexerName = indexers[j].getClass().getName();
									// Keeps only the simple class name; for example,
									// a.b.FooIndexer becomes FooIndexer.
									traceVO.setIndexerType(indexerName.substring(indexerName.lastIndexOf(".") + 1,
												   								 indexerName.length()));
									// The step number is the digit 2 followed by the indexer's
									// position: position 0 gives 20, 3 gives 23 and 12 gives 212.
									traceVO.setIndexerStep(Integer.parseInt("2"+j));
									R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.PREINDEX_STEP, null);
								}
								// Excluded content types are only handled by the database and apache meta-vars indexers
								if(indexers[j] instanceof R01KDataBaseIndexer ||
								   indexers[j] instanceof R01KApacheMetaVarsIndexer || 
								   !R01MConstants.TYPES_EXCLUDED_TO_INDEX.contains(idxCont.getTypo().getType().getOid())){
									// "contenidos" is the fixed target name used by every index
									// and unindex call in this class.
									indexers[j].index("contenidos",idxCont,objType,metadataFileNames,props);
								}
								
								// Recorded only after index() returns. If the indexer throws, this
								// step is skipped and the catch traces a post-index step with the
								// exception instead.
								if (TRACE_INDEX) {
									traceVO.setIndexerStep(Integer.parseInt("2" + j));
									R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.INDEX_STEP, null);	
								}
								
	        					if (DEBUG) 
	        						R01FLog.to(LOG_TYPE_ID).info("El indexador " + indexers[j].getClass().getName() + " ha finalizado: " + new Date());	        					
	        					
	        					// Marks this indexer as finished OK in the content or document
	        					// states and saves them. If this update throws, the catch below
	        					// treats that like an indexer failure and tries to store the error
	        					// state.
	        					_updateIndexerState(contentOid, documentOids, contentAPI, indexers[j], 
														contentIndexerStates, documentIndexersStates,
														R01KSearchEngineIndexer.INDEX_FINISHED_OK, 
														"OK: The last indexing finished correctly.");
	        	            }
	        	            catch (Exception e) {
	        	            	// Errors are logged and recorded per indexer rather than returned,
	        	            	// so the method's result can still be OK after an indexer fails.
	        	            	e.printStackTrace();
	        	            	R01FLog.to(LOG_TYPE_ID).warning("Error en el indexador '" + indexers[j].getClass() + "' " + 
	        	            									 "al indexar el objeto " + objOid + " de " + 
	        	            									 "tipo " + ObjectTypesDescription[objType] + ". " + 
	        	            									 "Error: " + e.getMessage());	
	        	            	// If saving the error state also throws, that exception leaves the
	        	            	// loop and reaches the outer handler. The handler turns it into
	        	            	// the result's error message, and the remaining indexers do not
	        	            	// run.
	        	            	_updateIndexerState(contentOid, documentOids, contentAPI, indexers[j], 
														contentIndexerStates, documentIndexersStates,
														R01KSearchEngineIndexer.INDEX_FINISHED_ERRORS, 
														"NOOK: The last indexing finished with errors.");
	        	            	
	        	            	// Traces the failure with the exception attached, but only when
	        	            	// tracing is on.
	        	            	if (TRACE_INDEX && traceVO != null) 
		        	            	R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.POSTINDEX_STEP, e);		        	            	
	        	            }
	        			} 
	        		}else{
	        			R01FLog.to(LOG_TYPE_ID).warning("El tipo de objeto " + Integer.toString(objType) + " NO es valido para su indexacion");
	        		}
        		}else{
        			// Reached only by a data file whose content does not exist, because contents
        			// and documents in that case already set errorMsg. The outcome is an OK
        			// result.
        			if (DEBUG) R01FLog.to(LOG_TYPE_ID).warning("Al indexar el objeto " + objOid + " de tipo " + objType + ". " +
							"El contenido " + contentOid + " no existe por lo que el contenido " +
							"se habrá borrado y desindexado en un mensaje que se ha tratado " +
							"con anterioridad");
        		}
        	} catch (Exception ex) {
        		// Any unexpected exception during step 3 becomes the result message. A null
        		// exception message is shown as NULL.
        		ex.printStackTrace(System.out); 
        		errorMsg = "Error desconocido en la indexacion del objeto " + 
        				   (objOid != null ? objOid : " [Oid del objeto a indexar es null]") + " tipo " + 
        				   (ObjectTypesDescription[objType] == null ? "[Tipo de objeto a indexar " + String.valueOf(objType) + 
						    "no reconocido]" : 
							ObjectTypesDescription[objType]) + 
        				    ": " +
        				    (ex.getMessage() == null ? "NULL" : ex.getMessage());
        	} catch (Throwable th) {
        		// Catching Throwable also covers Errors, so they are reported as a failed result
        		// instead of reaching the caller.
        		th.printStackTrace(System.out); 
        		errorMsg = "Error desconocido en la indexacion del objeto " + 
        				   (objOid != null ? objOid : " [Oid del objeto a indexar es null]") + " tipo " + 
        				   (ObjectTypesDescription[objType] == null ? "[Tipo de objeto a indexar " + String.valueOf(objType) + 
						    "no reconocido]" : 
							ObjectTypesDescription[objType]) + 
        				   ": " +
        				   (th.getMessage() == null ? "NULL" : th.getMessage());
        	}
        }
        else {
        	// Preparation failed: the message from step 1 or 2 is logged here and returned below
        	// as a failed result.
        	R01FLog.to(LOG_TYPE_ID).warning("ERROR en la PREPARACIÓN DE LA INDEXACION del objeto " + 
        											(objOid != null ? objOid : " [Oid del objeto a indexar es null]") + " tipo " + 
        											(ObjectTypesDescription[objType] == null ? "[Tipo de objeto a indexar " + String.valueOf(objType) + 
										      		 "no reconocido]" : ObjectTypesDescription[objType]) + ": " +												 
												    (errorMsg != null ? errorMsg : " el mensaje de error es null"));
        }
	
        // The result is failed with the collected message when any error was recorded, and OK
        // otherwise.
        if (errorMsg != null)
        	return new R01MOperationInModelObjectResult(objOid,objType,false,errorMsg);
        else
        	return new R01MOperationInModelObjectResult(objOid,objType,true,"OK");  
	}
	
	/**
	 * Applies one indexer's final state to the loaded XML states and saves them through the
	 * content API. Content-type indexers update the content states, document-type indexers update
	 * the document states, and any other indexer type changes nothing. Every element whose class
	 * name matches the indexer gets the new message. Its state changes only if it is still
	 * INDEX_RUNNING, so any other recorded state is kept. Save and marshalling failures are
	 * wrapped in R01MSearchIndexerException.
	 */
	private void _updateIndexerState(final String contentOid, 
									 final List<String> documentOids, 
									 final R01MContentModelAPI contentAPI,
									 final R01KSearchEngineIndexer indexer, 
									 final R01PIndexStatesByIndexer contentIndexerStates, 
									 final R01PIndexStatesByIndexer documentIndexersStates,
									 final int finalState, 
									 final String message) throws R01MSearchIndexerException {
		if (indexer.getIndexerType() == R01KSearchEngineIndexer.CONTENT_TYPE_INDEXER) {
			if (contentIndexerStates != null && contentIndexerStates.getIndexers() != null) {
				for (R01PIndexStatesByIndexerElement indexerState : contentIndexerStates.getIndexers()) {
					if (indexerState.getIndexerClassName().equals(indexer.getClass().getName())) {
						indexerState.setMessage(message);
						
						if (indexerState.getState() == R01KSearchEngineIndexer.INDEX_RUNNING) {
							indexerState.setState(finalState);
							indexerState.setMessage(message);
						}
					}
				}
			}

			// The content states are saved even when no element matched, so they are rewritten
			// after every content-type indexer.
			try {
				contentAPI.setContentIndexersState(contentOid,
													XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE,contentIndexerStates));
			} catch (R01MSecurityException secEx) {
				throw new R01MSearchIndexerException("Error al actualizar el XML de estado de las indexaciones para el contenido " + contentOid,
													 secEx);
			} catch (R01MContentModelException cmEx) {
				throw new R01MSearchIndexerException("Error al actualizar el XML de estado de las indexaciones para el contenido " + contentOid,
													 cmEx);
			} catch (XOMarshallerException xoEx) {
				throw new R01MSearchIndexerException("Error al pasar el objeto a XML de estado de las indexaciones para el contenido " + contentOid,
													 xoEx);
			}
		}
		else if (indexer.getIndexerType() == R01KSearchEngineIndexer.DOCUMENT_TYPE_INDEXER) {
			// Document states are only touched when there is at least one document oid.
			if (documentOids != null && !documentOids.isEmpty() && documentIndexersStates != null) {
				if (documentIndexersStates != null && documentIndexersStates.getIndexers() != null) {
					for (R01PIndexStatesByIndexerElement indexerState : documentIndexersStates.getIndexers()) {
						if (indexerState.getIndexerClassName().equals(indexer.getClass().getName())) {
							indexerState.setMessage(message);
							
							if (indexerState.getState() == R01KSearchEngineIndexer.INDEX_RUNNING) {
								indexerState.setState(finalState);
								indexerState.setMessage(message);
							}
						}
					}
				}
					
				// The same document states object is written to every document oid in the list.
				// When no document states were loaded, for example for a content, nothing is written.
				for (String currentDocumentOid : documentOids) {
					// The first document that fails to save throws, and the remaining documents in
					// the list are not saved.
					try {
						contentAPI.setDocumentIndexersState(currentDocumentOid,
														   XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE,documentIndexersStates));
					} catch (R01MSecurityException secEx) {
						throw new R01MSearchIndexerException("Error al actualizar el XML de estado de las indexaciones para el documento " + currentDocumentOid,
															 secEx);
					} catch (R01MContentModelException cmEx) {
						throw new R01MSearchIndexerException("Error al actualizar el XML de estado de las indexaciones para el documento " + currentDocumentOid,
															 cmEx);
					} catch (XOMarshallerException xoEx) {
						throw new R01MSearchIndexerException("Error al pasar el objeto a XML de estado de las indexaciones para el documento " + currentDocumentOid,
															 xoEx);
					}
				}
			}
		}
	}	        
	/**
	 * Indexes a portal page: resolve its portal, then load the page and its indexable form. If the
	 * page's index flag is on, the indexers run and the page HTML is published for each language.
	 * If the flag is off, the page is unindexed and then indexed only through the Apache meta-vars
	 * indexer. Errors from individual indexers overwrite one another, so only the last one reaches
	 * the result. A failure while loading ends the whole method.
	 */
	private R01MOperationInModelObjectResult _indexPortalModelObject (final R01KSearchEngineIndexer[] indexers, 
																	  final String objOid, 
																	  final int objType, 
																	  final List<String> metadataFileNames) {
		String errorMsg = null;
		String portalOid = null;
		R01MPage portalPage = null;
		
		R01MPortalManagerAPI modelAPI = R01MClientFactory.getPortalModelAPI(_userCtx,null);
		
		try {	
			// A page with no parent portal cannot be loaded, so a null oid becomes the error and
			// nothing else runs.
			portalOid = modelAPI.getPageParentPortalOid(objOid);
			
			if (portalOid == null) {
				errorMsg = "NO se ha podido obtener el portal al que pertenece la pagina " + objOid; 
			}
			else {				
				// The API is set to the resolved portal before the page is loaded and converted.
				modelAPI.setPortalOid(portalOid);
				
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n%%%%% INDEXACION PASO 1: Cargar la pagina de portal");
				portalPage = modelAPI.loadPortalPage(objOid);
				
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n%%%%% INDEXACION PASO 2: Convertir la pagina de portal en su version indexable");
			
				R01MIndexablePortalPage idxPage = null;
				// The indexable page is built from the loaded page's oid and is used by both
				// branches below.
				idxPage = modelAPI.getIndexablePage(portalPage.getOid());
							
				if (portalPage.isIndexActive()) {					
					if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n%%%%% INDEXACION PASO 3: " + 
					 										"Indexar el objeto indexable " + objOid + " de tipo " + ObjectTypesDescription[objType]);
						for (int j=0;j<indexers.length;j++){	    		        				
			        		try {
			        			// By Java precedence this reads as (not database, not meta-vars,
			        			// and the type's description excluded) or type not 4. An indexer
			        			// is skipped with a warning when either part holds. The
			        			// dispatchers always pass type 4, so only the first part decides.
			        			if (!(indexers[j] instanceof R01KDataBaseIndexer) && 
			        				!(indexers[j] instanceof R01KApacheMetaVarsIndexer) &&
									R01MConstants.TYPES_EXCLUDED_TO_INDEX.contains(R01MConstants.OBJECT_DESCS[objType]) ||
									objType != 4) {
		        					R01FLog.to(LOG_TYPE_ID).warning("El tipo de objeto " + objType + " NO es valido para su indexacion");
								}else{
		        					// The page type is passed as the literal 4, with no
		        					// properties.
		        					indexers[j].index("contenidos",idxPage,4,metadataFileNames,null);
								}
							} catch (R01MSearchIndexerException siEx) {
								siEx.printStackTrace(System.out); 
								errorMsg = "Error en la indexacion del objeto " + objOid + " tipo " + 
										   ObjectTypesDescription[objType] + ": " + 
										   siEx.getDetailedMessage() ;
							} catch (Exception ex) {
								ex.printStackTrace(System.out); 
								errorMsg = "Error desconocido en la indexacion del objeto " + objOid + " tipo " + 
										   ObjectTypesDescription[objType] + ": " + 
										   ex.getMessage();
							} catch (Throwable th) {
								th.printStackTrace(System.out); 
								errorMsg = "Error desconocido en la indexacion del objeto " + objOid + " tipo " + 
										   ObjectTypesDescription[objType] + ": " + 
										   th.getMessage();
							}
						}
						
						// The same empty parameter map is sent with every page request below.
						Map<String,Object> parametersToPost = new HashMap<String,Object>();
						R01MPortalDataAPI portalInDS = new R01MPortalDataAPI(_userCtx, portalOid);
					 	
					 	// One HTML copy is published for each language that has visual areas. A
					 	// page with none gets no HTML upload.
					 	Map<String,Map<String,R01MPageVAInclude>> langAVs = portalPage.getVisualAreasGroupedByLanguage();
					 	if (langAVs != null && !langAVs.isEmpty()) {
					 		for (String language : langAVs.keySet()) {			 			
					 			String pageURI = R01MPortalPathHelpper.obtainPortalPageURL(portalOid, portalPage.getInternalName(),language);
								// The page URI is appended to the configured Apache admin base
								// URL.
								String pageURL = R01MConstants.URL_APACHEADMIN + pageURI;

								
								if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n%%%%% INDEXACION PASO 4: " + 
																	    "Obtener el html con el contenido de pagina: " + pageURL);	
		
								HttpClient httpClient = new HttpClient(pageURL,parametersToPost);
								InputStream serverReturnStream = null;
								boolean uploadPage = true;
								try {
									// A failed request only skips this language; the other
									// languages are still processed.
									serverReturnStream = httpClient.sendPostHttpCall();	
								} catch (IOException ioExc) {
									R01FLog.to(LOG_TYPE_ID).severe("Error al recoger el html de página con completo. Error:" + ioExc.getMessage());
									uploadPage = false;
								}
								if (uploadPage) {
									try {									
				       					// The whole response body is read into a string before
				       					// filtering.
				       					String htmlPage = com.solmevo.r01f.util.StringUtils.loadFromStream(serverReturnStream);
				       					
										// Oids of visual areas whose markup must not reach the
										// published HTML. The list is read from configuration
										// again on every language pass.
										List<String> visualAreaType = XMLProperties.getPropertyList(R01MConstants.API_APPCODE,
																									"indexerManager/portalModel/notIndexablesVAs/visualAreaOid");
										
										// Strip the sections of the non indexable visual areas from the page html
										if (!visualAreaType.isEmpty()) {													
											// Builds a non-capturing alternation of the oids; for
											// example, oids A and B give (?:A|B). The oids are
											// inserted as raw regex text.
											StringBuffer vaToExcludePattern = new StringBuffer();
											
											vaToExcludePattern.append("(?:");
											for (Iterator<String> itVisualAreaTypes = visualAreaType.iterator(); itVisualAreaTypes.hasNext(); ) {
												String currentVA = itVisualAreaTypes.next();
												vaToExcludePattern.append(currentVA); 
												
												if (itVisualAreaTypes.hasNext()) { 
													vaToExcludePattern.append('|');
												}
											}
											vaToExcludePattern.append(')');
											
											
											Map<String,String> varValues = new HashMap<String,String>();
											varValues.put("visualAreaType", vaToExcludePattern.toString());
											
											// Start pattern, lazy .*? and end pattern form one
											// regex, so each start marker pairs with the nearest
											// following end marker rather than the last one in the
											// page.
											StringBuffer composedPattern = new StringBuffer();
											composedPattern.append(com.solmevo.r01f.util.StringUtils.replaceVariableValues(INIT_VA_SECTION_PATTERN, 
																										'$', 
																										varValues))
														  .append(".*?")
														  .append(com.solmevo.r01f.util.StringUtils.replaceVariableValues(END_VA_SECTION_PATTERN, 
																												  	   '$', 
																												  	   varValues));
											
											// DOTALL lets the dot match line breaks, which is
											// needed for a visual area that spans many HTML lines.
											Pattern regex = Pattern.compile(composedPattern.toString(),Pattern.DOTALL);
											Matcher regexMatcher = regex.matcher(htmlPage);
											
											StringBuffer buf = new StringBuffer();
											boolean htmlUpdated = false;
											// Each matched block is replaced by nothing, and
											// appendReplacement also copies the text between
											// matches into buf.
											while (regexMatcher.find()) {
												regexMatcher.appendReplacement(buf, "");
												htmlUpdated = true;
											}
											// The tail is appended only after at least one match.
											// With no match, htmlPage stays exactly as downloaded.
											if (htmlUpdated) {
												regexMatcher.appendTail(buf);
												htmlPage = buf.toString();
											}
										}
										
										// Uploads the filtered page. The resource name is the
										// portal oid, a dash and the page's internal name, and the
										// file name adds an underscore, the language and .html.
										// For example, portal p1, page home and language es give
										// p1-home and p1-home_es.html. UndefinedPage or
										// UndefinedLanguage is used when a part is null. The bytes
										// use the platform default charset.
										portalInDS.uploadPortalResource(9,
																		portalOid + "-" + (portalPage.getInternalName() != null ? 
																						   portalPage.getInternalName() : "UndefinedPage"),
																		(language != null ? language : "UndefinedLanguage"),
																		portalOid + "-" + (portalPage.getInternalName() != null ? 
																						   portalPage.getInternalName() : "UndefinedPage") + 
																				   "_" + (language != null ? language : "UndefinedLanguage") + ".html",
																		new ByteArrayInputStream(htmlPage.getBytes()));
									} catch (IOException ex) {
										// An IOException here is logged only in debug mode, and
										// the loop moves on to the next language.
										if (DEBUG) R01FLog.to(LOG_TYPE_ID).warning("Error al leer el stream de la carga de página para indexar. Error" + ex.getMessage());												
									}
								}
					 		}
						}
				}
				else{
					if (DEBUG) 
						R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n%%%%% INDEXACION: La página se debe desindexar. No está marcada como indexable (flag de indexación desactivado): " + portalOid);	
					// The unindex result is ignored, so a failure there does not stop the
					// meta-vars indexing that follows.
					this._unIndexObject(indexers, objOid, objType);
					R01KSearchEngineIndexer indexerImpl;
					// The meta-vars indexer is created by reflection rather than taken from the
					// indexers array, and it indexes the page even though the page's index flag is
					// off.
					indexerImpl = (R01KSearchEngineIndexer) ReflectionUtils.getObjectInstance("com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KApacheMetaVarsIndexer");
													
					indexerImpl.index("contenidos",
									  idxPage, 
									  4, 
									  metadataFileNames,
									  null);
				}
			}
		} catch (R01MPortalModelException pmEx) {
			// Loading failures end the method here. The catch order keeps the portal-model and
			// security messages separate from the generic one.
			errorMsg = "Error al obtener el portal al que pertenece la pagina " + objOid + ": " + pmEx.getMessage();
			pmEx.printStackTrace(System.out);
		} catch (R01MSecurityException secEx) {
			errorMsg = "Error de seguridad al cargar la pagina de portal " + objOid + ": " + secEx.getDetailedMessage();
			secEx.printStackTrace(System.out);
		} catch (Exception ex) {
			errorMsg = "Error desconocido al cargar la pagina de portal " + objOid + ": " + ex.getMessage();
			ex.printStackTrace(System.out);
		}
		
	    if (errorMsg != null)
	    	return new R01MOperationInModelObjectResult(objOid,objType,false,errorMsg);
	    else
	    	return new R01MOperationInModelObjectResult(objOid,objType,true,"OK");
	}
	
	/**
	 * Removes an object from the indexes by type. For contents and portal pages, each indexer
	 * unindexes the object by oid. A document is first removed from its parent content's indexable
	 * object, which is saved back; each indexer then unindexes the document using that updated
	 * content. Data files, portals and unknown codes only log a warning and yield an OK result.
	 * Indexer errors do not stop the loop, and the last one becomes the result message.
	 */
	private R01MOperationInModelObjectResult _unIndexObject (final R01KSearchEngineIndexer[] indexers, 
															 final String objOid, 
															 final int objType) {
		
        String errorMsg = null;    		
		if (DEBUG)
			R01FLog.to(LOG_TYPE_ID).info("...desindesando el objeto " + objOid + " de tipo " + ObjectTypesDescription[objType]);
		
		switch (objType) {
        	case 0:
        		for (int j=0;j<indexers.length;j++){
    				try {
						// All unindex calls in this method pass the same trace flag from
						// R01KTraceIndexHelper.
						indexers[j].unIndex("contenidos",objOid,objType,R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED);
					} catch (R01MSearchIndexerException sEx) {
						sEx.printStackTrace(System.out);
						errorMsg = "Error al desindexar el objeto " + objOid + " de tipo " + ObjectTypesDescription[objType] + ": " + sEx.getDetailedMessage();
					}
        		}
        		break;
        	case 1:
        		try{
        			String contentOid = null;
    	        	R01KIndexableDocumentCMPPK pk = new R01KIndexableDocumentCMPPK(objOid);
    	        	try {
    	    			// The document's parent is looked up only through the indexable-document
    	    			// entity; this path has no content-API fallback.
    	    			contentOid = R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(pk).getOidContent();
    	    		} catch (EJBException ejbEx) {
    	    			ejbEx.printStackTrace(System.out);
    	    			throw new R01MSearchIndexerException("UNINDEX Document  >>>> Error al obtenet el Oid del contenido para el documento " + objOid + "-" + ejbEx.getMessage(),
    	    												 ejbEx);
    	    		} catch (FinderException findEx) {
    					// A missing entity row is not an error here: contentOid stays null and the
    					// existence check below decides what happens.
    					if (DEBUG)
    						R01FLog.to("r01k.index").info("UNINDEX Content  >>>> Al obtenet el Oid del contenido para el documento " + 
    							objOid + ". No se elimina el registro ya que no exist\u00eda: " + findEx.getMessage());	
    	            } catch (NamingException nameEx) {
    	                nameEx.printStackTrace(System.out);
    	                throw new R01MSearchIndexerException("UNINDEX Document  >>>> Error al obtenet el Oid del contenido para el documento " + objOid + "-" + nameEx.getMessage(),
    	    				 								 nameEx);
    	            }    	        	
        			// Each call below asks the factory for a new content-model client with the
        			// same user context.
        			if(R01MClientFactory.getContentModelAPI(_userCtx).checkContentExistence(contentOid)){
	    					R01MIndexableContent idxCont = R01MClientFactory.getContentModelAPI(_userCtx).getIndexableContent(contentOid);
	    					if (idxCont != null && idxCont.getDocuments() != null) {
	    						// The document key is removed before saving, so the stored
	    						// indexable content no longer lists the document being unindexed.
	    						idxCont.getDocuments().remove(objOid);
	    						
	    	        			// The full content is loaded because uploadIndexableObject takes
	    	        			// it together with the edited indexable content.
	    	        			R01MContent content = R01MClientFactory.getContentModelAPI(_userCtx).loadContent(contentOid);
	    	        			
	    	        			R01MClientFactory.getContentModelAPI(_userCtx).uploadIndexableObject(content,idxCont);
	    	        			
	    	        			// The indexers receive the already updated indexable content
	    	        			// together with the document oid.
	    	        			for (int j=0;j<indexers.length;j++){
	    	        				try {
	    	        					indexers[j].unIndex("contenidos",
	    	        											idxCont,
	    	        											objOid,
																objType,
																R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED);
	    	        				} catch (R01MSearchIndexerException sEx) {
	    	        					sEx.printStackTrace(System.out);
	    	        					errorMsg = "Error al desindexar el objeto " + objOid + " de tipo " + 
	    	        							   ObjectTypesDescription[objType] + ": " + 
	    	        							   sEx.getDetailedMessage();
	    	        				}
	    	        			}
	    		        	}
	        		}else{
	        			// A document whose parent content is gone is treated as already unindexed
	        			// and produces an OK result.
	        			if (DEBUG) R01FLog.to(LOG_TYPE_ID).warning("Al desindexar el documento " + 
	        													    objOid + ". El contenido padre " + 
	        													    contentOid + " no existe por lo que el contenido se habr\u00e1 borrado y desindexado en un mensaje que se ha tratado con anterioridad");
	        		}
        		}catch (R01MSecurityException secEx) {
    				secEx.printStackTrace(System.out);
    				errorMsg = "Error de seguridad en la indexacion del objeto " + 
    						   (objOid != null ? objOid : " [Oid del objeto a indexar es null]") + " tipo " + 
    						   (ObjectTypesDescription[objType] == null ? "[Tipo de objeto a indexar " + String.valueOf(objType) + 
						        "no reconocido]" : 
							    ObjectTypesDescription[objType]) + ": " + 
    						   (secEx.getDetailedMessage() == null ? "NULL" : secEx.getDetailedMessage());
    			} catch (Exception ex) {
    				// An R01MSearchIndexerException thrown by the entity lookup above lands in
    				// this generic handler, and its message becomes the result.
    				ex.printStackTrace(System.out); 
    				errorMsg = "Error desconocido en la indexacion del objeto " + 
    						   (objOid != null ? objOid : " [Oid del objeto a indexar es null]") + " tipo " + 
    						   (ObjectTypesDescription[objType] == null ? "[Tipo de objeto a indexar " + String.valueOf(objType) + 
						        "no reconocido]" : 
							    ObjectTypesDescription[objType])  + 
    						   ": " +
    						   (ex.getMessage() == null ? "NULL" : ex.getMessage());
    			} catch (Throwable th) {
    				th.printStackTrace(System.out); 
    				errorMsg = "Error desconocido en la indexacion del objeto " + 
    						   (objOid != null ? objOid : " [Oid del objeto a indexar es null]") + " tipo " + 
    						   (ObjectTypesDescription[objType] == null ? "[Tipo de objeto a indexar " + String.valueOf(objType) + 
						        "no reconocido]" : 
							    ObjectTypesDescription[objType]) + 
    						   ": " +
    						   (th.getMessage() == null ? "NULL" : th.getMessage());
    			}
        		break;
        		
   		 	case 4:
				for (int j=0;j<indexers.length;j++){			
					try {
						indexers[j].unIndex("contenidos",objOid,objType,R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED);
					} catch (R01MSearchIndexerException sEx) {
						sEx.printStackTrace(System.out);
						errorMsg = "Error al desindexar el objeto " + objOid + " de tipo " + ObjectTypesDescription[objType] + ": " + sEx.getDetailedMessage();
					}
				}	
			break;
        	default:
        		// Codes 2 and 3 also land here, so unindexing a data file or a portal does nothing
        		// and still returns OK.
        		R01FLog.to(LOG_TYPE_ID).warning("El tipo de objeto " + objType + " NO es valido para su indexacion");
		 	break;
		}
		
        if (errorMsg != null)
        	return new R01MOperationInModelObjectResult(objOid,objType,false,errorMsg);
        else
        	return new R01MOperationInModelObjectResult(objOid,objType,true,"OK");
	}
	
	/**
	 * Finds a document's parent content oid, first from the indexable-document entity and then, if
	 * that gives null or an empty string, from the content API. Naming, finder and API failures
	 * are logged only in debug mode and lead to a null return, which callers treat as not found.
	 */
	private String _getContentOidFromDocumentOid(final String documentOid, 
												 final R01MContentModelAPI contentAPI) {
		String contentOid = null;
        R01KIndexableDocumentCMPPK pkDocument = new R01KIndexableDocumentCMPPK(documentOid);
        try {
            contentOid = R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(pkDocument).getOidContent();
        } catch (NamingException namEx) {
        	if (DEBUG) R01FLog.to("r01k.index").info("R01KObjectsToIndexProcessor - _getContentOidFromDocumentOid >>>> " + 
					  								  "Al obtener el Oid del contenido para el documento " + documentOid + " " + 
					  								  "desde las tablas de r01k. Error: " + namEx.getMessage());	        	
        } catch (FinderException findEx) {
        	if (DEBUG) R01FLog.to("r01k.index").info("R01KObjectsToIndexProcessor - _getContentOidFromDocumentOid >>>> " + 
													  "Al obtener el Oid del contenido para el documento " + documentOid + " " + 
													  "desde las tablas de r01k. No se puede obtener el contenido padre: " 
													  + findEx.getMessage());	
        }
        
        // The fallback also runs when the entity lookup succeeded but returned an empty oid.
        if (com.solmevo.r01f.util.StringUtils.isEmptyString(contentOid)) {
        	try {
        		contentOid = contentAPI.getDocumentParentContent(documentOid);
        	} catch (R01MContentModelException cmEx) {
 	        	if (DEBUG) R01FLog.to("r01k.index").warning("R01KObjectsToIndexProcessor - _getContentOidFromDocumentOid >>>> " + 
							  						     	 "Al obtener el Oid del contenido para el documento " + documentOid + " a través del API " + 
							  						     	 "de contenido. Error: " + cmEx.getMessage());	  	           		
 	        } catch (R01MSecurityException secEx) {
 	        	if (DEBUG) R01FLog.to("r01k.index").warning("R01KObjectsToIndexProcessor - _getContentOidFromDocumentOid >>>> " + 
					  										 "Al obtener el Oid del contenido para el documento " + documentOid + " a través del API " + 
					  										 "de contenido. Error: " + secEx.getMessage());	    					        		
 	        }
        }
        return contentOid;
	}	
	
	/**
	 * Finds a data file's parent content in two hops. The document oid comes from the
	 * indexable-data-file entity, or else from the content API. The content oid then comes from
	 * _getContentOidFromDocumentOid. If no document oid is found, the result is null. Example:
	 * data file F in document D of content C returns C, whichever source supplied D.
	 */
	private String _getContentOidFromDatafileOid(final String datafileOid, 
												 final R01MContentModelAPI contentAPI) {
		String contentOid = null;
		
		String documentOid = null;
		
        R01KIndexableDataFileCMPPK pkDatafile = new R01KIndexableDataFileCMPPK(datafileOid);
        try {
        	documentOid = R01KIndexableDataFileCMPUtil.getLocalHome().findByPrimaryKey(pkDatafile).getOidDocument();
        } catch (NamingException namEx) {
        	if (DEBUG) R01FLog.to("r01k.index").info("R01KObjectsToIndexProcessor - _getContentOidFromDatafileOid >>>> " + 
													  "Al obtener el Oid del documento para el datafile " + datafileOid + " " + 
													  "desde las tablas de r01k. Error: " + namEx.getMessage());	        	
        } catch (FinderException findEx) {
        	if (DEBUG) R01FLog.to("r01k.index").info("R01KObjectsToIndexProcessor - _getContentOidFromDatafileOid >>>> " + 
													  "Al obtener el Oid del documento para el datafile " + datafileOid + " " + 
													  "desde las tablas de r01k. No se puede obtener el documento padre: " 
													  + findEx.getMessage());	
        }
        
        if (com.solmevo.r01f.util.StringUtils.isEmptyString(documentOid)) {
        	try {
        		documentOid = contentAPI.getDataFileParentDocument(datafileOid);
        	} catch (R01MContentModelException cmEx) {
 	        	if (DEBUG) R01FLog.to("r01k.index").warning("R01KObjectsToIndexProcessor - _getContentOidFromDatafileOid >>>> " + 
							  						     	 "Al obtener el Oid del documento para el datafile " + datafileOid + " a través del API " + 
							  						     	 "de contenido. Error: " + cmEx.getMessage());	  	           		
 	        }
        }
        
        // The second hop runs only with a non-empty document oid, so an unknown data file returns
        // null without any document lookup.
        if (!com.solmevo.r01f.util.StringUtils.isEmptyString(documentOid)) {
        	contentOid = _getContentOidFromDocumentOid(documentOid,contentAPI);         	
        }
        return contentOid;
	}
}
