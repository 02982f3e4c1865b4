/*
 * Builds search index (idx) lines for contents (type 0), documents (type 1) and portal pages (type
 * 4), removes them again and checks their state on the search nodes. index() reads three cached
 * line mappings for the content's server:dataStore pair. It composes metadata, guide and
 * miscellaneous lines per document into buffers keyed by idx file name, passes them to a processor
 * created by reflection and, for published objects, injects them with a DREFULLFILENAME line and a
 * gendata URL. unIndex() lists each document's idx and html paths for that processor to delete.
 * checkIndex() and checkUnIndex() query two node pairs over HTTP and compare DREDATE with the
 * database publication date.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.net.HttpClient;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.searchorchestrator.indexer.R01KSearchOrchestratorIndexer;
import com.solmevo.r01k.traceindex.R01KTraceIndexHelper;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSource;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSourceIndexer;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.contentmodel.R01MDocument;
import com.solmevo.r01m.objects.contentmodel.R01MDocumentPublicationTarget;
import com.solmevo.r01m.objects.portalmodel.R01MPage;
import com.solmevo.r01m.objects.portalmodel.R01MPortalPublicationTarget;
import com.solmevo.r01m.objects.searchengine.indexer.R01MBaseIndexableObject;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDataFile;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocumentLinkedData;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableLabelTerm;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableMetaData;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePublicationInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStructureCatalog;
import com.solmevo.r01m.objects.searchengine.indexer.R01MRispDocument;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MPortalManagerAPI;
import com.solmevo.r01m.services.R01MPublisherConfigAPI;
import com.solmevo.r01m.services.R01MSearchMetaDataStorageConfigAPI;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MDateUtils;
import com.solmevo.r01m.utils.searchengine.R01MSearchEngineConstants;
import com.solmevo.r01m.utils.searchengine.R01MSearchEngineUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Indexador que genera las lineas de los ficheros idx de Autonomy para contenidos, documentos y páginas de portal.
 * Tipos de objeto tratados: 0 (contenido), 1 (documento) y 4 (página de portal)
 */
public class R01KAutonomyIndexer
	 implements R01KSearchEngineIndexer {

/**
 * Se definen las partes que aparecen en las propiedades: autonomy.REG_EX (CONTENT|DOCUMENT|DOCUMENT_DATAFILES|DOCUMENT_MAINDATAFILE|METADATA).(.*) 
 * Para procesar la propiedad y poder indicar los campos de configuracion necesarios para acceder al valor indexable 
 */
private static transient String REG_EX = "(CONTENT|DOCUMENT|DOCUMENT_DATAFILES|DOCUMENT_MAINDATAFILE|METADATA)\\.(.*)";


// Trace ID para indexacion a Autonomy
private static final String LOG_TYPE_ID = "r01k.autonomyindex";
// Las trazas de depuración se activan si el log no está desactivado
private static final boolean DEBUG = R01FLog.getLogLevel(LOG_TYPE_ID).intValue() != Level.OFF.intValue();
// Por defecto, el nombre de los idx es 'metadata.idx'
private static final String DEFAULT_IDX_NAME = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,
		                                                                 "indexerContents/defaultIdxFile",
		                                                                 "metadata.idx");
/**
 * File name under which _composeGuidesIDXLines stores the guide_typo_* lines. A metadataFileNames
 * filter must name it for those lines to be built. It is read without a default value, and when it
 * is empty the typology lines go to DEFAULT_IDX_NAME instead.
 */
public static final String TYPOLOGY_GUIDE_INDEX_FILE = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,
																		         "indexerContents/filesToIndexGuides/typologyGuides");
/**
 * File name for the guide_structure_* catalog lines, handled like the typology name above. unIndex
 * also lists it as one of the three fixed files removed for each document, placed under the
 * document's relative index folder.
 */
public static final String CATALOG_GUIDE_INDEX_FILE = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,
																		         "indexerContents/filesToIndexGuides/catalogGuides");

public static final String DEFAULT_INDEX_EXTENSSION = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,
                                                                         "indexerContents/idxExtenssion",
                                                                         "idx");

/**
 * Constant reported by getIndexerType; being static and final, every instance of the indexer
 * reports the same document-type indexer kind.
 */
private static final int indexerType = R01KSearchEngineIndexer.DOCUMENT_TYPE_INDEXER;

/**
 * Base URIs of the two metadata nodes that _testAutonomy queries when checkDIHMetas is true.
 * readContentIdx appends the getcontent action and the reference, and the second node is only
 * queried when the first passes the check.
 */
public static final String IDOLMETAS_URI_NODE1 = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE, "autonomyIndexService/queryMetasUri1");
public static final String IDOLMETAS_URI_NODE2 = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE, "autonomyIndexService/queryMetasUri2");
/**
 * Base URIs of the two full-content nodes, used by _testAutonomy when checkDIHMetas is false, with
 * the same first-node-then-second-node order as the metadata pair.
 */
public static final String IDOLFULL_URI_NODE1 = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE, "autonomyIndexService/queryFullUri1");
public static final String IDOLFULL_URI_NODE2 = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE, "autonomyIndexService/queryFullUri2");

// El formato de fecha que entiende por defecto este indexador (valor por defecto: segundos)
private transient String _nativeDateFormat = "seconds";  
// Posibles propiedades del indexador
private transient Properties _props = null;
// Acceso a la información tipología
private static R01MSearchMetaDataStorageConfigAPI typoStorageConfigAPI = R01MClientFactory.getSearchMetaDataStorageConfigAPI();
/**
 * Publisher configuration access used during direct injection to turn a published repository oid
 * into its content or portal base path, which then prefixes the DREFULLFILENAME line.
 */
private static R01MPublisherConfigAPI publisherAPI = R01MClientFactory.getPublisherConfigAPI();

// Caché de los mapeos de Autonomy por servidor:dataStore
private static Map memberMappingsCache = new HashMap();


/**
 * Constructor del indexador
 */
public R01KAutonomyIndexer() {

}
/**
 * Builds an indexer whose properties are known up front. A processorClass entry among them lets
 * index() skip its search-source lookup, and lets unIndex() run at all, since unIndex returns at
 * once without one.
 */
public R01KAutonomyIndexer(final Properties props) {
	this();
    this._props = props;
}
/**
 * Establece el formato nativo de fecha que entiende este indexador
 */
@Override
public void setNativeDateFormat(String dateFormat) {
	// The format set here is used wherever a date becomes idx text: Date members in
	// _serializeToString, publication target dates and the METADATA Date reformatting in
	// _getMemberValue; the default is "seconds".
	this._nativeDateFormat = dateFormat;
}
/**
 * Obtiene el formato nativo de fecha que entiende este indexador
 */
@Override
public String getNativeDateFormat() {
	return this._nativeDateFormat;
}
/**
 * Establece las propiedades del indexador
 */
@Override
public void setProperties(final Properties props) {
	// index() calls this itself when _props lacks processorClass and a matching indexer entry is
	// found in the search engine configuration, so the properties stay on the instance for later
	// calls such as unIndex.
	this._props = props;
}
/**
 * @return las propiedades del indexador
 */
@Override
public Properties getProperties() {
	return this._props;
}

/**
 * Returns the static indexer type shared by every instance.
 */
@Override
public int getIndexerType() {
	return R01KAutonomyIndexer.indexerType;
}
/**
 * Indexa un contenido en AUTONOMY, creando un idx con todos lo metadatos 
 * necesarios para todos sus documentos asociados
 * 
 * @param idxObj el contenido indexable del cual se quiere recoger la informacion
 * @param objType el tipo de objeto indexable (contenido, documento o página)
 */
@Override
@SuppressWarnings("unchecked")
public void index(final String systemId, final R01MBaseIndexableObject idxObj, final int objType, 
				  final List<String> metadataFileNames, final Properties props) throws R01MSearchIndexerException {
	// A null object is logged and ignored rather than rejected with an exception, so callers see a
	// normal return.
	if (idxObj == null) {
		R01FLog.to(LOG_TYPE_ID).severe("Se ha intentado indexar un objeto NULO!!!");
		return;
	}
	R01FLog.to(LOG_TYPE_ID).info(">>>>>>>>>>>>>> Indexando el objeto " + idxObj.getOid() + " en AUTONOMY ........");
	// Only contents (0), documents (1) and portal pages (4) pass; any other type is logged with
	// its description and the call returns without indexing or tracing.
	if (objType != 0 &&  
		objType != 1 &&
		objType != 4) {
		R01FLog.to(LOG_TYPE_ID).severe("AUTONOMYINDEXER > NO se puede indexar un objeto tipo " + R01MConstants.OBJECT_DESCS[objType]);
        return;
	}

	// Oid under which trace states are recorded: for contents and documents an "objectOid" entry
	// in props takes precedence over the object's own oid, while portal pages always use their own
	// oid.
	String traceObjOid;
    // All three accepted types are read through this content view: storage, typology, documents
    // and structure catalogs used below all come from the cast object.
    R01MIndexableContent idxCont = (R01MIndexableContent)idxObj;

	switch (objType) {
		case 0:
		case 1:
		    if(props != null && props.containsKey("objectOid"))
		        traceObjOid = props.getProperty("objectOid").toString();
		    else                    
		        traceObjOid = idxObj.getOid();
			break;

        case 4:
            traceObjOid = idxObj.getOid();
            break;

		default: 
			throw new R01MSearchIndexerException("El tipo de objeto " + objType + " NO es valido para su indexacion en BD");
	}
		
	// Missing storage or typology is not an exception here. With tracing on, the trace is opened
	// (action 1) and then closed with both the full error (21) and the metadata error (22) states
	// before returning.
	if (idxCont.getStorage() == null || idxCont.getTypo() == null) {
		String errorMsg = "Se ha intentado indexar un contenido que no tiene almacenamiento o tipología!!";
		R01FLog.to(LOG_TYPE_ID).severe(errorMsg);
		if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED){
			// Inicializo la traza de indexacion
			_traceIndex(traceObjOid, objType, 1, "", "");
	    	_traceIndex(traceObjOid, objType, 21, errorMsg, "");
		    _traceIndex(traceObjOid, objType, 22, errorMsg, "");
		}
	    return;
	}	
	// webPath is only built when tracing is active and is passed to the init and end traces; it
	// has the form typeOid/contentName/, for example "t1/c1/".
	String webPath = null;
	if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
    	webPath = idxCont.getTypo().getType().getOid() + "/" + idxCont.getInternalName() + "/";
    	
      // For a single document the language and internal name are appended, giving for example
      // "t1/c1/es_d1/". This relies on props holding an "objectOid" that names a document of this
      // content.
      if(objType == 1)
        webPath += idxCont.getDocument((String)props.get("objectOid")).getLanguage() + "_" + idxCont.getDocument((String)props.get("objectOid")).getInternalName() + "/";
    	
    	// Inicializo la traza de indexacion
    	_traceIndex(traceObjOid, objType, 1, "", webPath);
	}
	// Server and dataStore oids are needed to read the line mappings and the metadata
	// configuration. Unlike the earlier storage check, this case throws after tracing both error
	// states.
	if (idxCont.getStorage() == null || 
		idxCont.getStorage().getServer() == null || idxCont.getStorage().getServer().getOid() == null ||
		idxCont.getStorage().getDataStore() == null || idxCont.getStorage().getDataStore().getOid() == null) {
		String errorMsg = "No se puede obtener el fichero .idx para autonomy ya que el contenido indexable " +
						  "suministrado NO contiene información de almacenamiento suficiente: al menos han " +
						  "de llegar el servidor y dataStore!!!";
		if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED){
	    	_traceIndex(traceObjOid, objType, 21, errorMsg, webPath);
		    _traceIndex(traceObjOid, objType, 22, errorMsg, webPath);
		}
		throw new R01MSearchIndexerException(errorMsg);
	}
	// Mapeos de las lineas del idx definidos en searchMetaDataStorage.xml
	Properties autonomyMappings = _obtainAutonomyMemberMappingInfo(idxCont.getStorage().getServer().getOid(),
			                                                                  idxCont.getStorage().getDataStore().getOid());

	if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("AUTONOMYINDEXER [" + traceObjOid + "]> Componer los elementos del fichero idx para el objeto " + traceObjOid);

	// With a null document map there is nothing to write, so the method returns after a warning
	// and no success trace is recorded.
	if (idxCont.getDocuments() == null) {
	    R01FLog.to(LOG_TYPE_ID).warning("AUTONOMYINDEXER [" + traceObjOid + "]> El contenido no tiene documentos, así que no se genera fichero de indexacion en autonomy");
	    return;
	}
	
	// Obtener los metadatos ("catálogos")
	Map<String,R01MMetaDataStorageConfig> md = null;
	// A failure to load the metadata configuration is traced as both error states and ends the
	// call quietly, without throwing to the caller.
	try {
		md = _getMetadataStorageConfigMap(idxCont);
		
	} catch(R01MConfigLoadException clEx) {
        String errorMsg = "Error al cargar la configuración de metadatos para el storage del contenido " + idxCont.getOid() + ": " + clEx.getMessage(); 
		R01FLog.to(LOG_TYPE_ID).severe(errorMsg);
		if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED){
		    _traceIndex(traceObjOid, objType, 21, errorMsg, webPath);
    		_traceIndex(traceObjOid, objType, 22, errorMsg, webPath);
		}						
		return;
	} 

	// Documents are chosen by type: a document request (1) indexes only the document named by the
	// props "objectOid", while contents (0) and pages (4) index every document in the content's
	// map.
	List<R01MIndexableDocument> documentsToIndex = new ArrayList<R01MIndexableDocument>();

	if(objType == 1) {
	  documentsToIndex.add(idxCont.getDocument((String)props.get("objectOid")));
	}else if (objType == 0 || objType == 4) {
    documentsToIndex.addAll(idxCont.getDocuments().values());
	}

	// lineas de cada fichero idx
    HashMap<String, StringBuffer> idxFilesLines = new HashMap<String, StringBuffer>();
    // Holds the text sent by direct injection. It is rebuilt for each document that has a
    // published repository, so nothing carries over from one document to the next.
    StringBuffer idxLinesBuffer = null;
    
    // Generamos el idx por documento
    for (R01MIndexableDocument currIdxDoc : documentsToIndex) {

      // Adds the current document's language_internalName/ segment to the trace path before its
      // end trace; webPath is not reset inside the loop.
      if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) 
        webPath += currIdxDoc.getLanguage() + "_" + currIdxDoc.getInternalName() + "/";
       
      // The mappings hold only the three keys copied by _obtainAutonomyMemberMappingInfo (title,
      // metaData and guides). They come from a Properties hash table, so the order in which their
      // lines are added is not fixed.
      for (Map.Entry me : autonomyMappings.entrySet()) {
          String currPropName = (String)me.getKey();
          String currPropValue = (String)me.getValue();
          if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\telemento de la configuracion de searchMetaDataStorage.xml <" + currPropName + ">" + (currPropValue != null ? currPropValue : "") + "</" + currPropName + ">");
          // Para que una propiedad sea una línea en el fichero idx, 
          // el nombre de la propiedad debe seguir el patrón: autonomy.DRE[fieldName](_[subFieldName])opt
          // donde  
          //  - el prefijo autonomy. DEBE SER SIEMPRE IGUAL
          //  - [fieldName] es la parte que se utilizará para establecer el fieldName
          //  - _[subFieldName] opcional: metaData (metaDatos) o guides (guías de catalogación y tipología)
	      
          Pattern pp = Pattern.compile("autonomy.(DRE[^_]*)(_(metaData|guides))?");
          // The key is tested with find(), not matches(), and the dot after autonomy is unescaped,
          // so it matches any character. "autonomy.DREFIELD_metaData" yields field "DREFIELD" with
          // subfield "metaData", while "autonomy.DRETITLE" yields field "DRETITLE" and a null
          // subfield.
          Matcher mm = pp.matcher(currPropName);
          boolean valid = mm.find();
          if (valid) {
            String dreField = mm.group(1);
            String dreSubField = mm.group(3);
            if (dreSubField != null) {
              if (dreSubField.equalsIgnoreCase("metaData")) {
                // Metadata lines depend on the current document, so they are recomputed on every
                // pass. Each result map is keyed by idx file name and merged into the shared
                // per-document map.
                this._mergeBufferStringMaps(idxFilesLines, this._composeMetaDataIDXLines(dreField, idxCont, currIdxDoc, md, metadataFileNames));
                
              }else if (dreSubField.equalsIgnoreCase("guides")) {
                // Guide lines only read the content's catalogs and typology, so every document of
                // the content receives the same guide text.
                this._mergeBufferStringMaps(idxFilesLines, this._composeGuidesIDXLines(dreField, idxCont, metadataFileNames));
              }
                
            }else {
              // Keys without a subfield, such as the title key, take their file name and value
              // source from the property value, in the form file.SOURCE.path handled by
              // _composeMiscIDXLines.
              this._mergeBufferStringMaps(idxFilesLines, this._composeMiscIDXLines(dreField, currPropValue, objType, idxCont, currIdxDoc, metadataFileNames));
            }
          }else {
            // A key that does not fit the pattern adds no line; the loop goes on with the
            // remaining keys.
            R01FLog.to(LOG_TYPE_ID).severe("AUTONOMYINDEXER [" + traceObjOid + "] Hay un error en las lineas del fichero IDX definidas en el fichero searchMetaDataStorage.xml: " +
                                         "La propiedad debe seguir el patrón autonomy.DRE[fieldName](_[subFieldName])opt");
          }
      }
      
      // Si no hay procesador configurado, se toman las propiedades del indexador de la configuración del motor de búsqueda
      if(_props == null || _props.get("processorClass") == null){
      	// With no processor configured, the default search context is resolved and every search
      	// source is scanned for an indexer entry whose implementation class is this class and that
      	// carries properties. Those properties then become this instance's properties through
      	// setProperties.
      	String defaultSearchContext = XMLProperties.get(R01MConstants.API_APPCODE, "searchEngine/defaultSearchEngineContext");
     	  //Obtengo el contexto
       	String theContext = R01MSearchEngineUtils.obtainContext(defaultSearchContext, null);

      	Map<String, R01MSearchSource> searchSources = null;
      	try {
      	  searchSources = R01MClientFactory.getSearchEngineConfigAPI().getSearchEngineConfig().getSearchSources(theContext);
      	} catch (R01MConfigLoadException cfgLoadEx) {
      	  // A configuration load error only logs a warning. searchSources stays null, the scan is
      	  // skipped and, without a processor, this document's lines are not processed.
      	  R01FLog.to(LOG_TYPE_ID).warning("AUTONOMYINDEXER [" + traceObjOid +  "] > " + "Error al recoger la configuración del motor de búsqueda para recoger los indexadores comunes. Error:" + cfgLoadEx.getMessage());
      	}
      	if (searchSources != null) {
      	for (R01MSearchSource  currentSearchSource : searchSources.values()){
      	  List<R01MSearchSourceIndexer> searchEngineIndexers = null;
      	  if (currentSearchSource.getIndexers() != null) {
      	    searchEngineIndexers = currentSearchSource.getIndexers();
      	    for (R01MSearchSourceIndexer currentIndexer : searchEngineIndexers) {
      	      if (currentIndexer.getImplClassName().equalsIgnoreCase("com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KAutonomyIndexer") && 
      	    		  currentIndexer.getProperties() != null) {
      	        // The entries are copied into a fresh Properties so this indexer's map is separate
      	        // from the one held by the configuration object; the inner loop stops at the first
      	        // match.
      	        Properties properties = new Properties();
      	        properties.clear();
      	        properties.putAll(currentIndexer.getProperties());
      	        this.setProperties(properties);
      	        break;
      	      }
      	    }
      	    // The outer scan ends after any source with an indexer list once _props is non-null.
      	    if (_props != null) break;
      	  }
      	}
      	}
      } 

      
      // Procesar el map con los metadatos para este documento.
      if (!idxFilesLines.isEmpty() && _props != null && _props.get("processorClass") != null){
        try {
          // The processor is created by reflection from the processorClass name for each document.
          // A ReflectionException is caught below and only logged, so the other documents are
          // still processed.
          R01KIDXProcessor processor = (R01KIDXProcessor)ReflectionUtils.getObjectInstance((String)_props.get("processorClass"));
          // Order matters: the processor receives the properties first, then the content's
          // previous idx data is removed, and only then are this document's merged lines
          // processed.
          processor.setProperties(_props);          
          // Intentar borrar los datos del indice anterior
          processor.removeIndexData(idxCont, "idx");
          // Añadir datafile al indice
          processor.processIndexData(idxCont, currIdxDoc, idxFilesLines);

          // Direct injection runs only when autonomyIndexService/activeDirectIndex is true (the
          // default) and the content's type oid is not in TYPES_EXCLUDED_TO_INDEX.
          if(XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE, "autonomyIndexService/activeDirectIndex", true) &&
              !R01MConstants.TYPES_EXCLUDED_TO_INDEX.contains(idxCont.getTypo().getType().getOid())){
            List<String> docPublishedRepo = null;
            String documentPublishedRepoOid = null;
          
            try {
              // For contents and documents the published repository is the first entry returned
              // for the current document. A configuration load error is ignored and leaves the
              // list null, which skips injection.
              if(objType == 1 || objType ==  0){
                try {
                  docPublishedRepo = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).getDocumentRepositoriesPublished(currIdxDoc.getOid());
                } catch (R01MConfigLoadException cfgEx) {/*Ignore*/}
                if(docPublishedRepo != null && !docPublishedRepo.isEmpty()){
                  documentPublishedRepoOid = docPublishedRepo.get(0);
                }
              } else if(objType ==  4) {
                // cargar la página de portal
                R01MPortalManagerAPI portalAPI = R01MClientFactory.getPortalModelAPI(R01MAuthManager.createMasterSystemUserContext(), null);
                // For portal pages the page is loaded by the indexable object's oid, and its
                // published repository, if it has one, is used.
                R01MPage page = portalAPI.loadPortalPage(idxObj.getOid());
                if (page != null) {
                  if(page.getPublishedRepository() != null){
                    documentPublishedRepoOid = page.getPublishedRepository();
                  }
                }
              }
            } catch (R01MSecurityException secEx) {
              // Security, content model and portal model errors are logged.
              // documentPublishedRepoOid keeps the value it had, so a failed lookup usually means
              // no injection for this document.
              secEx.printStackTrace();
              R01FLog.to(LOG_TYPE_ID).severe("AUTONOMYINDEXER [" + traceObjOid +  "] " + "Error al comprobar si el documento esta publicado para lanzar la indexacion directa de autonomy: " + secEx.getMessage());
            } catch (R01MContentModelException cmEx) {
              cmEx.printStackTrace();
              R01FLog.to(LOG_TYPE_ID).severe("AUTONOMYINDEXER [" + traceObjOid +  "] " + "Error al comprobar si el documento esta publicado para lanzar la indexacion directa de autonomy: " + cmEx.getMessage());
            } catch (R01MPortalModelException pmEx) {
              pmEx.printStackTrace();
              R01FLog.to(LOG_TYPE_ID).severe("AUTONOMYINDEXER [" + traceObjOid +  "] " + "Error al comprobar si la pagina esta publicada para lanzar la indexacion directa de autonomy: " + pmEx.getMessage());
            }
            
            // Only a document or page published in some repository is injected; otherwise the
            // processed idx files are the only output.
            if(!StringUtils.isEmptyString(documentPublishedRepoOid)){
              // -- Cargar los datos a indexar en memoria.
              // Datos a indexar
              idxLinesBuffer = new StringBuffer();
              
              // All idx file buffers are concatenated in the map's iteration order into one text,
              // so the split into files is not kept in what is injected.
              for (Iterator<StringBuffer> itLines = idxFilesLines.values().iterator(); itLines.hasNext();) {
                idxLinesBuffer.append((StringBuffer)(itLines.next()));
              }
              // Idx que ya subimos a autonomy para el documento, si fuera necesario
              if (metadataFileNames != null && !metadataFileNames.isEmpty()){
                // When specific idx files were requested, the processor's loadIndexData is asked
                // for this document's data for those files, and that text is appended after the
                // freshly built lines.
                idxLinesBuffer.append(processor.loadIndexData(idxCont, currIdxDoc, metadataFileNames, false));
              }
              // The buffer is always non-null at this point, so the block below always runs.
              if(idxLinesBuffer != null){
                //obtener ruta de indexacion.
                StringBuffer gendataUrl = new StringBuffer();
                // The gendata URL starts with a domain prefix. A per-repository key under
                // gendataPrefixInAutonomy is tried below, and both lookups fall back to the same
                // configured default.
                String gendataDomainPrefix =
                    XMLProperties.getProperty(R01MConstants.INTERNALAPI_APPCODE,
                            "autonomy/gendataPrefixInAutonomy/default",
                            "http://www.euskadi.net");
                // El r01_gendata.txt en autonomy apunta al repositorio publicado
                if(!StringUtils.isEmptyString(documentPublishedRepoOid)){
                  gendataDomainPrefix =
                          XMLProperties.getProperty(R01MConstants.INTERNALAPI_APPCODE,
                                  "autonomy/gendataPrefixInAutonomy/" + documentPublishedRepoOid,
                                  "http://www.euskadi.net");
                  gendataUrl.append(gendataDomainPrefix);
                  String pubBasePath = "";
                  try {
                    if(objType == 1 || objType ==  0){
                      // Content documents use the relative work-area path plus '/' and the gendata
                      // file name (default r01_gendata.txt). If the path does not start with
                      // "/contenidos/", that segment is put in front in the URL, so
                      // "a/b/es_d1/r01_gendata.txt" becomes prefix +
                      // "/contenidos/a/b/es_d1/r01_gendata.txt".
                      pubBasePath = currIdxDoc.getWorkAreaRelativePath() +
                              "/" + XMLProperties.getProperty(R01MConstants.INTERNALAPI_APPCODE, "autonomy/autonomyIndexService/gendataFileName", "r01_gendata.txt");
                      if (!pubBasePath.startsWith("/contenidos/")) {
                        gendataUrl.append("/contenidos/");
                      }
                      gendataUrl.append(pubBasePath);
                      // The DREFULLFILENAME path is the repository's content base path, then
                      // "/html/", then the same relative gendata path, while the URL keeps only
                      // the relative part.
                      pubBasePath = publisherAPI.getLogicalPublicationConfig(documentPublishedRepoOid).getContentBasePath() + "/html/" +
                              pubBasePath;
                    } else if (objType ==  4) {
                      // Portal pages: the path is split on '/', the first and last parts are
                      // skipped, and the non-empty middle parts are joined, each followed by '/'.
                      // Only parts from index 3 on go into the URL. Example: "/a/b/c/d/e" splits
                      // into ["", a, b, c, d, e], giving "a/b/c/d/" for the file path and "/c/d"
                      // for the URL.
                      String[] pubBasePathParts = currIdxDoc.getWorkAreaRelativePath().split("/");
                      if (pubBasePathParts.length > 0) {
                        for (int i = 1; i < pubBasePathParts.length - 1; i++) {
                          if (!StringUtils.isEmptyString(pubBasePathParts[i])) {
                            pubBasePath += pubBasePathParts[i] + '/';
                            // En la url no se incluyen las dos primeras partes de la ruta
                            if (i > 2) gendataUrl.append('/')
                                                 .append(pubBasePathParts[i]);
                              
                          }
                        }
                      }
                      // The gendata file name closes the URL ("/c/d/r01_gendata.txt" in the
                      // example) and the file path, which then gets the repository's portal base
                      // path in front.
                      gendataUrl.append('/')
                                .append(XMLProperties.getProperty(R01MConstants.INTERNALAPI_APPCODE, 
                                                                  "autonomy/autonomyIndexService/gendataFileName", 
                                                                  "r01_gendata.txt"));
                      pubBasePath = pubBasePath + XMLProperties.getProperty(R01MConstants.INTERNALAPI_APPCODE, "autonomy/autonomyIndexService/gendataFileName", "r01_gendata.txt");
                      pubBasePath = publisherAPI.getLogicalPublicationConfig(documentPublishedRepoOid).getPortalBasePath() + pubBasePath;
                      
                    }
                    
                  } catch (R01MConfigLoadException e) {
                    // A publication configuration error is printed and the injection still runs
                    // with the path built so far.
                    e.printStackTrace();
                  }
                  // The DREFULLFILENAME line is inserted at position 0, so it is the first line of
                  // the injected text, ahead of every field line.
                  pubBasePath = "#DREFIELD DREFULLFILENAME=\"" + pubBasePath + "\"\n";
                  idxLinesBuffer.insert(0,pubBasePath);
                  // The injection receives the content oid, the document oid, the full line text,
                  // the gendata URL and the published repository. When tracing is active, the URL
                  // is then passed to execAutonomyDREReference for the document.
                  new R01KSearchOrchestratorIndexer().injectDataForIndexInAutonomy(
                          idxCont.getOid(),
                          currIdxDoc.getOid(),
                          0,
                          idxLinesBuffer.toString(),
                          gendataUrl.toString(),
                          documentPublishedRepoOid);

                  // Traza el estado gendata -> autonomy
                  if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED)
                      R01KTraceIndexHelper.execAutonomyDREReference(currIdxDoc.getOid(), gendataUrl.toString());
                }
              }
            }
          }
        } catch (ReflectionException refEx) {
          // Only a failure to create the processor is caught. The document's lines are then
          // discarded by the clear below and the loop moves to the next document.
          refEx.printStackTrace();
          R01FLog.to(LOG_TYPE_ID).severe("[" + traceObjOid + "]Error al procesar el idx de autonomy: " + refEx.getMessage());
          
        }
      }
      // Vaciar las lineas para el siguiente documento
      idxFilesLines.clear();  
	
      // The success state (3) is recorded for each document whose pass completes, whether or not a
      // processor ran or an injection took place.
      if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED){ 
        // Proceso de indexacion satisfactorio
        _traceIndex(traceObjOid, objType, 3, "", webPath);
      } 
    }
	
}

/**
 * Desindexar todos los documentos del contenido indexable
 *
 * @param objectOid el oid del objeto
 * @param objectType el tipo de objeto del cual se quiere quitar el contenido del indice
 */
@Override
public void unIndex(String systemId, final String objectOid, final int objectType, boolean traceIndex) throws R01MSearchIndexerException {
    	   
	// Contents (0) and pages (4) are unindexed here; nothing is done without a processor class.
	if (objectType != 1) {
	    
	    // Without a processorClass nothing can delete files, so the call returns. Unlike index(),
	    // no search-source lookup fills _props here, so properties set earlier on this instance
	    // (constructor, setProperties or a previous index call) are what let it run.
	    if(_props == null ||  _props.get("processorClass") == null) return;
	    
    	R01MIndexableContent idxCont = null;
    	// Obtenemos el Indexable correspondiente a este objeto    	
	    try {
			// Se comprueba la existencia del contenido antes de cargarlo
			if(objectType == 0) {
				// For contents, existence is checked first, so a deleted content leaves idxCont
				// null and ends at the warning below instead of being loaded. Pages are loaded
				// through preparePageToBeIndexed; any other type also leaves idxCont null.
				boolean existsContent = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).checkContentExistence(objectOid);
				if(existsContent)
					idxCont = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).getIndexableContent(objectOid);
			}  
			else if (objectType == 4)
				    idxCont = R01MClientFactory.getPortalModelAPI(R01MAuthManager.createMasterSystemUserContext(),
                null).preparePageToBeIndexed(objectOid);
    	    
    	} catch(R01MSecurityException secExc) {
			// Load errors end the call without an exception and are only logged when debug tracing
			// is on.
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).severe("unIndex >> No se puede acceder al gestor de contenidos. Error:" + secExc.getMessage() + "\r\n");
			return;
    	} catch(R01MContentModelException cmExc) {
    		// Error al obtener el contenido del Gestor de contenidos
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).severe("unIndex >> Error al cargar el contenido de oid " + objectOid + ". Error:" + cmExc.getMessage() + "\r\n");
    		return;
		} catch(R01MPortalModelException pmExc) {
    		// Error al obtener la página de portal
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).severe("unIndex >> Error al cargar la pagina de portal de oid " + objectOid + ". Error:" + pmExc.getMessage() + "\r\n");
    		return;
		}
    	    	
    	if (idxCont == null) {
	    	R01FLog.to(LOG_TYPE_ID).warning("AUTONOMYINDEXER > No existe el contenido, así que no se desindexan ficheros del autonomy");
    		return;
    	}
    	// With no documents there are no per-document paths to build, so nothing is removed.
    	if (idxCont.getDocuments() == null || idxCont.getDocuments().isEmpty()) {
	    	R01FLog.to(LOG_TYPE_ID).warning("AUTONOMYINDEXER > El contenido no tiene documentos, así que no se desindexan ficheros del autonomy");
    		return;
    	}
    	// Hay información suficiente para obtener la ruta de búsqueda y el fichero idx??
    	if (idxCont.getStorage() == null ||
    		idxCont.getStorage().getServer() == null || idxCont.getStorage().getServer().getOid() == null ||
            idxCont.getStorage().getDataStore() == null || idxCont.getStorage().getDataStore().getOid() == null) {
    		// Missing server or dataStore oids throw, as in index(), because both the mappings and
    		// the metadata configuration are looked up by that pair.
    		throw new R01MSearchIndexerException("No se puede obtener el fichero .idx para autonomy ya que el contenido indexable " +
    								  	         "suministrado NO contiene información de almacenamiento suficiente: al menos han " +
    								  	         "de llegar el servidor y dataStore!!!");
    	}      
		// Mapeos de las lineas del idx definidos en searchMetaDataStorage.xml
		Properties autonomyMappings = _obtainAutonomyMemberMappingInfo(idxCont.getStorage().getServer().getOid(),
				                                                       idxCont.getStorage().getDataStore().getOid());
	
	    // Obtener los metadatos ("catálogos")
	    R01MSearchMetaDataStorageConfig mdStrgCfg = null;
		try {
           // A configuration load error ends the call quietly after a debug log.
           mdStrgCfg = typoStorageConfigAPI.getSearchMetaDataStorageConfig(idxCont.getStorage().getServer().getOid(),
                   idxCont.getStorage().getDataStore().getOid());
		} catch(R01MConfigLoadException clEx) {
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).severe("Al desindexar el objeto de OID: " + (objectOid == null ? " [null] " : objectOid) + " de tipo " + (objectType == 0 ? "contenido" : objectType == 4 ? "página de portal" : "[tipo no reconocido]: " + Integer.toString(objectType)) + ". Error al cargar la configuracion de metadatos: " + clEx.getMessage());
			return;
		} 
		// Metadata configurations are selected by cluster, family and type oid, each passed as
		// null when that typology part is absent.
		Map<String,R01MMetaDataStorageConfig> md = mdStrgCfg.getTypeSearchMetaDataStorageCfgs(
																		  idxCont.getTypo().getCluster() != null ? idxCont.getTypo().getCluster().getOid() : null,
				                                                          idxCont.getTypo().getFamily() != null ? idxCont.getTypo().getFamily().getOid() : null,
				                                                          idxCont.getTypo().getType() != null ? idxCont.getTypo().getType().getOid() : null);
		
		// A null map only warns. The metadata-driven idx files are then left out of the delete
		// list, while the fixed files below are still listed.
		if (md == null) {
			R01FLog.to(LOG_TYPE_ID).warning("NO se ha encontrado información sobre los metaDatos para el tipo " + 
					"cluster:familia:tipo=" + idxCont.getTypo().getCluster().getOid() + ":" +
										      idxCont.getTypo().getFamily().getOid() + ":" +
										      idxCont.getTypo().getType().getOid() + ". " + 
										      "REVISA EL FICHERO searchMetaDataStorage.xml");
		}
		
        String currPropName = null;
        String currPropValue = null;
		
		String idxFileName = null;

		String basePath = "";

		// Page base path: the portal name is the page's internal name up to its first '-', so
		// "p1-home" gives "/p1/html/pages/data/p1-home".
		if(objectType == 4){
		  String portal = idxCont!=null&&idxCont.getInternalName()!=null?idxCont.getInternalName().substring(0,idxCont.getInternalName().indexOf("-")):"  [InternalName del contenido es null] ";
	        basePath += "/" + portal +
	        				    "/html/pages/data/" + (idxCont!=null&&idxCont.getInternalName()!=null?idxCont.getInternalName():"  [InternalName del contenido es null] ");
		}else if(objectType == 0){
		  // Content base path is /typeOid/contentName, for example "/t1/c1". Bracketed placeholder
		  // texts replace null parts so that the path is still built.
		  basePath += "/" + (idxCont!=null && idxCont.getTypo()!=null && idxCont.getTypo().getType()!=null ? idxCont.getTypo().getType().getOid() : " [typo es null] ") +
		        "/" + (idxCont!=null && idxCont.getInternalName()!=null ? idxCont.getInternalName() : " [name es null] ");
		}

		// Index subfolder inside each document folder, default "/r01Index/".
		String idxRelativePath = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE, "relativeIndexPath/contents", "/r01Index/");
	    String relativePath = null;

	    List<String> filesToDelete = new ArrayList<String>();

		for (R01MIndexableDocument currIdxDoc : idxCont.getDocuments().values()) {
		  // Three paths are always listed per document. The first is the default idx, e.g.
		  // "/t1/c1/es_d1/r01Index/metadata.idx" with the default names. The second is the catalog
		  // guide idx in the same folder, and the third is the document's html page named after
		  // content and language.
		  filesToDelete.add(StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath + (currIdxDoc!=null ? "" : " [documento es null] - ") + "/" +
              (currIdxDoc!=null&&currIdxDoc.getInternalName()!=null ? currIdxDoc.getLanguage() + "_" + currIdxDoc.getInternalName() : " [InternalName del documento es null] ") + idxRelativePath +
              DEFAULT_IDX_NAME);
		  
		  filesToDelete.add(StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath + (currIdxDoc!=null ? "" : " [documento es null] - ") + "/" +
              (currIdxDoc!=null&&currIdxDoc.getInternalName()!=null ? currIdxDoc.getLanguage() + "_" + currIdxDoc.getInternalName() : " [InternalName del documento es null] ") + idxRelativePath +
              CATALOG_GUIDE_INDEX_FILE);
		  
		  // The html path uses the document name without language and puts the language in the
		  // file name: "/t1/c1/d1/c1_es.html".
		  filesToDelete.add(StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath + (currIdxDoc!=null ? "" : " [documento es null] - ") + "/" +
              (currIdxDoc!=null&&currIdxDoc.getInternalName()!=null ? currIdxDoc.getInternalName() : " [InternalName del documento es null] ") +
              "/" + (idxCont!=null&&idxCont.getInternalName()!=null?idxCont.getInternalName():"  [InternalName del contenido es null] ") + "_" +  (currIdxDoc!=null&&currIdxDoc.getLanguage()!=null?currIdxDoc.getLanguage():" [lenguaje del documento es null] ") + ".html");
		  
		  // Each mapping key adds the idx files it writes to. Because the optional group here
		  // accepts only "_metaData", the guides key matches with a null subfield and goes to the
		  // value-based branch, like the title key.
		  for (Map.Entry me : autonomyMappings.entrySet()) {
		      currPropName = (String)me.getKey();
		      currPropValue = (String)me.getValue();
		      if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\telemento de la configuracion de searchMetaDataStorage.xml <" + currPropName + ">" + (currPropValue != null ? currPropValue : "") + "</" + currPropName + ">");
		      // Para que una propiedad sea una línea en el fichero idx, 
		      // el nombre de la propiedad debe seguir el patrón: autonomy.DRE[fieldName](_[subFieldName])opt
		      // donde  
		      //  - el prefijo autonomy. DEBE SER SIEMPRE IGUAL
		      //  - [fieldName] es la parte que se utilizará para establecer el fieldName
		      //  - _[subFieldName] es la parte que se utilizará para metaDatos
		      
		      Pattern pp = Pattern.compile("autonomy.(DRE[^_]*)(_(metaData))?");
		      Matcher mm = pp.matcher(currPropName);
		      boolean valid = mm.find();
		      if (valid) {
		        String dreSubField = mm.group(3);
		        if (dreSubField != null) {
		          // Se borran los idx de cada metaDato
		          if (dreSubField.equalsIgnoreCase("metaData") && md != null){
		              String currMDAutonomyIdxFile = null;
		              // Every metadata configuration contributes its own autonomy.idxFile, or
		              // DEFAULT_IDX_NAME when it has none, placed in the document's index folder.
		              for (R01MMetaDataStorageConfig currMDStorageCfg : md.values()) {
		          			// Ver si este metadato tiene restricción de idx particular o lo mete en el común
		          			currMDAutonomyIdxFile = (String)currMDStorageCfg.getProperties().get("autonomy.idxFile");
		    				if (StringUtils.isEmptyString(currMDAutonomyIdxFile)){
		    					currMDAutonomyIdxFile = DEFAULT_IDX_NAME;
		    				}
		    				relativePath = "";
		    		        // Path layout depends on the object. Exactly R01MIndexableContent uses
		    		        // language_name folders, portal page objects use the bare document
		    		        // name, and any other class leaves relativePath empty, which becomes a
		    		        // placeholder.
		    		        if(ReflectionUtils.isSameClassAs(idxCont.getClass(), R01MIndexableContent.class))
		    		        	relativePath = (currIdxDoc!=null ? "" : " [documento es null] - ") + "/" +
		    	                (currIdxDoc!=null && currIdxDoc.getLanguage()!=null && currIdxDoc.getInternalName()!=null ? currIdxDoc.getLanguage() + "_" + currIdxDoc.getInternalName().trim() : " [nombre interno del documento es null] ") + idxRelativePath +
		                        (StringUtils.isEmptyString(currMDAutonomyIdxFile) ?  " [path relativo es null] " : currMDAutonomyIdxFile);
		    		        else if(idxCont instanceof R01MIndexablePortalPage)
		    		        	relativePath = (currIdxDoc!=null ? "" : " [documento es null] - ") + "/" +
		                        (currIdxDoc!=null && currIdxDoc.getInternalName()!=null ? currIdxDoc.getInternalName().trim() : " [nombre interno del documento es null] ")  + idxRelativePath +
		                        (StringUtils.isEmptyString(currMDAutonomyIdxFile) ?  " [path relativo es null] " : currMDAutonomyIdxFile);
            
		    				// The path is only added when absent. Many metadata sharing one file,
		    				// or a file equal to the fixed default entry above, therefore produce
		    				// a single entry.
		    				if (!filesToDelete.contains(
		    					  (StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath) +
		    					  (StringUtils.isEmptyString(relativePath) ? " [relativePath vacio o nulo] " : relativePath))) {
		    					filesToDelete.add((StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath) + (StringUtils.isEmptyString(relativePath) ? " [relativePath vacio o nulo] " : relativePath));
		    				}
		                }
		          }
		          
		        }else {
		          idxFileName = "";
		          // The value before the first '.' names the file: "title.DOCUMENT.internalName"
		          // gives "title.idx". A value with no dot, or starting with a dot, gives an empty
		          // name and adds nothing.
		          int firstPointPosition = currPropValue.indexOf('.');
		          if (firstPointPosition > 0) {
		            // el idx estará compuesto por el valor antes del primer '.'
		            idxFileName = currPropValue.substring(0, firstPointPosition) + ".idx";
		          }
		          if(!StringUtils.isEmptyString(idxFileName)){
                       relativePath = "";
                       // Same layout as for metadata files: language_name folders for plain
                       // contents and the bare document name for portal pages.
                       if(ReflectionUtils.isSameClassAs(idxCont.getClass(), R01MIndexableContent.class))
                    	   relativePath = (currIdxDoc!=null ? "" : " [documento es null] - ") + "/" +
                                    (currIdxDoc!=null && currIdxDoc.getLanguage()!=null && currIdxDoc.getInternalName()!=null ? currIdxDoc.getLanguage() + "_" + currIdxDoc.getInternalName().trim() : " [nombre interno del documento es null] ") + idxRelativePath +
                                    (StringUtils.isEmptyString(idxFileName) ?  " [path relativo es null] " : idxFileName);
                        else if(idxCont instanceof R01MIndexablePortalPage)
                        	relativePath = (currIdxDoc!=null ? "" : " [documento es null] - ") + "/" +
                                    (currIdxDoc!=null && currIdxDoc.getInternalName()!=null ? currIdxDoc.getInternalName().trim() : " [nombre interno del documento es null] ") + idxRelativePath +
                                    (StringUtils.isEmptyString(idxFileName) ?  " [path relativo es null] " : idxFileName);
		        	  
                   // Dedupe as above, so the same file named by several keys appears once.
                   if (!filesToDelete.contains(
		    					  (StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath) +
		    					  (StringUtils.isEmptyString(relativePath) ? " [relativePath vacio o nulo] " : relativePath))) {
		    	       filesToDelete.add((StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath) + (StringUtils.isEmptyString(relativePath) ? " [relativePath vacio o nulo] " : relativePath));
		           }
		        }
		        }
		      }else {
		          R01FLog.to(LOG_TYPE_ID).severe("Hay un error en las lineas del fichero IDX definidas en el fichero searchMetaDataStorage.xml: " + 
				                           "La propiedad debe seguir el patrón autonomy.DRE[fieldName](_[subFieldName])opt");
		      }
		  }

		  // The processor is created per document and given that document's list. The list is
		  // cleared afterwards, so each call only removes one document's files; it always holds at
		  // least the three fixed entries here.
		  if(!filesToDelete.isEmpty()){
		      try {
		          R01KIDXProcessor processor = (R01KIDXProcessor)ReflectionUtils.getObjectInstance((String)_props.get("processorClass"));
		          processor.setProperties(_props);          
		          // Intentar borrar los datos del indice anterior
		          processor.removeIndexData(idxCont, filesToDelete);
		      } catch (ReflectionException refEx) {
		          // A reflection failure is logged and the loop continues with the next document.
		          R01FLog.to(LOG_TYPE_ID).severe("Error al procesar el idx de autonomy: " + refEx.getMessage());
		      }
		  }
		  // Vaciar la lista para el siguiente documento
		  filesToDelete.clear();
		}
	}
	
}

/**
 * Desindexa el objeto indicado
 * 
 * @param indexableObj el objeto indexable (no se usa)
 * @param objectOid el oid del objeto
 * @param objectType el tipo de objeto indexable (contenido o página)
 */
@Override
public void unIndex(String systemId, final R01MBaseIndexableObject indexableObj, final String objectOid, 
		            final int objectType, boolean traceIndex) throws R01MSearchIndexerException {
	// The indexable object is not used; the other overload reloads the object by oid and type.
	this.unIndex(systemId, objectOid, objectType,traceIndex);
}

/**
 * Comprueba que el objeto está indexado en los dos nodos de metadatos y completos de Autonomy
 */
@Override
public boolean checkIndex(String systemId, final String objOid,final int objType) throws R01MSearchIndexerException {
    
    // Both node pairs are always queried, the metadata pair first and the full pair second, and
    // the object counts as indexed only when both _testAutonomy calls return true.
    boolean indexInIDOL1 = _testAutonomy(objOid, 0, objType,true);
    boolean indexInIDOL2 = _testAutonomy(objOid, 0, objType,false);
    
    return indexInIDOL1 && indexInIDOL2;
}

/**
 * Comprueba que el objeto está desindexado en los dos nodos de metadatos y completos de Autonomy
 */
@Override
public boolean checkUnIndex(String systemId, final String objOid, final int objType) throws R01MSearchIndexerException {
    
    // Action 1 makes each node check pass when the node's response is ERROR for the stored
    // reference.
    boolean indexInIDOL1 = _testAutonomy(objOid, 1, objType,true);
    boolean indexInIDOL2 = _testAutonomy(objOid, 1, objType,false);
    
    return indexInIDOL1 && indexInIDOL2;
}

// --------------------------------------------------------------------------------------------------
//                                   MÉTODOS PRIVADOS
// --------------------------------------------------------------------------------------------------
/**
 * A partir del servidor y almacén asociado al contenido indexable, obtiene del fichero searchMetaDataStorage.xml 
 * la configuración de metaDatos para la tipología del contenido
 * 
 * @param idxCont el contenido indexable
 * @return un map con las tuplas <oidMetaDato,configuración>
 * @throws R01MConfigLoadException
 */
private Map<String,R01MMetaDataStorageConfig> _getMetadataStorageConfigMap(final R01MIndexableContent idxCont) throws R01MConfigLoadException {
    // Loads the storage configuration for the server and dataStore pair, then narrows it to the
    // content's cluster, family and type. The result maps each metadata oid to its configuration,
    // and callers handle a null result.
    if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\t\tSe recoge el mapa de configuración de storage para metaDatos: " + 
                             "cluster:family:type=" + idxCont.getTypo().getCluster().getOid() + 
				           	             ":" + idxCont.getTypo().getFamily().getOid() + 
				           	             ":" + idxCont.getTypo().getType().getOid());
	return typoStorageConfigAPI.getSearchMetaDataStorageConfig(idxCont.getStorage().getServer().getOid(),
                                                                    idxCont.getStorage().getDataStore().getOid())
				   .getTypeSearchMetaDataStorageCfgs(idxCont.getTypo().getCluster() != null ? idxCont.getTypo().getCluster().getOid() : null,
						                                               idxCont.getTypo().getFamily() != null ? idxCont.getTypo().getFamily().getOid() : null,
												                       idxCont.getTypo().getType() != null ? idxCont.getTypo().getType().getOid() : null);
}

/**
 * Compone las lineas del fichero .idx de Autonomy correspondientes a metaDatos
 * 
 * @param dreField el field de autonomy
 * @param idxCont el contenido en cuestion
 * @param idxDoc el documento en cuestion
 * @param md los metadatos asociados a la tipología
 * @param metadataFileNames nombres idx que se quieren. Si es null o vacio se pondrán todos
 */
private Map<String,StringBuffer> _composeMetaDataIDXLines(final String dreField, 
		                                                  final R01MIndexableContent idxCont, 
		                                                  final R01MIndexableDocument idxDoc, 
		                                                  final Map<String,R01MMetaDataStorageConfig> md,
		                                                  final List<String> metadataFileNames) {	
    // Result keyed by idx file name, each value holding that file's lines. A null md gives an
    // empty map, which the merge leaves unchanged.
    HashMap<String, StringBuffer> idxFilesLines = new HashMap<String, StringBuffer>();
    if (md == null) {
        R01FLog.to(LOG_TYPE_ID).warning("NO se ha encontrado información sobre los metaDatos para el tipo " + 
				"cluster:familia:tipo=" + idxCont.getTypo().getCluster().getOid() + ":" +
							              idxCont.getTypo().getFamily().getOid() + ":" +
							              idxCont.getTypo().getType().getOid() + ". " + 
							              "REVISA EL FICHERO searchMetaDataStorage.xml");
		return idxFilesLines;
  }
  R01MMetaDataStorageConfig currMDStorageCfg = null;
  String idxLine = null;
  String currMDAutonomyIdxFile = null;
  String currMDDataTypeDef = null;
  String currMDAutonomyField = null;
  String currMDataType = null;
  String currMDDataSubType = null;
  String currMDAutonomyFieldValue = null;
   
  for (Map.Entry<String,R01MMetaDataStorageConfig> entry : md.entrySet()) {
      currMDStorageCfg = entry.getValue();
      currMDDataTypeDef = currMDStorageCfg.getDataType();
      // Per-metadata properties: autonomy.idxFile picks the target file and autonomy.idxFieldSrc
      // the value source. autonomy.idxFieldType and autonomy.idxFieldSubType pick the formatting:
      // a List plus an item type, or a String plus a maximum length.
      currMDAutonomyIdxFile = (String)currMDStorageCfg.getProperties().get("autonomy.idxFile");
      currMDAutonomyField = (String)currMDStorageCfg.getProperties().get("autonomy.idxFieldSrc");
      
      currMDataType = (String)currMDStorageCfg.getProperties().get("autonomy.idxFieldType");
      currMDDataSubType = (String)currMDStorageCfg.getProperties().get("autonomy.idxFieldSubType");
      		
    	// Ver si este metadato tiene restricción de idx particular o lo mete en el común
      if (StringUtils.isEmptyString(currMDAutonomyIdxFile)) currMDAutonomyIdxFile = DEFAULT_IDX_NAME;
			// A metadata is skipped when it has no value source, or when a filter list is given
			// that lacks its file. For example, with a filter naming only the catalog guide file,
			// a metadata stored in metadata.idx writes nothing.
			if (StringUtils.isEmptyString(currMDAutonomyField) ||
				(metadataFileNames != null && !metadataFileNames.isEmpty() && !metadataFileNames.contains(currMDAutonomyIdxFile))) {
  			if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("Durante la indexación de ficheros idx del documento " + idxDoc == null ? "[null]" : 
  			    idxDoc.getOid() + " el tipo definido en el metadato " + currMDStorageCfg.getOid() + " es null (autonomy.idxFieldType)");			
  			    continue;
  			}

  			// Cada metaDato indica en su configuración el fichero .idx donde volcar su información
  			
  			if (!idxFilesLines.containsKey(currMDAutonomyIdxFile))
  			    idxFilesLines.put(currMDAutonomyIdxFile, new StringBuffer(270));
  
  			// Lines for several metadata going to the same file share this buffer, created on
  			// first use.
  			StringBuffer mdIDXLines = idxFilesLines.get(currMDAutonomyIdxFile);
    
  				// Line prefix #field oid=, e.g. "#DREFIELD title="; the quoted value is appended
  				// later for scalar values.
  				idxLine = "#" + dreField + " " + currMDStorageCfg.getOid() + "=";

  			// The publication info metadata must be a List of publication info items. When it is
  			// configured otherwise, the type is forced, the current call stack is printed, and a
  			// marker line saying the configuration loaded with errors is written into the idx, so
  			// the condition shows up in the indexed data.
  			if (currMDStorageCfg.getOid().equalsIgnoreCase("documentPublicationInfo") &&  
  				(currMDataType == null || !currMDataType.equalsIgnoreCase("List"))) {
  					currMDataType = "List";
  					currMDDataSubType = "R01MSearchResultItemPublicationInfo";
  					if (DEBUG) R01FLog.to(LOG_TYPE_ID).severe("Durante la indexación de ficheros idx del documento " + idxDoc == null ? "[null]" : idxDoc.getOid()  + ". " + 
  						                        "No se han cargado correctamente los metadatos ya que el metadatos de " +
  						                        "publicacion tiene tipo null o distinto de List. Se indica el tipo directamente.\n" +
  					                            "A continuación se indican las traza de llamadas que han llegado a este punto:");
  					Throwable th = new Throwable();
  					th.printStackTrace();
  					
  					mdIDXLines.append("\r\n#DREFIELD documentPublicationInfo=\"Configuration loaded with ERRORS\"\r\n");
  			}
  			// Same forcing for structure catalogs, which are then written by
  			// _composeStructureCatalogsIDXLines.
  			if (currMDStorageCfg.getOid().equalsIgnoreCase("structureCatalogs") &&  
  				(currMDataType == null || !currMDataType.equalsIgnoreCase("List"))) {
  					currMDataType = "List";
  					currMDDataSubType = "R01MSearchResultItemStructureCatalog";
  					if (DEBUG) R01FLog.to(LOG_TYPE_ID).severe("Durante la indexación de ficheros idx del documento " + idxDoc == null ? "[null]" : idxDoc.getOid()  + ". " + 
  						                        "No se han cargado correctamente los metadatos ya que el metadatos de " +
  						                        "catalogacion tiene tipo null o distinto de List. Se indica el tipo directamente.\n" +
  					                            "A continuación se indican las traza de llamadas que han llegado a este punto:");
  					Throwable th = new Throwable();
  					th.printStackTrace();
  					
  					mdIDXLines.append("\r\n#DREFIELD structureCatalogs=\"Configuration loaded with ERRORS\"\r\n");
  			}
  			// Geo catalogs are forced to a List of geo catalog items; that item type has no branch
  			// in the dispatch below, so it ends in the warning line for an invalid type.
  			if (currMDStorageCfg.getOid().equalsIgnoreCase("geoCatalogs") &&  
  				(currMDataType == null || !currMDataType.equalsIgnoreCase("List"))) {
  					currMDataType = "List";
  					currMDDataSubType = "R01MSearchResultItemGeoCatalog";
  					if (DEBUG) R01FLog.to(LOG_TYPE_ID).severe("Durante la indexación de ficheros idx del documento " + idxDoc == null ? "[null]" : idxDoc.getOid()  + ". " + 
  						                        "No se han cargado correctamente los metadatos ya que el metadatos de " +
  						                        "catalogacion geografica  tiene tipo null o distinto de List. Se indica el tipo directamente.\n" +
  					                            "A continuación se indican las traza de llamadas que han llegado a este punto:");
  					Throwable th = new Throwable();
  					th.printStackTrace();
  					
  					mdIDXLines.append("\r\n#DREFIELD geoCatalogs=\"Configuration loaded with ERRORS\"\r\n");
  			}
  			// Both link directions are forced to linked data items; here the marker line names the
  			// metadata oid.
  			if ((currMDStorageCfg.getOid().equalsIgnoreCase("linkedDocumentsByTagSrc") ||
  				 currMDStorageCfg.getOid().equalsIgnoreCase("linkedDocumentsByTagDst") ) &&  
  				(currMDataType == null || !currMDataType.equalsIgnoreCase("List"))) {
  					currMDataType = "List";
  					currMDDataSubType = "R01MSearchResultItemDocumentLinkedDataInfo";
  					if (DEBUG) R01FLog.to(LOG_TYPE_ID).severe("Durante la indexación de ficheros idx del documento " + idxDoc == null ? "[null]" : idxDoc.getOid()  + ". " + 
  						                        "No se han cargado correctamente los metadatos ya que el metadatos de " +
  						                        "enlaces tiene tipo null o distinto de List. Se indica el tipo directamente.\n" +
  					                            "A continuación se indican las traza de llamadas que han llegado a este punto:");
  					Throwable th = new Throwable();
  					th.printStackTrace();
  					
  					mdIDXLines.append("\r\n#DREFIELD ");
  					mdIDXLines.append(currMDStorageCfg.getOid());
  					mdIDXLines.append("=\"Configuration loaded with ERRORS\"\r\n");
  			}
  					
  			// List metadata are dispatched by item type. An unknown item type writes a warning
  			// line containing the configured data type instead of a value.
  			if (currMDataType != null && currMDataType.equalsIgnoreCase("List") && currMDDataSubType != null) {
  			    if ("R01MSearchResultItemStructureCatalog".equals(currMDDataSubType))
  			        mdIDXLines.append(_composeStructureCatalogsIDXLines(dreField, "structureCatalogs", idxCont,idxDoc));
              else if ("R01MSearchResultItemPublicationInfo".equals(currMDDataSubType))
  			        mdIDXLines.append(_composePublicationTargetsIDXLines(dreField, "pubTargets", idxDoc));
  			    else if("R01MSearchResultItemDocumentLinkedDataInfo".equals(currMDDataSubType)){
  			    	// Link lines are written only when the document has link data with at least
  			    	// one direction map present.
  			    	if(idxDoc.getDocumentLinkedData() != null && 
  			    			(idxDoc.getDocumentLinkedData().getLinkedDocumentsByTagDst() != null || idxDoc.getDocumentLinkedData().getLinkedDocumentsByTagSrc() != null ))
  			    		mdIDXLines.append(_composeDocumentLinkedDataIDXLines(	dreField,
  			    																"linkedDocumentsByTag",
  			    																idxDoc.getDocumentLinkedData(),
  			    																currMDAutonomyField));
  			    }else 
  			        mdIDXLines.append(idxLine).append("[WARNING] El tipo de datos ").append(currMDDataTypeDef).append(" NO es valido. NO se indexa\r\n");
  			}else{
	            // URL metadata: a source path that contains friendlyUrlsByLanguage or
	            // urlsByLanguage after position 0 is rendered from the document's map of
	            // repository to language to URL. The friendly map is chosen when its text appears.
	            if(dreField != null && (currMDAutonomyField.indexOf("friendlyUrlsByLanguage") > 0 || currMDAutonomyField.indexOf("urlsByLanguage") > 0)){

	                Map<String,Map<String,String>> urlsMap = (currMDAutonomyField.indexOf("friendlyUrlsByLanguage")>0)?idxDoc.getFriendlyUrlsByLanguage():idxDoc.getUrlsByLanguage();
	                StringBuffer resultList = new StringBuffer();
	                if(urlsMap !=null && !urlsMap.isEmpty()){
	                    for(Map.Entry<String,Map<String,String>> entry2: urlsMap.entrySet()){
	                        String repository = entry2.getKey();
	                        String lang = "";
	                        String url = "";
	                        Map<String,String> value = entry2.getValue();
	                        for(Map.Entry<String,String> entry3: value.entrySet()){
	                            lang = entry3.getKey();
	                            url = entry3.getValue();
	                            // Each pair becomes (docName;repository;language;url) followed by
	                            // a comma: repository r1 with es and eu URLs gives
	                            // "(d1;r1;es;/u1),(d1;r1;eu;/u2),".
	                            resultList.append('(').append(idxDoc.getInternalName()).append(';').append(repository)
	                                    .append(';').append(lang).append(';').append(url).append("),");
	                        }
	                    }
	                }
	                currMDAutonomyFieldValue = resultList.toString();
                  // The trailing comma is dropped, leaving "(d1;r1;es;/u1),(d1;r1;eu;/u2)". An
                  // empty map gives an empty string, which still writes a line with an empty
                  // quoted value.
                  if(currMDAutonomyFieldValue.endsWith(",")){
                    currMDAutonomyFieldValue = currMDAutonomyFieldValue.substring(0, currMDAutonomyFieldValue.length() - 1);
                  }
                }else{
                    // Any other scalar is read through _getMemberValue with the metadata
                    // configuration, which enables the METADATA source and its type handling.
                    currMDAutonomyFieldValue = _getMemberValue(currMDStorageCfg, idxCont, idxDoc, currMDAutonomyField);
                }
  			  
	            // A null value writes no line for this metadata.
	            if (currMDAutonomyFieldValue != null) {
  				
  				    // A String type whose subtype is an integer is a maximum length: with subtype
  				    // "10", "abcdefghijkl" is cut to "abcdefghij".
  				    if (currMDataType != null && currMDataType.equalsIgnoreCase("String") && 
  					    currMDDataSubType != null && NumberUtils.isInteger(currMDDataSubType) && 
  					    currMDAutonomyFieldValue.length() > Integer.parseInt(currMDDataSubType)) {
  					    currMDAutonomyFieldValue = currMDAutonomyFieldValue.substring(0, Integer.parseInt(currMDDataSubType)); 
  				    }
  				
  				    // The value goes in double quotes, one line per metadata ending in CRLF.
  				    idxLine = idxLine + "\"" + currMDAutonomyFieldValue + "\"";
  				    mdIDXLines.append(idxLine);
                    mdIDXLines.append("\r\n");
              }
  			}
  			// Borrar los dobles vacios
            StringUtils.replaceAll(mdIDXLines,"\r\n\r\n","\r\n");
        }

        // Debug output lists only the file names produced, not their lines.
        if (DEBUG) {
			for (Map.Entry<String,StringBuffer> me : idxFilesLines.entrySet()) {
				R01FLog.to(LOG_TYPE_ID).info("\r\n\r\nFICHERO: " + me.getKey());
	    	}
		}
        return idxFilesLines;
}

/**
 * Compone las lineas del fichero .idx de Autonomy correspondientes a la estructura de catalogos
 * 
 * @param dreField el field de autonomy
 * @param dreSubField el subfield de autonomy
 * @param idxCont el contenido en cuestion
 * @param idxDoc el documento en cuestion
 * @return el texto con las lineas a añadir al idx de autonomy
 */
private StringBuffer _composeStructureCatalogsIDXLines(final String dreField, 
		                                               final String dreSubField,
		                                               final R01MIndexableContent idxCont,
		                                               final R01MIndexableDocument idxDoc) {
    StringBuffer catsIDXLines = new StringBuffer();
    
    // ------------------ obtener catalogaciones únicas ----------------------------------
    // Filtrar catalogaciones duplicadas (por oid de etiqueta) y procesar las catalogaciones unicas 

    Collection<R01MIndexableStructureCatalog> uniqueStructureCatalogs = null;

    // Duplicates are dropped by label oid, keeping the first catalog seen for each label. The
    // survivors come from a HashMap, so their order in the lines below is not fixed.
    if (idxCont.getStructureCatalogs() != null) {
    	// Coger la primera catalogacion de cada etiqueta
    	Map<String,R01MIndexableStructureCatalog> uniqueCats = new HashMap<String,R01MIndexableStructureCatalog>();

    	for (R01MIndexableStructureCatalog idxStructureCatalog : idxCont.getStructureCatalogs()) {

    		if (uniqueCats.containsKey(idxStructureCatalog.getLabelOid()))
    			continue;
    		uniqueCats.put(idxStructureCatalog.getLabelOid(), idxStructureCatalog);
    	}

    	// With no unique catalogs the summary lines are left out entirely; the Cats line below is
    	// still written whenever a catalog list exists.
    	uniqueStructureCatalogs = (!uniqueCats.isEmpty()) ?  uniqueCats.values() : null;
    }
    // ----------------- fin de obtener catalogaciones ------------------------------------
    
    if (uniqueStructureCatalogs != null) {
    	// Procesar las catalogaciones unicas
        if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\t\tCatalogaciones en ejes....");
		// Five summary lines are built in parallel. With labels L1 (numeric 5) and L2 (numeric 7)
		// and subfield structureCatalogs they read structureCatalogsOids="L1,L2", OidsBool="L1 OR
		// L2", Numeric="5,7" and NumericBool="5 OR 7".
		StringBuffer idxLabelsOidsLine = new StringBuffer("#" + dreField + " " + dreSubField + "Oids=\"");
		StringBuffer idxLabelsOidsBoolLine = new StringBuffer("#" + dreField + " " + dreSubField + "OidsBool=\"");
		StringBuffer idxLabelsNumericOidsLine = new StringBuffer("#" + dreField + " " + dreSubField + "Numeric=\"");
		StringBuffer idxLabelsNumericOidsBoolLine = new StringBuffer("#" + dreField + " " + dreSubField + "NumericBool=\"");
		StringBuffer idxLabelsTermsLine = new StringBuffer("#" + dreField + " " + dreSubField + "Terms=\"");
		
		String currTermText = null;
		
		Iterator<R01MIndexableStructureCatalog> cIt = uniqueStructureCatalogs.iterator();
		while (cIt.hasNext()) {
			R01MIndexableStructureCatalog idxStructureCatalog = cIt.next();

			idxLabelsOidsLine.append(idxStructureCatalog.getLabelOid());
			idxLabelsOidsBoolLine.append(idxStructureCatalog.getLabelOid());
			if (cIt.hasNext()) {
					idxLabelsOidsLine.append(',');
					idxLabelsOidsBoolLine.append(" OR ");
			}
			
            idxLabelsNumericOidsLine.append(idxStructureCatalog.getLabelNumericId());
            idxLabelsNumericOidsBoolLine.append(idxStructureCatalog.getLabelNumericId());
            if (cIt.hasNext()) {
        		idxLabelsNumericOidsLine.append(',');
        		idxLabelsNumericOidsBoolLine.append(" OR ");
            }
			
            List<R01MIndexableLabelTerm> idxStructureCatalogTerms = idxStructureCatalog.getTerms();
            if (idxStructureCatalogTerms != null) {
            	boolean hasTerms = false;
            	// Terms are kept only in the document's language. Within one label they are joined
            	// with ';', and commas are stripped from the text so ',' stays the separator
            	// between labels. Terms "a,b" and "c" for L1 and "d" for L2 give Terms="ab;c,d".
            	for (R01MIndexableLabelTerm idxStructureCatalogTerm : idxStructureCatalogTerms) {
            				
            		// Procesar terminos del mismo lenguaje del documento
            		if (idxStructureCatalogTerm.getLang().equals(idxDoc.getLanguage())) {
            			if (hasTerms) idxLabelsTermsLine.append(';');
            			currTermText =  _fixStringValue(idxStructureCatalogTerm.getTermText());
            			currTermText = currTermText.replaceAll(",", "");
					idxLabelsTermsLine.append(currTermText);
					hasTerms = true;
            		}
            		
            	}

            	// The label separator is added whenever the label has a term list and more labels
            	// follow, even if none of its terms matched the language.
            	if (cIt.hasNext()) {
            		idxLabelsTermsLine.append(',');
            	}
            }
        } 
		
		catsIDXLines.append(idxLabelsOidsLine);
		catsIDXLines.append("\"\r\n");
		catsIDXLines.append(idxLabelsOidsBoolLine);
		catsIDXLines.append("\"\r\n");
		catsIDXLines.append(idxLabelsNumericOidsLine);
		catsIDXLines.append("\"\r\n");
		catsIDXLines.append(idxLabelsNumericOidsBoolLine);
		catsIDXLines.append("\"\r\n"); 
		catsIDXLines.append(idxLabelsTermsLine);
		catsIDXLines.append("\"\r\n");
	}

	// Cats lists every catalog in its original order, duplicates included, as
	// (structure;label;role) groups, e.g. "(S1;L1;R1),(S1;L1;R2)". This lets queries match
	// structure, label and role together.
	if (idxCont.getStructureCatalogs() != null) {
		// Se procesan todas las catalogaciones, incluidas las duplicadas, con su estructura y rol
		// para poder consultar por <estructura, etiqueta, rol>
		StringBuffer idxLabelsStructureAndRoleLine = new StringBuffer("#" + dreField + " " + dreSubField + "Cats=\"");

		Iterator<R01MIndexableStructureCatalog> cIt = idxCont.getStructureCatalogs().iterator();
		while (cIt.hasNext()) {
			R01MIndexableStructureCatalog idxStructureCatalog = cIt.next();
			idxLabelsStructureAndRoleLine.append('(');
			idxLabelsStructureAndRoleLine.append(idxStructureCatalog.getStructureOid());
			idxLabelsStructureAndRoleLine.append(';');
			idxLabelsStructureAndRoleLine.append(idxStructureCatalog.getLabelOid());
			idxLabelsStructureAndRoleLine.append(';');
			idxLabelsStructureAndRoleLine.append(idxStructureCatalog.getLabelRoleInStructure());
			idxLabelsStructureAndRoleLine.append(')');
			if (cIt.hasNext()) {
				idxLabelsStructureAndRoleLine.append(',');
			}
		}
		
		catsIDXLines.append(idxLabelsStructureAndRoleLine);
		catsIDXLines.append("\"\r\n");
	}
		return catsIDXLines;
}

/**
 * Compone las lineas del fichero .idx de Autonomy correspondientes a las guías de catalogación y tipología
 * 
 * @param dreField el field de autonomy
 * @param idxCont el contenido en cuestion
 * @param metadataFileNames nombres idx que se quieren. Si es null o vacio se pondrán todos.
 * @return un mapa con las lineas a añadir a cada fichero idx de autonomy
 */
private Map<String,StringBuffer> _composeGuidesIDXLines(final String dreField,
														final R01MIndexableContent idxCont,
														final List<String> metadataFileNames) {
	HashMap<String, StringBuffer> idxFilesLines = new HashMap<String, StringBuffer>();
		
	// Catalog guides are built when no file filter is given or the filter names the catalog guide
	// file, and only when the content has structure catalogs.
	if ((metadataFileNames == null || metadataFileNames.isEmpty() || metadataFileNames.contains(CATALOG_GUIDE_INDEX_FILE)) && idxCont.getStructureCatalogs() != null) {
		
    	StringBuffer catalogGuidesIDXLines = new StringBuffer(83);
		
		// Ordenar las catalogaciones por estructura y rol:
		Comparator<R01MIndexableStructureCatalog> structureCatsComp = new Comparator<R01MIndexableStructureCatalog>() {
			@Override
			public int compare(final R01MIndexableStructureCatalog first, 
							   final R01MIndexableStructureCatalog second) {
				// Comparar por orden estructura:rol:catalogo
				int compResult = first.getStructureOid().compareTo(second.getStructureOid());
				if (compResult == 0) {
					compResult = first.getLabelRoleInStructure().compareTo(second.getLabelRoleInStructure());
					if (compResult == 0) {
						compResult = first.getLabelOid().compareTo(second.getLabelOid());
					}	
				}
				return compResult;
			}
		};
		List<R01MIndexableStructureCatalog> catsStructuresOrdered = new ArrayList<R01MIndexableStructureCatalog>(idxCont.getStructureCatalogs());
		Collections.sort(catsStructuresOrdered, structureCatsComp);
		
	    // Generar la línea para el campo guide_structure_ESTRUCTURA_ROL="ID1,ID2..."
		StringBuffer idxCatsGuideLines = new StringBuffer("");
		
		R01MIndexableStructureCatalog prevCat = null;
		boolean isSameStructAndRole = false;
		
	    // Each new structure/role group first writes a closing quote and CRLF for the previous
	    // group, then #field guide_structure_S_R="id. Further catalogs of the group add ",id", and
	    // a missing numeric id is written as -1.
	    for (R01MIndexableStructureCatalog currCat : catsStructuresOrdered) {

            // Agrupar por estructura-Rol funcional
            isSameStructAndRole = prevCat == null ? false :
                                                    !currCat.getStructureOid().equals(prevCat.getStructureOid()) ? false :
                                                                                                                   currCat.getLabelRoleInStructure()
                                                                                                                          .equals(prevCat.getLabelRoleInStructure());
            String currId = (currCat.getLabelNumericId() != null) ? currCat.getLabelNumericId() : "-1";
            if (!isSameStructAndRole) {
            	idxCatsGuideLines.append("\"\r\n"); 
            	idxCatsGuideLines.append("#").append(dreField).append(" guide_structure_")
	            						     .append(currCat.getStructureOid())
	            						     .append('_')
	            						     .append(currCat.getLabelRoleInStructure())
	            						     .append("=\"")
	            						     .append(currId);
	            						     
            } else {
	            idxCatsGuideLines.append(',') 
	            						     .append(currId);
            }
            
            prevCat = currCat;
        }
	    
	    // The first group writes a leading quote and CRLF with nothing before it, so that text is
	    // moved to the end to close the last group. Catalogs (S1,R1,3), (S1,R1,4) and (S2,R1, no
	    // id) yield guide_structure_S1_R1="3,4" and guide_structure_S2_R1="-1" on separate lines.
	    // An empty list leaves the buffer empty.
	    if(idxCatsGuideLines.indexOf("\"\r\n") == 0){
	    	idxCatsGuideLines.delete(0, "\"\r\n".length());
	    	idxCatsGuideLines.append("\"\r\n");
	    }
            
	    catalogGuidesIDXLines.append(idxCatsGuideLines);
	    
	    // With no configured catalog guide file name the lines go to the default idx file.
	    if(!StringUtils.isEmptyString(CATALOG_GUIDE_INDEX_FILE)){
          idxFilesLines.put(CATALOG_GUIDE_INDEX_FILE, catalogGuidesIDXLines);
        }else{
          idxFilesLines.put(DEFAULT_IDX_NAME, catalogGuidesIDXLines);
        }
	}
	// Typology guides write up to three lines, guide_typo_cluster, guide_typo_family and
	// guide_typo_type, one for each typology part whose oid is known. If none is known, nothing is
	// stored.
	if (metadataFileNames == null || metadataFileNames.isEmpty() || metadataFileNames.contains(TYPOLOGY_GUIDE_INDEX_FILE)) {
      	StringBuffer typologyGuidesIDXLines = new StringBuffer(83);
		if (idxCont.getTypo() != null && idxCont.getTypo().getCluster() != null && idxCont.getTypo().getCluster().getOid()!=null) {
			typologyGuidesIDXLines.append('#');
		    typologyGuidesIDXLines.append(dreField);
		    typologyGuidesIDXLines.append(" guide_typo_cluster=\"");
		    typologyGuidesIDXLines.append(idxCont.getTypo().getCluster().getOid());
		    typologyGuidesIDXLines.append("\"\r\n"); 
		}
		if (idxCont.getTypo() != null && idxCont.getTypo().getFamily() != null && idxCont.getTypo().getFamily().getOid() != null) {
			typologyGuidesIDXLines.append('#');
		    typologyGuidesIDXLines.append(dreField);
		    typologyGuidesIDXLines.append(" guide_typo_family=\"");
		    typologyGuidesIDXLines.append(idxCont.getTypo().getFamily().getOid()); 
		    typologyGuidesIDXLines.append("\"\r\n");
		}
		if (idxCont.getTypo() != null && idxCont.getTypo().getType() != null && idxCont.getTypo().getType().getOid() != null) {
		    typologyGuidesIDXLines.append('#');
		    typologyGuidesIDXLines.append(dreField);
		    typologyGuidesIDXLines.append(" guide_typo_type=\"");
		    typologyGuidesIDXLines.append(idxCont.getTypo().getType().getOid());
		    typologyGuidesIDXLines.append("\"\r\n");
		}
		if(typologyGuidesIDXLines.length() > 0){
				    
			// Same fallback to the default idx file when no typology guide file name is
			// configured.
			if(!StringUtils.isEmptyString(TYPOLOGY_GUIDE_INDEX_FILE)){
          idxFilesLines.put(TYPOLOGY_GUIDE_INDEX_FILE, typologyGuidesIDXLines);
			}else{
	        idxFilesLines.put(DEFAULT_IDX_NAME, typologyGuidesIDXLines);
			}
		}
	}
    return idxFilesLines;			
}

/**
 * Compone las lineas del fichero .idx de Autonomy correspondientes a publicationTargets
 * 
 * @param dreField el field de autonomy
 * @param dreSubField el subfield de autonomy
 * @param idxDoc el documento en cuestion
 * @return el texto con las lineas a añadir al idx de autonomy
 */
private StringBuffer _composePublicationTargetsIDXLines(final String dreField,
		                                                final String dreSubField, 
		                                                final R01MIndexableDocument idxDoc) {
	StringBuffer pubsIDXLines = new StringBuffer();

	// Without publication info an empty buffer is returned, and the caller appends nothing.
	if (idxDoc.getPublicationInfo() != null) {
		List<R01MIndexablePublicationInfo> pubTargets = idxDoc.getPublicationInfo();
		// The Details line covers every target, published or not, as comma-separated
		// (repoOid;alias;state;date) groups with the date in the native format, e.g.
		// "(r1;a1;1;date)".
		StringBuffer pubTgtsDetailsIdxLine = new StringBuffer("#" + dreField + " " + dreSubField + "Details=\"");
		StringBuffer pubTgtsOidsIdxLine = null;
		StringBuffer pubTgtsNumericIdsIdxLine = null; 
        StringBuffer pubTgtsDatesIdxLines = null;
        
        boolean first = true;
        
        Iterator<R01MIndexablePublicationInfo> pIt = pubTargets.iterator();
        while (pIt.hasNext()) {
        	R01MIndexablePublicationInfo currPubTarget = pIt.next();
            pubTgtsDetailsIdxLine.append('(');
            pubTgtsDetailsIdxLine.append(currPubTarget.getRepositoryOid());
            pubTgtsDetailsIdxLine.append(';');
            pubTgtsDetailsIdxLine.append(currPubTarget.getRepositoryAlias());
            pubTgtsDetailsIdxLine.append(';');
            pubTgtsDetailsIdxLine.append(currPubTarget.getState());
            pubTgtsDetailsIdxLine.append(';');
            pubTgtsDetailsIdxLine.append(DateUtils.getDateFormated(currPubTarget.getPublishDate(), this.getNativeDateFormat()));
            pubTgtsDetailsIdxLine.append(')');
            if (pIt.hasNext()) pubTgtsDetailsIdxLine.append(',');
            
            // estado 1: publicado
            if (currPubTarget.getState() == 1 &&
            	idxDoc.isPublishedInRepository(currPubTarget.getRepositoryOid())) {
            	// The three buffers are created on the first qualifying target, so when there is
            	// none the lines are absent. Later targets add ',' and CRLF separators before
            	// their values.
            	if (first) {
					pubTgtsOidsIdxLine = new StringBuffer().append('#').append(dreField).append(' ')
														   .append(dreSubField).append("Oids=\"");
					pubTgtsNumericIdsIdxLine = new StringBuffer().append('#').append(dreField).append(' ')
																 .append(dreSubField).append("NumericIds=\"");
					pubTgtsDatesIdxLines = new StringBuffer("");
					first = false;
				}
				else {
				    pubTgtsOidsIdxLine.append(',');
					pubTgtsNumericIdsIdxLine.append(',');
					pubTgtsDatesIdxLines.append("\r\n");
				}
            	
            	pubTgtsOidsIdxLine.append(currPubTarget.getRepositoryOid());
            	
            	pubTgtsNumericIdsIdxLine.append(currPubTarget.getRepositoryNumericId());
            	
            	// Per-repository date line, e.g. #DREFIELD pubTargets_r1="date". Consecutive lines
            	// are separated by CRLF, and the last one gets its CRLF when assembled below.
            	pubTgtsDatesIdxLines.append('#').append(dreField).append(' ')
            								    .append(dreSubField).append('_')
            								    .append(currPubTarget.getRepositoryOid())
            								    .append("=\"")
            								    .append(DateUtils.getDateFormated(currPubTarget.getPublishDate(), this.getNativeDateFormat()))
            								    .append('"');
            }
        } 
		
		// Output order is Details, Oids, NumericIds and then the date lines, each block ending in
		// CRLF.
		pubsIDXLines.append(pubTgtsDetailsIdxLine);
		pubsIDXLines.append("\"\r\n");
		
        if (pubTgtsOidsIdxLine != null) {
			pubsIDXLines.append(pubTgtsOidsIdxLine);
			pubsIDXLines.append("\"\r\n");
        }
        if (pubTgtsNumericIdsIdxLine != null) {
			pubsIDXLines.append(pubTgtsNumericIdsIdxLine);
			pubsIDXLines.append("\"\r\n");
        }
        if (pubTgtsDatesIdxLines != null) {
			pubsIDXLines.append(pubTgtsDatesIdxLines);
			pubsIDXLines.append("\r\n");
        }
	}
		
	return pubsIDXLines;			
}

/**
 * Compone las lineas del fichero .idx de Autonomy correspondientes a los enlaces entre documentos
 * 
 * @param dreField el field de autonomy
 * @param dreSubField el subfield de autonomy
 * @param idxLnkDoc los datos de enlaces del documento en cuestion
 * @param currMDAutonomyField la configuración de metaDatos (enlaces: linkedDocumentsByTagSrc o linkedDocumentsByTagDst)
 * @return el texto con las lineas a añadir al idx de autonomy
 */
private StringBuffer _composeDocumentLinkedDataIDXLines(final String dreField,
                                                        String dreSubField, 
                                                        final R01MIndexableDocumentLinkedData idxLnkDoc,
                                                        final String currMDAutonomyField) {
	StringBuffer lnkIDXLines = new StringBuffer();

	Map<String,String> linkedDocumentsByTag = null;
	// The link direction comes from the end of the source path. A path ending in
	// linkedDocumentsByTagSrc uses the source map and the subfield linkedDocumentsByTagSrc; any
	// other path uses the destination map and linkedDocumentsByTagDst.
	if(currMDAutonomyField.endsWith("linkedDocumentsByTagSrc")){
		linkedDocumentsByTag = idxLnkDoc.getLinkedDocumentsByTagSrc();
		dreSubField += "Src";
	}
	else{
		linkedDocumentsByTag = idxLnkDoc.getLinkedDocumentsByTagDst();
		dreSubField += "Dst";
	}
	// Add linkedSize
	if(currMDAutonomyField.endsWith("linkedSizeByTagSrc")){
	  StringBuffer lnkSizeIdxLine;
	  Map<String,String> linkedSizeByTag = idxLnkDoc.getLinkedSizeByTagSrc();

	  lnkSizeIdxLine = new StringBuffer();
	  lnkSizeIdxLine.append('#').append(dreField).append(' ').append(dreSubField).append('=').append('"');
	  // A partir del mapa se compone un objeto JSON
	  JSONObject allLinkedSizeByTagSrc = new JSONObject();
	  for (Map.Entry me : linkedSizeByTag.entrySet()) {
	    try{
	      // An entry that the JSON object rejects is skipped without a log.
	      allLinkedSizeByTagSrc.put((String)me.getKey(), (String)me.getValue());
	    }catch(JSONException jsonExc){
	    }
	  }
	  // Double quotes inside the JSON text are replaced by the U+001F unit separator character, so
	  // the object fits between the line's own quotes.
	  lnkSizeIdxLine.append(allLinkedSizeByTagSrc.toString().replace('"','\u001F'));

	  lnkSizeIdxLine.append('"');
	  lnkIDXLines.append(lnkSizeIdxLine);
	  lnkIDXLines.append("\r\n"); //separating json object from linked documents
	}
	if (linkedDocumentsByTag != null && !linkedDocumentsByTag.isEmpty()) {
		// One line per tag, #field subfield_tag="value"; the value is written as is, without quote
		// escaping.
		for (Map.Entry me : linkedDocumentsByTag.entrySet()) {
			lnkIDXLines.append('#').append(dreField).append(' ').append(dreSubField).append('_').append((String)me.getKey());
			lnkIDXLines.append('=').append('"').append((String)me.getValue()).append("\"\r\n");
		}
	}
	return lnkIDXLines;
}

/**
 * Compone las lineas del fichero .idx de Autonomy correspondientes a miscelánea
 * 
 * @param dreField el field de autonomy
 * @param propValue el valor de la propiedad (fichero.ORIGEN.ruta)
 * @param objType el tipo de objeto
 * @param idxCont el contenido en cuestion
 * @param idxDoc el documento en cuestion
 * @param metadataFileNames nombres idx que se quieren. Si es null o vacio se pondrán todos.
 */
private Map<String,StringBuffer> _composeMiscIDXLines(final String dreField,
		                                              final String propValue,
				                                      final int objType,
				                                      final R01MIndexableContent idxCont,
				                                      final R01MIndexableDocument idxDoc,
				                                      final List<String> metadataFileNames) {
	StringBuffer miscIDXLines = new StringBuffer();
    String memberValue;
    String idxFileName;
    HashMap<String, StringBuffer> idxFilesLines = new HashMap<String, StringBuffer>();
    // el valor tiene el formato fichero.ORIGEN.ruta
    int firstPointPosition = propValue.indexOf('.');

    // The property value has the form file.SOURCE.path: "title.DOCUMENT.internalName" reads
    // internalName from the document through _getMemberValue and targets "title.idx".
    if (firstPointPosition > 0) {
        memberValue = _getMemberValue(null, idxCont, idxDoc, propValue.substring(firstPointPosition + 1));
        // el idx estará compuesto por el valor antes del primer '.'
        idxFileName = propValue.substring(0, firstPointPosition) + ".idx";
        // '%' variables in the file name are replaced from the content type names for contents and
        // documents, and from the portal type names for pages.
        if(idxFileName.indexOf('%') >= 0 && (objType == 0 || objType == 1)){
          idxFileName = StringUtils.replaceVariableValues(idxFileName, '%', R01MSearchEngineConstants.CONTENT_TYPE_NAMES);
        } else if(idxFileName.indexOf('%') >= 0 && (objType == 4 )){
          idxFileName = StringUtils.replaceVariableValues(idxFileName, '%', R01MSearchEngineConstants.PORTAL_TYPE_NAMES);
        }
      }else {
        // With no dot, or a dot at position 0, the whole value is used as the source and the line
        // goes to DEFAULT_IDX_NAME.
        R01FLog.to(LOG_TYPE_ID).warning("Error en el formato del elemento " + dreField + ". " + propValue + 
                          " debe tener un formato file.tipo.valor/ruta");
        memberValue = _getMemberValue(null, idxCont, idxDoc, propValue);
        idxFileName = DEFAULT_IDX_NAME;
      }
     
      // Ver si se quiere que este idx particular sea indexado
      if (metadataFileNames == null || metadataFileNames.isEmpty() || metadataFileNames.contains(idxFileName)) {
        if (memberValue != null) {
          // The line is #field, a space and the value, e.g. "#DRETITLE My title", with no '=' and
          // no quotes added here.
          String idxLine = "#" + dreField + " " + memberValue;
          if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\t\t" + idxLine);

          miscIDXLines.append(idxLine).append("\r\n");
        }else{
          // When no value is found, the literal text after the first dot is written, so
          // "title.Fixed text" gives "#DRETITLE Fixed text".
          R01FLog.to(LOG_TYPE_ID).warning("\tel valor asociado para el campo " + dreField + " está vacío o es una cadena arbitraria... Se toma este valor a pelo!");
          String idxLine;
          if(propValue.indexOf('.')>0){
        	  idxLine = "#" + dreField + " " + propValue.substring(propValue.indexOf('.')+1);
          }else{
        	  idxLine = "#" + dreField + " " + propValue;
          }
          if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\t\t" + idxLine);
      
          miscIDXLines.append(idxLine);
          miscIDXLines.append("\r\n");
        }
      
        // The result has a single entry: this file and its one line.
        idxFilesLines.put(idxFileName, miscIDXLines);
    }
    return idxFilesLines;			
}

/***
 * Obtiene el valor de un miembro/propiedad indexable del contenido/documento/datafile
 * 
 * @param mdStorageCfg la configuración del metaDato (puede ser null)
 * @param idxCont el contenido indexable
 * @param idxDoc el documento asociado al contenido indexable
 * @param memberSrc el origen del valor con el formato ORIGEN.ruta
 * @return el valor asociado
 */
private String _getMemberValue(R01MMetaDataStorageConfig mdStorageCfg,
		                       final R01MIndexableContent idxCont, 
		                       final R01MIndexableDocument idxDoc, 
		                       final String memberSrc) {
    // Obtener el tipo del metadato para convertir correctamente a String su valor
	String metaDataTypeDef = null;
    String metaDataType = null;
    String metaDataMaxLength = null;
    
    if (mdStorageCfg != null) {
    	metaDataTypeDef = mdStorageCfg.getDataType();
    	// Type definitions look like String(100): group 1 is the type and group 2 is the text
    	// inside the parentheses.
    	Pattern mdTypePattern = Pattern.compile("(unknown|String|Integer|Long|Short|Float|Double|Date|List|Map|R01MStructureCatalog|R01MGeoCatalog|R01MSearchResultItemPublicationInfo)(?:\\((.+)\\))*");
    	Matcher mdTypeMatcher = mdTypePattern.matcher(metaDataTypeDef != null ? metaDataTypeDef : "");
    	// groupCount() reports the pattern's capturing groups, which are always two here. On any
    	// match this branch runs, and group 2 is null when the definition has no parentheses.
    	if (mdTypeMatcher.matches() && mdTypeMatcher.groupCount() >= 2) {
    		metaDataType = mdTypeMatcher.group(1);
    		metaDataMaxLength = mdTypeMatcher.group(2);
    	}
    	else if (mdTypeMatcher.matches() && mdTypeMatcher.groupCount() == 1) {
    		metaDataType = mdTypeMatcher.group(1);
    	}

    }
    
    String objectType = null; 
    String memberPath = null; 

    Object memberValue = null;

    // Dividir el regEx para obtener los tokens que indican el elemento fuente y la ruta de la propiedad
    Pattern mdValuePattern = Pattern.compile(REG_EX); 
  
    // The source splits after a known prefix and a dot: "DOCUMENT.publicationInfo" gives DOCUMENT
    // and publicationInfo. "DOCUMENT_DATAFILES.x" still resolves to DOCUMENT_DATAFILES, because
    // matches() backtracks when DOCUMENT is not followed by a dot.
    Matcher mdValueMatcher = mdValuePattern.matcher(memberSrc);

	if (mdValueMatcher.matches()) {
        objectType = mdValueMatcher.group(1);
        memberPath = mdValueMatcher.group(2);
        
		try {
            // Los valores pueden estar en un Map... sólo nos interesa el valor asociado al lenguaje del documento
        	int mapClauseIndex = memberPath.indexOf("($LANG$)"); 
        	if (mapClauseIndex > 0) {
        		memberPath = memberPath.substring(0, mapClauseIndex);
        	}
        	
            // CONTENT and DOCUMENT read the path by reflection from the content or the document.
            if (objectType.equalsIgnoreCase("CONTENT") && idxCont != null) 
            	memberValue = ReflectionUtils.getMemberValueUsingPath(idxCont, memberPath, true);
            else if (objectType.equalsIgnoreCase("DOCUMENT") && idxDoc != null) 
            	memberValue = ReflectionUtils.getMemberValueUsingPath(idxDoc, memberPath, true);
            else if (objectType.equalsIgnoreCase("DOCUMENT_DATAFILES")) {
            	// DOCUMENT_DATAFILES joins every data file that has a non-null value as
            	// oid>>value, separated by $$, e.g. "df1>>a$$df2>>b"; each value is serialized and
            	// quote-escaped.
            	if (idxDoc.getDataFiles() != null && !idxDoc.getDataFiles().isEmpty()) {
	            	// Recoger todos los valores para el metaDato
	            	memberValue = new StringBuffer(idxDoc.getDataFiles().size() * 60);
	            	R01MIndexableDataFile currIdxDf = null;
	             	Object currDfMemberValue = null;
	    			for (Iterator<R01MIndexableDataFile> dfIt = idxDoc.getDataFiles().values().iterator(); dfIt.hasNext(); ) {
						currIdxDf = (R01MIndexableDataFile)dfIt.next();
			        	currDfMemberValue = ReflectionUtils.getMemberValueUsingPath(currIdxDf, memberPath, true);
						if (currDfMemberValue != null) {
							((StringBuffer)memberValue).append(currIdxDf.getOid());
							((StringBuffer)memberValue).append(">>");
							((StringBuffer)memberValue).append(_serializeToString(currDfMemberValue));
							if (!StringUtils.isEmptyStringBuffer((StringBuffer)memberValue) && dfIt.hasNext())
			    				 	((StringBuffer)memberValue).append("$$"); 
						}
	    			}
            	}
            }
            else if (objectType.equalsIgnoreCase("DOCUMENT_MAINDATAFILE") && idxDoc != null) {
            	// DOCUMENT_MAINDATAFILE reads only from the main data file and leaves null when
            	// there is none.
            	R01MIndexableDataFile mainDF = idxDoc.getMainDataFile();
            	if (mainDF != null) memberValue = ReflectionUtils.getMemberValueUsingPath(mainDF, memberPath, true);
            }
            else if (objectType.equalsIgnoreCase("METADATA") && idxDoc != null) {
            	// METADATA looks for the metadata oid in each data file that is a metadata
            	// container with a non-empty set. A value is taken only when a metadata
            	// configuration was passed, and a later matching data file overwrites an earlier
            	// one's value.
            	if (idxDoc.getDataFiles() != null) { 
	            	R01MIndexableMetaData metaData = null;
	    			for (R01MIndexableDataFile currIdxDf : idxDoc.getDataFiles().values()) {
	        				if (!currIdxDf.isMetaDataContainer() || currIdxDf.getMetaData() == null || currIdxDf.getMetaData().isEmpty())
	        					continue;
	        				metaData = currIdxDf.getMetaData(memberPath);
	        				if (metaData != null && mdStorageCfg != null) {
	    						memberValue = metaData.getMetaDataValue(); 
		    				    // A String type with a numeric maximum length truncates the value,
		    				    // as in the scalar case of _composeMetaDataIDXLines.
		    				    if (memberValue != null && metaDataType != null && metaDataType.equalsIgnoreCase("String") && 
		    				    	metaDataMaxLength != null && NumberUtils.isInteger(metaDataMaxLength) && 
		    				    	((String)memberValue).length() > Integer.parseInt(metaDataMaxLength)) {
		    				    		memberValue = ((String)memberValue).substring(0, Integer.parseInt(metaDataMaxLength)); 
			    				}
		    				    if (memberValue != null && metaDataType != null && metaDataType.equalsIgnoreCase("Date")) {
		    				    	// Date metadata are reparsed from the language-specific idx
		    				    	// date format into the native format; a null result only logs
		    				    	// a warning.
		    				    	memberValue = DateUtils.reformatDateString((String)memberValue, 
		    				    			                                   DateUtils.getLanguageDateFormat(idxDoc.getLanguage(), 
		    				    			                                                                   R01MSearchEngineConstants.IDX_DATE_FORMATS),
		    				    			                                   this._nativeDateFormat);
                                    if(memberValue == null)
                                        R01FLog.to(LOG_TYPE_ID).warning("NO se ha podido obtener una fecha con el formato dd/MM/yyyy del metaDato " + mdStorageCfg.getOid());
		    				    }
		    				    else if (memberValue == null) {
		        					R01FLog.to(LOG_TYPE_ID).info("NO se encuentra el valor del metaDato " + memberPath + ": " +  
		        						                    "NO se ha obtenido el metaDato <autonomy.idxFieldSrc>" + memberSrc + "</autonomy.idxFieldSrc>\r\n" + 
		        						                    "Posibles Causas:\r\n" + 
		        						                    "\t-El valor de esta propiedad autonomy.idxFieldSrc debe coincidir con el oid de un metaDato del objeto R01MIndexableDataFile\r\n" +
		        						                    "\t-El objeto R01MIndexableDataFile NO tenga un valor para el metaDato (es nulo)\r\n" +
		        						                    "\t-La sentencia xpath especificada en la configuracion del metaDato en el fichero searchMetaDataStorage.xml y que permite obtener su valor desde el DCR NO es correcta");
		    				    }
	        				}
	        				else {
	        					R01FLog.to(LOG_TYPE_ID).info("NO se encuentra el valor del metaDato " + memberPath + ": " + 
	        						                              "NO se han obtenido el metaDatos especificos en el DCR\r\n" +
	        						                              "Posibles causas:\r\n" +
	        						                              "\t-El DCR no contiene valores para los metaDatos especificos\r\n" +
	        						                              "\t-La sentencia xpath especificada en la configuracion del metaDato del fichero searchMetaDataStorageConfig.xml no es valida");
	        				}
	    			}
            	}
            }      
            
            // Seleccionar sólo el valor para el lenguaje del documento en cuestion
            if (mapClauseIndex > 0 && memberValue != null && ReflectionUtils.isMap(memberValue.getClass())) {
            	// Narrows a map value to the document's language when the path carried ($LANG$); a
            	// language missing from the map gives null.
            	memberValue = ((Map)memberValue).get(idxDoc.getLanguage());
            }
          
		}catch(ReflectionException refEx) {
	        // Reflection errors are logged and leave the value as read so far, usually null, so
	        // the line is skipped.
	        R01FLog.to(LOG_TYPE_ID).severe("Error al acceder al miembro " + memberPath + " :" + refEx.getMessage() + 
	                              ".Se ignora la linea correspondiente al metaDato en el fichero IDX generado!!!");
        }
	}else {
        R01FLog.to(LOG_TYPE_ID).warning("La propiedad <autonomy.idxFieldSrc>" + memberSrc + 
				          "</autonomy.idxFieldSrc> para un metaDato especificada en el fichero searchMetaDataStorage.xml que NO tiene el formato correcto!!!");
    }
	
	// The risp documents path is serialized as JSON by R01MRispDocument; every other value goes
	// through _serializeToString.
	if("contentRispDocumentsInfo".equals(memberPath)){
		return R01MRispDocument.mapObjectsToJsonString((Map)memberValue);
	}else{
		return _serializeToString(memberValue);
	}
}
/***
 * Obtiene el valor de un miembro/propiedad indexable del contenido/documento/datafile como String
 *
 * @param memberValue
 * @return el valor asociado como String
 */
private String _serializeToString(Object memberValue) {
  String outMemberValueStr = null;
	// Null stays null, which callers treat as no line.
	if(memberValue != null){
    if(memberValue instanceof String) 
    	outMemberValueStr = this._fixStringValue((String)memberValue);
    else if(memberValue instanceof StringBuffer)
    	outMemberValueStr = this._fixStringValue(((StringBuffer)memberValue).toString());
    else if (memberValue instanceof Date) {
    	// Dates use the indexer's native format, so this instance writes all dates the same way.
    	Date date = (Date)memberValue;
    	// Se usa el formato nativo del indexador
    	outMemberValueStr = DateUtils.getDateFormated(date, this._nativeDateFormat);
    } else if (memberValue instanceof java.sql.Date) { 
        java.sql.Date date = (java.sql.Date)memberValue;
        outMemberValueStr = DateUtils.getDateFormated(date, this._nativeDateFormat);
    } else if (ReflectionUtils.isMap(memberValue.getClass())) {
    	// Cada par se pone como (clave;valor) y los pares se separan con ','
    	outMemberValueStr = "";
    	// Maps become (key;value) groups joined with ',' in the map's iteration order, e.g. {es=a,
    	// eu=b} gives "(es;a),(eu;b)", and quotes are then escaped.
    	Map theMap = (Map)memberValue;
    	Map.Entry me = null;
    	Iterator mIt = theMap.entrySet().iterator();
    	while (mIt.hasNext()) {
    		me = (Map.Entry)mIt.next();
    		outMemberValueStr = outMemberValueStr + "(" + (String)me.getKey() + ";" + me.getValue().toString() + ")" +	(mIt.hasNext() ? "," : "");
    	}
    	outMemberValueStr = this._fixStringValue(outMemberValueStr);
    } else 
    	outMemberValueStr = this._fixStringValue(memberValue.toString());
      return outMemberValueStr;
    }
    
    return null;
}

/**
 * Trata las comillas dobles de la cadena que se almacena como valor en Autonomy
 * 
 * @param theString la cadena original
 * @return la cadena tratada
 */
private String _fixStringValue(String theString) {
	// Each double quote gets a backslash in front: He said "hi" becomes He said \"hi\", so values
	// can sit inside quoted idx fields.
	return theString.replace("\"","\\\"");
}

/**
 * Obtiene las propiedades de tipo <autonomy.XYZ=ZXY>
 * 
 * @return una colección con las propiedades definidas para autonomy
 */
private static Properties _obtainAutonomyMemberMappingInfo(final String serverOid,
														   final String dataStoreOid) throws R01MSearchIndexerException {
	// Results are cached per server:dataStore key in the static map shared by all instances. Only
	// successful lookups are stored, so a failing pair is loaded again on the next call.
	String patternsKey = serverOid + ":" + dataStoreOid;
	if (memberMappingsCache != null && memberMappingsCache.get(patternsKey) != null) {
		return (Properties)memberMappingsCache.get(patternsKey);
	}

	Map<String,String> theMappings = null;
	try {
		R01MSearchMetaDataStorageConfig searchMetaDataStorageCfg = 
			typoStorageConfigAPI.getSearchMetaDataStorageConfig(serverOid,dataStoreOid);
		theMappings = searchMetaDataStorageCfg.getProperties();
	} catch(R01MConfigLoadException cfgLoadEx) {
		// A load error becomes an indexer exception carrying the detailed message and the original
		// cause.
		throw new R01MSearchIndexerException("Error al cargar la configuración de almacenamiento de tipos: " + cfgLoadEx.getDetailedMessage(),
				                             cfgLoadEx);
	}
    
    // Propiedades obligatorias
    if (theMappings.get("autonomy.DRETITLE") == null) throw new R01MSearchIndexerException("No se ha encontrado el patrón " + 
				                                                                           "'autonomy.DRETITLE' en las propiedades de la " +
				                                                                           "configuración el fichero searchMetaDataStorage.xml");
    // The title, metaData and guides keys are all required; a missing one throws before anything
    // is cached.
    if (theMappings.get("autonomy.DREFIELD_metaData") == null) throw new R01MSearchIndexerException("No se ha encontrado el patrón " + 
                                                                                         "'autonomy.DREFIELD_metaData' en las propiedades de la " +
                                                                                         "configuración el fichero searchMetaDataStorage.xml");

    if (theMappings.get("autonomy.DREFIELD_guides") == null) throw new R01MSearchIndexerException("No se ha encontrado el patrón " + 
                                                                                                      "'autonomy.DREFIELD_guides' en las propiedades de la " +
                                                                                                      "configuración el fichero searchMetaDataStorage.xml");

    // Only those three keys are copied, which is why the index and unIndex loops see exactly three
    // mappings.
    Properties outProps = new Properties();
    // Copiar sólo las propiedades que necesitamos
    outProps.put("autonomy.DRETITLE",theMappings.get("autonomy.DRETITLE"));
    outProps.put("autonomy.DREFIELD_metaData",theMappings.get("autonomy.DREFIELD_metaData"));
    outProps.put("autonomy.DREFIELD_guides",theMappings.get("autonomy.DREFIELD_guides"));
    
    if (memberMappingsCache == null) memberMappingsCache = new HashMap();
    memberMappingsCache.put(patternsKey,outProps);
    
    return outProps;
}

/**
 * Mezcla en el mapa destino los <clave,valor> del mapa fuente (mapToAppend)
 * 
 * @param originalMap el mapa destino
 * @param mapToAppend el mapa fuente
 */
private void _mergeBufferStringMaps(final Map<String,StringBuffer> originalMap, final Map<String,StringBuffer> mapToAppend) {
	// For a key already present, the new text is appended to the existing buffer itself, with a
	// CRLF inserted first when that buffer does not end in one. "#A x" plus "#B y" + CRLF gives
	// "#A x", CRLF, "#B y", CRLF. New keys store the source buffer directly.
	for (Map.Entry<String,StringBuffer> me : mapToAppend.entrySet()) {
		if (originalMap.containsKey((String)me.getKey())) {
			if (originalMap.get((String)me.getKey()).toString().endsWith("\r\n")) {
				originalMap.put((String)me.getKey(), originalMap.get((String)me.getKey()).append(((StringBuffer)mapToAppend.get((String)me.getKey()))));
			}
			else {
				originalMap.put((String)me.getKey(), originalMap.get((String)me.getKey()).append("\r\n").append(((StringBuffer)mapToAppend.get((String)me.getKey()))));
			}
		}
		else {
			originalMap.put((String)me.getKey(), (StringBuffer)mapToAppend.get((String)me.getKey()));
		}
	}
}

/**
 * Traza la acción de indexación indicada. Para los contenidos (tipo 0) se traza cada uno de sus documentos
 * 
 * @param objOid el oid del objeto que se traza
 * @param objType el tipo de objeto que se traza
 * @param action la acción a trazar
 * @param errorMsg el mensaje de error asociado a la acción
 * @param path el path que se ha usado para subir
 */
private static void _traceIndex(final String objOid, final int objType, final int action, 
		                        final String errorMsg, final String path) {
  // Documents and pages are traced under their own oid; contents are expanded below into one trace
  // per document. Codes: 1 opens the metadata trace with the path and the full trace, 3 ends both,
  // 21 and 22 record full and metadata errors, and 41 and 42 record successful full and metadata
  // checks; other codes do nothing.
  if(objType == 1 || objType == 4){
    switch (action) {
      case 1:
        // Inicializo la traza de indexacion
        R01KTraceIndexHelper.execAutonomyMetasTraceIndexInit(objOid, path);
        R01KTraceIndexHelper.execAutonomyFullTraceIndexInit(objOid);
        break;
      case 3:
        // Proceso de indexacion satisfactorio
        R01KTraceIndexHelper.execAutonomyFullTraceIndexEnd(objOid);
        R01KTraceIndexHelper.execAutonomyMetasTraceIndexEnd(objOid);
        break;
      case 21:
        R01KTraceIndexHelper.execAutonomyFullTraceIndexEndErr(objOid, errorMsg);
        break;
      case 22:
        R01KTraceIndexHelper.execAutonomyMetasTraceIndexEndErr(objOid, errorMsg);
        break;
      case 41:
        // Comprobacion correcta de la indexacion completa
        R01KTraceIndexHelper.execAutonomyFullCheckIndexOK(objOid);
        break;
      case 42:
        // Comprobacion correcta de los metadatos
        R01KTraceIndexHelper.execAutonomyMetasCheckIndexOK(objOid);
        break;
      default:
        break;
    }
  } else if (objType == 0) {
    try {
      // Content tracing reloads the content by oid and applies the action to each of its
      // documents; for action 1 the path gets '/' plus the document's internal name.
      R01MContent theContent = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext())
                                                .loadContent(objOid);
      if (theContent.getDocuments() != null && !theContent.getDocuments().isEmpty()) {
        String documentOid = "";
        for (Iterator itDocs = theContent.getDocuments().keySet().iterator(); itDocs.hasNext();) {
          documentOid = (String)itDocs.next();
          switch (action) {
            case 1:
              // Inicializo la traza de indexacion
              R01KTraceIndexHelper.execAutonomyMetasTraceIndexInit(documentOid, path + '/' + theContent.getDocument(documentOid).getInternalName());
              R01KTraceIndexHelper.execAutonomyFullTraceIndexInit(documentOid);
              break;
            case 3:
              // Proceso de indexacion satisfactorio
              R01KTraceIndexHelper.execAutonomyFullTraceIndexEnd(documentOid);
              R01KTraceIndexHelper.execAutonomyMetasTraceIndexEnd(documentOid);
              break;
            case 21:
              R01KTraceIndexHelper.execAutonomyFullTraceIndexEndErr(documentOid, errorMsg);
              break;
            case 22:
              R01KTraceIndexHelper.execAutonomyMetasTraceIndexEndErr(documentOid, errorMsg);
              break;
            case 41:
              // Comprobacion correcta de la indexacion completa
              R01KTraceIndexHelper.execAutonomyFullCheckIndexOK(documentOid);
              break;
            case 42:
              // Comprobacion correcta de los metadatos
              R01KTraceIndexHelper.execAutonomyMetasCheckIndexOK(documentOid);
              break;
            default:
              break;
          }
        }
      }
    } catch (Exception e) {
      // Any error while tracing a content is printed to standard error and is not rethrown.
      e.printStackTrace(System.err);
    }
  }
}

/**
 * Comprueba en los dos nodos de Autonomy (metadatos o completos) el estado de indexación del objeto
 * 
 * @param objectOid el oid del objeto
 * @param action 0: comprobar indexación, 1: comprobar desindexación
 * @param objType el tipo de objeto indexable
 * @param checkDIHMetas true para los nodos de metadatos, false para los nodos completos
 */
private static boolean _testAutonomy(final String objectOid, final int action, final int objType, boolean checkDIHMetas) throws R01MSearchIndexerException {
    
    // checkDIHMetas selects the metadata node pair; otherwise the full pair is used.
    String uriCheckIDOL1 = null;
    String uriCheckIDOL2 = null;
    
    if(checkDIHMetas){
      uriCheckIDOL1 = IDOLMETAS_URI_NODE1;
      uriCheckIDOL2 = IDOLMETAS_URI_NODE2;
    }else {
      uriCheckIDOL1 = IDOLFULL_URI_NODE1;
      uriCheckIDOL2 = IDOLFULL_URI_NODE2;
    }

    // The DRE reference is read from the trace helper by object oid. Node 2 is only queried when
    // node 1's response passes, so a failing first node decides the result alone.
    String dreReference =  R01KTraceIndexHelper.readAutonomyDREReference(objectOid);
    String returnData = readContentIdx(uriCheckIDOL1, dreReference);
        
    // Solo si el primer nodo es correcto se consulta el segundo
    boolean isIndexedOK = false;
    // readContentIdx returns an empty string rather than null on failure, which
    // chekIndexUnindexHttpImpl treats as a failed check.
    if(returnData != null){
      isIndexedOK = chekIndexUnindexHttpImpl(returnData, objectOid, action, objType, checkDIHMetas);
    }
    if (isIndexedOK){
      returnData = readContentIdx(uriCheckIDOL2, dreReference);
      if(returnData != null){
        isIndexedOK = chekIndexUnindexHttpImpl(returnData, objectOid, action, objType, checkDIHMetas);
      }
    }
    return isIndexedOK;
    
}

/**
 * @param dahUriNode the uri autonomy
 * @param dreReference the dreReference reference
 * @return the xml as String
 */
public static String readContentIdx(final String dahUriNode, final String dreReference) {
    String autonomyXMLResponse = "";
    
    // The request URL is the base, then "/action=getcontent&reference=", then the reference as is:
    // base N1 and reference R1 give N1/action=getcontent&reference=R1.
    StringBuffer indexURL = new StringBuffer();
    indexURL.append(dahUriNode);
    indexURL.append("/action=getcontent&reference=");
    indexURL.append(dreReference);
    
    if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("Checking if content is indexed on " + indexURL);
    
    HttpClient httpClient = new HttpClient(indexURL.toString());
    
    InputStream serverReturnStream = null;
    try {
        // The body is read with IOUtils.toString, which uses the platform default charset. An
        // IOException is printed and yields an empty string, and a null stream also leaves it
        // empty.
        serverReturnStream = httpClient.sendGetHttpCall();
        if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("El resultado de la indexación para " + indexURL + " es:");
        if (serverReturnStream != null)
            autonomyXMLResponse = IOUtils.toString(serverReturnStream);
        else
            if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("null"); 
        
    } catch (IOException ex) {
        ex.printStackTrace(System.out);
        autonomyXMLResponse = "";
    }

    
    return autonomyXMLResponse; 
}


private static boolean chekIndexUnindexHttpImpl(final String returnData, final String objectOid, final int action, final int objType, boolean checkDIHMetas) throws R01MSearchIndexerException{
    
    boolean responseError = false;
    boolean responseSuccess = false;
    // An empty response fails the check and traces the error state for the node kind checked: 22
    // for metadata, 21 for full.
    if (StringUtils.isEmptyString(returnData)) {
        if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
            if(checkDIHMetas)
                _traceIndex(objectOid, objType, 22, "Autonomy ha devuelto null.", "");
            else
                _traceIndex(objectOid, objType, 21, "Autonomy ha devuelto null.", "");
        }
        return false;
    }
    String patternStr = "<response>(.*)</response>";
  
    // The tag must appear after position 0. The pattern captures the text between <response> and
    // the last </response> on the same line, and only an exact ERROR or SUCCESS sets a flag.
    if(returnData.indexOf("<response>") > 0){
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(returnData);
        if (matcher.find()) {
            
            if(matcher.group(1).equals("ERROR"))responseError = true;
            else if(matcher.group(1).equals("SUCCESS")) responseSuccess = true;
        }
    }
    // Comprobación de desindexación
    if(action == 1){
        if (responseError) {
            if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                if(checkDIHMetas)
                    _traceIndex(objectOid, objType, 42, "", "");
                else
                    _traceIndex(objectOid, objType, 41, "", "");
            }
            return true;
        } else if (responseSuccess) {
            if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                if(checkDIHMetas)
                    _traceIndex(objectOid, objType, 22, "Autonomy debería"
                        + " tener desindexados los datos.", "");
                else
                    _traceIndex(objectOid, objType, 21, "Autonomy"
                                + " debería tener desindexados los datos.", "");
            }
        } else {
            if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                if(checkDIHMetas)
                    _traceIndex(objectOid, objType, 22, "Error en la "
                        + "consulta sobre Autonomy.", "");
                else
                    _traceIndex(objectOid, objType, 21, "Error en "
                                + "la consulta sobre Autonomy.", "");
            }
        }
        return false;
        
    }else {
        // The index check (action 0) requires SUCCESS and then compares dates.
        if (responseSuccess) {
            
            String publicationDateInMilliSeconds = "0";
            try{
              // La fecha de Autonomy viene en segundos
              patternStr = "<DREDATE>[^0-9]*([0-9]+)[^0-9]*</DREDATE>";
              
              // DREDATE holds seconds, so "000" is appended to the digits inside the tag to give
              // milliseconds: 12345 becomes 12345000. Without a DREDATE tag the value stays "0".
              if(returnData.indexOf("<DREDATE>") > 0){
                  Pattern pattern = Pattern.compile(patternStr);
                  Matcher matcher = pattern.matcher(returnData);
                  if (matcher.find()) {
                      publicationDateInMilliSeconds = matcher.group(1) + "000";
                  }
              }
            }catch(Exception e){
                String errorMsg = "Error al tratar el XML de autonomy para el objeto " + objectOid + ".Error:" + e.getMessage();
                if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                    if(checkDIHMetas)
                        _traceIndex(objectOid, objType, 22, errorMsg, "");
                    else
                        _traceIndex(objectOid, objType, 21, errorMsg, "");
                }
                throw new R01MSearchIndexerException(errorMsg);
            }
            long millisecondsOnIDX =0;
            // A parsable value, including the default 0, enters this branch.
            if(NumberUtils.isLong(publicationDateInMilliSeconds)){
                millisecondsOnIDX = Long.parseLong(publicationDateInMilliSeconds);
                R01MDocument currDocument = null;
                R01MPage currPage = null;
                List publications = null;
                boolean isPublished = false;
                String objName = "";
                // Documents and pages are reloaded from the content or portal model to learn
                // whether they are published and to get their publication targets; load or check
                // errors are traced and thrown.
                if(objType == 1){
                    try{
                        currDocument = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).loadDocument(objectOid);                   
                    }catch(R01MSecurityException ex){
                        String errorMsg = "Error de seguridad al cargar el documento " + objectOid + ".Error:" + ex.getMessage();
                        if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                            if(checkDIHMetas)
                                _traceIndex(objectOid, objType, 22, errorMsg, "");
                            else
                                _traceIndex(objectOid, objType, 21, errorMsg, "");
                        }
                        R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
                        throw new R01MSearchIndexerException(errorMsg);
                    }catch(R01MContentModelException ex){
                        String errorMsg = "Error alcargar el documento "  + objectOid + ".Error:" + ex.getMessage();
                        if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                            if(checkDIHMetas)
                                _traceIndex(objectOid, objType, 22, errorMsg, "");
                            else
                                _traceIndex(objectOid, objType, 21, errorMsg, "");
                        }
                        R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
                        throw new R01MSearchIndexerException(errorMsg);
                    }
                    try{
                        isPublished = currDocument.isPublishedInAnyRepository();
                    }catch(Exception ex){
                        String errorMsg = "Error al validar si el documento " + currDocument.getInternalName() + " está publicado.Error:" + ex.getMessage();
                        if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                            if(checkDIHMetas)
                                _traceIndex(objectOid, objType, 22, errorMsg, "");
                            else
                                _traceIndex(objectOid, objType, 21, errorMsg, "");
                        }
                        R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
                        throw new R01MSearchIndexerException(errorMsg);
                    }
                    publications = currDocument.getPublicationInfo();
                    objName = currDocument.getInternalName();
                }else if(objType == 4){
                    try{
                        currPage = R01MClientFactory.getPortalModelAPI(R01MAuthManager.createMasterSystemUserContext(),
                                        null).loadPortalPage(objectOid);
                    }catch(R01MSecurityException ex){
                        String errorMsg = "Error de seguridad al cargar la página " + objectOid + ".Error:" + ex.getMessage();
                        if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                            if(checkDIHMetas)
                                _traceIndex(objectOid, objType, 22, errorMsg, "");
                            else
                                _traceIndex(objectOid, objType, 21, errorMsg, "");
                        }
                        R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
                        throw new R01MSearchIndexerException(errorMsg);
                    }catch(R01MPortalModelException ex){
                        String errorMsg = "Error alcargar la página "  + objectOid + ".Error:" + ex.getMessage();
                        if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                            if(checkDIHMetas)
                                _traceIndex(objectOid, objType, 22, errorMsg, "");
                            else
                                _traceIndex(objectOid, objType, 21, errorMsg, "");
                        }
                        R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
                        throw new R01MSearchIndexerException(errorMsg);
                    }
                    try{
                        isPublished = currPage.isPublishedInAnyRepository();
                    }catch(Exception ex){
                        String errorMsg = "Error al validar si la página " + currPage.getInternalName() + " está publicada.Error:" + ex.getMessage();
                        if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                            if(checkDIHMetas)
                                _traceIndex(objectOid, objType, 22, errorMsg, "");
                            else
                                _traceIndex(objectOid, objType, 21, errorMsg, "");
                        }
                        R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
                        throw new R01MSearchIndexerException(errorMsg);
                    }                
                    publications = currPage.getPublicationInfo();
                    objName = currPage.getInternalName();
                
                }
                
                
                // Dates are compared only for published objects with publication info. An
                // unpublished object, or a content (type 0), skips the comparison and passes.
                if(isPublished && publications!=null){
                    long millisecondsOnDatabase = 0;
                    Iterator itPubs;
                    if(objType == 1){
                        itPubs = publications.iterator();
                        while(itPubs.hasNext()){
                            R01MDocumentPublicationTarget pub = (R01MDocumentPublicationTarget)itPubs.next();
                            // The database date is the publish date of the last state-1 target in
                            // list order, cut to whole seconds by replacing its last three digits:
                            // 12345678 ms becomes 12345000.
                            if(pub.getState() == 1){
                                String dateOnMillis = "" + DateUtils.getDateAsMillis(pub.getPublishDate());
                                dateOnMillis = dateOnMillis.substring(0, dateOnMillis.length() - 3) + "000";
                                millisecondsOnDatabase = Long.parseLong(dateOnMillis);
                            }
                        }
                    }else if(objType == 4){
                        itPubs = publications.iterator();
                        while(itPubs.hasNext()){
                            R01MPortalPublicationTarget pub = (R01MPortalPublicationTarget)itPubs.next();
                            if(pub.getState() == 1){
                                String dateOnMillis = "" + DateUtils.getDateAsMillis(pub.getPublishDate());
                                dateOnMillis = dateOnMillis.substring(0, dateOnMillis.length() - 3) + "000";
                                millisecondsOnDatabase = Long.parseLong(dateOnMillis);
                            }
                        }
                    }
                    
                    // A differing or missing indexed date fails the check; its error trace is only
                    // written when debug logging is on.
                    if(millisecondsOnIDX != 0 && millisecondsOnIDX != millisecondsOnDatabase){
                        StringBuffer idxCompareFail = new StringBuffer();
                        idxCompareFail.append("DISTINTOS $$$$$$ fecha en Autonomy (");
                        idxCompareFail.append(R01MDateUtils.dateTimeSecondsToStr(new Date(millisecondsOnIDX), "es"));
                        idxCompareFail.append(" (");
                        idxCompareFail.append(millisecondsOnIDX);
                        idxCompareFail.append(" msecs)) - Fecha r01d (");
                        idxCompareFail.append(R01MDateUtils.dateTimeSecondsToStr(new Date(millisecondsOnDatabase), "es"));
                        idxCompareFail.append(" (");
                        idxCompareFail.append(millisecondsOnDatabase);
                        idxCompareFail.append(" msecs)).\n");
                        if (DEBUG){
                            String errorMsg = "El objeto " + objName + " tiene fechas distintas en AUTONOMY y en la " +
                                            "Base de datos del Gestor de Contenidos." +
                                            idxCompareFail.toString();
                            R01FLog.to(LOG_TYPE_ID).info(errorMsg);

                            if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                                if(checkDIHMetas)
                                    _traceIndex(objectOid, objType, 22, errorMsg, "");
                                else
                                    _traceIndex(objectOid, objType, 21, errorMsg, "");
                            }
                        }
                        return false;
                    }else if(millisecondsOnIDX == 0){
                        if(DEBUG){
                            String errorMsg = "El objeto " + objName + " no tiene una fecha de publicación indexada en AUTONOMY.";
                            R01FLog.to(LOG_TYPE_ID).info(errorMsg);
                            if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                                if(checkDIHMetas)
                                    _traceIndex(objectOid, objType, 22, errorMsg, "");
                                else
                                    _traceIndex(objectOid, objType, 21, errorMsg, "");
                            }
                        }
                        return false;
                    }
                }
                
                // Matching dates, or no comparison at all, record the check-OK state for the node
                // kind and pass.
                if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                    if(checkDIHMetas)
                        _traceIndex(objectOid, objType, 42, null, "");
                    else
                        _traceIndex(objectOid, objType, 41, null, "");
                } 
                return true;
                
            }else {
                // An unparsable DREDATE value fails the check.
                if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("El objeto " + objectOid + " no tiene una fecha de publicación en AUTONOMY.");
                
                if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                    if(checkDIHMetas)
                        _traceIndex(objectOid, objType, 22, "El objeto " + objectOid 
                            + " no tiene una fecha de publicación en AUTONOMY.", "");
                    else
                        _traceIndex(objectOid, objType, 21, "El objeto " + objectOid 
                                    + " no tiene una fecha de publicación en AUTONOMY.", "");
                }
                return false;
                
            }
        } else {
            // Any response other than SUCCESS means the object is not indexed on this node.
            if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
                if(checkDIHMetas)
                    _traceIndex(objectOid, objType, 22, "El objeto NO "
                        + "está indexado.", "");
                else
                    _traceIndex(objectOid, objType, 21, "El objeto "
                                + "NO está indexado.", "");
                
            }    
        }
        return false;
    }
    
}
}
