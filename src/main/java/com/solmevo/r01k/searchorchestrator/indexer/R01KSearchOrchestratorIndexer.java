package com.solmevo.r01k.searchorchestrator.indexer;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01f.util.ArrayUtils;
import com.solmevo.r01f.util.CollectionConverterException;
import com.solmevo.r01f.util.CollectionUtils;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.ejb.entity.baseindexableobject.R01KBaseIndexableObjectCMPLocal;
import com.solmevo.r01k.ejb.entity.baseindexableobject.R01KBaseIndexableObjectCMPPK;
import com.solmevo.r01k.ejb.entity.baseindexableobject.R01KBaseIndexableObjectCMPUtil;
import com.solmevo.r01k.ejb.entity.indexabledatafile.R01KIndexableDataFileCMPLocal;
import com.solmevo.r01k.ejb.entity.indexabledatafile.R01KIndexableDataFileCMPPK;
import com.solmevo.r01k.ejb.entity.indexabledatafile.R01KIndexableDataFileCMPUtil;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPLocal;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPPK;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPUtil;
import com.solmevo.r01k.ejb.entity.indexinfo.R01KIndexInfoCMPLocal;
import com.solmevo.r01k.ejb.entity.indexinfo.R01KIndexInfoCMPUtil;
import com.solmevo.r01k.ejb.entity.indexinfo.R01KIndexInfoCMPValue;
import com.solmevo.r01k.searchengine.indexer.R01KContentIndexerManager;
import com.solmevo.r01k.searchengine.indexer.R01KIndexerManager;
import com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KSearchEngineIndexer;
import com.solmevo.r01k.searchorchestrator.indexer.queueprocessors.R01KObjectsToIndexProcessor;
import com.solmevo.r01k.traceindex.R01KTraceIndexHelper;
import com.solmevo.r01k.util.R01KQueries;
import com.solmevo.r01k.utils.R01KTraceUtils;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSource;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSourceIndexer;
import com.solmevo.r01m.config.objects.typology.R01MContentType;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MJMSException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.contentmodel.R01MBaseDocumentInterface;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.contentmodel.R01MContentTypologyInfo;
import com.solmevo.r01m.objects.contentmodel.R01MDocument;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MContentModelAPI;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.jms.R01MJMSUtils;
import com.solmevo.r01m.utils.jms.R01MJmsQueueParam;
import com.solmevo.r01m.utils.searchengine.R01MSearchEngineUtils;
import com.solmevo.r01p.objects.publisher.R01PPublishDefinition;
import com.solmevo.r01p.objects.searchengine.indexer.R01PIndexStatesByIndexer;
import com.solmevo.r01p.objects.searchengine.indexer.R01PIndexStatesByIndexerElement;
import com.solmevo.r01p.services.R01PClientFactory;
import com.solmevo.r01p.services.bzd.R01PSearchEngineIndexerBzd;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.naming.NamingException;

/**
 * Implementación de las operaciones de indexación del motor de búsqueda
 * centralizado
 */
public class R01KSearchOrchestratorIndexer
     implements R01PSearchEngineIndexerBzd {
///////////////////////////////////////////////////////////////////////////////////////////
//  CONSTANTS
///////////////////////////////////////////////////////////////////////////////////////////
	private static final String LOG_TYPE_ID = "r01k.indexerProcessor";
	private static final boolean DEBUG = (R01FLog.getLogLevel(LOG_TYPE_ID).intValue() != Level.OFF.intValue());
	private String _context;

	private static final String SORT_TO_INDEX_ID = "orderToIndex";
	private static final String SORT_TO_UNINDEX_ID = "orderToUnindex";
	private static final boolean SEND_INDEX_FINISHED_MESSAGES = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE, "indexMessagesManagement/sendIndexFinishedMessages", false);
	private static final boolean TRACE_INDEX = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE, "traceIndex", false);
	private static final long DEFAULT_TIME_TO_DELIVER = XMLProperties.getLong(R01MConstants.SEARCHENGINE_APPCODE, "indexConcurrenceManagement/timeToDeliverIndex", -1);

///////////////////////////////////////////////////////////////////////////////////////////
//  PUBLIC METHODS
///////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Constructor de la clase
     */
    public R01KSearchOrchestratorIndexer() {
    	_context = null;
    }

    public R01KSearchOrchestratorIndexer(String context) {
    	_context = context;
    }

    /**
     * Ejecuta las operaciones necesarias para realizar la indexación inmediata en el motor de búsqueda
     * del objeto del modelo de R01M pasado como argumento
     * @param userCtx Información del usuario de la operación de indexación
     * @param indexElement Información del elemento a indexar
     * @return Lista de resultados de indexación por indexador
     * @throws R01MSearchIndexerException En el caso en el que se produzca algún error
     */
    public Map<String, R01MOperationInModelObjectResult> execInmediateIndexObject(final R01MUserContext userCtx, final R01MIndexDefinition indexElement)
		  throws R01MSearchIndexerException {
		// OBJECT_DESCS is indexed by object type, so the type must be a valid index into it.
		if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("R01KSearchOrchestratorIndexer._executeIndexerOperation > Lanzando la indexación inmediata del objeto " + (indexElement.getObjectOid() == null ? " (null) " : indexElement.getObjectOid()) + "(" + R01MConstants.OBJECT_DESCS[indexElement.getObjectType()] + ")");
		R01MOperationInModelObjectResult operationResult = _executeIndexOperation(userCtx,
																				  indexElement.getObjectOid(),
																				  indexElement.getObjectType(),
																				  indexElement.getMetadataFileNames(),
																				  indexElement.getIndexers());
		Map<String,R01MOperationInModelObjectResult> resultMap = new HashMap<String,R01MOperationInModelObjectResult>();
		// The result map always holds a single entry under "inmediateIndex", which may hold null
		// when the oid is null.
		resultMap.put("inmediateIndex", operationResult);
		return resultMap;
    }

    /**
     * Ejecuta las operaciones necesarias para realizar la publicación de los documentos indexados de un origen
     * del motor de búsqueda en otro repositorio
     * @param userCtx Información del usuario de la operación de indexación
     * @param objectOid Oid del objeto por el que se crea la publicación: Si es de
     * 							  tipo Contenido o Documento el Oid del contenido
     * 							  Si es de tipo JSR-283 el Oid del Nodo
     * @param objectType El tipo del objeto
     * @param filterPattern El patrón de filtrado de la publicación
     */
    public void execInmediatePublishIndex(final R01MUserContext userCtx, final String objectOid, final int objectType, final String filterPattern) throws EJBException {
    	// An empty or null oid makes this a no-op.
    	if (!StringUtils.isEmptyString(objectOid)) {
			_execPublishIndexResources(objectOid,objectType,filterPattern);
    	}
	}

	/**
     * Ejecuta las operaciones necesarias para realizar la indexación de un objeto con un indexador
     * @param userCtx Información del usuario de la operación de indexación
     * @param objectOid Oid del objeto
     * @param objectType Tipo del objeto
     * @param indexerClass Clase del indexador a ejecutar
     * @throws R01MSearchIndexerException En el caso en el que se produzca algún error
     */
    public void execInmediateIndexObjectWithIndexer(final R01MUserContext userCtx, final String objectOid, final int objectType, final String indexerClass)
		  throws R01MSearchIndexerException {

    	R01KSearchEngineIndexer indexer = null;
    	try {
			// The indexer class is instantiated directly and runs on its own, outside the
			// configured ordering.
			indexer = (R01KSearchEngineIndexer) ReflectionUtils.getObjectInstance(indexerClass);
		} catch(ReflectionException rEx) {
			throw new R01MSearchIndexerException("NO se ha podido instanciar la clase " + (indexerClass == null ? " (null) " : indexerClass));
		}
    	String objsToIndexQueueManagerImplClassName = XMLProperties.get(R01MConstants.SEARCHENGINE_APPCODE,
    																	"indexerContents/queueManagerImplClassNames/r01kQueue");
    	if (objsToIndexQueueManagerImplClassName == null) {
    		R01FLog.to(LOG_TYPE_ID).warning("R01KSearchOrchestratorIndexer > NO se ha definido la clase que implementa el manager de cola de indexación para en la seccion indexerContents/queueManagerImplClassNames del fichero r01k.properties.xml\r\n" +
    								  "Se toma el valor com.solmevo.r01k.searchorchestrator.indexer.queueprocessors.R01KDAOObjectsToProcessQueueManager por defecto!!!!");
    		objsToIndexQueueManagerImplClassName = "com.solmevo.r01k.searchorchestrator.indexer.queueprocessors.R01KDAOObjectsToProcessQueueManager";
    	}
		R01KObjectsToIndexProcessor processor = new R01KObjectsToIndexProcessor(userCtx);
		try {
			// The processor error is rethrown with its message only.
			processor.inmediateIndexObject(objectOid, objectType, new R01KSearchEngineIndexer[] { indexer });
		} catch (R01MSearchIndexerQueueProcessorException siEx) {
			throw new R01MSearchIndexerException("Error al ejecutar la indexación del objeto " + objectOid + " del tipo " + objectType + " con el indexador " + indexerClass + ". Error: " + siEx.getMessage());
		}
    }

    /**
     * Ejecuta las operaciones necesarias para realizar la desindexación inmediata en el motor de búsqueda
     * del objeto del modelo de R01M pasado como argumento
     * @param userCtx Información de usuario de la operación de desindexación
     * @param objectOid Oid del objeto
     * @param objectType Tipo del objeto
     *
     */
    public Map<String, R01MOperationInModelObjectResult> execInmediateUnIndexObject(final R01MUserContext userCtx, final String objectOid, final int objectType) {
    	// A null oid is logged and returns null. No unindex is attempted.
    	if(objectOid==null) {
			R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer.execInmediateUnIndexObject > Lanzando la desindexación  inmediata del objeto null(" + R01MConstants.OBJECT_DESCS[objectType] + ") ==> OBJETO PASADO ES NULL");
			return null;
		}
		if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("R01KSearchOrchestratorIndexer.execInmediateUnIndexObject > Lanzando la desindexación  inmediata del objeto " + objectOid + "(" + R01MConstants.OBJECT_DESCS[objectType] + ")");
		if (!StringUtils.isEmptyString(objectOid)) {
			R01MOperationInModelObjectResult operationResult = new R01MOperationInModelObjectResult(objectOid, objectType, true, "OK");
			Map<String,R01KSearchEngineIndexer[]> orderedIndexers = _loadIndexers(objectOid, objectType);
			// When no indexers are configured, the result stays OK without running anything.
			if (orderedIndexers != null && !orderedIndexers.isEmpty()) {
				R01KSearchEngineIndexer[] indexersOrderedToUnindex = orderedIndexers.get(R01KSearchOrchestratorIndexer.SORT_TO_UNINDEX_ID);
				R01KObjectsToIndexProcessor processor = new R01KObjectsToIndexProcessor(userCtx);
				try {
					operationResult = processor.inmediateUnIndexObject(objectOid, objectType, indexersOrderedToUnindex);
				} catch (R01MSearchIndexerQueueProcessorException siEx) {
					R01FLog.to(LOG_TYPE_ID).warning("Error en la indexación del objeto " + objectOid + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + ". No se ha podido realizar la desindexación inmediata. Error: " + siEx.getMessage());
					// On failure the result carries a null oid and type -1 rather than the
					// requested object.
					operationResult = new R01MOperationInModelObjectResult(null,-1,false,"Immediate unindex has failed. Error: " + siEx.getMessage());
				}
			}
			Map<String,R01MOperationInModelObjectResult> resultMap = new HashMap<String,R01MOperationInModelObjectResult>();
			resultMap.put("inmediateUnIndex", operationResult);
			return resultMap;
		}
		return null;
    }

    /**
     * Ejecuta las operaciones necesarias para comprobar la existencia en el modelo de R01M de un objeto determinado
     * @param objectOid El oid del objeto contenido a buscar
     * @return Un booleano indicando si el objeto existe o no existe
     * @throws R01MSearchIndexerException En el caso en el que se produzca algún error
     */
    public boolean execCheckContentExistence(String objectOid) throws R01MSearchIndexerException {
		try {
			// Existence means an R01K base indexable record exists. A FinderException means false,
			// and a JNDI failure is an error.
			R01KBaseIndexableObjectCMPUtil.getLocalHome().findByPrimaryKey(new R01KBaseIndexableObjectCMPPK(objectOid));
			return true;
		} catch (FinderException findEx) {
			return false;
		} catch (NamingException nameEx) {
			R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer > Error al comprobar la existencia de un objeto indexable. No se encuentra el Home del EJB de indexación básica correspondiente al objeto indexable base con oid " + objectOid + ": " + nameEx.getMessage());
			throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación básica correspondiente al objeto indexable base con oid " + objectOid, nameEx);
		}
    }

    /**
     * Ejecuta las operaciones necesarias para cargar en el modelo de R01M el objeto que representa el
     * contenido indexable a subir al gestor documental
     * @param userCtx Información del usuario de la operación
     * @param contentOid El oid del objeto contenido
     * @return El objeto que representa el contenido indexable correspondiente
     * @throws R01MSearchIndexerException En el caso en el que se produzca algún error
     */
    public R01MIndexableContent execLoadIndexableContent (final R01MUserContext userCtx, final String contentOid)
    		throws R01MSearchIndexerException {
    	R01MIndexableContent idxCont = null;
    	try {
    		idxCont = R01MClientFactory.getContentModelAPI(userCtx).getIndexableContent(contentOid);
    	} catch(R01MSecurityException secEx) {
    		throw new R01MSearchIndexerException(secEx);
    	} catch (R01MContentModelException cmEx) {
    		throw new R01MSearchIndexerException(cmEx);
    	}
    	return idxCont;
    }

///////////////////////////////////////////////////////////////////////////////////////////
//  INTERNAL METHODS
///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Ejecuta las operaciones necesarias para cargar la tipología del objeto pasado como argumento
     * @param objectOid El oid del objeto
     * @param objectType El tipo de objeto indexable
     * @return El objeto que representa la tipología del objeto
     * @throws R01MSearchIndexerException En el caso en el que se produzca algún error
     */
    private R01MContentTypologyInfo _execLoadObjectTypology(String objectOid, int objectType)
    		throws R01MSearchIndexerException {
    	R01MContentTypologyInfo typo = null;
    	String contentOid = null;
    	// Portal object types 3, 4 and 5 get the fixed portal typology without any lookup.
    	if (objectType == 3 || objectType == 4 || objectType == 5) {
    		typo = new R01MContentTypologyInfo();
    		typo.setTypeOid(R01MConstants.PORTAL_TYPE_ID);
    		typo.setFamilyOid(R01MConstants.PORTAL_FAMILY_ID);
    		typo.setClusterOid(R01MConstants.PORTAL_CLUSTER_ID);
    	} else {
    		try {
	    		if (objectType == 0) {
	    			contentOid = objectOid;
	    		} else if (objectType == 1) {
	    			// A document is resolved to its content through its R01K record.
	    			R01KIndexableDocumentCMPLocal docCMP = R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(new R01KIndexableDocumentCMPPK(objectOid));
	    			contentOid = docCMP.getOidContent();
	    		} else if (objectType == 2) {
	    			// A data file goes data file to document to content, using two R01K lookups.
	    			R01KIndexableDataFileCMPLocal dfCMP = R01KIndexableDataFileCMPUtil.getLocalHome().findByPrimaryKey(new R01KIndexableDataFileCMPPK(objectOid));
	    			R01KIndexableDocumentCMPLocal docCMP = R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(new R01KIndexableDocumentCMPPK(dfCMP.getOidDocument()));
	    			contentOid = docCMP.getOidContent();
	    		}
	    		// The typology is read from the base indexable record of the content.
	    		R01KBaseIndexableObjectCMPLocal baseIndexableObject = R01KBaseIndexableObjectCMPUtil.getLocalHome().findByPrimaryKey(new R01KBaseIndexableObjectCMPPK(contentOid));
				typo = new R01MContentTypologyInfo(baseIndexableObject.getOidClusterTipologia(),baseIndexableObject.getOidFamiliaTipologia(),baseIndexableObject.getOidTipoTipologia());
			} catch (FinderException findEx) {
				throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación básica correspondiente al objeto indexable para obtener su tipología. No se encuentra el objeto de oid " + objectOid, findEx);
			} catch (NamingException nameEx) {
				throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación básica correspondiente al objeto indexable base con oid " + objectOid, nameEx);
			} catch (Exception ex) {
				throw new R01MSearchIndexerException("Error general al obtener la tipologia para el contenido '" + contentOid + "' de objeto indexable base con oid " + objectOid, ex);
			}
    	}
		return typo;
    }

    /**
     * Publica los documentos de un origen indexados en el motor de búsqueda en otro repositorio
     * @param objectOid El oid del objeto contenido
     * @param objectType el tipo del objeto o nodo con el que se crea la publicación
     */
    private void _execPublishIndexResources(final String objectOid, final int objectType,final String filterPattern) {
	//Comprobar si los datos de indexación se deben publicar
		if (XMLProperties.getBoolean(R01MConstants.CONTENTMANAGER_APPCODE, "publisherEnabled")) {
			List<String> repositories = new ArrayList<String>();
			// Only contents and documents (types 0 and 1) and portal type 4 have repositories. Any
			// other type leaves the list empty and publishes nothing.
			if (objectType == 0 || objectType == 1) {
				repositories = XMLProperties.getPropertyList(R01MConstants.CONTENTMANAGER_APPCODE, "contentIndexConfiguration/indexpublicationRepositories/repository");
			} else if (objectType == 4) {
				repositories = XMLProperties.getPropertyList(R01MConstants.PORTALMANAGER_APPCODE, "contentIndexConfiguration/indexpublicationRepositories/repository");
			}
			// All repositories share one publication timestamp.
			Date now = new Date();
			for (String repositoryOid : repositories) {
				try {
					R01PPublishDefinition pubDefinition = new R01PPublishDefinition(R01MAuthManager.createMasterSystemUserContext().getUserName(),
																					objectOid,
																					objectType==0 ? 8 : 10,
																					null,
																					filterPattern,
																					null,
																					repositoryOid,
																					0,
																					now,
																					null,
																					false,
																					null,
																					null);
					R01PClientFactory.getPublisherAPI().publish(pubDefinition);
					if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("Los recursos del documento de Oid " + objectOid + " han sido publicados en el repositorio de Oid " + repositoryOid);
				} catch(Exception genericPublishEx) {
					R01FLog.to(LOG_TYPE_ID).severe("Error desconocido en la Publicación: " + genericPublishEx.getMessage());
				}
			}
		}
	}

    /**
     * Ejecuta las operaciones necesarias para realizar la indexación inmediata en el motor de búsqueda
     * de un objeto concreto del modelo de R01M
     * @param userCtx Información del usuario de la operación de indexación
     * @param objectOid El oid del objeto a indexar
     * @param objectType El tipo del objeto indexable
     */
    private R01MOperationInModelObjectResult _executeIndexOperation(final R01MUserContext userCtx, final String objectOid,final int objectType,List<String> metadataFileNames, List<String> indexers) {

		// A null oid returns null rather than a result object.
		if(objectOid==null) {
			R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer._executeIndexOperation > Lanzando la indexación  inmediata del objeto  (null) (" + R01MConstants.OBJECT_DESCS[objectType] + ") ==> OBJETO PASADO ES NULL");
			return null;
		}

		R01MOperationInModelObjectResult finalOp = null;
		// Only types 0 and 1 go through the content model path and type 4 through the portal path.
		// Every other type gets a NOOK result without running indexers.
		if (objectType == 0 || objectType == 1) {
			finalOp = _executeIndexContentModelObject(userCtx,
													  objectOid,
													  objectType,
													  metadataFileNames,
													  indexers);
		} else if (objectType == 4) {
			finalOp = _executeIndexPortalModelObject(userCtx,
													 objectOid,
													 objectType,
													 metadataFileNames,
													 indexers);
		} else {
			finalOp = new R01MOperationInModelObjectResult(objectOid,objectType,false,"NOOK: Not indexable object type: OID = " + objectOid + ", TYPE: " + objectType);
		}
		return finalOp;
    }

    /**
     * Ejecuta las operaciones necesarias para realizar la indexación inmediata de un objeto
     * del modelo del portal
     * @param userCtx Información del usuario de la operación de indexación
     * @param objectOid El oid del objeto a indexar
     * @param objectType El tipo del objeto indexable
     * @param metadataFileNames Los nombres de los ficheros de metadatos
     * @param indexers Las clases de los indexadores solicitados
     */
    private R01MOperationInModelObjectResult _executeIndexPortalModelObject(final R01MUserContext userCtx, final String objectOid,final int objectType,List<String> metadataFileNames, List<String> indexers) {
    	R01MOperationInModelObjectResult operationResult = null;
    	Map<String,R01KSearchEngineIndexer[]> orderedIndexers = _loadIndexers(objectOid, objectType);
		R01KSearchEngineIndexer[] indexersOrderedToIndex = (orderedIndexers != null && orderedIndexers.get(R01KSearchOrchestratorIndexer.SORT_TO_INDEX_ID) != null)
				? orderedIndexers.get(R01KSearchOrchestratorIndexer.SORT_TO_INDEX_ID) : new R01KSearchEngineIndexer[0];

		// The requested indexer names filter the configured list but keep the configured order. An
		// empty or null request keeps every indexer.
		if (indexers != null && !indexers.isEmpty()) {
			List<R01KSearchEngineIndexer> indexersToApply = new ArrayList<R01KSearchEngineIndexer>();
			for (int i=0; i<indexersOrderedToIndex.length; i++) {
				if (indexers.contains(indexersOrderedToIndex[i].getClass().getName())) {
					indexersToApply.add(indexersOrderedToIndex[i]);
				}
			}
			indexersOrderedToIndex = new R01KSearchEngineIndexer[indexersToApply.size()];
			for (int i=0; i<indexersToApply.size(); i++) {
				indexersOrderedToIndex[i] = indexersToApply.get(i);
			}
		}
		R01KObjectsToIndexProcessor processor = new R01KObjectsToIndexProcessor(userCtx);
		try {
			operationResult = processor.inmediateIndexObject(objectOid, objectType, indexersOrderedToIndex,metadataFileNames);
		} catch (R01MSearchIndexerQueueProcessorException siEx) {
			R01FLog.to(LOG_TYPE_ID).warning("Error en la indexación del objeto " + objectOid + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + ". No se ha podido realizar la indexación inmediata. Error: " + siEx.getMessage());
			operationResult = new R01MOperationInModelObjectResult(null,-1,false,"Immediate index has failed. Error: " +siEx.getMessage());
		}
		return operationResult;
    }

    /**
     * Ejecuta las operaciones necesarias para realizar la indexación inmediata de un objeto del modelo de
     * contenidos de R01D
     * @param userCtx Información del usuario de la operación de indexación
     * @param objectOid El oid del objeto a indexar
     * @param objectType El tipo del objeto indexable
     * @param metadataFileNames Los nombres de los ficheros de metadatos
     * @param indexers Las clases de los indexadores solicitados
     */
    private R01MOperationInModelObjectResult _executeIndexContentModelObject(final R01MUserContext userCtx, final String objectOid, int objectType,List<String> metadataFileNames, List<String> indexers) {
    	R01MOperationInModelObjectResult result = new R01MOperationInModelObjectResult(objectOid, objectType, true, "OK");
    	StringBuffer baseErrorMessage = new StringBuffer(48);
		baseErrorMessage.append("Error en la indexación del objeto ").append(objectOid).append(" de tipo ").append(R01MConstants.OBJECT_DESCS[objectType]).append(" (").append(objectType).append("). ");
		List<R01KSearchEngineIndexer>[] orderedIndexers = _loadOrderedIndexers(objectOid, objectType);
		List<R01KSearchEngineIndexer> documentIndexersOrderedToIndex = orderedIndexers[0];
		List<R01KSearchEngineIndexer> contentIndexersOrderedToIndex = orderedIndexers[1];

    	//Filtrar solo los indexadores solicitados, sino se han seleccionado todos se ejecutan todos
		if (indexers != null && !indexers.isEmpty()) {
			R01FLog.to(LOG_TYPE_ID).info("Indexadores solicitados para "+objectOid+":");
			List<R01KSearchEngineIndexer> newDocumentIndexersOrderedToIndex = new ArrayList<R01KSearchEngineIndexer>();
			for (R01KSearchEngineIndexer currentIndexer : documentIndexersOrderedToIndex) {
				if (indexers.contains(currentIndexer.getClass().getName())) {
					R01FLog.to(LOG_TYPE_ID).info("\tEjecutar el indexador:"+currentIndexer.getClass().getName()+" para "+objectOid);
					newDocumentIndexersOrderedToIndex.add(currentIndexer);
				}else{
					R01FLog.to(LOG_TYPE_ID).info("\tNO ejecutar el indexador:"+currentIndexer.getClass().getName()+" para "+objectOid);
				}
			}
			documentIndexersOrderedToIndex = newDocumentIndexersOrderedToIndex;

			List<R01KSearchEngineIndexer> newContentIndexersOrderedToIndex = new ArrayList<R01KSearchEngineIndexer>();
			for (R01KSearchEngineIndexer currentIndexer : contentIndexersOrderedToIndex) {
				R01FLog.to(LOG_TYPE_ID).info("\tEjecutar el indexador:"+currentIndexer.getClass().getName()+" para "+objectOid);
				if (indexers.contains(currentIndexer.getClass().getName())) {
					newContentIndexersOrderedToIndex.add(currentIndexer);
				}else{
					R01FLog.to(LOG_TYPE_ID).info("\tNO ejecutar el indexador:"+currentIndexer.getClass().getName()+" para "+objectOid);
				}
			}
			contentIndexersOrderedToIndex = newContentIndexersOrderedToIndex;
		}else{
			R01FLog.to(LOG_TYPE_ID).info("No hay indexadores solicitados para "+objectOid);
		}
		/* Las operaciones se ejecutan con el Usuario del sistema */
		String currentState = "creating master user";
		// currentState names the step in progress. The catch at the end puts it into the NOOK
		// message, so set it before each risky call.
		try {
			R01MUserContext adminContext = R01MAuthManager.createMasterSystemUserContext();
			R01MContentModelAPI contentAPI = R01MClientFactory.getContentModelAPI(adminContext);
			currentState = "loading content oid";
			/* Cargar el oid del contenido correspondiente */
			String contentOid = _loadContentOid(contentAPI, objectOid, objectType);
			currentState = "checking content existence";
			if (!contentAPI.checkContentExistence(contentOid)) {
				/* Si el contenido ya no existe, no se ejecutan los indexadores ya que se lanza
				 * directamente la desindexación */
				R01FLog.to(LOG_TYPE_ID).info("Al lanzar la indexación, se comprueba que no existe el contenido " + contentOid + ", por lo que se lanza " +
						                 "directamente la desindexación.");
				// A content missing from the content model is unindexed instead of indexed, and
				// the operation still reports success.
				execInmediateUnIndexObject(userCtx, objectOid, objectType);
				return new R01MOperationInModelObjectResult(objectOid, objectType, true, "OK: Se lanza la desindexación del contenido " + contentOid + " ya que no " +
																							    "existe en la BD de R01D");
			}
			currentState = "loading document oids";
			/* Cargar los oids de los documentos correspondientes al contenido */
			List<String> documentsOids = _loadDocumentsOids(contentAPI, contentOid);
			currentState = "loading indexing state XML for the content";
			/* Cargar el XML de estado de las indexaciones del contenido */
			R01PIndexStatesByIndexer contentIndexerStates = loadContentIndexerState(contentAPI, contentOid);
			currentState = "loading indexing state XML for the documents";
			/* Cargar los XMLs de estado de las indexaciones de los documentos */
			Map<String,R01PIndexStatesByIndexer> documentIndexersStateMap = loadDocumentIndexersStateMap(contentAPI, documentsOids);

			/* Crear un contador para determinar el número de iteraciones en el proceso
			 * de indexación. Se crea un Map de la siguiente manera:
			 * 		- Key: El oid (de contenido o de documento) sobre el que se va a actuar
			 * 		- Value: El número de iteraciones
			 */
			Map<String,String> indexRequestedCounter = new HashMap<String,String>();
			boolean hasToRelaunchIndexers = false;
			R01KObjectsToIndexProcessor processor = new R01KObjectsToIndexProcessor(userCtx);

			/*Primero se desindexan todos lo documentos que ya no existan en el content*/
			try{
				// Documents that are still recorded in R01K but are no longer indexable documents
				// of the content are unindexed one by one, before any indexer runs.
				Collection<R01KIndexableDocumentCMPLocal> indexableDocuments = R01KIndexableDocumentCMPUtil.getLocalHome().findByContentOid(contentOid);
				for (R01KIndexableDocumentCMPLocal indexedDocumentCMP: indexableDocuments) {
					String indexedDocument = indexedDocumentCMP.getOidDocument();
					if (!documentsOids.contains(indexedDocument)){
						execInmediateUnIndexObject(userCtx, indexedDocument, 1);
					}
				}
			}catch(FinderException fEx){
				R01FLog.to(LOG_TYPE_ID).warning(baseErrorMessage + "No hay documentos indexables en la BD para el contenido " + contentOid  + ".");
			}catch(NamingException nameEx){
				R01FLog.to(LOG_TYPE_ID).warning(baseErrorMessage +"Error al recoger los documentos indexables en la BD para el contenido " + contentOid   + ": " + nameEx.getMessage());
			}
			/* Indexación inmediata del documento cuando éste no figura entre los documentos
			 * indexables del contenido */
			if (objectType == 1 && !documentsOids.contains(objectOid)) {
				List<R01KSearchEngineIndexer> filteredDocumentsIndexersOrderedToIndex = new ArrayList<R01KSearchEngineIndexer>();
				for (int i=0; i<documentIndexersOrderedToIndex.size(); i++) {
					if (indexers == null || indexers.isEmpty() || indexers.contains((documentIndexersOrderedToIndex.get(i).getClass().getName())))
						filteredDocumentsIndexersOrderedToIndex.add(documentIndexersOrderedToIndex.get(i));
				}
				currentState = "indexing document (immediate): " + objectOid;
				try {
					processor.inmediateIndexObject(objectOid, 1, filteredDocumentsIndexersOrderedToIndex.toArray(new R01KSearchEngineIndexer[filteredDocumentsIndexersOrderedToIndex.size()]), metadataFileNames);
				} catch (R01MSearchIndexerQueueProcessorException siEx) {
					throw siEx;
				} catch (Exception ex) {
					currentState = "indexing document " + objectOid + ".\nWhile checking if document or content exists.";
					/* Cuando se produce una excepcion, hay que comprobar:
					 * 		- No existe el contenido en las tablas de R01D => desindexamos el contenido
					 * 		- El documento ya no existe en las tablas de R01D => reindexamos el contenido
					 * 		- Para el resto de los casos, lanzamos la excepción
					 */
					if (!contentAPI.checkContentExistence(contentOid)) {
						// When the content is gone, an unindex of the content (index type 1) is
						// queued. When only the document is gone, a reindex of the content (index
						// type 0) is queued. Any other failure is rethrown.
						_sendIndexMessage(contentOid, 0, null, 1);
					} else {
						if (!contentAPI.checkDocumentExistence(objectOid)) {
							_sendIndexMessage(contentOid, 0, null, 0);
						} else {
							throw new R01MSearchIndexerException(ex);
						}
					}
				}
			}/* Fin de la indexación de los documentos */

			/* Comienzo de la indexación de los indexadores de cada documento */
			hasToRelaunchIndexers = true;
			while (hasToRelaunchIndexers) {
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("Lanzando los indexadores para el objeto " + objectOid + " de " +
	    												"tipo " + R01MConstants.OBJECT_DESCS[objectType]);
				/* Ejecución de los indexadores de cada documento */
				try {
					for (String documentOid : documentsOids) {
						List<String> indexersToExecute = new ArrayList<String>();
						R01PIndexStatesByIndexer documentIndexers = documentIndexersStateMap.get(documentOid);
						if (documentIndexers != null && documentIndexers.getIndexers() != null && !documentIndexers.getIndexers().isEmpty()) {
							for (R01PIndexStatesByIndexerElement indexer : documentIndexers.getIndexers()) {
								// Only indexers whose stored state is RUNNING are executed for
								// each document. The REQUESTED to RUNNING update at the end of
								// each pass is what feeds the next pass.
								if (indexer.getState() == R01KSearchEngineIndexer.INDEX_RUNNING)
									indexersToExecute.add(indexer.getIndexerClassName());
							}
						}
						List<R01KSearchEngineIndexer> filteredDocumentsIndexersOrderedToIndex = new ArrayList<R01KSearchEngineIndexer>();
						if (indexersToExecute!=null && !indexersToExecute.isEmpty()) {
							for (int i=0; i<documentIndexersOrderedToIndex.size(); i++) {
								if (indexersToExecute.contains((documentIndexersOrderedToIndex.get(i).getClass().getName())))
									filteredDocumentsIndexersOrderedToIndex.add(documentIndexersOrderedToIndex.get(i));
							}
							try {
								currentState = "indexing document " + documentOid;
								// The content indexer manager prepares each document before its
								// indexers run.
								R01KIndexerManager indexerManager = (R01KIndexerManager) ReflectionUtils.getObjectInstance(R01MConstants.CONTENT_INDEXER_MANAGER, null, null, true);
								R01MIndexDefinition indexElement = new R01MIndexDefinition(0,
																						   documentOid,
																						   1,
																						   null,
																						   null,
																						   false,
																						   -1,
																						   null,
																						   null,
																						   null);
								indexerManager.prepareToIndex(indexElement);
								
								processor.inmediateIndexObject(documentOid, 1, filteredDocumentsIndexersOrderedToIndex.toArray(new R01KSearchEngineIndexer[filteredDocumentsIndexersOrderedToIndex.size()]), metadataFileNames);
							} catch (R01MSearchIndexerQueueProcessorException siEx) {
								throw siEx;
							} catch (Exception ex) {
								ex.printStackTrace();
								/* Cuando se produce una excepcion, hay que comprobar:
								 * 		- No existe el contenido en las tablas de R01D => desindexamos el contenido
								 * 		- El documento ya no existe en las tablas de R01D => reindexamos el contenido
								 * 		- Para el resto de los casos, lanzamos la excepción
								 */
								currentState = "indexing document " + documentOid + ".\nWhile checking if document or content exists.";
								if (!contentAPI.checkContentExistence(contentOid)) {
									_sendIndexMessage(contentOid, 0, null, 1);
								} else {
									if (!contentAPI.checkDocumentExistence(documentOid)) {
										_sendIndexMessage(contentOid, 0, null, 0);
									} else {
										throw new R01MSearchIndexerException(ex);
									}
								}
							}
						}
					}
					hasToRelaunchIndexers = false;
					// The state XMLs are reloaded after each pass because indexers may have been
					// re-requested while this pass ran. The REQUESTED check below must see those
					// fresh values.
					documentIndexersStateMap = loadDocumentIndexersStateMap(contentAPI,documentsOids);
					/* Después de la indexación de los documentos, comprobar si alguno de ellos tienen el estado de alguno de sus indexadores en REQUESTED el estado
					 * Si es así, habra que volver a ejecutar los indexadores requested
					 */
					Map<String,List<String>> objectsWithRequestedState = _getElementsWithRequestedIndexState(contentOid,
																										 documentsOids,
																										 null,
																										 documentIndexersStateMap,
																										 R01KSearchEngineIndexer.INDEX_REQUESTED);
					for (Entry<String, List<String>> entry : objectsWithRequestedState.entrySet()) {
						String documentOid = entry.getKey();
						List<String> indexerswithSelectedState = entry.getValue();
						if (indexerswithSelectedState != null && !indexerswithSelectedState.isEmpty()) {
							hasToRelaunchIndexers = true;
							if (!indexRequestedCounter.containsKey(documentOid)) {
								indexRequestedCounter.put(documentOid, Integer.toString(1));
							} else {
								// The counter is stored as a string and parsed on each pass. With
								// the default maximum of 5, the sixth repeated request for the
								// same document (counter 6 > 5) ends the loop.
								int counter = Integer.parseInt(indexRequestedCounter.get(documentOid)) + 1;
								if (counter > XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE, "indexConcurrenceManagement/indexMaxIterations", 5)) {
									/* Se ha alcanzado el máximo de iteraciones configurado para la indexación.
									 * Se marca al contenido y a los documentos con el estado final de ejecución
									 * con errores.
									 */
									hasToRelaunchIndexers = false;
									// When the limit is reached, every RUNNING indexer of the
									// content and its documents is marked FINISHED_ERRORS. The
									// break only leaves the for loop; clearing
									// hasToRelaunchIndexers is what ends the while loop.
									_updateIndexStatesInContentAndDocuments(contentAPI, contentOid, contentIndexerStates, documentIndexersStateMap, R01KSearchEngineIndexer.INDEX_RUNNING, R01KSearchEngineIndexer.INDEX_FINISHED_ERRORS, "RUNNING: Max number of index iterations reached");
									break;
								}
								indexRequestedCounter.put(documentOid, Integer.toString(counter));
							}
						}
					}
					/* Si hay que lanzar de nuevo la indexación, marcar como RUNNING los indexadores en estado REQUESTED */
					if (hasToRelaunchIndexers) {
						// The content may have been deleted while the indexers ran. In that case
						// the content is unindexed instead of relaunched.
						currentState = "checking content existence";
						/* Relanzar la indexacion de todos los indexadores recargando antes los documentos y los indexadores */
						if (!contentAPI.checkContentExistence(contentOid)) {
							/* Si el contenido ya no existe, no se ejecutan los indexadores ya que se lanza
							 * directamente la desindexación */
							R01FLog.to(LOG_TYPE_ID).info("Al lanzar la indexación, se comprueba que no existe el contenido " + contentOid + ", por lo que se lanza " +
									                 "directamente la desindexación.");
							execInmediateUnIndexObject(userCtx, objectOid, objectType);
							return new R01MOperationInModelObjectResult(objectOid, objectType, true, "OK: Se lanza la desindexación del contenido " + contentOid + " ya que no " +
																										    "existe en la BD de R01D");
						}
						currentState = "loading document oids of content " + contentOid;
						// The document list is reloaded because documents may have been added or
						// removed between passes.
						documentsOids = _loadDocumentsOids(contentAPI, contentOid);
						currentState = "loadind content from content model";
						/* Subir, si así está configurado, el objeto indexable al gestor documental */
						R01MContent content = contentAPI.loadContent(contentOid);
						currentState = "getting indexable object";
						R01MIndexableContent idxCont = contentAPI.getIndexableContent(contentOid);
						boolean copyIndexableXMLToContentFolder = XMLProperties.getBoolean(R01MConstants.CONTENTMANAGER_APPCODE,
																						   "contentIndexPrepareOps/copyIndexableXMLToContentFolder",
																						   true);
						if (copyIndexableXMLToContentFolder) {
							currentState = "uploading indexable object";
							// The indexable XML is uploaded only when
							// copyIndexableXMLToContentFolder is true, which is also the default
							// when the property is missing.
							contentAPI.uploadIndexableObject(content, idxCont);
						}
						currentState = "updating indexing state XML of the content " + contentOid;
						/* Antes de realizar cada iteración, hay que marcar en el XML de cada documento todos los indexadores requested como ejecutándose */
						_updateIndexStatesInContentAndDocuments(contentAPI, contentOid, null, documentIndexersStateMap, R01KSearchEngineIndexer.INDEX_REQUESTED, R01KSearchEngineIndexer.INDEX_RUNNING, "RUNNING: The indexer is currently running.");
					}
				} catch(R01MSearchIndexerException siEx) {
					/* No se ha podido cargar el XML de estado de las indexaciones para los documentos, por lo
					 * que se procede a salir.
					 */
					R01FLog.to(LOG_TYPE_ID).warning(baseErrorMessage + "Error al cargar el XML de estado de las indexaciones para " +
							                    "los documentos del contenido " + contentOid  + ": " + siEx.getMessage());
					return new R01MOperationInModelObjectResult(objectOid, objectType, false, "NOOK: Error loading indexing state XML for the documents of the content " +
																							  contentOid + ": " + "OID = " + objectOid + ", " + "TYPE: " + objectType +
																							  ". " + "ERROR: " + siEx.getMessage());
				}
			}
			hasToRelaunchIndexers = true;
			while (hasToRelaunchIndexers) {
				currentState = "content immediate index";
				// The content-level indexers run only after the document loop has finished. They
				// are repeated while the content still has REQUESTED indexers.
				processor.inmediateIndexObject(objectOid, objectType, contentIndexersOrderedToIndex.toArray(new R01KSearchEngineIndexer[contentIndexersOrderedToIndex.size()]), metadataFileNames);
				hasToRelaunchIndexers = false;
				contentIndexerStates = loadContentIndexerState(contentAPI, contentOid);

				boolean isAnyContentWithRequestedState = _isAnyElementInRequestedState(contentOid, documentsOids, contentIndexerStates, null, R01KSearchEngineIndexer.INDEX_REQUESTED);
				boolean isAnyDocumentWithRequestedState = _isAnyElementInRequestedState(contentOid, documentsOids, null, documentIndexersStateMap, R01KSearchEngineIndexer.INDEX_REQUESTED);
				// The content is relaunched in place only when no document is pending. Pending
				// documents are instead handed back to the JMS queue in the else branch.
				if (isAnyContentWithRequestedState && !isAnyDocumentWithRequestedState) {
					hasToRelaunchIndexers = true;
					if (!indexRequestedCounter.containsKey(contentOid)) {
						indexRequestedCounter.put(contentOid, Integer.toString(1));
					} else {
						int counter = Integer.parseInt(indexRequestedCounter.get(contentOid)) + 1;
						if (counter > XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE, "indexConcurrenceManagement/indexMaxIterations", 5)) {
							/* Se ha alcanzado el máximo de iteraciones configurado para la indexación,
							 * por lo que se finaliza el proceso
							 */
							hasToRelaunchIndexers = false;
							// When the iteration limit is reached for the content, the method
							// returns the result built at the start, which still reports OK.
							return result;
						}
						indexRequestedCounter.put(contentOid, Integer.toString(counter));
					}
					currentState = "updating indexing state XML of the content " + contentOid;
					_updateIndexStatesInContentAndDocuments(contentAPI, contentOid, contentIndexerStates, null, R01KSearchEngineIndexer.INDEX_REQUESTED, R01KSearchEngineIndexer.INDEX_RUNNING, "RUNNING: The indexer is currently running.");
					currentState = "checking content existence";
					if (!contentAPI.checkContentExistence(contentOid)) {
						/* Si el contenido ya no existe, no se ejecutan los indexadores ya que se lanza
						 * directamente la desindexación */
						R01FLog.to(LOG_TYPE_ID).info("Al lanzar la indexación, se comprueba que no existe el contenido " + contentOid + ", por lo que se lanza " +
								                 "directamente la desindexación.");
						execInmediateUnIndexObject(userCtx, objectOid, objectType);
						return new R01MOperationInModelObjectResult(objectOid, objectType, true, "OK: Se lanza la desindexación del contenido " + contentOid + " ya que no " +
							    																    "existe en la BD de R01D");
					}
					currentState = "loading document oids of content " + contentOid;
					documentsOids = _loadDocumentsOids(contentAPI, contentOid);
				} else {
					if (isAnyDocumentWithRequestedState) {
						/* El contenido no tiene indexaciones pendientes, pero algún documento si, por lo que se genera una nueva
						 * petición de indexación por cada documento con estado REQUESTED, con el primero
						 * de sus indexadores pendientes.
						 */
						Map<String,List<String>> objectsToIndex = _getElementsWithRequestedIndexState(contentOid, documentsOids, null, documentIndexersStateMap, R01KSearchEngineIndexer.INDEX_REQUESTED);
						for (Entry<String, List<String>> entry : objectsToIndex.entrySet()) {
							String documentOid = entry.getKey();
							List<String> indexersWithRequestedState = entry.getValue();
							if (indexersWithRequestedState != null && !indexersWithRequestedState.isEmpty()) {
								List<String> requestedIndexers = new ArrayList<String>();
								// Only the first pending indexer of each document goes into the
								// new request. The other pending indexers stay REQUESTED in its
								// state XML.
								requestedIndexers.add(indexersWithRequestedState.get(0));
								currentState = "sending message for content " + contentOid;
								// The re-request is queued with index type 0 and object type 1, so
								// execPerformIndex handles it later rather than in this call.
								_sendIndexMessage(documentOid, 1, requestedIndexers, 0);
							}
						}
					}
				}
			}
		} catch (Exception Ex) {
			R01FLog.to(LOG_TYPE_ID).warning(baseErrorMessage + "Error " + currentState + " para el objeto " + objectOid + " de tipo " + objectType + ": " + Ex.getMessage());
			return new R01MOperationInModelObjectResult(objectOid, objectType, false, "NOOK: Error " + currentState + ": " + "OID = " + objectOid + ", " + "TYPE: " + objectType +
									  											 	  ". " + "(" + R01MConstants.OBJECT_DESCS[objectType] + ")" + "ERROR: " +
									  											 	  Ex.getMessage());
		}
    	return result;
    }

    /**
     * Carga los indexadores del objeto y los separa por tipo
     * @param objectOid El oid del objeto
     * @param objectType El tipo de objeto indexable
     * @return array con 2 elementos, el primer elemento es la lista de los indexadores de documento ordenados en el orden que deben ser lanzados
     * y el segundo son los indexadores del contenido.
     */
    private List<R01KSearchEngineIndexer>[] _loadOrderedIndexers(final String objectOid, final int objectType) {
    	/* Cargar los indexadores para el contenido */
		Map<String,R01KSearchEngineIndexer[]> orderedIndexers = _loadIndexers(objectOid,objectType);
		List<R01KSearchEngineIndexer> documentIndexersOrderedToIndex = new LinkedList<R01KSearchEngineIndexer>();
		List<R01KSearchEngineIndexer> contentIndexersOrderedToIndex = new LinkedList<R01KSearchEngineIndexer>();

		if (orderedIndexers != null && !orderedIndexers.isEmpty()) {
			R01KSearchEngineIndexer[] indexersOrderedToIndex = orderedIndexers.get(R01KSearchOrchestratorIndexer.SORT_TO_INDEX_ID);
			/* Separar los indexadores en función del tipo (document o content) */
			for (int i=0; i<indexersOrderedToIndex.length; i++) {
				R01KSearchEngineIndexer currentElement = indexersOrderedToIndex[i];
				if (currentElement.getIndexerType() == R01KSearchEngineIndexer.CONTENT_TYPE_INDEXER) {
					contentIndexersOrderedToIndex.add(currentElement);
				} else if (currentElement.getIndexerType() == R01KSearchEngineIndexer.DOCUMENT_TYPE_INDEXER) {
					documentIndexersOrderedToIndex.add(currentElement);
				} else {
					// An unrecognised indexer type is treated as a content indexer.
					R01FLog.to(LOG_TYPE_ID).warning("El indexador cargado (" + indexersOrderedToIndex[i].getClass().getName() + ") " +
										        "no tiene configuración de tipo reconocida: " + currentElement.getIndexerType() + ". " +
										        "Por defecto se carga entre los indexadores de tipo content");
					contentIndexersOrderedToIndex.add(currentElement);
				}
			}
		}
		// Index 0 always holds the document indexers and index 1 the content indexers. Both lists
		// are empty rather than null when no indexers are configured.
		return new List[] {documentIndexersOrderedToIndex, contentIndexersOrderedToIndex};
    }

    /**
     * Retorna true si el contenido o alguno de los documentos tiene alguno de sus
     * indexadores en el estado indicado
     * @param contentOid El oid del contenido
     * @param documentsOids Los oids de los documentos
     * @param contentIndexerStateDoc Los estados de indexación del contenido
     * @param documentIndexersStateMap Los estados de indexación de los documentos
     * @param stateToCheck El estado a comprobar
     * @return true si alguno de los contenido/documentos tiene algún indexador en el estado indicado
     */
    private boolean _isAnyElementInRequestedState(String contentOid,
    											  List<String> documentsOids,
    											  R01PIndexStatesByIndexer contentIndexerStateDoc,
    											  Map<String,R01PIndexStatesByIndexer> documentIndexersStateMap,
    											  int stateToCheck) {
    	Map<String,List<String>> objectsWithRequestedState = _getElementsWithRequestedIndexState(contentOid,
    			 																				 documentsOids,
    			 																				 contentIndexerStateDoc,
    			 																				 documentIndexersStateMap,
    			 																				 stateToCheck);
    	for (List<String> indexerRunning : objectsWithRequestedState.values()) {
    		if (indexerRunning != null && !indexerRunning.isEmpty())
    			return true;
    	}
    	return false;
    }

    /**
     * Devuelve un map con el oid del objeto (contenido o documento) como key, y la lista
     * de clases de indexadores con el estado indicado
     * @param contentOid El oid del contenido
     * @param documentsOids Los oids de los documentos
     * @param contentIndexerState Los estados de indexación del contenido
     * @param documentIndexersStateMap Los estados de indexación de los documentos
     * @param stateToCheck El estado a comprobar
     * @return Un elemento Map con clave el oid del objeto (documento o contenido) y con valor la lista
     * 		   de las clases de los indexadores en el estado indicado
     */
    private Map<String,List<String>> _getElementsWithRequestedIndexState(String contentOid,
    																	 List<String> documentsOids,
    																	 R01PIndexStatesByIndexer contentIndexerState,
    																	 Map<String,R01PIndexStatesByIndexer> documentIndexersStateMap,
    																	 int stateToCheck) {
    	Map<String,List<String>> objectsWithStateRequested = new HashMap<String,List<String>>();
    	/* Comprobar la indexación del contenido en primer lugar */
    	if (contentIndexerState != null) {
	    	List<String> contentIndexersWithRequestedState = new ArrayList<String>();
	    	if (contentIndexerState.getIndexers() != null) {
	    		for (R01PIndexStatesByIndexerElement indexer : contentIndexerState.getIndexers()) {
	    			if (indexer.getState() == stateToCheck)
	    				contentIndexersWithRequestedState.add(indexer.getIndexerClassName());
	    		}
	    	}
	    	// The content always gets an entry when its state is given, even an empty list.
	    	// _isAnyElementInRequestedState only counts non-empty lists.
	    	objectsWithStateRequested.put(contentOid, contentIndexersWithRequestedState);
    	}
    	/* Comprobar los documentos */
    	if (documentsOids != null && documentIndexersStateMap != null) {
    		for (String currentDocumentOid : documentsOids) {
    			R01PIndexStatesByIndexer documentIndexerState = documentIndexersStateMap.get(currentDocumentOid);
    			List<String> documentIndexersWithRequestedState = new ArrayList<String>();
		    	// Every oid in documentsOids is expected to have an entry in the map.
		    	// loadDocumentIndexersStateMap puts one for each oid it was given.
		    	if (documentIndexerState.getIndexers() != null) {
		    		for (R01PIndexStatesByIndexerElement indexer : documentIndexerState.getIndexers()) {
		    			if (indexer.getState() == stateToCheck)
		    				documentIndexersWithRequestedState.add(indexer.getIndexerClassName());
		    		}
		    	}
		    	objectsWithStateRequested.put(currentDocumentOid, documentIndexersWithRequestedState);
    		}
    	}
    	return objectsWithStateRequested;
    }

    /**
     * Recoge el oid del contenido padre del objeto pasado como argumento, en función de su tipo
     * @param contentAPI El API de R01M para invocar las operaciones del modelo de contenidos
     * @param objectOid El oid del objeto para el que se quiere recoger el contenido
     * @param objectType El tipo del objeto que va a ser indexado
     * @return Un String con el oid del contenido correspondiente al objeto pasado como argumento
     * @throws R01MSearchIndexerException En el caso de que ocurra algún error
     */
    private String _loadContentOid(R01MContentModelAPI contentAPI, String objectOid, int objectType)
		throws R01MSearchIndexerException {
		String contentOid = null;
		if (objectType == 1) {
			try {
				contentOid = contentAPI.getDocumentParentContent(objectOid);
			} catch(R01MSecurityException secEx) {
				throw new R01MSearchIndexerException("Error al obtener el Contenido del documento " + objectOid, secEx);
			} catch (R01MContentModelException cmEx) {
				throw new R01MSearchIndexerException("Error al obtener el Contenido del documento " + objectOid, cmEx);
			}
		} else if (objectType == 0) {
			contentOid = objectOid;
		}
		return contentOid;
	}

    /**
	 * Devuelve solo los oid de los documentos asociados al oid de contenido pasado como parametro
	 * @param contentOid El oid del contenido
	 * @return La lista de oids de los documentos del contenido que no tienen la indexación desactivada
	 * @throws R01MSearchIndexerException
	 */
	private List<String> _loadDocumentsOids (R01MContentModelAPI contentAPI, String contentOid)
			throws R01MSearchIndexerException {
		R01MContent content = null;
		List<String> documentsOids = new ArrayList<String>();
		// An empty or null content oid gives an empty list without calling the API.
		if (!StringUtils.isEmptyString(contentOid)) {
			try {
				content = contentAPI.loadContent(contentOid);
			} catch(R01MSecurityException secEx) {
				throw new R01MSearchIndexerException("Error al cargar el contenido " + contentOid, secEx);
			} catch(R01MContentModelException cmEx) {
				throw new R01MSearchIndexerException("Error al cargar el contenido " + contentOid, cmEx);
			}
			// Documents flagged with indexing off are left out of the list. A content without
			// documents gives an empty list, never null.
			if (content.getDocuments() != null && !content.getDocuments().isEmpty()) {
				documentsOids = new ArrayList<String>();
				R01MBaseDocumentInterface currDoc = null;
				for (Iterator iterator = content.getDocuments().values().iterator(); iterator.hasNext();) {
					currDoc = (R01MDocument) iterator.next();
					if (!currDoc.isIndexOff()) {
						documentsOids.add(currDoc.getOid());
					}
				}
			}
		}
		return documentsOids;
	}

    /**
	 * A partir de un contenido pasado como parametro, carga el documento xml que contiene
	 * el estado de los indexadores
	 * @param contentOid El oid del contenido
	 * @return El objeto que contiene los estados de los indexadores
	 * @throws R01MSearchIndexerException
	 */
	public R01PIndexStatesByIndexer loadContentIndexerState (R01MContentModelAPI contentAPI, String contentOid)
			throws R01MSearchIndexerException {
		String contentIndexerStateXML = null;

		try {
			contentIndexerStateXML = contentAPI.loadContentIndexersState(contentOid);
		} catch(R01MSecurityException secEx) {
			throw new R01MSearchIndexerException("Error al cargar el XML de estado de las indexaciones para el contenido " + contentOid, secEx);
		} catch(R01MContentModelException cmEx) {
			throw new R01MSearchIndexerException("Error al cargar el XML de estado de las indexaciones para el contenido " + contentOid, cmEx);
		}
		
		R01PIndexStatesByIndexer contentIndexerState;

		try {
			contentIndexerState = (R01PIndexStatesByIndexer) XOManager.getObject(R01MConstants.INDEXABLEOBJECTS_MAPFILE, contentIndexerStateXML);
		} catch (XOMarshallerException xoEx) {
			throw new R01MSearchIndexerException("Error al parsear el XML a objetos de estado de las indexaciones para el contenido " + contentOid, xoEx);
		}

		// An empty or unparsable-to-null XML yields an empty state object, so callers never
		// receive null.
		if (contentIndexerState == null)
			contentIndexerState = new R01PIndexStatesByIndexer();
		return contentIndexerState;
	}

	/**
	 * Realiza la misma operación que {@link R01KSearchOrchestratorIndexer#loadContentIndexerState},
	 * pero con respecto a una lista de documentos
	 * @param documentsOids Los oids de los documentos de los cuales se van a cargar
	 * 						  los estados
	 * @return El Map con los objetos que contienen los estados de los indexadores
	 * @throws R01MSearchIndexerException
	 */
	public Map<String,R01PIndexStatesByIndexer> loadDocumentIndexersStateMap (R01MContentModelAPI contentAPI, List<String> documentsOids)
		throws R01MSearchIndexerException {
		Map<String,R01PIndexStatesByIndexer> documentIndexersStateMap = new HashMap<String,R01PIndexStatesByIndexer>();

		if (documentsOids != null) {
			for (String currentDocumentOid : documentsOids) {
				String documentIndexerState = null;

				try {
					documentIndexerState = contentAPI.loadDocumentIndexersState(currentDocumentOid);
				} catch(R01MSecurityException secEx) {
					throw new R01MSearchIndexerException("Error al cargar el XML de estado de las indexaciones para el documento " + currentDocumentOid, secEx);
				} catch(R01MContentModelException cmEx) {
					throw new R01MSearchIndexerException("Error al cargar el XML de estado de las indexaciones para el documento " + currentDocumentOid, cmEx);
				}

				R01PIndexStatesByIndexer documentIndexerStateDoc;
				try {
					documentIndexerStateDoc = (R01PIndexStatesByIndexer) XOManager.getObject(R01MConstants.INDEXABLEOBJECTS_MAPFILE, documentIndexerState);
				} catch (XOMarshallerException xoEx) {
					throw new R01MSearchIndexerException("Error al parsear el XML a objetos de estado de las indexaciones para el documento " + currentDocumentOid, xoEx);
				}

				// Same as for the content: a null parse result becomes an empty state object
				// before it is put in the map.
				if (documentIndexerStateDoc == null)
					documentIndexerStateDoc = new R01PIndexStatesByIndexer();
				documentIndexersStateMap.put(currentDocumentOid, documentIndexerStateDoc);
			}
		}
		return documentIndexersStateMap;
	}

	/**
	 * Actualiza en los XMLs de estado de las indexaciones de contenido y documentos
	 * los indexadores con estado initialState al estado finalState y los guarda
	 * @param contentAPI El API de R01M para invocar las operaciones del modelo de contenidos
	 * @param contentOid El oid del contenido
	 * @param contentIndexerStates Los estados de indexación del contenido
	 * @param documentIndexersStateMap Los estados de indexación de los documentos
	 * @param initialState El estado del indexador que hay que cambiar
	 * @param finalState El estado al que hay que cambiar el indexador
	 * @param message El mensaje a actualizar
	 * @throws R01MSearchIndexerException
	 */
	public void _updateIndexStatesInContentAndDocuments (R01MContentModelAPI contentAPI, 
														 String contentOid,
														 R01PIndexStatesByIndexer contentIndexerStates,
														 Map<String,R01PIndexStatesByIndexer> documentIndexersStateMap,
														 int initialState,
														 int finalState,
														 String message)
		throws R01MSearchIndexerException {
		/* Ordenar los indexadores en función del tipo (document o content) */
		List<R01KSearchEngineIndexer>[] orderedIndexers = _loadOrderedIndexers(contentOid,0);
		/* Actualizar el documento xml del contenido */
		if (contentIndexerStates != null) {
			// A state XML with no indexer entries is first filled with every configured content
			// indexer at FINISHED_OK. The state transition below then works on a complete list.
			if (orderedIndexers != null && (contentIndexerStates.getIndexers() == null || contentIndexerStates.getIndexers().isEmpty())) {
				List<R01KSearchEngineIndexer> contentOrderedIndexers = orderedIndexers[1];
				List<R01PIndexStatesByIndexerElement> indexersStates = new ArrayList<R01PIndexStatesByIndexerElement>();
				R01PIndexStatesByIndexerElement indexer;
				for (R01KSearchEngineIndexer defaultIndexer : contentOrderedIndexers) {
					indexer = new R01PIndexStatesByIndexerElement();
					indexer.setIndexerClassName(defaultIndexer.getClass().getName());
					indexer.setMessage("OK: The indexer has never been executed.");
					indexer.setState(R01KSearchEngineIndexer.INDEX_FINISHED_OK);
					indexersStates.add(indexer);
				}
				contentIndexerStates.setIndexers(indexersStates);
			}
			// Only entries currently in initialState change, and each one receives the given
			// message. Entries in other states are left untouched.
			for (R01PIndexStatesByIndexerElement indexer : contentIndexerStates.getIndexers()) {
				if (indexer.getState() == initialState) {
					indexer.setState(finalState);
					indexer.setMessage(message);
				}
			}
			try {
				contentAPI.setContentIndexersState(contentOid,
												   XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE,contentIndexerStates));
			} catch(R01MSecurityException secEx) {
				throw new R01MSearchIndexerException("Error al actualizar el XML de estado de las indexaciones para el contenido " + contentOid, secEx);
			} catch(R01MContentModelException cmEx) {
				throw new R01MSearchIndexerException("Error al actualizar el XML de estado de las indexaciones para el contenido " + contentOid, cmEx);
			} catch(XOMarshallerException xoEx) {
				throw new R01MSearchIndexerException("Error al pasar el objeto a XML de estado de las indexaciones para el contenido " + contentOid, xoEx);
			}
		}
		/* Actualizar los XMLs de los documentos */
		if (documentIndexersStateMap != null) {
			String documentOid;
			R01PIndexStatesByIndexer documentIndexerStates;
			for (Entry<String, R01PIndexStatesByIndexer> entry : documentIndexersStateMap.entrySet()) {
				documentOid = entry.getKey();
				documentIndexerStates = entry.getValue();
				// Documents without indexer entries are filled the same way as the content, using
				// the document indexers.
				if (orderedIndexers != null && (documentIndexerStates.getIndexers() == null || documentIndexerStates.getIndexers().isEmpty())) {
					List<R01KSearchEngineIndexer> documentOrderedIndexers = orderedIndexers[0];
					List<R01PIndexStatesByIndexerElement> indexersStates = new ArrayList<R01PIndexStatesByIndexerElement>();
					R01PIndexStatesByIndexerElement indexer;
					for (R01KSearchEngineIndexer defaultIndexer : documentOrderedIndexers) {
						indexer = new R01PIndexStatesByIndexerElement();
						indexer.setIndexerClassName(defaultIndexer.getClass().getName());
						indexer.setMessage("OK: The indexer has never been executed.");
						indexer.setState(R01KSearchEngineIndexer.INDEX_FINISHED_OK);
						indexersStates.add(indexer);
					}
					documentIndexerStates.setIndexers(indexersStates);
				}
				for (R01PIndexStatesByIndexerElement indexer : documentIndexerStates.getIndexers()) {
					if (indexer.getState() == initialState) {
						indexer.setState(finalState);
						indexer.setMessage(message);
					}
				}

				try {
					contentAPI.setDocumentIndexersState(documentOid,
														XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE, documentIndexerStates));
				} catch(R01MSecurityException secEx) {
					throw new R01MSearchIndexerException("Error al actualizar el XML de estado de las indexaciones para el documento " + documentOid, secEx);
				} catch(R01MContentModelException cmEx) {
					throw new R01MSearchIndexerException("Error al actualizar el XML de estado de las indexaciones para el documento " + documentOid, cmEx);
				} catch(XOMarshallerException xoEx) {
					throw new R01MSearchIndexerException("Error al pasar el objeto a XML de estado de las indexaciones para el documento " + documentOid, xoEx);
				}
			}
		}
	}

	/**
	 * Establece en los XMLs de estado de las indexaciones de contenido y documentos
	 * el estado y mensaje pasado. Si no se indica el parametro de indexers se actualiza
	 * todo el documento, en caso contrario solo se actualizan los indexadores que incluya
	 * en la lista facilitada
	 * @param contentAPI El API de R01M para invocar las operaciones del modelo de contenidos
	 * @param contentOid El oid del contenido
	 * @param contentIndexerStates Los estados de indexación del contenido
	 * @param documentIndexersStateMap Los estados de indexación de los documentos
	 * @param state El estado a establecer
	 * @param message El mensaje a establecer
	 * @param indexers Las clases de los indexadores a actualizar
	 * @throws R01MSearchIndexerException
	 */
	public void _setIndexStatesInContentAndDocuments (R01MContentModelAPI contentAPI,
													  String contentOid,
													  R01PIndexStatesByIndexer contentIndexerStates,
													  Map<String,R01PIndexStatesByIndexer> documentIndexersStateMap,
													  int state,
													  String message,
													  List<String> indexers)
		throws R01MSearchIndexerException {
		/* Ordenar los indexadores en función del tipo (document o content) */
		List<R01KSearchEngineIndexer>[] orderedIndexers = _loadOrderedIndexers(contentOid,0);
		/* Actualizar el documento xml del contenido */
		if (contentIndexerStates != null) {
			if (orderedIndexers != null && (contentIndexerStates.getIndexers() == null || contentIndexerStates.getIndexers().isEmpty())) {
				List<R01KSearchEngineIndexer> contentOrderedIndexers = orderedIndexers[1];
				List<R01PIndexStatesByIndexerElement> indexersStates = new ArrayList<R01PIndexStatesByIndexerElement>();
				R01PIndexStatesByIndexerElement indexer;
				for (R01KSearchEngineIndexer defaultIndexer : contentOrderedIndexers) {
					indexer = new R01PIndexStatesByIndexerElement();
					indexer.setIndexerClassName(defaultIndexer.getClass().getName());
					indexer.setMessage("OK: The indexer has never been executed.");
					indexer.setState(R01KSearchEngineIndexer.INDEX_FINISHED_OK);
					indexersStates.add(indexer);
				}
				contentIndexerStates.setIndexers(indexersStates);
			}
			for (R01PIndexStatesByIndexerElement indexer : contentIndexerStates.getIndexers()) {
				// A null or empty indexer list updates every entry. Otherwise only entries whose
				// class name appears in the list are updated.
				if (indexers == null || indexers.isEmpty() || indexers.contains(indexer.getIndexerClassName())) {
					indexer.setMessage(message);
					indexer.setState(state);
				}
			}
			try {
				contentAPI.setContentIndexersState(contentOid,
												   XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE,contentIndexerStates));
			} catch(R01MSecurityException secEx) {
				throw new R01MSearchIndexerException("Error al actualizar el XML de estado de las indexaciones para el contenido " + contentOid, secEx);
			} catch(R01MContentModelException cmEx) {
				throw new R01MSearchIndexerException("Error al actualizar el XML de estado de las indexaciones para el contenido " + contentOid, cmEx);
			} catch(XOMarshallerException xoEx) {
				throw new R01MSearchIndexerException("Error al pasar el objeto a XML de estado de las indexaciones para el contenido " + contentOid, xoEx);
			}
		}
		/* Actualizar los XMLs de los documentos */
		if (documentIndexersStateMap != null) {
			String documentOid;
			R01PIndexStatesByIndexer documentIndexerStates;
			for (Entry<String, R01PIndexStatesByIndexer> entry : documentIndexersStateMap.entrySet()) {
				documentOid = entry.getKey();
				documentIndexerStates = entry.getValue();
				if (orderedIndexers != null && (documentIndexerStates.getIndexers() == null || documentIndexerStates.getIndexers().isEmpty())) {
					List<R01KSearchEngineIndexer> documentOrderedIndexers = orderedIndexers[0];
					List<R01PIndexStatesByIndexerElement> indexersStates = new ArrayList<R01PIndexStatesByIndexerElement>();
					R01PIndexStatesByIndexerElement indexer;
					for (R01KSearchEngineIndexer defaultIndexer : documentOrderedIndexers) {
						indexer = new R01PIndexStatesByIndexerElement();
						indexer.setIndexerClassName(defaultIndexer.getClass().getName());
						indexer.setMessage("OK: The indexer has never been executed.");
						indexer.setState(R01KSearchEngineIndexer.INDEX_FINISHED_OK);
						indexersStates.add(indexer);
					}
					documentIndexerStates.setIndexers(indexersStates);
				}
				for (R01PIndexStatesByIndexerElement indexer : documentIndexerStates.getIndexers()) {
					if (indexers == null || indexers.isEmpty() || indexers.contains(indexer.getIndexerClassName())) {
						indexer.setMessage(message);
						indexer.setState(state);
					}
				}
				try {
					contentAPI.setDocumentIndexersState(documentOid,
														XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE, documentIndexerStates));
				} catch(R01MSecurityException secEx) {
					throw new R01MSearchIndexerException("Error al actualizar el XML de estado de las indexaciones para el documento " + documentOid, secEx);
				} catch(R01MContentModelException cmEx) {
					throw new R01MSearchIndexerException("Error al actualizar el XML de estado de las indexaciones para el documento " + documentOid, cmEx);
				} catch(XOMarshallerException xoEx) {
					throw new R01MSearchIndexerException("Error al pasar el objeto a XML de estado de las indexaciones para el documento " + documentOid, xoEx);
				}
			}
		}
	}

	/**
	 * Método privado para obtener todos los indexadores de una fuente
	 * y el orden en el que deberian ser lanzados
	 */
	private Map<String,R01KSearchEngineIndexer[]> _loadOrderedIndexers(List<R01MSearchSourceIndexer> indexersList) throws R01MSearchIndexerQueueProcessorException {
		Map<String,R01MSearchSourceIndexer> sortedToIndexIndexer = null;
		Map<String,R01MSearchSourceIndexer> sortedToUnindexIndexer = null;
		try {
			sortedToIndexIndexer = CollectionUtils.convertListIntoMap(indexersList,
																	  R01KSearchOrchestratorIndexer.SORT_TO_INDEX_ID,
																	  false);
			// Each list is keyed by the named ordering property. If the conversion fails, the maps
			// stay null and _addSortIndexerList falls back to the configured list order.
			sortedToUnindexIndexer = CollectionUtils.convertListIntoMap(indexersList,
																		R01KSearchOrchestratorIndexer.SORT_TO_UNINDEX_ID,
																		false);
		} catch (CollectionConverterException ccEx) {
			R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer: Error al tratar de ordenar los indexadores para su ejecución ordenada según sea una indexación o desindexación: " + ccEx.getMessage());
		}
		Map<String,R01KSearchEngineIndexer[]> sortedIndexers = new HashMap<String,R01KSearchEngineIndexer[]>();
		_addSortIndexerList(sortedToIndexIndexer,
							indexersList,
						    sortedIndexers,
						    R01KSearchOrchestratorIndexer.SORT_TO_INDEX_ID);
		_addSortIndexerList(sortedToUnindexIndexer,
						    indexersList,
						    sortedIndexers,
						    R01KSearchOrchestratorIndexer.SORT_TO_UNINDEX_ID);
		return sortedIndexers;
	}

	private void _addSortIndexerList(Map<String,R01MSearchSourceIndexer> sortedToIndexIndexer,
									 List<R01MSearchSourceIndexer> indexersList,
									 Map<String,R01KSearchEngineIndexer[]> sortedIndexers,
									 String TypeOfSortId) throws R01MSearchIndexerQueueProcessorException {
		List<R01KSearchEngineIndexer> sortedIndexersList = null;
		if (sortedToIndexIndexer != null) {
			List<String> valuesOfOrder = new ArrayList<String>(sortedToIndexIndexer.keySet());
			// The order keys are sorted as strings, not numbers. For example, the keys "1", "2"
			// and "10" end up in the order "1", "10", "2", so an indexer with order 10 runs before
			// one with order 2.
			Collections.sort(valuesOfOrder);
			List<R01MSearchSourceIndexer> sortedList = new ArrayList<R01MSearchSourceIndexer>();
			for (int i=0; i<valuesOfOrder.size(); i++) {
				sortedList.add(sortedToIndexIndexer.get(valuesOfOrder.get(i)));
			}
			sortedIndexersList = _loadIndexers(sortedList);
		} else {
			// With no ordering map, the indexers keep the order in which they appear in the
			// configuration.
			sortedIndexersList = _loadIndexers(indexersList);
		}
		if (sortedIndexersList != null) {
			sortedIndexers.put(TypeOfSortId, sortedIndexersList.toArray(new R01KSearchEngineIndexer[sortedIndexersList.size()]));
		} else {
			sortedIndexers.put(TypeOfSortId, null);
		}
	}

	private List<R01KSearchEngineIndexer> _loadIndexers(List<R01MSearchSourceIndexer> sortedIndexersList) throws R01MSearchIndexerQueueProcessorException {
		List<R01KSearchEngineIndexer> indexers = null;
		if (sortedIndexersList != null && !sortedIndexersList.isEmpty()) {
			indexers = new ArrayList<R01KSearchEngineIndexer>();
			R01MSearchSourceIndexer currIndexer = null;
			R01KSearchEngineIndexer indexerImpl = null;
			for (int i=0; i<sortedIndexersList.size(); i++) {
				currIndexer = sortedIndexersList.get(i);
				if (currIndexer.isActive()) {
					try {
						// Only active indexers are instantiated. Any class that fails to load
						// aborts the whole list with an exception.
						indexerImpl = (R01KSearchEngineIndexer) ReflectionUtils.getObjectInstance(currIndexer.getImplClassName());
					} catch (ReflectionException refExc) {
						R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer > Error en la carga de Indexadores. Error:" + refExc.getMessage());
						throw new R01MSearchIndexerQueueProcessorException("Error en la carga de Indexadores, revisa el fichero r01kSearchEngineConfig.xml . Error:" + refExc.getMessage(), refExc);
					}
					Map props = currIndexer.getProperties();
					if (props != null) {
						//Asignar las propiedades del indexador

						Properties properties = new Properties();
						properties.clear();
						// The configured properties are copied into a new Properties object before
						// being passed to the indexer.
						properties.putAll(props);
						indexerImpl.setProperties(properties);
					}
					// When the configuration gives no native date format, "dd/MM/yyyy" is used.
					indexerImpl.setNativeDateFormat(currIndexer.getNativeDateFormat() != null ? currIndexer.getNativeDateFormat() : "dd/MM/yyyy");
					indexers.add(indexerImpl);
				}
			}
		}
		// Returns null, not an empty list, for a null or empty configuration list.
		return indexers;
	}

	private Map<String,R01KSearchEngineIndexer[]> _loadIndexers(String objectOid, int objectType) {
		Map<String,R01KSearchEngineIndexer[]> orderedIndexers = null;
		/* Recoger los indexadores comunes */
		R01KSearchEngineIndexer[] indexersOrderedToIndex = new R01KSearchEngineIndexer[0];
		R01KSearchEngineIndexer[] indexersOrderedToUnindex = new R01KSearchEngineIndexer[0];
		// An explicit constructor context wins. Otherwise the default search engine context from
		// configuration is used.
		String theContext = StringUtils.isEmptyString(_context) ? R01MSearchEngineUtils.obtainContext(XMLProperties.get(R01MConstants.API_APPCODE, "searchEngine/defaultSearchEngineContext"), null)
																                                     : _context;
		
		Map<String,R01MSearchSource> searchSources = null;
		try {
			searchSources = R01MClientFactory.getSearchEngineConfigAPI().getSearchEngineConfig().getSearchSources(theContext);
		} catch(R01MConfigLoadException cfgLoadEx) {
			R01FLog.to(LOG_TYPE_ID).warning("R01KSearchOrchestratorIndexer._loadIndexers > Error al recoger la configuración del motor de búsqueda para recoger los indexadores comunes. Error:" + cfgLoadEx.getMessage());
		}

		if (searchSources != null && !searchSources.isEmpty()) {
			for (Entry<String,R01MSearchSource>meSearchSources: searchSources.entrySet()) {
				R01MSearchSource searchSource = meSearchSources.getValue();
				try {
					Map<String,R01KSearchEngineIndexer[]> orderedSourceIndexers = _loadOrderedIndexers(searchSource.getIndexers());
					// Indexers from every search source are appended one after another. The
					// typology indexers added further down come after all of them.
					indexersOrderedToIndex = (R01KSearchEngineIndexer[]) ArrayUtils.addAll(indexersOrderedToIndex,
																						   orderedSourceIndexers.get(R01KSearchOrchestratorIndexer.SORT_TO_INDEX_ID));
					indexersOrderedToUnindex = (R01KSearchEngineIndexer[]) ArrayUtils.addAll(indexersOrderedToUnindex,
																							 orderedSourceIndexers.get(R01KSearchOrchestratorIndexer.SORT_TO_UNINDEX_ID));
				} catch(R01MSearchIndexerQueueProcessorException siqEx) {
					R01FLog.to(LOG_TYPE_ID).warning("R01KSearchOrchestratorIndexer._loadIndexers > Error al recoger los indexadores para el origen " + searchSource.getInternalName() +
							                    ". " +
							                    "Error:" + siqEx.getMessage());
				}
			}
		}
		/* Recoger los indexadores propios de la tipología */
		R01MContentTypologyInfo typo = null;
		// Object types 3, 4 and 5 always use the fixed portal typology and never look up the R01K
		// or R01D tables.
		if (objectType == 3 ||
			objectType == 4 ||
			objectType == 5) {
			typo = new R01MContentTypologyInfo();
			typo.setTypeOid(R01MConstants.PORTAL_TYPE_ID);
			typo.setFamilyOid(R01MConstants.PORTAL_FAMILY_ID);
			typo.setClusterOid(R01MConstants.PORTAL_CLUSTER_ID);
		} else {
    		try {
				typo = _execLoadObjectTypology(objectOid, objectType);
			} catch (R01MSearchIndexerException siEx) {
				R01FLog.to(LOG_TYPE_ID).warning("R01KSearchOrchestratorIndexer._loadIndexers > No se puede coger la tipología del modelo de R01K.\n" +
								        "No existe el objeto " + objectOid + " de tipo " + objectType + " en las tablas de R01K. " +
								        "Se recogerán los datos de R01D.");
			}
    		// A failed R01K lookup leaves typo null, so the typology is read from the content
    		// model instead. This happens only when the object exists there as a content.
    		if (typo == null) {
				try {
					R01MContentModelAPI api = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext());
					if (api.checkContentExistence(objectOid)) {
						typo = api.loadContentTypology(objectOid,objectType);
					}
				} catch (Exception ex) {
					R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer._loadIndexers > Error al obtener la tipología del objeto " + objectOid + " de tipo " + objectType + ". Error al obtener el tipo de los datos de r01d. " +
											   "Error:"+ ex.getMessage());
					// Returning null here means "no indexers" to callers. _loadOrderedIndexers
					// turns that into two empty lists.
					return null;
				}
			}
		}
		if (typo != null) {
			R01MContentType typologyConfig = null;
			try {
				typologyConfig = R01MClientFactory.getTypologyConfigAPI().getTypeConfig(typo.getClusterOid(), typo.getFamilyOid(), typo.getTypeOid());
				try {
					Map<String,R01KSearchEngineIndexer[]> sortedIndexers = _loadOrderedIndexers(typologyConfig.getTypoIndexer());
					// Typology-specific indexers are appended after the common search-source
					// indexers, so they always run later in the index order.
					indexersOrderedToIndex = (R01KSearchEngineIndexer[]) ArrayUtils.addAll(indexersOrderedToIndex,
																						   sortedIndexers.get(R01KSearchOrchestratorIndexer.SORT_TO_INDEX_ID));
					indexersOrderedToUnindex = (R01KSearchEngineIndexer[]) ArrayUtils.addAll(indexersOrderedToUnindex,
																							 sortedIndexers.get(R01KSearchOrchestratorIndexer.SORT_TO_UNINDEX_ID));
				} catch (R01MSearchIndexerQueueProcessorException siqEx) {
					R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer._loadIndexers > Error al recoger los indexadores propios de la tipología: " +
	    									" cluster " + typo.getClusterOid() + ", familia" + typo.getFamilyOid() +
	    									" y " +	" tipo " + typo.getTypeOid() + ". " +
	    									"Error:" + siqEx.getMessage());
					return null;
				}
			} catch (R01MConfigLoadException clEx) {
				R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer._loadIndexers > Error al cargar la configuración de la tipología para el cluster " + typo.getClusterOid() + ", la familia" + typo.getFamilyOid() +
											   " y el tipo " + typo.getTypeOid() + ". Objeto " + objectOid + " y tipo de objeto: " + objectType  +
											   "Error:"+ clEx.getMessage());
				return null;
			}
		}
		// The map is created only when at least one list is non-empty. With no indexers at all,
		// the method returns null rather than an empty map.
		if ((indexersOrderedToIndex != null && indexersOrderedToIndex.length > 0) ||
			(indexersOrderedToUnindex != null && indexersOrderedToUnindex.length > 0)) {
			orderedIndexers = new HashMap<String,R01KSearchEngineIndexer[]>();
		}
		if (indexersOrderedToIndex != null && indexersOrderedToIndex.length > 0) {
			orderedIndexers.put(R01KSearchOrchestratorIndexer.SORT_TO_INDEX_ID, indexersOrderedToIndex);
		}
		if (indexersOrderedToUnindex != null && indexersOrderedToUnindex.length > 0) {
			orderedIndexers.put(R01KSearchOrchestratorIndexer.SORT_TO_UNINDEX_ID, indexersOrderedToUnindex);
		}
		return orderedIndexers;
	}

	/**
	 * Envía un mensaje por JMS con la indicación de que la indexación ha finalizado
	 * @param objectOid Oid del content/documento  indexado
	 * @param objectType El tipo de objeto
	 * @param message El mensaje final (ok, errorx)
	 * @param resultsPerIndexer Mapa con los resultados de la ejecución de los indexadores en cada fase: preIndex,prepareToIndex, postIndex e index
	 * @throws R01MSearchIndexerException
	 */
	public void execIndexFinished(String objectOid, int objectType, String message,Map<String, String> resultsPerIndexer) throws R01MSearchIndexerException {
		// Notifications are sent only when indexMessagesManagement/sendIndexFinishedMessages is
		// true. Otherwise the call does nothing.
		if (SEND_INDEX_FINISHED_MESSAGES) {
			List<R01MJmsQueueParam> params = new ArrayList<R01MJmsQueueParam>();
			params.add(new R01MJmsQueueParam(1, "proccessType","index"));
			params.add(new R01MJmsQueueParam(1, "objectOid",objectOid));
			params.add(new R01MJmsQueueParam(3, "objectType",Integer.toString(objectType)));
			params.add(new R01MJmsQueueParam(1, "message",message));
			// A null or empty result map is sent as an empty string. The other notification
			// methods call toString directly, so they need a non-null map.
			params.add(new R01MJmsQueueParam(1, "resultsPerIndexer",resultsPerIndexer==null || resultsPerIndexer.isEmpty()?"":resultsPerIndexer.toString()));
			String JMSQueueId = "r01ProccessIndexFinished";
			try {
				R01MJMSUtils.sendJMSMessage(JMSQueueId, params);
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("Notificación de la fin del proceso de indexación del objeto " + objectOid + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + " correcta.");
			} catch (R01MJMSException jmsExc) {
				throw new R01MSearchIndexerException("Error en la notificación de la fin del proceso de indexación del objeto " + objectOid + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + ". Error: " + jmsExc.getMessage(),jmsExc);
			}
		}
	}

	/**
	 * Envía un mensaje por JMS con la indicación de que el postIndex ha finalizado
	 * @param objectOid Oid del content/documento  indexado
	 * @param objectType El tipo de objeto
	 * @param message El mensaje final (ok, errorx)
	 * @param resultsPerIndexer Mapa con los resultados de la ejecución de los indexadores en cada fase: preIndex,prepareToIndex, postIndex e index
	 * @throws R01MSearchIndexerException
	 */
	public void execPostIndexFinished(String objectOid, int objectType, String message,Map<String, String> resultsPerIndexer) throws R01MSearchIndexerException {
		if (SEND_INDEX_FINISHED_MESSAGES) {
			List<R01MJmsQueueParam> params = new ArrayList<R01MJmsQueueParam>();
			params.add(new R01MJmsQueueParam(1, "proccessType","postIndex"));
			params.add(new R01MJmsQueueParam(1, "objectOid",objectOid));
			params.add(new R01MJmsQueueParam(3, "objectType",Integer.toString(objectType)));
			params.add(new R01MJmsQueueParam(1, "message",message));
			// resultsPerIndexer must not be null here because toString is called on it directly.
			params.add(new R01MJmsQueueParam(1, "resultsPerIndexer",resultsPerIndexer.toString()));
			String JMSQueueId = "r01ProccessIndexFinished";
			try {
				R01MJMSUtils.sendJMSMessage(JMSQueueId, params);
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("Notificación de la fin del proceso postIndex del objeto " + objectOid + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + " correcta.");
			} catch (R01MJMSException jmsExc) {
				throw new R01MSearchIndexerException("Error en la notificación de la fin del proceso postIndex del objeto " + objectOid + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + ". Error: " + jmsExc.getMessage(),jmsExc);
			}
		}
	}

	/**
	 * Envía un mensaje por JMS con la indicación de que el preIndex ha finalizado
	 * @param objectOid Oid del content/documento  indexado
	 * @param objectType El tipo de objeto
	 * @param message El mensaje final (ok, errorx)
	 * @param resultsPerIndexer Mapa con los resultados de la ejecución de los indexadores en cada fase: preIndex,prepareToIndex, postIndex e index
	 * @throws R01MSearchIndexerException
	 */
	public void execPreIndexFinished(String objectOid, int objectType, String message,Map<String, String> resultsPerIndexer) throws R01MSearchIndexerException {
		if (SEND_INDEX_FINISHED_MESSAGES) {
			List<R01MJmsQueueParam> params = new ArrayList<R01MJmsQueueParam>();
			params.add(new R01MJmsQueueParam(1, "proccessType","preIndex"));
			params.add(new R01MJmsQueueParam(1, "objectOid",objectOid));
			params.add(new R01MJmsQueueParam(3, "objectType",Integer.toString(objectType)));
			params.add(new R01MJmsQueueParam(1, "message",message));
			// resultsPerIndexer must not be null here because toString is called on it directly.
			params.add(new R01MJmsQueueParam(1, "resultsPerIndexer",resultsPerIndexer.toString()));
			String JMSQueueId = "r01ProccessIndexFinished";
			try {
				R01MJMSUtils.sendJMSMessage(JMSQueueId, params);
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("Notificación de la fin del proceso preIndex del objeto " + objectOid + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + " correcta.");
			} catch (R01MJMSException jmsExc) {
				throw new R01MSearchIndexerException("Error en la notificación de la fin del proceso preIndex del objeto " + objectOid + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + ". Error: " + jmsExc.getMessage(),jmsExc);
			}
		}
	}

	/**
	 * Envía un mensaje por JMS con la indicación de que el prepareToIndex ha finalizado
	 * @param objectOid Oid del content/documento  indexado
	 * @param objectType El tipo de objeto
	 * @param message El mensaje final (ok, errorx)
	 * @param resultsPerIndexer Mapa con los resultados de la ejecución de los indexadores en cada fase: preIndex,prepareToIndex, postIndex e index
	 * @throws R01MSearchIndexerException
	 */
	public void execPrepareToIndexFinished(String objectOid, int objectType, String message,Map<String, String> resultsPerIndexer) throws R01MSearchIndexerException {
		if (SEND_INDEX_FINISHED_MESSAGES) {
			List<R01MJmsQueueParam> params = new ArrayList<R01MJmsQueueParam>();
			params.add(new R01MJmsQueueParam(1, "proccessType","prepareToIndex"));
			params.add(new R01MJmsQueueParam(1, "objectOid",objectOid));
			params.add(new R01MJmsQueueParam(3, "objectType",Integer.toString(objectType)));
			params.add(new R01MJmsQueueParam(1, "message",message));
			// resultsPerIndexer must not be null here because toString is called on it directly.
			params.add(new R01MJmsQueueParam(1, "resultsPerIndexer",resultsPerIndexer.toString()));
			String JMSQueueId = "r01ProccessIndexFinished";
			try {
				R01MJMSUtils.sendJMSMessage(JMSQueueId, params);
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("Notificación de la fin del proceso prepareToIndex del objeto " + objectOid + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + " correcta.");
			} catch (R01MJMSException jmsExc) {
				throw new R01MSearchIndexerException("Error en la notificación de la fin del proceso prepareToIndex del objeto " + objectOid + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + ". Error: " + jmsExc.getMessage(),jmsExc);
			}
		}
	}

	/**
	 * Envía un mensaje a la cola de indexación JMS
	 * @param indexElement Información del elemento a indexar
	 * @param managerClassName La clase manejadora de la indexación
	 * @throws R01MSearchIndexerException Si hay algún problema en la operación
	 * de indexación
	 */
	public void executeIndexation (R01MIndexDefinition indexElement, String managerClassName)
		throws R01MSearchIndexerException {
		/* Recoger los parámetros del elemento a indexar */
		String objectOid = indexElement.getObjectOid();
		int objectType = indexElement.getObjectType();
		// With tracing enabled, a content request starts a trace entry for each of its documents
		// rather than for the content.
		if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
			if (objectType == 1 || objectType == 4) {
				R01KTraceIndexHelper.initTraceIndex(objectOid, indexElement.getObjectType(), indexElement.getIndexType());
			} else if (objectType == 0) {
				try {
					R01MContent theContent = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).loadContent(objectOid);
					if (theContent.getDocuments() != null && !theContent.getDocuments().isEmpty()) {
						for (String documentOid : theContent.getDocuments().keySet()) {
							R01KTraceIndexHelper.initTraceIndex(documentOid, indexElement.getObjectType(), indexElement.getIndexType());
						}
					}
				} catch (Exception e) {
					e.printStackTrace(System.err);
				}
			}
		}
		List<R01MJmsQueueParam> params = new ArrayList<R01MJmsQueueParam> ();
		params.add(new R01MJmsQueueParam(3, "indexType",Integer.toString(indexElement.getIndexType())));
		params.add(new R01MJmsQueueParam(1, "objectOid",objectOid));
		params.add(new R01MJmsQueueParam(3, "objectType",Integer.toString(objectType)));
		params.add(new R01MJmsQueueParam(1, "managerClass",managerClassName));
		// The metadata file names are joined with commas and no spaces. For example, ["a.xml",
		// "b.xml"] becomes "a.xml,b.xml", and a null list sends null.
		String metadataFileNamesStr = indexElement.getMetadataFileNames()==null?null:org.apache.commons.lang.StringUtils.join(indexElement.getMetadataFileNames().toArray(),",");
		params.add(new R01MJmsQueueParam(1, "metadataFileNames",metadataFileNamesStr));
		// The list's toString is stripped of its brackets, so ["x.A", "x.B"] is sent as "x.A, x.B"
		// with ", " between items. A null list sends an empty string.
		params.add(new R01MJmsQueueParam(1, "indexers",indexElement.getIndexers()==null?"":indexElement.getIndexers().toString().replaceFirst("\\[","").replaceFirst("\\]","")));
		params.add(new R01MJmsQueueParam(2, "publishIndexData",Boolean.toString(indexElement.isPublishIndexData())));
		params.add(new R01MJmsQueueParam(1, "indexFilesToPublish",indexElement.getIndexFilesToPublish()!=null?indexElement.getIndexFilesToPublish():""));
		params.add(new R01MJmsQueueParam(3, "publicationType",Integer.toString(indexElement.getPublicationType())));
		// The publication date travels as epoch milliseconds, or as an empty string when it is
		// absent.
		params.add(new R01MJmsQueueParam(1, "pubDateInMillis",indexElement.getPublicationDate()!=null?Long.toString(indexElement.getPublicationDate().getTime()):""));
		params.add(new R01MJmsQueueParam(1, "repositoryOid",indexElement.getRepositoryOids()==null?"":indexElement.getRepositoryOids().toString().replaceFirst("\\[","").replaceFirst("\\]","")));
		params.add(new R01MJmsQueueParam(3, "indexIteration",Integer.toString(indexElement.getIteration())));

		String JMSQueueId = "r01IndexObject";
		try {
			// DEFAULT_TIME_TO_DELIVER is -1 when indexConcurrenceManagement/timeToDeliverIndex is
			// not configured.
			R01MJMSUtils.sendJMSMessage(JMSQueueId, params,DEFAULT_TIME_TO_DELIVER);
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("Enviado mensaje de indexación del objeto " + objectOid  + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + ". Operación lanzada correctamente.");
		} catch (R01MJMSException jmsExc) {
			throw new R01MSearchIndexerException("Error en el envío del mensaje de indexación del objeto " + objectOid + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + ". Error: " + jmsExc.getMessage(), jmsExc);
		}
	}

	/**
	 * Ejecuta las operaciones necesarias para realizar la indexación de un objeto en el motor de
	 * búsqueda a partir de la solicitud encolada en un mensaje JMS
	 * @param indexElement Información del elemento a indexar
	 * @throws R01MSearchIndexerException En el caso en el que se produzca algún error
	 */
	public void execPerformIndex(final R01MIndexDefinition indexElement, String managerClassName)
		throws R01MSearchIndexerException {
		/* Recoger los argumentos de la indexación */
		String objectOid = indexElement.getObjectOid();
		int objectType = indexElement.getObjectType();
		if (StringUtils.isEmptyString(managerClassName)) {
			throw new R01MSearchIndexerException("Error al ejecutar la indexación. El nombre de la clase manejadora de la indexación es nulo o vacío.");
		}
		if (StringUtils.isEmptyString(objectOid)) {
			throw new R01MSearchIndexerException("Error al ejecutar la indexación. El oid del objeto a indexar es nulo o vacío.");
		}
		/* Instanciar la clase manejadora de la indexación */
		R01KIndexerManager indexerManager = null;
		try {
			indexerManager = (R01KIndexerManager) ReflectionUtils.getObjectInstance(managerClassName,
																					null,
																					null,
																					true);
		} catch (ReflectionException rEx) {
			throw new R01MSearchIndexerException("Error al instanciar la clase manejadora de la indexación " + managerClassName + ". Error: " + rEx.getMessage(), rEx);
		}

		boolean traceIndex = false;
		boolean isContentManagerIndexProcess = false;
		String contentOid = null;
		R01MContentModelAPI contentAPI = null;
		if (objectType == 0 || objectType == 1) {
			/* La indexación se lanza desde un contenido o documento, por lo que hay que obtener
			 * el objeto API para acceder al modelo de contenidos de R01
			 */
			isContentManagerIndexProcess = true;
			/* Obtener el contexto para operar con el modelo del content manager */
			R01MUserContext adminContext = null;
			try {
				adminContext = R01MAuthManager.createMasterSystemUserContext();
			} catch (R01MSecurityException secEx) {
				throw new R01MSearchIndexerException("Error al tratar de obtener el contexto del usuario administrador",secEx);
			}
			contentAPI = R01MClientFactory.getContentModelAPI(adminContext);
		}
		// State marking and start-date concurrency control apply only to content and document
		// objects with index type 0.
		if (isContentManagerIndexProcess && indexElement.getIndexType() == 0) {
			traceIndex = R01KSearchOrchestratorIndexer.TRACE_INDEX;
			/* Antes de llamar al manager de indexación hay que comprobar si se debe realizar la indexación
			 * o no, ya que otro elemento del mismo contenido podría estar indexándose al mismo tiempo
			 */
			if (!_concurrenceManagement(objectType,objectOid,indexElement,contentAPI)) {
				return;
			}
			List<String> documentOids = new ArrayList<String>();
			if (objectType == 1) {
				/* Recoger el oid del contenido padre del documento */
				try {
					contentOid = contentAPI.getDocumentParentContent(objectOid);
				} catch (R01MSecurityException secEx) {
					throw new R01MSearchIndexerException("Error al cargar el oid del contenido para el documento " + objectOid + ": " + secEx.getMessage(), secEx);
				} catch (R01MContentModelException cmEx) {
					throw new R01MSearchIndexerException("Error al cargar el oid del contenido para el documento " + objectOid + ": " + cmEx.getMessage(), cmEx);
				}
				/* Recoger el oid del documento a indexar */
				documentOids.add(objectOid);
			} else {
				contentOid = objectOid;
				/* Recoger los oids de los documentos correspondientes al contenido */
				documentOids = _loadDocumentsOids(contentAPI, contentOid);
			}
			/* Marcar como RUNNING los indexadores en estado REQUESTED del contenido y de sus documentos */
			R01PIndexStatesByIndexer contentIndexerStates = loadContentIndexerState(contentAPI, contentOid);
			Map<String, R01PIndexStatesByIndexer> documentIndexersStateMap = loadDocumentIndexersStateMap(contentAPI, documentOids);
			try {
				_updateIndexStatesInContentAndDocuments(contentAPI, contentOid, contentIndexerStates, documentIndexersStateMap, R01KSearchEngineIndexer.INDEX_REQUESTED, R01KSearchEngineIndexer.INDEX_RUNNING, "RUNNING: Indexer is currently running");
			} catch (R01MSearchIndexerException siEx) {
				throw new R01MSearchIndexerException("Error al actualizar el XML de estado de las indexaciones para el contenido " + contentOid + ": " + siEx.getMessage(), siEx);
			}
		}
		try {
			/* Hay que tratar: PreIndex, Index, PostIndex */
			/* Ejecutar el manager de indexación con el elemento construido */
			R01KIndexInfoCMPValue traceVO = null;
			// The trace key uses the simple class name. For example, "com.a.b.Foo" becomes "Foo";
			// a name with no dot gives lastIndexOf -1 + 1 = 0 and is kept whole.
			String traceManagerClassName = managerClassName.substring(managerClassName.lastIndexOf('.')+1, managerClassName.length());
			if (traceIndex && isContentManagerIndexProcess ) {
				/* Antes borrar las entradas de tablas de IndexInfo */
				try {
					// Earlier trace rows for the same content, object and manager are removed so
					// the trace shows only this run.
					Collection<R01KIndexInfoCMPLocal> indexInfoCMPs = R01KIndexInfoCMPUtil.getLocalHome().findByIndexer(contentOid, indexElement.getObjectOid(), traceManagerClassName);
					if (indexInfoCMPs != null && !indexInfoCMPs.isEmpty()) {
						for (R01KIndexInfoCMPLocal currIndexInfoCMP : indexInfoCMPs) {
							currIndexInfoCMP.remove();
						}
					}
					traceVO = new R01KIndexInfoCMPValue();
					traceVO.setContentOid(contentOid);
					traceVO.setObjectOid(indexElement.getObjectOid());
					traceVO.setIndexerType(traceManagerClassName);
				} catch (Exception ex) {
					R01FLog.to(LOG_TYPE_ID).severe("No se pueden borrar los registros de traceado de la indexación de la tabla R01K60T00 para el contenido '" + contentOid + "', objeto indexable '"+indexElement.getObjectOid()+"', traceManagerClassName '" + traceManagerClassName +"'. Error:" + ex.getMessage());
					// If the trace rows cannot be removed, tracing is turned off for this run but
					// indexing still goes ahead.
					traceIndex = false;
				}
			}
			try {
				if (traceIndex && isContentManagerIndexProcess) {
					// The trace step numbers 0 to 3 follow the order of the phases:
					// prepareToIndex, preIndex, index and postIndex.
					traceVO.setIndexerStep(R01KTraceUtils.PREPARETOINDEX_STEP);
					R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.PREINDEX_STEP, null);
				}
				try {
					indexerManager.prepareToIndex(indexElement);
				} catch (Exception siEx) {
					if (traceIndex) R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.POSTINDEX_STEP, siEx);
					throw new R01MSearchIndexerException("Error al preparar los datos para la indexación del objeto " + objectOid + " de tipo " + Integer.toString(objectType) + " " +
						                             "con la clase manejadora de indexación " + managerClassName + ". Error:" + siEx.getMessage(), siEx);
				}
				if (traceIndex && isContentManagerIndexProcess) {
					R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.INDEX_STEP, null);
					traceVO.setIndexerStep(R01KTraceUtils.PREINDEX_STEP);
					R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.PREINDEX_STEP, null);
				}
				try {
					indexerManager.preIndex(indexElement);
				} catch (Exception siEx) {
					if (traceIndex && isContentManagerIndexProcess) R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.POSTINDEX_STEP, siEx);
					throw new R01MSearchIndexerException("Error al ejecutar las acciones previas a la indexación del objeto " + objectOid + " de tipo " + Integer.toString(objectType) + " " +
						                             "con la clase manejadora de indexación " + managerClassName + ". Error:" + siEx.getMessage(), siEx);
				}
				if (traceIndex && isContentManagerIndexProcess) {
					R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.INDEX_STEP, null);
					traceVO.setIndexerStep(R01KTraceUtils.INDEX_STEP);
					R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.PREINDEX_STEP, null);
				}
				try {
					indexerManager.index(indexElement);
				} catch (Exception siEx) {
					if (traceIndex && isContentManagerIndexProcess) R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.POSTINDEX_STEP, siEx);
					throw new R01MSearchIndexerException("MANAGE INDEX >> Error al ejecutar la indexación del objeto " + objectOid + " de tipo " + Integer.toString(objectType) + " " +
						                             "con la clase manejadora de indexación " + managerClassName + ". Error:" + siEx.getMessage(), siEx);
				}
				if (traceIndex && isContentManagerIndexProcess) {
					R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.INDEX_STEP, null);
					traceVO.setIndexerStep(R01KTraceUtils.POSTINDEX_STEP);
					R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.PREINDEX_STEP, null);
				}
				try {
					indexerManager.postIndex(indexElement);
				} catch (Exception siEx) {
					if (traceIndex && isContentManagerIndexProcess) R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.POSTINDEX_STEP, siEx);
					throw new R01MSearchIndexerException("MANAGE INDEX >> Error al ejecutar las acciones posteriores a la indexación del objeto " + objectOid + " de tipo " + Integer.toString(objectType) + " " +
						                             "con la clase manejadora de indexación " + managerClassName + ". Error:" + siEx.getMessage(), siEx);
				}
				if (traceIndex && isContentManagerIndexProcess) {
					R01KTraceUtils.traceIndex(traceVO, R01KTraceUtils.INDEX_STEP, null);
				}
			} finally {
				// This runs in a finally block so the concurrency start date is cleared whether
				// the manager phases succeed or throw. Without it, later requests on the same
				// content would be refused until the timeout ran out.
				if (isContentManagerIndexProcess && indexElement.getIndexType() == 0 ) {
					/* Después de la indexación es necesario resetear los campos
					 * de concurrencia de las indexaciones, para no provocar problemas
					 * en el futuro cuando una modificación necesite reindexar el CONTENIDO.
					 */
					_resetContentModelIndexFlags(objectType, objectOid, contentAPI);
				}
			}
		} catch (R01MSearchIndexerException siEx) {
			/* Cuando se produce una excepcion, se comprueba si el contenido o el documento siguen existiendo
			 * en el modelo de contenidos para lanzar la desindexación del contenido o su reindexación
			 */
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).warning("R01KSearchOrchestratorIndexer - execPerformIndex >>>> Se ha producido un error en el proceso de indexación del objeto " + objectOid + " de tipo " + objectType + ". Error: " + siEx.getMessage());
			// The recovery below applies only to index type 0; the error is rethrown after it, and
			// for any other index type.
			if (indexElement.getIndexType() == 0) {
				try {
					// A content that no longer exists is unindexed through a new queued message.
					if (objectType == 0 && !contentAPI.checkContentExistence(objectOid)) {
						/* El contenido ya no existe en el modelo de r01d: se lanza su desindexación */
						_sendIndexMessage(objectOid, 0, null, 1);
					}
				} catch (R01MSecurityException secEx) {
					throw new R01MSearchIndexerException("En el tratamiento de excepciones." +
						                             "Al comprobar la existencia del contenido " + objectOid + " " +
						                             "en el modelo de contenidos: " + secEx.getMessage(), secEx);
				} catch (R01MContentModelException cmEx) {
					throw new R01MSearchIndexerException("En el tratamiento de excepciones." +
						                             "Al comprobar la existencia del contenido " + objectOid + " " +
						                             "en el modelo de contenidos: " + cmEx.getMessage(), cmEx);
				}
				// The parent is read from the R01K tables because the document may already have
				// been deleted from the content model.
				if (objectType == 1) {
					/* Recoger el oid del contenido padre del documento desde las tablas de r01k */
					R01KIndexableDocumentCMPPK pkDocument = new R01KIndexableDocumentCMPPK(objectOid);
					try {
						contentOid = R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(pkDocument).getOidContent();
					} catch (NamingException namEx) {
						if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("R01KSearchOrchestratorIndexer - execPerformIndex >>>> En el tratamiento de excepciones. " +
								                            "Al obtener el oid del contenido para el documento " + objectOid + " " +
								                            "desde las tablas de r01k. Error: " + namEx.getMessage());
						throw new R01MSearchIndexerException("En el tratamiento de excepciones." +
								                             "Error al obtener el oid del contenido para el documento " + objectOid + ": " + namEx.getMessage(), namEx);
					} catch (FinderException findEx) {
						throw new R01MSearchIndexerException("En el tratamiento de excepciones." +
								                             "El documento " + objectOid + ", " +
								                             "no se encuentra en las tablas de r01k: " + findEx.getMessage(), findEx);
					}
					try {
						if (!contentAPI.checkContentExistence(contentOid)) {
							/* El contenido padre ya no existe en las tablas del modelo de R01D => desindexar el contenido */
							_sendIndexMessage(contentOid, 0, null, 1);
						} else if (!contentAPI.checkDocumentExistence(objectOid)) {
							/* El documento ya no existe en las tablas del modelo de R01D => reindexar el contenido */
							_sendIndexMessage(contentOid, 0, null, 0);
						}
					} catch (R01MSecurityException secEx) {
						throw new R01MSearchIndexerException("En el tratamiento de excepciones." +
							                             "Al comprobar la existencia del contenido " + contentOid + " " +
							                             " o el documento " + objectOid + " " +
							                             "en el modelo de contenidos: " + secEx.getMessage(), secEx);
					} catch (R01MContentModelException cmEx) {
						throw new R01MSearchIndexerException("En el tratamiento de excepciones." +
							                             "Al comprobar la existencia del contenido " + contentOid + " " +
							                             " o el documento " + objectOid + " " +
							                             "en el modelo de contenidos: " + cmEx.getMessage(), cmEx);
					}
				}
			}
			throw siEx;
		}
	}

	/**
	 * Comprueba y maneja en el caso de que sea necesario, todas las operaciones
	 * necesarias para la gestión de la concurrencia entre elementos a indexar
	 * de un mismo contenido
	 * @param objectType El tipo de objeto que entra en la indexación
	 * @param objectOid El oid del objeto que entra en la indexación
	 * @param indexElement El elemento a indexar con todos sus datos
	 * @param contentAPI El API de acceso al modelo de contenidos de R01D
	 * @return true, si la indexación se ha de lanzar sobre el elemento (contenido
	 * 				   o documento) indicado, false si no se debe hacer
	 * @throws R01MSearchIndexerException En el caso de que ocurra algún error
	 */
	private boolean _concurrenceManagement(int objectType, String objectOid, R01MIndexDefinition indexElement, R01MContentModelAPI contentAPI)
		throws R01MSearchIndexerException {
		String contentOid = null;
		if (!_indexModelContentModelConcurrence(objectType, objectOid, indexElement, contentAPI)) {
			return false;
		}

		try {
			if (indexElement.getIndexType() == 0) {
				// For index type 0 the parent content is resolved through the content model API.
				// For other index types it is resolved from the R01K tables, and a document
				// unknown there stops the request with false.
				contentOid = (objectType	    == 0 ||
						      objectType	    == 4) ? objectOid
						                                : contentAPI.getDocumentParentContent(objectOid);
			} else {
				contentOid = (objectType	    == 0 ||
					      objectType == 4) ? objectOid
		                                                                    : _getDocumentParentContent(objectOid);
				// Returning false here skips the request without marking any state.
				if (contentOid == null) {
					return false;
				}
			}
		} catch (R01MSecurityException secEx) {
			throw new R01MSearchIndexerException("Error al cargar el oid del contenido para el documento " + objectOid + ": " + secEx.getMessage(), secEx);
		} catch (R01MContentModelException cmEx) {
			throw new R01MSearchIndexerException("Error al cargar el oid del contenido para el documento " + objectOid + ": " + cmEx.getMessage(), cmEx);
		}

		/* Recoger los oids de los documentos correspondientes al contenido */
		List<String> documentOids = new ArrayList<String>();
		if (objectType == 1) {
			/* Recoger el oid del documento a indexar */
			documentOids.add(objectOid);
		} else if (objectType == 0){
			/* Si el contenido ya no existe en el modelo de r01d no se indexa */
			try {
				// Any failure of the existence check is treated as "does not exist", and the
				// request is skipped.
				if (!contentAPI.checkContentExistence(objectOid)) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
			/* Recoger los oids de los documentos correspondientes al contenido */
			documentOids = _loadDocumentsOids(contentAPI, contentOid);
		}
		if (indexElement.getIndexType() == 0) {
			/* Indicar que la indexación de los indexadores del contenido y/o documento en cuestión  tiene estado REQUESTED */
			R01PIndexStatesByIndexer contentDocument = loadContentIndexerState(contentAPI, contentOid);
			Map<String, R01PIndexStatesByIndexer> documentsDocumentMap = loadDocumentIndexersStateMap(contentAPI, documentOids);
			// The requested indexers, or all of them when none are given, are marked REQUESTED
			// before the start-date check. A refused request therefore still leaves its indexers
			// pending for the run in progress.
			_setIndexStatesInContentAndDocuments(contentAPI, contentOid, contentDocument, documentsDocumentMap, R01KSearchEngineIndexer.INDEX_REQUESTED, "REQUESTED: Index requested", indexElement.getIndexers());
		}
		for (String currentDocumentOid : documentOids) {
			if (indexElement.isPublishIndexData() &&
				indexElement.getIndexType() == 0) {
				/* Antes de realizar la indexación, comprobar si se debe realizar la publicación
				 * de los ficheros de la indexación, en función de si el documento está publicado
				 */
				try {
					boolean hasToPublish = false;
					if (contentAPI.isDocumentPublished(null, currentDocumentOid)) {
						/* El documento está publicado, por lo que hay que publicar los ficheros de indexación */
						hasToPublish = true;
					} else {
						hasToPublish = false;
					}
					// The publish flag is set only when the manager reports it is not already set,
					// and only to the current published state.
					if (!R01KContentIndexerManager.checkDocumentPublishIndexFiles(currentDocumentOid)) {
						try {
							contentAPI.setDocumentPublishIndexFiles(currentDocumentOid, hasToPublish);
						} catch (R01MSecurityException secEx) {
							throw new R01MSearchIndexerException("Error al establecer el flag de publicación de ficheros de indexación del documento " + objectOid + ": " + secEx.getMessage(), secEx);
						} catch (R01MContentModelException cmEx) {
							throw new R01MSearchIndexerException("Error al establecer el flag de publicación de ficheros de indexación del documento " + objectOid + ": " + cmEx.getMessage(), cmEx);
						}
					}
				} catch(R01MSecurityException secEx) {
					if (DEBUG) R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer - _concurrenceManagement >>>> " +
										          "Se ha producido al verificar si el documento " + currentDocumentOid + " está publicado" +
										          " para publicar los ficheros de indexación. Error: " + secEx.getMessage());
				} catch(R01MContentModelException cmEx) {
					if (DEBUG) R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer - _concurrenceManagement >>>> " +
										          "Se ha producido al verificar si el documento " + currentDocumentOid + " está publicado" +
										          " para publicar los ficheros de indexación. Error: " + cmEx.getMessage());
				}
			}/* Fin publicación de los ficheros de indexación */
		}
		/* Comprobar que no haya otra indexación en curso sobre elementos del mismo contenido */
		if (!_checkIndexStartDate(contentOid, contentAPI)) {
			return false;
		}
		/* Marcar el contenido como en indexación para evitar indexaciones concurrentes
		 * de sus elementos
		 */
		try {
			// The start date is written only after every other check has passed. From then on,
			// other elements of the same content are refused by _checkIndexStartDate until the
			// date is cleared or the timeout expires.
			contentAPI.setContentIndexStartDate(contentOid, new Date());
		} catch(R01MSecurityException secEx) {
			throw new R01MSearchIndexerException("Error al establecer la fecha de inicio del proceso de indexación del documento " + objectOid + ": " + secEx.getMessage(), secEx);
		} catch(R01MContentModelException cmEx) {
			throw new R01MSearchIndexerException("Error al establecer la fecha de inicio del proceso de indexación del documento " + objectOid + ": " + cmEx.getMessage(), cmEx);
		}
		return true;
	}

	/**
	 * En la indexación de un documento, comprueba que el documento existe en el modelo de contenidos.
	 * Si no existe, relanza la indexación o desindexación de su contenido, o reenvía la petición
	 * si el documento tampoco está en las tablas de R01K
	 * @param objectType El tipo de objeto del elemento indexable
	 * @param objectOid El oid del objeto a indexar
	 * @param indexElement El objeto indexable correspondiente a la petición de indexación
	 * @param contentAPI El API de acceso al modelo de contenidos de R01D
	 * @return true si se debe realizar la operación de indexación, false en caso contrario.
	 * @throws R01MSearchIndexerException En el caso de que se produzca algún error
	 */
	private boolean _indexModelContentModelConcurrence(int objectType, String objectOid, R01MIndexDefinition indexElement, R01MContentModelAPI contentAPI)
		throws R01MSearchIndexerException {
		// The existence check applies only to documents being indexed (index type 0). Every other
		// request goes ahead.
		if (objectType == 1 && indexElement.getIndexType() == 0) {
			try {
				if (!contentAPI.checkDocumentExistence(objectOid)) {
					/* El documento no existe en el modelo de contenidos: se busca su contenido en las tablas de R01K */
					boolean existsContentInR01K = true;
					R01KIndexableDocumentCMPPK pkDocument = new R01KIndexableDocumentCMPPK(objectOid);
					String contentOid = null;
					try {
						contentOid = R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(pkDocument).getOidContent();
					} catch (NamingException namEx) {
						if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("R01KSearchOrchestratorIndexer - execPerformIndex >>>> " +
								                            "Al obtener el Oid del contenido para el documento " + objectOid + " " +
								                            "desde las tablas de r01k. Error: " + namEx.getMessage());
						throw new R01MSearchIndexerException("Error al cargar del modelo de contenidos " +
								                             "el oid del contenido para el documento " + objectOid + ": " + namEx.getMessage(), namEx);
					} catch (FinderException findEx) {
						existsContentInR01K = false;
					}
					// The document still has an R01K record. Its content is reindexed if it still
					// exists, or unindexed if it does not.
					if (existsContentInR01K) {
						try {
							if (contentAPI.checkContentExistence(contentOid)) {
								/* Relanzar la indexación sobre el contenido */
								_sendIndexMessage(contentOid, 0, null, 0);
								return false;
							}
						} catch (R01MSecurityException secEx) {
							if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("R01KSearchOrchestratorIndexer - execPerformIndex._initIndexConcurrenceManagement >>>> " +
									                            "Error al acceder al modelo de contenidos para comprobar la existencia " +
									                            "del contenido " + contentOid + " en las tablas de r01d. Error: " + secEx.getMessage());
							throw new R01MSearchIndexerException("Error al cargar del modelo de contenidos " +
									                             "el contenido de oid " + contentOid + " durante la indexación del documento de oid " + objectOid + ": " +
									                             secEx.getMessage(), secEx);
						} catch (R01MContentModelException cmEx) {
							if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("R01KSearchOrchestratorIndexer - execPerformIndex._initIndexConcurrenceManagement >>>> " +
									                            "Error al acceder al modelo de contenidos para comprobar la existencia " +
									                            "del contenido " + contentOid + " en las tablas de r01d. Error: " + cmEx.getMessage());
							throw new R01MSearchIndexerException("Error al cargar del modelo de contenidos " +
									                             "el contenido de oid " + contentOid + " durante la indexación del documento de oid " + objectOid + ": " +
									                             cmEx.getMessage(), cmEx);
						}
						/* El contenido ya no existe en el modelo de contenidos, por lo que se lanza su desindexación */
						_sendIndexMessage(contentOid, 0, null, 1);
						return false;
					} else {
						// The document is unknown both in the content model and in R01K, so the
						// same request is queued again with its iteration count increased.
						_reSendIndexMessage(indexElement);
						return false;
					}
				} else {
					return true;
				}
			} catch (R01MSecurityException secEx) {
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("R01KSearchOrchestratorIndexer - execPerformIndex._initIndexConcurrenceManagement >>>> " +
						                            "Error al acceder al modelo de contenidos para comprobar la existencia " +
						                            "del documento " + objectOid + " en las tablas de r01d. Error: " + secEx.getMessage());
				throw new R01MSearchIndexerException("Error al cargar del modelo de contenidos " +
						                             "el documento de oid " +  objectOid + ": " + secEx.getMessage(), secEx);
			} catch (R01MContentModelException cmEx) {
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("R01KSearchOrchestratorIndexer - execPerformIndex._initIndexConcurrenceManagement >>>> " +
				  			                            "Error al acceder al modelo de contenidos para comprobar la existencia " +
				  			                            "del documento " + objectOid + " en las tablas de r01d. Error: " + cmEx.getMessage());
				throw new R01MSearchIndexerException("Error al cargar del modelo de contenidos " +
						                             "el documento de oid " +  objectOid + ": " + cmEx.getMessage(), cmEx);
			}
		}
		return true;
	}

	/**
	 * Comprueba que no existe otra indexación en curso de otro elemento del mismo contenido,
	 * en cuyo caso el elemento no se indexará
	 * @param contentOid El oid del contenido
	 * @param contentAPI El API de acceso al modelo de contenidos de R01D
	 * @return true si se debe realizar la operación de indexación, false en caso contrario.
	 * @throws R01MSearchIndexerException En el caso de que se produzca algún error
	 */
	private boolean _checkIndexStartDate (String contentOid, R01MContentModelAPI contentAPI)
			throws R01MSearchIndexerException {
		/* Recoger el valor del campo de fecha de inicio de indexación para saber si algún otro elemento del mismo
		 * contenido está siendo indexado.
		 */
		Date indexStartDate;
		try {
			indexStartDate = contentAPI.loadContentIndexStartDate(contentOid);
		} catch (R01MSecurityException secEx) {
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("R01KSearchOrchestratorIndexer - execPerformIndex._checkIndexStartDate >>>> " +
									                            "Error al acceder al modelo de contenidos para " +
									                            "comprobar la concurrencia con otras indexaciones sobre elementos del mismo contenido " +
									                            contentOid + " (fecha de inicio de la indexación). Error: " + secEx.getMessage());
			throw new R01MSearchIndexerException("Error al cargar del modelo de contenidos " +
				                             "la fecha de inicio de indexación para el contenido de oid " + contentOid + ": " +
				                             secEx.getMessage(), secEx);
		} catch (R01MContentModelException cmEx) {
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("R01KSearchOrchestratorIndexer - execPerformIndex._checkIndexStartDate >>>> " +
									                            "Error al acceder al modelo de contenidos para " +
									                            "comprobar la concurrencia con otras indexaciones sobre elementos del mismo contenido " +
									                            contentOid + " (fecha de inicio de la indexación). Error: " + cmEx.getMessage());
			throw new R01MSearchIndexerException("Error al cargar del modelo de contenidos " +
				                             "la fecha de inicio de indexación para el contenido de oid " + contentOid + ": " +
				                             cmEx.getMessage(), cmEx);
		}
		/* Si el contenido tiene una fecha de inicio de indexación, hay algún elemento del contenido
		 * sobre el que se está ejecutando la indexación, salvo que haya pasado el timeout configurado.
		 */
		if (indexStartDate != null) {
			long indexProccessTimeout = XMLProperties.getLong(R01MConstants.SEARCHENGINE_APPCODE,
																  		  "indexerContents/indexProccessTimeOut",
																  		  300000);
			// An earlier indexing run only blocks this one until the configured timeout has passed
			// since its start date. For example, with a start at 10:00:00.000 and the default of
			// 300000 ms (5 minutes), a request at 10:04:59 is refused. A request at 10:05:00.000
			// goes ahead and takes over the content.
			if (DateUtils.getDateAsMillis(new Date()) < DateUtils.getDateAsMillis(indexStartDate) + indexProccessTimeout) {
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("Ya existe una indexación en curso para elementos del contenido " + contentOid +
						                            ". No se indexa.");
				return false;
			} else {
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("Existía una indexación en curso para elementos del contenido " + contentOid + " pero " +
						                            "ha pasado el timeout configurado para considerar que la indexación ha fallado. " +
						                            "Se indexa de nuevo.");
			}
		} else {
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("El campo de fecha de inicio de indexación de los elementos del contenido " + contentOid + " " +
					                       "es nulo, por lo que no hay ninguna indexación activa para él. Se indexa");
		}
		return true;
	}

	/**
	 * Después de que la indexación haya terminado, independientemente de si
	 * ha terminado satisfactoriamente o no, hay que resetear los campos
	 * de concurrencia de indexación de los elementos del modelo para
	 * no provocar problemas en el futuro cuando haya alguna necesidad de
	 * reindexar el contenido
	 * @param objectType
	 * @param objectOid
	 * @param contentAPI
	 * @throws R01MSearchIndexerException
	 */
	private void _resetContentModelIndexFlags(int objectType, String objectOid, R01MContentModelAPI contentAPI)
		throws R01MSearchIndexerException {
		// For contents and portal objects the oid itself is the content. Documents are resolved
		// through the R01K tables.
		String contentOid = objectOid;
		if (objectType == 1) {
			/* Recoger el oid del contenido padre del documento */
			R01KIndexableDocumentCMPPK pkDocument = new R01KIndexableDocumentCMPPK(objectOid);
			try {
				contentOid = R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(pkDocument).getOidContent();
			} catch (NamingException namEx) {
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("R01KSearchOrchestratorIndexer - execPerformIndex >>>> " +
						                            "Al obtener el Oid del contenido para el documento " + objectOid + " " +
						                            "desde las tablas de r01k. Error: " + namEx.getMessage());
				throw new R01MSearchIndexerException("Error al obtener el Oid del contenido para el documento " + objectOid + ": " + namEx.getMessage(), namEx);
			} catch (FinderException findEx) {
				throw new R01MSearchIndexerException("Después de indexar el documento " + objectOid + ", " +
						                             "éste no se encuentra en las tablas de r01k: " + findEx.getMessage(), findEx);
			}
		}
		try {
			// Flags are reset only when the content still exists. A deleted content is left alone.
			if (contentAPI.checkContentExistence(contentOid)) {
				try {
					contentAPI.setContentIndexStartDate(contentOid, null);
				} catch (R01MSecurityException secEx) {
					throw new R01MSearchIndexerException("Error al resetear la fecha de inicio de indexación del contenido " + contentOid + ": " + secEx.getMessage(), secEx);
				} catch(R01MContentModelException cmEx) {
					throw new R01MSearchIndexerException("Error al resetear la fecha de inicio de indexación del contenido " + contentOid + ": " + cmEx.getMessage(), cmEx);
				}
				/* El flag de publicación de ficheros del contenido solo se resetea cuando
				 * el objeto indexado es el propio contenido */
				if (objectType == 0) {
					try {
						contentAPI.setContentPublishIndexFiles(objectOid, false);
					} catch(R01MSecurityException secEx) {
						throw new R01MSearchIndexerException("Error al establecer la fecha de inicio o el flag de publicación del proceso de indexación del " + (objectType == 0 ? "contenido " : "documento ") + objectOid + ": " + secEx.getMessage(), secEx);
					} catch(R01MContentModelException cmEx) {
						throw new R01MSearchIndexerException("Error al establecer la fecha de inicio o el flag de publicación del proceso de indexación del " + (objectType == 0 ? "contenido " : "documento ") + objectOid + ": " + cmEx.getMessage(), cmEx);
					}
				}
				R01MContent content = null;
				try {
					content = contentAPI.loadContent(contentOid);
				} catch(R01MSecurityException secEx) {
					throw new R01MSearchIndexerException("Error al cargar los documentos del contenido " + objectOid + ": " + secEx.getMessage(), secEx);
				} catch(R01MContentModelException cmEx) {
					throw new R01MSearchIndexerException("Error al cargar los documentos del contenido " + objectOid + ": " + cmEx.getMessage(), cmEx);
				}
				if (content.getDocuments() != null && !content.getDocuments().isEmpty()) {
					Set<String> documentsToUpdate = content.getDocuments().keySet();
					for (String currentDocumentOid : documentsToUpdate) {
						try {
							contentAPI.setDocumentPublishIndexFiles(currentDocumentOid, false);
						} catch(R01MSecurityException secEx) {
							throw new R01MSearchIndexerException("Error al establecer el flag de publicación de ficheros de indexación del " + (objectType == 0 ? "contenido " : "documento ") + objectOid + ": " + secEx.getMessage(), secEx);
						} catch(R01MContentModelException cmEx) {
							throw new R01MSearchIndexerException("Error al establecer el flag de publicación de ficheros de indexación del " + (objectType == 0 ? "contenido " : "documento ") + objectOid + ": " + cmEx.getMessage(), cmEx);
						}
					}
				}
			}
		} catch (R01MSecurityException secEx) {
			throw new R01MSearchIndexerException("Error al comprobar la existencia del contenido " + contentOid + " en las tablas de r01d: " + secEx.getMessage(), secEx);
		} catch (R01MContentModelException cmEx) {
			throw new R01MSearchIndexerException("Error al comprobar la existencia del contenido " + contentOid + " en las tablas de r01d: " + cmEx.getMessage(), cmEx);
		}
	}

	/**
	 * Envio de un mensaje JMS con los datos a indexar
	 */
	private void _sendIndexMessage(String objectOid, int objectType, List<String> indexers, int indexType) throws R01MSearchIndexerException {
		// Queued requests carry no metadata files, no publication data and iteration 0.
		R01MIndexDefinition indexDefinition = new R01MIndexDefinition();
		indexDefinition.setIndexType(indexType);
		indexDefinition.setObjectOid(objectOid);
		indexDefinition.setObjectType(objectType);
		if (indexers != null && !indexers.isEmpty()) {
			indexDefinition.setIndexers(indexers);
		}
		indexDefinition.setMetadataFileNames(null);
		indexDefinition.setPublishIndexData(false);
		indexDefinition.setRepositoryOids(new ArrayList<String>());
		indexDefinition.setPublicationType(-1);
		indexDefinition.setPublicationDate(null);
		indexDefinition.setIndexFilesToPublish("");
		// A new instance has a null context, so the default search engine context is used for it.
		R01KSearchOrchestratorIndexer soIndexer = new R01KSearchOrchestratorIndexer();
		soIndexer.executeIndexation(indexDefinition, R01MConstants.CONTENT_INDEXER_MANAGER);
	}

	/**
	 * Vuelve a enviar a la cola de indexación la petición indicada, incrementando su número
	 * de iteraciones, salvo que se haya superado el máximo de iteraciones configurado
	 * @param indexElement
	 */
	private void _reSendIndexMessage(R01MIndexDefinition indexElement) throws R01MSearchIndexerException {
		// The iteration is increased before the check. With the default maximum of 5, a request
		// whose iteration becomes 6 is logged and dropped.
		indexElement.increaseIterations();
		if (indexElement.getIteration() > XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE,
																   	   "indexConcurrenceManagement/indexMaxIterations",
																   	   5)) {
			/* No se vuelve a meter el mensaje a la cola de indexación */
			R01FLog.to("r01k.index").severe("Número máximo de iteraciones superado para la misma petición de indexación: \n" +
									    "\t- OID: " + indexElement.getObjectOid() + "\n" +
									    "\t- TYPE: " + indexElement.getObjectType() + "\n" +
									    "\t- INDEX_TYPE: " + indexElement.getIndexType());
		} else {
			R01KSearchOrchestratorIndexer soIndexer = new R01KSearchOrchestratorIndexer();
			soIndexer.executeIndexation(indexElement, R01MConstants.CONTENT_INDEXER_MANAGER);
		}
	}

	/**
	 * Recoger el oid del contenido al que pertenece un documento
	 * indexable
	 * @param documentOid
	 * @return el oid del contenido, o null si no se puede obtener
	 */
	private String _getDocumentParentContent (String documentOid) {
		String contentOid = null;
		R01KIndexableDocumentCMPPK pkDocument = new R01KIndexableDocumentCMPPK(documentOid);
		try {
			// Both lookup failures are swallowed and the method returns null. Callers must treat
			// null as "parent unknown".
			contentOid = R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(pkDocument).getOidContent();
		} catch (NamingException namEx) {
			if (DEBUG) R01FLog.to("r01k.index").info("R01KObjectsToIndexProcessor - _getContentOidFromDocumentOid >>>> " +
							                    "Al obtener el Oid del contenido para el documento " + documentOid + " " +
							                    "desde las tablas de r01k. Error: " + namEx.getMessage());
		} catch (FinderException findEx) {
			if (DEBUG) R01FLog.to("r01k.index").info("R01KObjectsToIndexProcessor - _getContentOidFromDocumentOid >>>> " +
											    "Al obtener el Oid del contenido para el documento " + documentOid + " " +
											    "desde las tablas de r01k. No se puede obtener el contenido padre: " + findEx.getMessage());
		}
		return contentOid;
	}

	public void injectDataForIndexInAutonomy(String objectOid, String langVersionOid, int indexType, String metadataFile, String drereference, String pubRepositoryOid){
		QueryExecutor qryExec = R01KQueries.obtainQueryExecutorInstance();
		String sql = R01KQueries.getQuery("index","checkindexinautonomy");
		// Each query is looked up by id. A missing query is logged and the method returns without
		// touching the database.
		if (sql == null) {
			R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer.injectDataForIndexInAutonomy > NO se puede dejar en BD de indexación directa de autonomy la información para la versión idiomática " + langVersionOid + ". \n" +
											"La SQL con identificador id='checkindexinautonomy' dentro del entity 'index' " +
											"no existe. Revisa el queryModelMapping");
			return;
		}
		List<Object> params = new ArrayList<Object>();
		params.add(langVersionOid);
		try {
			List<Map <String,String>> responses = qryExec.executeQuery(sql,params);
			// No existing row for the language version means an insert. Otherwise the existing row
			// is updated.
			if (responses == null || responses.isEmpty()) {
				/* No existe registro previo, por lo que se inserta */
				sql = R01KQueries.getQuery("index","inserttoindexinautonomy");
				if (sql == null) {
					R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer.injectDataForIndexInAutonomy > NO se puede dejar en BD de indexación directa de autonomy la información para la versión idiomática " + langVersionOid + ". \n" +
													"La SQL con identificador id='inserttoindexinautonomy' dentro del entity 'index' " +
													"no existe. Revisa el queryModelMapping");
					return;					
				}
				// The target database name is configured per publication repository, with
				// "euskadi_db" as the default.
				String databaseInAutonomy = XMLProperties.getProperty(R01MConstants.INTERNALAPI_APPCODE,
																								 "autonomy/databaseInAutonomy/" + pubRepositoryOid,
																								 "euskadi_db");
				params = new ArrayList<Object>();
				params.add(objectOid);
				params.add(langVersionOid);
				params.add(new Integer(indexType));
				params.add(metadataFile);
				params.add(drereference);
				params.add(databaseInAutonomy);
				try {
					// SQL failures are logged and printed but not propagated to the caller.
					qryExec.executeInsert(sql,params);
				} catch(SQLException sqlEx) {
					R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer.injectDataForIndexInAutonomy > NO se puede dejar en BD de indexación directa de autonomy la información para la versión idiomática " + langVersionOid + ". \n" +
													"Error al ejecutar la SQL de inserción del IDX: " + sqlEx.getMessage());
					sqlEx.printStackTrace();
				}
			} else {
				sql = R01KQueries.getQuery("index","updateindexinautonomy");
				if (sql == null) {
					R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer.injectDataForIndexInAutonomy > NO se puede dejar en BD de indexación directa de autonomy la información para la versión idiomática " + langVersionOid + ". \n" +
													"La SQL con identificador id='updateindexinautonomy' dentro del entity 'index' " +
													"no existe. Revisa el queryModelMapping");
					return;
				}
				params = new ArrayList<Object>();
				params.add(objectOid);
				params.add(new Integer(indexType));
				params.add(metadataFile);
				params.add(langVersionOid);
				try {
					qryExec.executeUpdate(sql,params);
				} catch(SQLException sqlEx) {
					R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer.injectDataForIndexInAutonomy > NO se puede dejar en BD de indexación directa de autonomy la información para la versión idiomática " + langVersionOid + ". \n" +
													"Error al ejecutar la SQL de actualización del IDX: " + sqlEx.getMessage());
					sqlEx.printStackTrace();
				}
			}
		} catch(SQLException sqlEx) {
			R01FLog.to(LOG_TYPE_ID).severe("R01KSearchOrchestratorIndexer.injectDataForIndexInAutonomy > NO se puede dejar en BD de indexación directa de autonomy la información para la versión idiomática " + langVersionOid + ". \n" +
											"Error al ejecutar la consulta para verificar si ya había un registro pendiente: " + sqlEx.getMessage());
			sqlEx.printStackTrace();
		}
	}
}
