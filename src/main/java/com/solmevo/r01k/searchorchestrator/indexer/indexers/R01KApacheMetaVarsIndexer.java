/*
 * Builds server-side include `#set` lines and HTML meta lines for a content, one of its documents
 * or a portal page, and groups them by output file name in StringBuffers. Each file map goes to a
 * processor class, instantiated by reflection from the "processorClass" property. index reads the
 * per-store mapping keys (cached statically per server and dataStore) and the typo's metadata
 * storage configs. It flushes one map per document and then one content-level map, clearing the
 * shared map between flushes, and may first copy this indexer's properties from the search engine
 * configuration. unIndex works only for portal pages: it derives every file path a page language
 * may have received and passes that list to the processor's removeIndexData.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.traceindex.R01KTraceIndexHelper;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSource;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSourceIndexer;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MBaseIndexableObject;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDataFile;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableGeoCatalog;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableMetaData;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePublicationInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStructureCatalog;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MSearchMetaDataStorageConfigAPI;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.searchengine.R01MSearchEngineConstants;
import com.solmevo.r01m.utils.searchengine.R01MSearchEngineUtils;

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

/**
 * Only _props is per instance; the mapping cache, the indexer type and the metadata storage client
 * are static, so every instance shares them and a mapping cached through one instance serves all
 * others.
 */
public class R01KApacheMetaVarsIndexer
  implements R01KSearchEngineIndexer
{
  /**
   * Splits a member source into an owner keyword and a member path: "DOCUMENT.title" gives group 1
   * "DOCUMENT" and group 2 "title"; _getMemberValue compiles the same expression from a literal.
   */
  private static final transient String REG_EX = "(CONTENT|DOCUMENT|DOCUMENT_DATAFILES|DOCUMENT_MAINDATAFILE|METADATA)\\.(.*)";
  /**
   * Template for one SSI variable line; $varName$ and $varValue$ are replaced as plain text by
   * StringUtils.replaceString, so a value holding a double quote has to pass through
   * _fixStringValue first.
   */
  private static final transient String VAR_LINE_PATTERN = "<!--#set var=\"$varName$\" value=\"$varValue$\" -->";
  /**
   * Template for one HTML meta line; _composeMetaVarListLines tells the two templates apart with
   * equals, so callers passing an identical literal still select the apache.metaName property.
   */
  private static final transient String META_LINE_PATTERN = "<meta name=\"$varName$\" content=\"$varValue$\" />";
  private static final String LOG_TYPE_ID = "r01k.index";
  /**
   * Evaluated once when the class loads: a later change to the r01k.index log level does not
   * switch the DEBUG-only logging on or off.
   */
  private static final boolean DEBUG = R01FLog.getLogLevel("r01k.index").intValue() != Level.OFF.intValue();
  private static final String CONTENT_PREFIX = "contentObject";
  /**
   * Default file names are read from XML properties at class load, falling back to the literals
   * shown; they are used whenever a metadata config sets no apache.varFile or apache.metaFile.
   */
  private static final String DEFAULT_APACHE_VAR_FILENAME = 
    XMLProperties.getProperty(R01MConstants.API_APPCODE, "indexerManager/defaultApacheVarFile", "r01ContVars.content.shtml");
  private static final String DEFAULT_APACHE_META_FILENAME = 
    XMLProperties.getProperty(R01MConstants.API_APPCODE, "indexerManager/defaultApacheMetaFile", "r01ContMetas.content.inc");
  /**
   * Fallback for a metadata config without autonomy.idxFile; it is only compared against
   * metadataFileNames to decide whether a variable line is wanted, and never becomes a buffer key.
   */
  private static final String DEFAULT_IDX_NAME = 
    XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE, "indexerContents/defaultIdxFile", "metadata.idx");
  /**
   * Structure oids compared with the first field of each catalog entry in
   * _composeMetaDataApacheDocumentVarsLines: a match on this one adds the label to the dc.subject
   * meta line, a match on the next one to dc.creator.
   */
  private static final String STRUCTURE_TEMAS = "r01e00000fe4e6676dda470b898e584a4a1047312";
  private static final String STRUCTURE_DEPARTAMENTO = "r01e00000fe4e6676dda470b8deed65c9bfe02f4c";
  /**
   * Maps "serverOid:dataStoreOid" to the three mapping properties; entries are added on first load
   * and never removed, so configuration changes for a key already loaded are not seen while the
   * class stays loaded.
   */
  private static Map memberMappingsCache = new HashMap();
  /**
   * Returned by getIndexerType; initialised from the DOCUMENT_TYPE_INDEXER constant reachable
   * through the implemented interface.
   */
  private static int indexerType = DOCUMENT_TYPE_INDEXER;
  /**
   * Holds at least "processorClass", the class name of the R01KIDXProcessor that writes or removes
   * files; index may fill it from the search engine configuration when it is null or lacks that
   * key.
   */
  private transient Properties _props = null;
  /**
   * Client obtained once at class load and reused for every metadata storage config lookup,
   * including the one in the static mapping loader.
   */
  private static R01MSearchMetaDataStorageConfigAPI typoStorageConfigAPI = 
    R01MClientFactory.getSearchMetaDataStorageConfigAPI();
  
  /**
   * Date format handling plays no part in this indexer: the setter discards its argument and the
   * getter returns null.
   */
  public void setNativeDateFormat(String date) {}
  
  public String getNativeDateFormat()
  {
    return null;
  }
  
  /**
   * Delegates to the no-argument constructor and then keeps the given properties as the source of
   * "processorClass".
   */
  public R01KApacheMetaVarsIndexer(Properties props)
  {
    this();
    this._props = props;
  }
  
  public R01KApacheMetaVarsIndexer() {}
  
  public void setProperties(Properties props)
  {
    this._props = props;
  }
  
  public Properties getProperties()
  {
    return this._props;
  }
  
  public int getIndexerType()
  {
    return indexerType;
  }
  
  /**
   * Type codes as the code handles them: 0 indexes every document of a content, 1 only the
   * document whose oid is in props "objectOid", 4 every language document of a portal page; 2 and
   * 3 throw. metadataFileNames restricts which output files get lines, null or empty meaning no
   * restriction. The props argument only supplies "objectOid"; the processor is configured from
   * this instance's _props.
   */
  public void index(String systemId, R01MBaseIndexableObject idxObj, int objType, List<String> metadataFileNames, Properties props)
    throws R01MSearchIndexerException
  {
    // A null object is only logged: no trace is written and no exception reaches the caller.
    if (idxObj == null)
    {
      R01FLog.to("r01k.index").severe("Se ha intentado indexar un objeto NULO!!!");
      return;
    }
    String traceObjOid;
    // Chooses the oid reported to the trace helper: for contents and documents an "objectOid"
    // property wins over the object's own oid, so a document index is traced under the document
    // rather than its content.
    switch (objType)
    {
    case 0: 
    case 1: 
      if ((props != null) && (props.containsKey("objectOid"))) {
        traceObjOid = props.getProperty("objectOid").toString();
      } else {
        traceObjOid = idxObj.getOid();
      }
      break;
    case 4: 
      traceObjOid = idxObj.getOid();
      break;
    case 2: 
    case 3: 
    default: 
      throw new R01MSearchIndexerException("El tipo de objeto " + objType + " NO es valido para su indexacion en BD");
    }
    // Trace actions used throughout: 1 start, 2 end with error message, 3 normal end, 4 check
    // passed.
    if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
      _traceIndex(traceObjOid, objType, 1, "");
    }
    if ((objType != 0) && (objType != 1) && (objType != 4))
    {
      if (objType != 4) {
        R01FLog.to("r01k.index").severe("APACHE INDEXER > NO se puede indexar un objeto tipo " + R01MConstants.OBJECT_DESCS[objType]);
      }
    }
    else
    {
      // Contents, documents and pages all arrive as R01MIndexableContent; a page is cast further
      // to R01MIndexablePortalPage below.
      R01MIndexableContent idxCont = (R01MIndexableContent)idxObj;
      // Missing storage or typo ends indexing quietly with an error trace, whereas incomplete
      // storage details below raise an exception to the caller.
      if ((idxCont.getStorage() == null) || (idxCont.getTypo() == null))
      {
        String errorMsg = "Se ha intentado indexar un contenido que no tiene almacenamiento o tipología!!";
        R01FLog.to("r01k.index").severe(errorMsg);
        if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
          _traceIndex(traceObjOid, objType, 2, errorMsg);
        }
        return;
      }
      // Server and dataStore oids are required both as the mapping cache key and for every
      // metadata storage config lookup.
      if ((idxCont.getStorage() == null) || (idxCont.getStorage().getServer() == null) || (idxCont.getStorage().getServer().getOid() == null) || (idxCont.getStorage().getDataStore() == null) || (idxCont.getStorage().getDataStore().getOid() == null))
      {
        String errorMsg = "No se puede obtener el fichero .idx para autonomy ya que el contenido indexable suministrado NO contiene información de almacenamiento suficiente: al menos han de llegar el servidor y dataStore!!!";
        if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
          _traceIndex(traceObjOid, objType, 2, errorMsg);
        }
        throw new R01MSearchIndexerException(errorMsg);
      }
      // Holds only the autonomy.DRETITLE, autonomy.DREFIELD_metaData and autonomy.DREFIELD_guides
      // entries, as _obtainAutonomyMemberMappingInfo keeps nothing else.
      Properties autonomyMappings = _obtainAutonomyMemberMappingInfo(idxCont.getStorage().getServer().getOid(), idxCont.getStorage().getDataStore().getOid());
      if (DEBUG) {
        R01FLog.to("r01k.index").info("APACHE INDEXER > Componer los elementos del fichero idx");
      }
      // Output buffers keyed by file name; the same map collects one document's lines, is flushed
      // and cleared, and is finally reused for the content-level lines.
      Map idxFilesLines = new HashMap();
      // A content without documents ends with a normal end trace rather than an error one,
      // although no file is produced.
      if (idxCont.getDocuments() == null)
      {
        R01FLog.to("r01k.index").warning("APACHE INDEXER > El contenido no tiene documentos, así que no se genera fichero de indexacion en apache");
        if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
          _traceIndex(traceObjOid, objType, 3, "");
        }
        return;
      }
      // Metadata storage configs for the typo's cluster, family and type; a null map is accepted
      // and simply yields no metadata lines.
      Map md;
      try
      {
        md = _getMetadataStorageConfigMap(idxCont);
      }
      catch (R01MConfigLoadException clEx)
      {
        String errorMsg = "Error al cargar la configuración de metadatos para el storage del contenido " + idxCont.getOid() + ": " + clEx.getMessage();
        R01FLog.to("r01k.index").severe(errorMsg);
        if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
          _traceIndex(traceObjOid, objType, 2, errorMsg);
        }
        return;
      }
      // For type 1 the list holds only the document named by props "objectOid"; for types 0 and 4
      // it holds every document of the content.
      List documentsToIndex = new ArrayList();
      if (objType == 1) {
        documentsToIndex.add(idxCont.getDocument((String)props.get("objectOid")));
      } else if ((objType == 0) || (objType == 4)) {
        documentsToIndex.addAll(idxCont.getDocuments().values());
      }
      Iterator docIt = documentsToIndex.iterator();
      while (docIt.hasNext())
      {
        R01MIndexableDocument currIdxDoc = (R01MIndexableDocument)docIt.next();
        Iterator it = autonomyMappings.entrySet().iterator();
        while (it.hasNext())
        {
          Map.Entry me = (Map.Entry)it.next();
          String currPropName = (String)me.getKey();
          String currPropValue = (String)me.getValue();
          if (DEBUG) {
            R01FLog.to("r01k.index").info("\telemento de la configuracion de searchMetaDataStorage.xml <" + currPropName + ">" + (currPropValue != null ? currPropValue : "") + "</" + currPropName + ">");
          }
          // Key format autonomy.DRE<field>[_<sub>], where the unescaped '.' matches any character.
          // "autonomy.DREFIELD_metaData" gives group 3 "metaData"; "autonomy.DRETITLE" and
          // "autonomy.DREFIELD_guides" match with group 3 null, so they add nothing in this loop.
          Pattern pp = Pattern.compile("autonomy.(DRE[^_]*)(_(metaData|VAR_|META_.*))?");
          Matcher mm = pp.matcher(currPropName);
          boolean valid = mm.find();
          if (valid)
          {
            String dreSubField = mm.group(3);
            if ((dreSubField != null) && (dreSubField.equalsIgnoreCase("metaData")))
            {
              // A metaData key expands into one line per configured metadata, written to the files
              // each metadata config names and merged into this document's buffers.
              _mergeBufferStringMaps(idxFilesLines, _composeMetaDataApacheDocumentVarsLines(idxCont, currIdxDoc, md, metadataFileNames));
            }
            else if ((dreSubField != null) && (dreSubField.startsWith("VAR_")))
            {
              // The property value gives the target file prefix and the member source, as parsed
              // by _composeMiscApacheMetaVarsLines; the rest of group 3 after the prefix is used
              // as the variable name.
              _mergeBufferStringMaps(idxFilesLines, _composeMiscApacheMetaVarsLines(dreSubField.substring("VAR_".length()), currPropValue, idxCont, currIdxDoc, metadataFileNames, "<!--#set var=\"$varName$\" value=\"$varValue$\" -->"));
            }
            else if ((dreSubField != null) && (dreSubField.startsWith("META_")))
            {
              // The text after "META_" names the meta line, so "autonomy.DREFIELD_META_desc"
              // writes a meta named "desc" from the member source in the property value.
              _mergeBufferStringMaps(idxFilesLines, _composeMiscApacheMetaVarsLines(dreSubField.substring("META_".length()), currPropValue, idxCont, currIdxDoc, metadataFileNames, "<meta name=\"$varName$\" content=\"$varValue$\" />"));
            }
            else if (dreSubField != null)
            {
              R01FLog.to("r01k.index").severe("Patron de metadato no reconocido en el fichero searchMetaDataStorage.xml: " + dreSubField);
            }
          }
          else
          {
            R01FLog.to("r01k.index").warning("Hay un error en las lineas del fichero IDX definidas en el fichero searchMetaDataStorage.xml: La propiedad debe seguir el patrón autonomy.DRE[fieldName](_[subFieldName])opt");
          }
        }
        if (objType == 4)
        {
          // Portal pages also get the page path and friendly URL per language in the default
          // variables file. If the metadata step above created no buffer for that file name, one
          // is created unless metadataFileNames excludes the file. For example, internal name "p1"
          // in language "es" gives r01_page_es = "/p1/es".
          StringBuffer linesBuffer = (StringBuffer)idxFilesLines.get(DEFAULT_APACHE_VAR_FILENAME);
          if ((linesBuffer == null) && ((metadataFileNames == null) || (metadataFileNames.isEmpty()) || (metadataFileNames.contains(DEFAULT_APACHE_VAR_FILENAME))))
          {
            linesBuffer = new StringBuffer(270);
            idxFilesLines.put(DEFAULT_APACHE_VAR_FILENAME, linesBuffer);
          }
          String idxLine = "";
          // Every language of the page is written into the buffer on each pass of the document
          // loop, not only the current document's language.
          Iterator itLanguages = ((R01MIndexablePortalPage)idxObj).getDocuments().entrySet().iterator();
          // A null buffer means metadataFileNames excludes the default variables file, so no page
          // lines are written.
          while ((linesBuffer != null) && (itLanguages.hasNext()))
          {
            R01MIndexableDocument docIdx = (R01MIndexableDocument)((Map.Entry)itLanguages.next()).getValue();
            
            idxLine = StringUtils.replaceString("<!--#set var=\"$varName$\" value=\"$varValue$\" -->", "$varName$", "r01_page_" + docIdx.getLanguage());
            idxLine = StringUtils.replaceString(idxLine, "$varValue$", "/" + docIdx.getInternalName() + "/" + docIdx.getLanguage());
            linesBuffer.append(idxLine + "\r\n");
            // The friendly URL line is only written when the language has a non-empty main
            // friendly URL.
            if (!StringUtils.isEmptyString(docIdx.getMainFriendlyURL()))
            {
              idxLine = StringUtils.replaceString("<!--#set var=\"$varName$\" value=\"$varValue$\" -->", "$varName$", "r01_page_friendly_" + docIdx.getLanguage());
              idxLine = StringUtils.replaceString(idxLine, "$varValue$", docIdx.getMainFriendlyURL());
              linesBuffer.append(idxLine + "\r\n");
            }
          }
        }
        // Properties are loaded lazily from the default search context's sources: the first
        // indexer entry whose class name equals this class and that has properties is copied in.
        // Once found they stay on the instance, so later documents skip this lookup; if none is
        // found no processor runs and the composed lines are discarded.
        if ((this._props == null) || (this._props.get("processorClass") == null))
        {
          String theContext = R01MSearchEngineUtils.obtainContext(XMLProperties.get(R01MConstants.API_APPCODE, "searchEngine/defaultSearchEngineContext"), null);
          
          Map searchSources = null;
          try
          {
            searchSources = R01MClientFactory.getSearchEngineConfigAPI().getSearchEngineConfig().getSearchSources(theContext);
          }
          catch (R01MConfigLoadException cfgLoadEx)
          {
            R01FLog.to("r01k.index").warning("R01KSearchOrchestratorIndexer._loadIndexers > Error al recoger la configuración del motor de búsqueda para recoger los indexadores comunes. Error:" + cfgLoadEx.getMessage());
          }
          // A configuration load failure is only logged; the empty iterator then leaves _props as
          // it was.
          Iterator itSources = searchSources != null ? searchSources.values().iterator() : new ArrayList().iterator();
          while (itSources.hasNext())
          {
            R01MSearchSource currentSearchSource = (R01MSearchSource)itSources.next();
            if (currentSearchSource.getIndexers() != null)
            {
              Iterator itIndexer = currentSearchSource.getIndexers().iterator();
              while (itIndexer.hasNext())
              {
                R01MSearchSourceIndexer currentIndexer = (R01MSearchSourceIndexer)itIndexer.next();
                if ((currentIndexer.getImplClassName().equalsIgnoreCase("com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KApacheMetaVarsIndexer")) && 
                  (currentIndexer.getProperties() != null))
                {
                  // A fresh Properties copy, so this instance holds its own table rather than the
                  // configuration object's.
                  Properties properties = new Properties();
                  properties.clear();
                  properties.putAll(currentIndexer.getProperties());
                  setProperties(properties);
                  break;
                }
              }
              // Stops scanning further search sources once a source has supplied the properties.
              if (this._props != null) {
                break;
              }
            }
          }
        }
        // The processor is instantiated anew for each document and receives the content, the
        // current document and its file map; nothing is sent when no line was composed.
        if ((!idxFilesLines.isEmpty()) && (this._props != null) && (this._props.get("processorClass") != null)) {
          try
          {
            R01KIDXProcessor processor = (R01KIDXProcessor)ReflectionUtils.getObjectInstance((String)this._props.get("processorClass"));
            
            processor.setProperties(this._props);
            processor.processIndexData(idxCont, currIdxDoc, idxFilesLines);
          }
          catch (ReflectionException refEx)
          {
            refEx.printStackTrace(System.err);
            String errorMsg = "Error al procesar el idx de autonomy: " + refEx.getMessage();
            // A reflection failure is logged and traced under the document oid with type 1, and
            // the loop goes on with the next document.
            R01FLog.to("r01k.index").severe("Error al procesar el idx de autonomy: " + refEx.getMessage());
            if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
              _traceIndex(currIdxDoc.getOid(), 1, 2, errorMsg);
            }
          }
        }
        // Clearing here keeps each processor call limited to one document's lines; without it
        // earlier documents' files would be resent with every later one.
        idxFilesLines.clear();
      }
      // Second pass over the same mapping keys for lines that belong to the content as a whole;
      // only metaData keys contribute here, through the content-level composer.
      Iterator it = autonomyMappings.entrySet().iterator();
      while (it.hasNext())
      {
        Map.Entry me = (Map.Entry)it.next();
        String currPropName = (String)me.getKey();
        String currPropValue = (String)me.getValue();
        if (DEBUG) {
          R01FLog.to("r01k.index").info("\telemento de la configuracion de searchMetaDataStorage.xml <" + currPropName + ">" + (currPropValue != null ? currPropValue : "") + "</" + currPropName + ">");
        }
        Pattern pp = Pattern.compile("autonomy.(DRE[^_]*)(_(metaData|VAR_|META_.*))?");
        Matcher mm = pp.matcher(currPropName);
        boolean valid = mm.find();
        if (valid)
        {
          String dreSubField = mm.group(3);
          if ((dreSubField != null) && (dreSubField.equalsIgnoreCase("metaData"))) {
            _mergeBufferStringMaps(idxFilesLines, _composeMetaDataApacheContentVarsLines(idxCont));
          }
        }
        else
        {
          R01FLog.to("r01k.index").warning("Hay un error en las lineas del fichero IDX definidas en el fichero searchMetaDataStorage.xml: La propiedad debe seguir el patrón autonomy.DRE[fieldName](_[subFieldName])opt");
        }
      }
      // Content-level files are passed with a null document, which distinguishes them from the
      // per-document calls above.
      if ((!idxFilesLines.isEmpty()) && (this._props != null) && (this._props.get("processorClass") != null)) {
        try
        {
          R01KIDXProcessor processor = (R01KIDXProcessor)ReflectionUtils.getObjectInstance((String)this._props.get("processorClass"));
          
          processor.setProperties(this._props);
          processor.processIndexData(idxCont, null, idxFilesLines);
        }
        catch (ReflectionException refEx)
        {
          refEx.printStackTrace(System.err);
          String errorMsg = "Error al procesar el idx de autonomy: " + refEx.getMessage();
          R01FLog.to("r01k.index").severe(errorMsg);
          if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
            _traceIndex(traceObjOid, objType, 2, errorMsg);
          }
        }
      }
      // Reached only after both passes; each early return above writes its own trace instead.
      if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
        _traceIndex(traceObjOid, objType, 3, "");
      }
    }
  }
  
  /**
   * The indexable object is ignored; the page is reloaded by oid in the four-argument variant.
   */
  public void unIndex(String systemId, R01MBaseIndexableObject idxObj, String objectOid, int objectType, boolean traceIndex)
    throws R01MSearchIndexerException
  {
    unIndex(systemId, objectOid, objectType, traceIndex);
  }
  
  /**
   * Removes the files index wrote for a portal page. Contents (0) and documents (1) return at
   * once, and so does any call while _props lacks "processorClass"; unlike index, properties are
   * not loaded from the search engine configuration here.
   */
  public void unIndex(String systemId, String objectOid, int objectType, boolean traceIndex)
    throws R01MSearchIndexerException
  {
    if ((objectType == 1) || (objectType == 0)) {
      return;
    }
    if ((this._props == null) || (this._props.get("processorClass") == null)) {
      return;
    }
    // Any type other than a portal page is ignored without tracing.
    if (objectType != 4) {
      return;
    }
    List filesToDelete = new ArrayList();
    
    R01MIndexableContent idxPage = null;
    String pagePortalOid = null;
    try
    {
      // The page is rebuilt as an indexable object with master system user rights, and its parent
      // portal oid is fetched for internal names that carry no '-' prefix.
      idxPage = 
        R01MClientFactory.getPortalModelAPI(R01MAuthManager.createMasterSystemUserContext(), null).preparePageToBeIndexed(objectOid);
      pagePortalOid = R01MClientFactory.getPortalModelAPI(R01MAuthManager.createMasterSystemUserContext(), null).getPageParentPortalOid(objectOid);
      // The start trace is written only after both loads succeed, so a load failure leaves an
      // error trace with no start before it.
      if (traceIndex) {
        _traceIndex(objectOid, objectType, 1, "");
      }
    }
    catch (R01MSecurityException secExc)
    {
      // Access and load failures are logged only in DEBUG mode and end unindexing without an
      // exception.
      String errorMsg = "No se puede acceder al gestor de contenidos. Error:" + secExc.getMessage();
      if (DEBUG) {
        R01FLog.to("r01k.index").severe("unIndex >> " + errorMsg + "\r\n");
      }
      if (traceIndex) {
        _traceIndex(objectOid, objectType, 2, errorMsg);
      }
      return;
    }
    catch (R01MPortalModelException pmExc)
    {
      String errorMsg = "Error al cargar la pagina de portal de oid " + objectOid + ". Error:" + pmExc.getMessage();
      if (DEBUG) {
        R01FLog.to("r01k.index").severe("unIndex >> " + errorMsg + "\r\n");
      }
      if (traceIndex) {
        _traceIndex(objectOid, objectType, 2, errorMsg);
      }
      return;
    }
    // A page that no longer exists, or one without language documents, ends with a warning and an
    // error trace.
    if (idxPage == null)
    {
      String errorMsg = "No existe la página, así que no se desindexan ficheros para la indexación de apache.";
      R01FLog.to("r01k.index").warning("APACHE INDEXER > " + errorMsg);
      if (traceIndex) {
        _traceIndex(objectOid, objectType, 2, errorMsg);
      }
      return;
    }
    if (idxPage.getDocuments() == null)
    {
      String errorMsg = "La página no tiene idiomas, así que no se desindexan ficheros para la indexación de apache.";
      R01FLog.to("r01k.index").warning("APACHE INDEXER > " + errorMsg);
      if (traceIndex) {
        _traceIndex(objectOid, objectType, 2, errorMsg);
      }
      return;
    }
    // Unlike the previous checks, missing server or dataStore oids raise an exception, since the
    // mapping lookup needs them.
    if ((idxPage.getStorage() == null) || (idxPage.getStorage().getServer() == null) || (idxPage.getStorage().getServer().getOid() == null) || (idxPage.getStorage().getDataStore() == null) || (idxPage.getStorage().getDataStore().getOid() == null))
    {
      String errorMsg = "No se puede obtener el fichero .idx para autonomy ya que la página indexable suministrada NO contiene información de almacenamiento suficiente: al menos han de llegar el servidor y dataStore!!!";
      if (traceIndex) {
        _traceIndex(objectOid, objectType, 2, errorMsg);
      }
      throw new R01MSearchIndexerException(errorMsg);
    }
    Properties autonomyMappings = _obtainAutonomyMemberMappingInfo(idxPage.getStorage().getServer().getOid(), idxPage.getStorage().getDataStore().getOid());
    
    // The full storage config is loaded again to get the typo-specific metadata map; a load
    // failure ends with an error trace and no exception.
    R01MSearchMetaDataStorageConfig mdStrgCfg = null;
    try
    {
      mdStrgCfg = typoStorageConfigAPI.getSearchMetaDataStorageConfig(idxPage.getStorage().getServer().getOid(), idxPage.getStorage().getDataStore().getOid());
    }
    catch (R01MConfigLoadException clEx)
    {
      String errorMsg = "Al desindexar el objeto de OID: " + (objectOid == null ? " [null] " : objectOid) + " de tipo página de portal[tipo no reconocido]: " + Integer.toString(objectType) + ". Error al cargar la configuracion de metadatos: " + clEx.getMessage();
      if (DEBUG) {
        R01FLog.to("r01k.index").severe(errorMsg);
      }
      if (traceIndex) {
        _traceIndex(objectOid, objectType, 2, errorMsg);
      }
      return;
    }
    // A null map is tolerated: the metadata loop below then iterates an empty list.
    Map md = mdStrgCfg.getTypeSearchMetaDataStorageCfgs(idxPage.getTypo().getCluster() != null ? idxPage.getTypo().getCluster().getOid() : null, 
      idxPage.getTypo().getFamily() != null ? idxPage.getTypo().getFamily().getOid() : null, 
      idxPage.getTypo().getType() != null ? idxPage.getTypo().getType().getOid() : null);
    if (md == null) {
      R01FLog.to("r01k.index").warning("NO se ha encontrado información sobre los metaDatos para el tipo cluster:familia:tipo=" + idxPage.getTypo().getCluster().getOid() + ":" + idxPage.getTypo().getFamily().getOid() + ":" + idxPage.getTypo().getType().getOid() + ". REVISA EL FICHERO searchMetaDataStorage.xml");
    }
    Iterator it = null;
    Map.Entry me = null;
    String currPropName = null;
    String currPropValue = null;
    // The portal is the prefix of the page's internal name before the first '-'. For example,
    // "abc-01" gives portal "abc" and basePath "/abc/html/pages/data/abc-01". A name with no '-'
    // (as "home") takes the page's portal.
    String portal = (idxPage == null) || (idxPage.getInternalName() == null) ? "  [InternalName de la pagina es null] " : idxPage.getInternalName().indexOf("-") < 0 ? pagePortalOid : idxPage.getInternalName().substring(0, idxPage.getInternalName().indexOf("-"));
    String basePath = "/" + portal + "/html/pages/data/" + ((idxPage == null) || (idxPage.getInternalName() == null) ? "  [InternalName del contenido es null] " : idxPage.getInternalName());
    // Folder inserted between the language document name and the file name, "/r01Index/" unless
    // configured otherwise.
    String idxRelativePath = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE, "relativeIndexPath/contents", "/r01Index/");
    
    // Each language document gets its own removal list and processor call. With the fallback
    // defaults and basePath "/abc/html/pages/data/abc-01", a document named "d1" first yields
    // "/abc/html/pages/data/abc-01/d1/r01Index/r01ContMetas.content.inc" and then the matching
    // r01ContVars.content.shtml path.
    Iterator docIt = idxPage.getDocuments().values().iterator();
    while (docIt.hasNext())
    {
      R01MIndexableDocument currPageLangIdx = (R01MIndexableDocument)docIt.next();
      String defaultFile = DEFAULT_APACHE_META_FILENAME;
      
      // The bracketed texts stand in for missing parts so that a path string is still built and
      // shows which part was absent.
      filesToDelete.add(StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath + (currPageLangIdx != null ? "" : " [pagina es null] - ") + "/" + ((currPageLangIdx != null) && (currPageLangIdx.getInternalName() != null) ? currPageLangIdx.getInternalName() : " [InternalName de la pagina es null] ") + idxRelativePath + defaultFile);
      
      defaultFile = DEFAULT_APACHE_VAR_FILENAME;
      filesToDelete.add(StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath + (currPageLangIdx != null ? "" : " [documento es null] - ") + "/" + ((currPageLangIdx != null) && (currPageLangIdx.getInternalName() != null) ? currPageLangIdx.getInternalName() : " [InternalName del documento es null] ") + idxRelativePath + defaultFile);
      
      it = autonomyMappings.entrySet().iterator();
      while (it.hasNext())
      {
        me = (Map.Entry)it.next();
        currPropName = (String)me.getKey();
        currPropValue = (String)me.getValue();
        if (DEBUG) {
          R01FLog.to("r01k.index").info("\telemento de la configuracion de searchMetaDataStorage.xml <" + currPropName + ">" + (currPropValue != null ? currPropValue : "") + "</" + currPropName + ">");
        }
        // Narrower than the pattern in index: only a metaData suffix is captured, so
        // "autonomy.DRETITLE" and "autonomy.DREFIELD_guides" take the branch with a null
        // sub-field.
        Pattern pp = Pattern.compile("autonomy.(DRE[^_]*)(_(metaData))?");
        Matcher mm = pp.matcher(currPropName);
        boolean valid = mm.find();
        if (valid)
        {
          String dreSubField = mm.group(3);
          if (dreSubField != null) {
            if (dreSubField.equalsIgnoreCase("metaData"))
            {
              R01MMetaDataStorageConfig currMDStorageCfg = null;
              String currMDDataTypeDef = null;
              String currMDAutonomyIdxFile = null;
              // For every indexable metadata with a dataType, both its variables file and its meta
              // file are listed, using the defaults when apache.varFile or apache.metaFile is
              // empty.
              Iterator mdIt = md != null ? md.values().iterator() : new ArrayList().iterator();
              while (mdIt.hasNext())
              {
                currMDStorageCfg = (R01MMetaDataStorageConfig)mdIt.next();
                if (!currMDStorageCfg.isIndexable())
                {
                  if (DEBUG) {
                    R01FLog.to("r01k.index").info("\t\t" + currMDStorageCfg.getOid() + "[WARNING] El metaDato NO es indexable.");
                  }
                }
                else
                {
                  currMDDataTypeDef = currMDStorageCfg.getDataType();
                  if (currMDDataTypeDef == null)
                  {
                    if (DEBUG) {
                      R01FLog.to("r01k.index").info("\t\t" + currMDStorageCfg.getOid() + "[WARNING] NO se ha definido la propiedad dataType. NO se indexa\r\n");
                    }
                  }
                  else
                  {
                    currMDAutonomyIdxFile = (String)currMDStorageCfg.getProperties().get("apache.varFile");
                    if (StringUtils.isEmptyString(currMDAutonomyIdxFile)) {
                      currMDAutonomyIdxFile = DEFAULT_APACHE_VAR_FILENAME;
                    }
                    if (currMDAutonomyIdxFile != null)
                    {
                      // 37 is the character code of '%': names containing '%' variables are
                      // resolved against the portal type names before being listed.
                      if (currMDAutonomyIdxFile.indexOf(37) >= 0) {
                        currMDAutonomyIdxFile = StringUtils.replaceVariableValues(currMDAutonomyIdxFile, '%', R01MSearchEngineConstants.PORTAL_TYPE_NAMES);
                      }
                      String relativePath = "";
                      // Only a portal page gets a real relative path; otherwise the bracketed
                      // placeholder becomes the path suffix.
                      if ((idxPage instanceof R01MIndexablePortalPage)) {
                        relativePath = (currPageLangIdx != null ? "" : " [pagina es null] - ") + "/" + ((currPageLangIdx != null) && (currPageLangIdx.getInternalName() != null) ? currPageLangIdx.getInternalName().trim() : " [nombre interno de la pagina es null] ") + idxRelativePath + (StringUtils.isEmptyString(currMDAutonomyIdxFile) ? " [path relativo es null] " : currMDAutonomyIdxFile);
                      }
                      // Metadata sharing a file would otherwise list the same path several times.
                      if (!filesToDelete.contains((StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath) + (StringUtils.isEmptyString(relativePath) ? " [relativePath vacio o nulo] " : relativePath))) {
                        filesToDelete.add((StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath) + (StringUtils.isEmptyString(relativePath) ? " [relativePath vacio o nulo] " : relativePath));
                      }
                    }
                    currMDAutonomyIdxFile = (String)currMDStorageCfg.getProperties().get("apache.metaFile");
                    if (StringUtils.isEmptyString(currMDAutonomyIdxFile)) {
                      currMDAutonomyIdxFile = DEFAULT_APACHE_META_FILENAME;
                    }
                    if (currMDAutonomyIdxFile != null)
                    {
                      if (currMDAutonomyIdxFile.indexOf(37) >= 0) {
                        currMDAutonomyIdxFile = StringUtils.replaceVariableValues(currMDAutonomyIdxFile, '%', R01MSearchEngineConstants.PORTAL_TYPE_NAMES);
                      }
                      String relativePath = "";
                      if ((idxPage instanceof R01MIndexablePortalPage)) {
                        relativePath = (currPageLangIdx != null ? "" : " [pagina es null] - ") + "/" + ((currPageLangIdx != null) && (currPageLangIdx.getInternalName() != null) ? currPageLangIdx.getInternalName().trim() : " [nombre interno de la pagina es null] ") + idxRelativePath + (StringUtils.isEmptyString(currMDAutonomyIdxFile) ? " [path relativo es null] " : currMDAutonomyIdxFile);
                      }
                      if (!filesToDelete.contains((StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath) + (StringUtils.isEmptyString(relativePath) ? " [relativePath vacio o nulo] " : relativePath))) {
                        filesToDelete.add((StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath) + (StringUtils.isEmptyString(relativePath) ? " [relativePath vacio o nulo] " : relativePath));
                      }
                    }
                  }
                }
              }
            }
          }
          else
          {
            // Keys without a sub-field derive a file from the property value:
            // "catalog.DOCUMENT.title" gives "catalog.shtml". A value with no '.' or with a
            // leading '.' yields no file.
            String idxFileName = "";
            int firstPointPosition = currPropValue.indexOf('.');
            if (firstPointPosition > 0)
            {
              idxFileName = currPropValue.substring(0, firstPointPosition) + ".shtml";
              if (idxFileName.indexOf(37) >= 0) {
                idxFileName = StringUtils.replaceVariableValues(idxFileName, '%', R01MSearchEngineConstants.PORTAL_TYPE_NAMES);
              }
            }
            if (!StringUtils.isEmptyString(idxFileName))
            {
              String relativePath = "";
              if ((idxPage instanceof R01MIndexablePortalPage)) {
                relativePath = (currPageLangIdx != null ? "" : " [pagina es null] - ") + "/" + ((currPageLangIdx != null) && (currPageLangIdx.getInternalName() != null) ? currPageLangIdx.getInternalName().trim() : " [nombre interno de la pagina es null] ") + idxRelativePath + (StringUtils.isEmptyString(idxFileName) ? " [path relativo es null] " : idxFileName);
              }
              if (!filesToDelete.contains((StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath) + (StringUtils.isEmptyString(relativePath) ? " [relativePath vacio o nulo] " : relativePath))) {
                filesToDelete.add((StringUtils.isEmptyString(basePath) ? " [basePath vacio o nulo] " : basePath) + (StringUtils.isEmptyString(relativePath) ? " [relativePath vacio o nulo] " : relativePath));
              }
            }
          }
        }
        else
        {
          R01FLog.to("r01k.index").warning("Hay un error en las lineas del fichero IDX definidas en el fichero searchMetaDataStorage.xml: La propiedad debe seguir el patrón autonomy.DRE[fieldName](_[subFieldName])opt");
        }
      }
      // One processor per language document receives the page and that document's path list.
      if (!filesToDelete.isEmpty()) {
        try
        {
          R01KIDXProcessor processor = (R01KIDXProcessor)ReflectionUtils.getObjectInstance((String)this._props.get("processorClass"));
          
          processor.setProperties(this._props);
          processor.removeIndexData(idxPage, filesToDelete);
        }
        catch (ReflectionException refEx)
        {
          // A reflection failure is logged and traced, and the next language document is still
          // processed.
          refEx.printStackTrace(System.err);
          String errorMsg = "Error al procesar el idx de autonomy: " + refEx.getMessage();
          R01FLog.to("r01k.index").severe(errorMsg);
          if (traceIndex) {
            _traceIndex(objectOid, objectType, 2, errorMsg);
          }
        }
      }
      // Cleared so the next language document's call carries only its own paths; each language
      // also writes its own end trace, so one start trace can be followed by several ends.
      filesToDelete.clear();
      if (traceIndex) {
        _traceIndex(objectOid, objectType, 3, "");
      }
    }
  }
  
  /**
   * No check is made: the trace records a check-passed action and true is returned.
   */
  public boolean checkIndex(String systemId, String objOid, int objType)
    throws R01MSearchIndexerException
  {
    if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
      _traceIndex(objOid, objType, 4, "");
    }
    return true;
  }
  
  /**
   * Same as checkIndex: true is returned, with a check-passed trace when tracing is active.
   */
  public boolean checkUnIndex(String systemId, String objOid, int objType)
    throws R01MSearchIndexerException
  {
    if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
      _traceIndex(objOid, objType, 4, "");
    }
    return true;
  }
  
  /**
   * Loads the storage config of the content's server and dataStore on every call and narrows it to
   * the typo's cluster, family and type; missing typo parts are passed as null oids.
   */
  private Map _getMetadataStorageConfigMap(R01MIndexableContent idxCont)
    throws R01MConfigLoadException
  {
    if (DEBUG) {
      R01FLog.to("r01k.index").info("\t\tSe recoge el mapa de configuración de storage para metaDatos: cluster:family:type=" + idxCont.getTypo().getCluster().getOid() + ":" + idxCont.getTypo().getFamily().getOid() + ":" + idxCont.getTypo().getType().getOid());
    }
    return typoStorageConfigAPI.getSearchMetaDataStorageConfig(idxCont.getStorage().getServer().getOid(), idxCont.getStorage().getDataStore().getOid()).getTypeSearchMetaDataStorageCfgs(idxCont.getTypo().getCluster() != null ? idxCont.getTypo().getCluster().getOid() : null, idxCont.getTypo().getFamily() != null ? idxCont.getTypo().getFamily().getOid() : null, idxCont.getTypo().getType() != null ? idxCont.getTypo().getType().getOid() : null);
  }
  
  /**
   * Builds one document's lines per file from each metadata config that sets apache.varName or
   * apache.metaName and a non-empty autonomy.idxFieldType. Variable lines skip configs flagged
   * apache.isContentVar "true", which the content-level composer handles; meta lines are written
   * regardless of that flag. The result maps file names to new buffers that index merges into its
   * own map.
   */
  private Map _composeMetaDataApacheDocumentVarsLines(R01MIndexableContent idxCont, R01MIndexableDocument idxDoc, Map md, List<String> metadataFileNames)
  {
    Map apacheVarsFilesLines = new HashMap();
    
    R01MMetaDataStorageConfig currMDStorageCfg = null;
    String currMDapacheVarField = null;
    String currMDataType = null;
    String currMDDataSubType = null;
    String currMDApacheIdxFile = null;
    String currMDAutonomyIdxFile = null;
    
    if (md == null) return apacheVarsFilesLines;
    Iterator mdIt = md.values().iterator();
    while (mdIt.hasNext())
    {
      currMDStorageCfg = (R01MMetaDataStorageConfig)mdIt.next();
      if (((currMDStorageCfg.getProperty("apache.varName") != null) && (currMDStorageCfg.getProperty("apache.varName").length() > 0)) || ((currMDStorageCfg.getProperty("apache.metaName") != null) && (currMDStorageCfg.getProperty("apache.metaName").length() > 0)))
      {
        currMDataType = (String)currMDStorageCfg.getProperties().get("autonomy.idxFieldType");
        currMDDataSubType = (String)currMDStorageCfg.getProperties().get("autonomy.idxFieldSubType");
        currMDapacheVarField = (String)currMDStorageCfg.getProperties().get("autonomy.idxFieldSrc");
        // Without autonomy.idxFieldType the metadata produces no line at all, even when a name is
        // set.
        if (!StringUtils.isEmptyString(currMDataType))
        {
          if ((currMDStorageCfg.getProperty("apache.varName") != null) && (currMDStorageCfg.getProperty("apache.varName").length() > 0) && ((currMDStorageCfg.getProperty("apache.isContentVar") == null) || (!currMDStorageCfg.getProperty("apache.isContentVar").equalsIgnoreCase("true"))))
          {
            currMDApacheIdxFile = (String)currMDStorageCfg.getProperties().get("apache.varFile");
            currMDAutonomyIdxFile = (String)currMDStorageCfg.getProperties().get("autonomy.idxFile");
            if (StringUtils.isEmptyString(currMDApacheIdxFile)) {
              currMDApacheIdxFile = DEFAULT_APACHE_VAR_FILENAME;
            }
            if (StringUtils.isEmptyString(currMDAutonomyIdxFile)) {
              currMDAutonomyIdxFile = DEFAULT_IDX_NAME;
            }
            // A metadata qualifies when no filter is given or the filter names either its
            // variables file or its index file; with filter ["metadata.idx"] and no
            // autonomy.idxFile, the fallback name matches and the line is written.
            if ((metadataFileNames == null) || (metadataFileNames.isEmpty()) || (metadataFileNames.contains(currMDApacheIdxFile)) || (metadataFileNames.contains(currMDAutonomyIdxFile)))
            {
              if (!apacheVarsFilesLines.containsKey(currMDApacheIdxFile)) {
                apacheVarsFilesLines.put(currMDApacheIdxFile, new StringBuffer(270));
              }
              StringBuffer mdApacheVarsLines = (StringBuffer)apacheVarsFilesLines.get(currMDApacheIdxFile);
              // List fields with a sub-type become one line per distinct name, the publication
              // info sub-type being turned into a single repository variable; every other field
              // becomes one line.
              if ((!StringUtils.isEmptyString(currMDapacheVarField)) && (currMDataType.equalsIgnoreCase("List")) && (currMDDataSubType != null)) {
                if ("R01MSearchResultItemPublicationInfo".equals(currMDDataSubType)) {
                  mdApacheVarsLines.append(_composePublicationTargetsVarsLines(idxDoc));
                } else {
                  mdApacheVarsLines.append(_composeMetaVarListLines(idxCont, idxDoc, currMDStorageCfg, currMDapacheVarField, "<!--#set var=\"$varName$\" value=\"$varValue$\" -->"));
                }
              } else if (!StringUtils.isEmptyString(currMDapacheVarField)) {
                mdApacheVarsLines.append(_composeMetaVarElementLine(currMDStorageCfg, idxCont, idxDoc, currMDapacheVarField, currMDataType, currMDDataSubType, currMDStorageCfg.getProperty("apache.varName"), "<!--#set var=\"$varName$\" value=\"$varValue$\" -->"));
              } else if (DEBUG) {
                R01FLog.to("r01k.index").info("Durante la indexación de variables de apache del documento " + 
                  (idxDoc == null ? "[null]" : idxDoc.getOid()) + " el campo de captura en el metadato " + currMDStorageCfg.getOid() + " es null (autonomy.idxFieldSrc)");
              }
            }
          }
          // A metadata with both names contributes a variable line and a meta line, possibly to
          // different files.
          if ((currMDStorageCfg.getProperty("apache.metaName") != null) && (currMDStorageCfg.getProperty("apache.metaName").length() > 0))
          {
            currMDApacheIdxFile = (String)currMDStorageCfg.getProperties().get("apache.metaFile");
            if (StringUtils.isEmptyString(currMDApacheIdxFile)) {
              currMDApacheIdxFile = DEFAULT_APACHE_META_FILENAME;
            }
            if ((metadataFileNames == null) || (metadataFileNames.isEmpty()) || (metadataFileNames.contains(currMDApacheIdxFile)))
            {
              if (!apacheVarsFilesLines.containsKey(currMDApacheIdxFile)) {
                apacheVarsFilesLines.put(currMDApacheIdxFile, new StringBuffer(270));
              }
              StringBuffer mdApacheVarsLines = (StringBuffer)apacheVarsFilesLines.get(currMDApacheIdxFile);
              // Map-valued URL sources also take the list path; indexOf > 0 matches
              // "DOCUMENT.urlsByLanguage" (index 9) but not a source that starts with the name.
              if (((currMDataType != null) && (currMDataType.equalsIgnoreCase("List")) && (currMDDataSubType != null)) || (currMDapacheVarField.indexOf("urlsByLanguage") > 0) || (currMDapacheVarField.indexOf("friendlyUrlsByLanguage") > 0)) {
                mdApacheVarsLines.append(_composeMetaVarListLines(idxCont, idxDoc, currMDStorageCfg, currMDapacheVarField, "<meta name=\"$varName$\" content=\"$varValue$\" />"));
              } else {
                mdApacheVarsLines.append(_composeMetaVarElementLine(currMDStorageCfg, idxCont, idxDoc, currMDapacheVarField, currMDataType, currMDDataSubType, currMDStorageCfg.getProperty("apache.metaName"), "<meta name=\"$varName$\" content=\"$varValue$\" />"));
              }
            }
          }
          // When the most recently chosen file name is the catalog variables file, the catalog
          // value is also split into dc.subject and dc.creator meta lines in the content meta
          // file.
          if ("r01ContVars.catalog.shtml".equals(currMDApacheIdxFile))
          {
            if (!apacheVarsFilesLines.containsKey("r01ContMetas.content.inc")) {
              apacheVarsFilesLines.put("r01ContMetas.content.inc", new StringBuffer(270));
            }
            StringBuffer mdApacheVarsLines = (StringBuffer)apacheVarsFilesLines.get("r01ContMetas.content.inc");
            
            String currMDapacheVarFieldValue = _getMemberValue(currMDStorageCfg, idxCont, idxDoc, currMDapacheVarField);
            // Entries look like "(structure;label;role)", the way _getMemberValue writes structure
            // catalogs: "(S;L1;R),(S;L2;R)" with S equal to STRUCTURE_TEMAS gives dc.subject
            // content "L1,L2".
            String[] structures = currMDapacheVarFieldValue.split(",");
            StringBuffer temasValue = null;
            StringBuffer departValue = null;
            for (int i = 0; i < structures.length; i++)
            {
              String catalogInfo = structures[i];
              // Parentheses are stripped only when a closing one follows the opening one.
              if ((catalogInfo.length() > 0) && (catalogInfo.charAt(0) == '('))
              {
                int endingInd = catalogInfo.indexOf(')');
                if (endingInd > 0) {
                  catalogInfo = catalogInfo.substring(1, catalogInfo.indexOf(')'));
                }
              }
              String[] catalogData = catalogInfo.split(";");
              String structure = catalogData[0];
              if ("r01e00000fe4e6676dda470b898e584a4a1047312".equals(structure))
              {
                if (temasValue == null) {
                  temasValue = new StringBuffer();
                } else {
                  temasValue.append(",");
                }
                temasValue.append(catalogData[1]);
              }
              else if ("r01e00000fe4e6676dda470b8deed65c9bfe02f4c".equals(structure))
              {
                if (departValue == null) {
                  departValue = new StringBuffer();
                } else {
                  departValue.append(",");
                }
                departValue.append(catalogData[1]);
              }
            }
            if (!StringUtils.isEmptyStringBuffer(temasValue))
            {
              String line = StringUtils.replaceString("<meta name=\"$varName$\" content=\"$varValue$\" />", "$varName$", "dc.subject");
              line = StringUtils.replaceString(line, "$varValue$", _fixStringValue(temasValue.toString()));
              // These lines end with "\n" only; _mergeBufferStringMaps adds "\r\n" when merging
              // into a buffer that does not already end with it.
              mdApacheVarsLines.append(line).append("\n");
            }
            if (!StringUtils.isEmptyStringBuffer(departValue))
            {
              String line = StringUtils.replaceString("<meta name=\"$varName$\" content=\"$varValue$\" />", "$varName$", "dc.creator");
              line = StringUtils.replaceString(line, "$varValue$", _fixStringValue(departValue.toString()));
              mdApacheVarsLines.append(line).append("\n");
            }
          }
        }
      }
    }
    // Logs each composed file's full content in DEBUG mode.
    if (DEBUG)
    {
      Iterator keys = apacheVarsFilesLines.entrySet().iterator();
      while (keys.hasNext())
      {
        Map.Entry entry = (Map.Entry)keys.next();
        String file = (String)entry.getKey();
        R01FLog.to("r01k.index").info("\r\n\r\nFICHERO _composeMetaDataApacheDocumentVarsLines: " + file + "\r\n" + entry.getValue().toString());
      }
    }
    return apacheVarsFilesLines;
  }
  
  /**
   * Builds lines for metadata flagged apache.isContentVar "true", one file per document:
   * apache.varFile (or the default) has its '%' variable docName replaced by the language, '_' and
   * the internal name, then gets the "contentObject." prefix, so language "es" and name "d1" give
   * a file for "es_d1". Configuration load failures are logged and whatever was composed is
   * returned.
   */
  private Map _composeMetaDataApacheContentVarsLines(R01MIndexableContent idxCont)
  {
    Map apacheVarsFilesLines = new HashMap();
    R01MSearchMetaDataStorageConfig mdStrgCfg = null;
    try
    {
      mdStrgCfg = typoStorageConfigAPI.getSearchMetaDataStorageConfig(idxCont.getStorage().getServer().getOid(), idxCont.getStorage().getDataStore().getOid());
      if (DEBUG) {
        R01FLog.to("r01k.index").info("\t\tMetaDatos: cluster:family:type=" + idxCont.getTypo().getCluster().getOid() + ":" + idxCont.getTypo().getFamily().getOid() + ":" + idxCont.getTypo().getType().getOid());
      }
      Map md = mdStrgCfg.getTypeSearchMetaDataStorageCfgs(idxCont.getTypo().getCluster() != null ? idxCont.getTypo().getCluster().getOid() : null, 
        idxCont.getTypo().getFamily() != null ? idxCont.getTypo().getFamily().getOid() : null, 
        idxCont.getTypo().getType() != null ? idxCont.getTypo().getType().getOid() : null);
      // A typo without metadata configs yields an empty map after a warning.
      if (md == null)
      {
        R01FLog.to("r01k.index").warning("NO se ha encontrado información sobre los metaDatos para el tipo cluster:familia:tipo=" + idxCont.getTypo().getCluster().getOid() + ":" + idxCont.getTypo().getFamily().getOid() + ":" + idxCont.getTypo().getType().getOid() + ". REVISA EL FICHERO searchMetaDataStorage.xml");
        return apacheVarsFilesLines;
      }
      R01MMetaDataStorageConfig currMDStorageCfg = null;
      String currMDapacheVarField = null;
      String currMDataType = null;
      String currMDDataSubType = null;
      String currMDApacheIdxFile = null;
      
      Iterator mdIt = md.values().iterator();
      while (mdIt.hasNext())
      {
        currMDStorageCfg = (R01MMetaDataStorageConfig)mdIt.next();
        if (((currMDStorageCfg.getProperty("apache.varName") != null) && (currMDStorageCfg.getProperty("apache.varName").length() > 0) && (currMDStorageCfg.getProperty("apache.isContentVar") != null)) && (currMDStorageCfg.getProperty("apache.isContentVar").equalsIgnoreCase("true")))
        {
          // The same metadata is evaluated once per document, each time into that document's own
          // file.
          Iterator documentIt = idxCont.getDocuments().entrySet().iterator();
          while (documentIt.hasNext())
          {
            R01MIndexableDocument idxDoc = (R01MIndexableDocument)((Map.Entry)documentIt.next()).getValue();
            
            currMDataType = (String)currMDStorageCfg.getProperties().get("autonomy.idxFieldType");
            
            currMDapacheVarField = (String)currMDStorageCfg.getProperties().get("autonomy.idxFieldSrc");
            
            currMDApacheIdxFile = (String)currMDStorageCfg.getProperties().get("apache.varFile");
            if (StringUtils.isEmptyString(currMDApacheIdxFile)) {
              currMDApacheIdxFile = DEFAULT_APACHE_VAR_FILENAME;
            }
            Map documentNameMap = new HashMap();
            documentNameMap.put("docName", idxDoc.getLanguage() + "_" + idxDoc.getInternalName());
            currMDApacheIdxFile = StringUtils.replaceVariableValues(currMDApacheIdxFile, '%', documentNameMap);
            currMDApacheIdxFile = "contentObject." + currMDApacheIdxFile;
            if (!StringUtils.isEmptyString(currMDapacheVarField))
            {
              if (!apacheVarsFilesLines.containsKey(currMDApacheIdxFile)) {
                apacheVarsFilesLines.put(currMDApacheIdxFile, new StringBuffer(270));
              }
              StringBuffer mdApacheVarsLines = (StringBuffer)apacheVarsFilesLines.get(currMDApacheIdxFile);
              // URL map sources go through the list path with the document; other values are read
              // with a null document, so a DOCUMENT source gives an empty value.
              if (((currMDataType != null) && (currMDataType.equalsIgnoreCase("List")) && (currMDDataSubType != null)) || (currMDapacheVarField.indexOf("urlsByLanguage") > 0) || (currMDapacheVarField.indexOf("friendlyUrlsByLanguage") > 0)) {
                mdApacheVarsLines.append(_composeMetaVarListLines(idxCont, idxDoc, currMDStorageCfg, currMDapacheVarField, "<!--#set var=\"$varName$\" value=\"$varValue$\" -->"));
              } else {
                mdApacheVarsLines.append(_composeMetaVarElementLine(currMDStorageCfg, idxCont, null, currMDapacheVarField, currMDataType, currMDDataSubType, currMDStorageCfg.getProperty("apache.varName"), "<!--#set var=\"$varName$\" value=\"$varValue$\" -->"));
              }
            }
          }
        }
      }
    }
    catch (R01MConfigLoadException cfgLoadEx)
    {
      cfgLoadEx.printStackTrace(System.err);
      R01FLog.to("r01k.index").warning("Error al obtener la configuración de almacenamiento de metaDatos para el server:dataStore = " + idxCont.getStorage().getServer().getOid() + ":" + idxCont.getStorage().getDataStore().getOid() + " >> " + cfgLoadEx.getMessage());
    }
    if (DEBUG)
    {
      Iterator keys = apacheVarsFilesLines.entrySet().iterator();
      while (keys.hasNext())
      {
        Map.Entry entry = (Map.Entry)keys.next();
        String file = (String)entry.getKey();
        R01FLog.to("r01k.index").info("\r\n\r\nFICHERO _composeMetaDataApacheContentVarsLines: " + file + "\r\n" + entry.getValue().toString());
      }
    }
    return apacheVarsFilesLines;
  }
  
  /**
   * Turns a comma-separated list of "(f1;f2;...)" elements into lines: apache.metaName or
   * apache.varName, chosen by the template, and apache.varValue are patterns filled per element.
   * With value "(d1;r1;es;/u1),(d1;r2;es;/u2)", a name pattern using field 2 and a value pattern
   * using field 4 give one line per repository, r1 with /u1 and r2 with /u2. An empty member value
   * returns an empty buffer.
   */
  private StringBuffer _composeMetaVarListLines(R01MIndexableContent idxCont, R01MIndexableDocument idxDoc, R01MMetaDataStorageConfig mdStorageCfg, String memberSrc, String linePattern)
  {
    String varName = mdStorageCfg.getProperty(META_LINE_PATTERN.equals(linePattern) ? "apache.metaName" : "apache.varName");
    String varValue = mdStorageCfg.getProperty("apache.varValue");
    String currMDapacheVarFieldValue = _getMemberValue(mdStorageCfg, idxCont, idxDoc, memberSrc);
    
    Map resultValues = new HashMap();
    if (!StringUtils.isEmptyString(currMDapacheVarFieldValue))
    {
      String[] elements = currMDapacheVarFieldValue.split(",");
      for (int i = 0; i < elements.length; i++)
      {
        String element = elements[i];
        if ((element.length() > 0) && (element.charAt(0) == '('))
        {
          int endingInd = element.indexOf(')');
          if (endingInd > 0) {
            element = element.substring(1, element.indexOf(')'));
          }
        }
        String[] objects = element.split(";");
        
        // %1, %2, ... in the name/value patterns refer to the element's fields
        Map translationMap = new HashMap();
        for (int j = 0; j < objects.length; j++) {
          translationMap.put(String.valueOf(j + 1), objects[j]);
        }
        String name;
        if (varName.indexOf(37) >= 0) {
          name = StringUtils.replaceVariableValues(varName, '%', translationMap);
        } else {
          name = varName;
        }
        String value;
        if (varValue.indexOf(37) >= 0) {
          value = StringUtils.replaceVariableValues(varValue, '%', translationMap);
        } else {
          value = varValue;
        }
        // Elements yielding the same name are joined: a name without variables collects every
        // element's value, as "v1,v2".
        if (resultValues.keySet().contains(name)) {
          resultValues.put(name, (String)resultValues.get(name) + "," + value);
        } else {
          resultValues.put(name, value);
        }
      }
    }
    StringBuffer apacheVarsLines = new StringBuffer(34);
    
    // Lines come out in HashMap iteration order, not element order.
    Iterator namesIterator = resultValues.entrySet().iterator();
    while (namesIterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)namesIterator.next();
      String name = (String)entry.getKey();
      String value = (String)entry.getValue();
      String line = StringUtils.replaceString(linePattern, "$varName$", name);
      line = StringUtils.replaceString(line, "$varValue$", _fixStringValue(value));
      apacheVarsLines.append(line).append('\n');
    }
    return apacheVarsLines;
  }
  
  /**
   * Builds a single line. A null template logs and returns an empty buffer; a null member value
   * still gives a line with an empty value.
   */
  private StringBuffer _composeMetaVarElementLine(R01MMetaDataStorageConfig mdStorageCfg, R01MIndexableContent idxCont, R01MIndexableDocument idxDoc, String memberSrc, String currMDataType, String currMDDataSubType, String varName, String linePattern)
  {
    if (linePattern == null)
    {
      if ((idxDoc != null) && (idxDoc.getOid() != null)) {
        R01FLog.to("r01k.index").severe("Error al componer la linea de metadatos / variables del contenido " + idxDoc.getOid() + "\n No se ha pasado ningun patron de la linea a formar");
      } else {
        R01FLog.to("r01k.index").severe("Error al componer la linea de metadatos / variables del contenido. El documento es NULL ");
      }
      return new StringBuffer();
    }
    String apacheVarLine = StringUtils.replaceString(linePattern, "$varName$", varName);
    
    String currMDapacheVarFieldValue = _getMemberValue(mdStorageCfg, idxCont, idxDoc, memberSrc);
    if (currMDapacheVarFieldValue != null)
    {
      // A "String" type with an integer sub-type caps the length: sub-type "10" cuts a
      // 15-character value to its first 10 characters.
      if ((currMDataType != null) && (currMDataType.equalsIgnoreCase("String")) && (currMDDataSubType != null) && (NumberUtils.isInteger(currMDDataSubType)) && (currMDapacheVarFieldValue.length() > Integer.parseInt(currMDDataSubType))) {
        currMDapacheVarFieldValue = currMDapacheVarFieldValue.substring(0, Integer.parseInt(currMDDataSubType));
      }
      apacheVarLine = StringUtils.replaceString(apacheVarLine, "$varValue$", _fixStringValue(currMDapacheVarFieldValue));
    }
    else
    {
      apacheVarLine = StringUtils.replaceString(apacheVarLine, "$varValue$", "");
    }
    return new StringBuffer(apacheVarLine).append('\n');
  }
  
  /**
   * Parses a property value of the form file.source: "catalog.DOCUMENT.title" reads DOCUMENT.title
   * into file "r01ContVars.catalog.shtml". Without a '.' after the first character the whole value
   * is the source and the default variables file is used. The returned map holds at most that one
   * file, and nothing when metadataFileNames excludes it.
   */
  private Map _composeMiscApacheMetaVarsLines(String varName, String propValue, R01MIndexableContent idxCont, R01MIndexableDocument idxDoc, List<String> metadataFileNames, String linePattern)
  {
    StringBuffer miscIDXLines = new StringBuffer();
    Map idxFilesLines = new HashMap();
    
    int firstPointPosition = propValue.indexOf('.');
    String memberValue;
    String idxFileName;
    if (firstPointPosition > 0)
    {
      // With a null config _getMemberValue has no data type, so it returns the resolved value as
      // text or null.
      memberValue = _getMemberValue(null, idxCont, idxDoc, propValue.substring(firstPointPosition + 1));
      
      idxFileName = "r01ContVars." + propValue.substring(0, firstPointPosition) + ".shtml";
    }
    else
    {
      R01FLog.to("r01k.index").warning("Error en el formato del elemento " + varName + ". " + propValue + " debe tener un formato file.tipo.valor/ruta");
      
      memberValue = _getMemberValue(null, idxCont, idxDoc, propValue);
      idxFileName = DEFAULT_APACHE_VAR_FILENAME;
    }
    if ((metadataFileNames == null) || (metadataFileNames.isEmpty()) || (metadataFileNames.contains(idxFileName)))
    {
      if (memberValue != null)
      {
        String idxLine = StringUtils.replaceString(linePattern, "$varName$", varName);
        idxLine = StringUtils.replaceString(idxLine, "$varValue$", _fixStringValue(memberValue));
        
        if (DEBUG) {
          R01FLog.to("r01k.index").info("\t\t" + idxLine);
        }
        miscIDXLines.append(idxLine + "\r\n");
      }
      else
      {
        // An unresolved source is written as literal text: the part after the first '.', or the
        // whole value when there is none.
        R01FLog.to("r01k.index").warning("\tel valor asociado para el campo " + varName + " está vacío o es una cadena arbitraria... Se toma este valor a pelo!");
        String idxLine;
        if (propValue.indexOf('.') > 0)
        {
          idxLine = StringUtils.replaceString(linePattern, "$varName$", varName);
          idxLine = StringUtils.replaceString(idxLine, "$varValue$", _fixStringValue(propValue.substring(propValue.indexOf('.') + 1)));
        }
        else
        {
          idxLine = StringUtils.replaceString(linePattern, "$varName$", varName);
          idxLine = StringUtils.replaceString(idxLine, "$varValue$", _fixStringValue(propValue));
        }
        if (DEBUG) {
          R01FLog.to("r01k.index").info("\t\t" + idxLine);
        }
        miscIDXLines.append(idxLine);
        miscIDXLines.append("\r\n");
      }
      idxFilesLines.put(idxFileName, miscIDXLines);
    }
    return idxFilesLines;
  }
  
  /**
   * A double quote would end the attribute value in both templates, so each one becomes a single
   * quote: say "b" becomes say 'b'.
   */
  private String _fixStringValue(String theString)
  {
    return theString.replaceAll("\"", "'");
  }
  
  /**
   * Writes one r01_repository variable for the document's chosen publication, or nothing when the
   * document has no publication info.
   */
  private StringBuffer _composePublicationTargetsVarsLines(R01MIndexableDocument idxDoc)
  {
    StringBuffer pubsIDXLines = new StringBuffer(50);
    if ((idxDoc.getPublicationInfo() != null) && (!idxDoc.getPublicationInfo().isEmpty()))
    {
      List pubTargets = idxDoc.getPublicationInfo();
      R01MIndexablePublicationInfo currPubTarget = null;
      R01MIndexablePublicationInfo lastPublication = null;
      String idxLine;
      for (Iterator pIt = pubTargets.iterator(); pIt.hasNext();)
      {
        currPubTarget = (R01MIndexablePublicationInfo)pIt.next();
        // The first entry is taken, then replaced by any entry in state 1 published after the
        // current choice: [A(state 0), B(state 1, later date)] selects B; if no entry qualifies,
        // the first stays.
        if ((lastPublication == null) || ((currPubTarget.getState() == 1) && (currPubTarget.getPublishDate().after(lastPublication.getPublishDate())))) {
          lastPublication = currPubTarget;
        }
      }
      idxLine = "<!--#set var=\"r01_repository\" value=\"" + lastPublication.getRepositoryOid() + "\" -->\r\n";
      pubsIDXLines.append(idxLine);
    }
    return pubsIDXLines;
  }
  
  /**
   * Resolves a member source "OWNER.path" against the content, the document, its data files, its
   * main data file or its metadata, then formats the result as text. The config's dataType decides
   * the post-processing; a null config leaves the type unset so the raw value is serialised. A
   * source not matching the owner pattern returns null.
   */
  private String _getMemberValue(R01MMetaDataStorageConfig mdStorageCfg, R01MIndexableContent idxCont, R01MIndexableDocument idxDoc, String memberSrc)
  {
    String metaDataTypeDef = null;
    String metaDataType = null;
    if (mdStorageCfg != null)
    {
      metaDataTypeDef = mdStorageCfg.getDataType();
      
      // "List(R01MStructureCatalog)" matches with group 1 "List"; an unknown type or a null
      // dataType leaves metaDataType null.
      Pattern mdTypePattern = Pattern.compile("(unknown|String|Integer|Long|Short|Float|Double|Date|List|Map|R01MStructureCatalog|R01MGeoCatalog|R01MSearchResultItemPublicationInfo)(?:\\((.+)\\))*");
      Matcher mdTypeMatcher = mdTypePattern.matcher(metaDataTypeDef != null ? metaDataTypeDef : "");
      if ((mdTypeMatcher.matches()) && (mdTypeMatcher.groupCount() >= 2)) {
        metaDataType = mdTypeMatcher.group(1);
      }
    }
    String objectType = null;
    String memberPath = null;
    Object memberValue = null;
    
    Pattern mdValuePattern = Pattern.compile("(CONTENT|DOCUMENT|DOCUMENT_DATAFILES|DOCUMENT_MAINDATAFILE|METADATA)\\.(.*)");
    Matcher mdValueMatcher = mdValuePattern.matcher(memberSrc);
    if (mdValueMatcher.matches())
    {
      objectType = mdValueMatcher.group(1);
      memberPath = mdValueMatcher.group(2);
      try
      {
        // A "($LANG$)" suffix is cut before the lookup and, at the end, a Map result is narrowed
        // to the entry for the document's language: "CONTENT.title($LANG$)" reads "title" and then
        // its "es" entry for a document in "es".
        int mapClauseIndex = memberPath.indexOf("($LANG$)");
        if (mapClauseIndex > 0) {
          memberPath = memberPath.substring(0, mapClauseIndex);
        }
        if ((objectType.equalsIgnoreCase("CONTENT")) && (idxCont != null))
        {
          memberValue = ReflectionUtils.getMemberValueUsingPath(idxCont, memberPath, true);
        }
        else if ((objectType.equalsIgnoreCase("DOCUMENT")) && (idxDoc != null))
        {
          memberValue = ReflectionUtils.getMemberValueUsingPath(idxDoc, memberPath, true);
        }
        else if (objectType.equalsIgnoreCase("DOCUMENT_DATAFILES"))
        {
          // Data file values are joined as "oid>>value" with "$$" between them, as
          // "df1>>a$$df2>>b"; files whose member is null are left out.
          if ((idxDoc.getDataFiles() != null) && (idxDoc.getDataFiles().size() > 0))
          {
            memberValue = new StringBuffer(idxDoc.getDataFiles().size() * 60);
            R01MIndexableDataFile currIdxDf = null;
            Object currDfMemberValue = null;
            Iterator dfIt = idxDoc.getDataFiles().values().iterator();
            while (dfIt.hasNext())
            {
              currIdxDf = (R01MIndexableDataFile)dfIt.next();
              currDfMemberValue = ReflectionUtils.getMemberValueUsingPath(currIdxDf, memberPath, true);
              if (currDfMemberValue != null)
              {
                ((StringBuffer)memberValue).append(currIdxDf.getOid());
                ((StringBuffer)memberValue).append(">>");
                ((StringBuffer)memberValue).append(_serializeToString(currDfMemberValue, idxDoc.getLanguage()));
                if ((((StringBuffer)memberValue).length() > 0) && (dfIt.hasNext())) {
                  ((StringBuffer)memberValue).append("$$");
                }
              }
            }
          }
        }
        else if ((objectType.equalsIgnoreCase("DOCUMENT_MAINDATAFILE")) && (idxDoc != null))
        {
          R01MIndexableDataFile mainDF = idxDoc.getMainDataFile();
          if (mainDF != null) {
            memberValue = ReflectionUtils.getMemberValueUsingPath(mainDF, memberPath, true);
          }
        }
        else if ((objectType.equalsIgnoreCase("METADATA")) && (idxDoc.getDataFiles() != null))
        {
          // Each metadata container data file is searched for the metadata named by the path; a
          // later container's value replaces an earlier one.
          R01MIndexableDataFile currIdxDf = null;
          Iterator dfIt = idxDoc.getDataFiles().values().iterator();
          while (dfIt.hasNext())
          {
            currIdxDf = (R01MIndexableDataFile)dfIt.next();
            if ((currIdxDf.isMetaDataContainer()) && (currIdxDf.getMetaData() != null) && (!currIdxDf.getMetaData().isEmpty()))
            {
              R01MIndexableMetaData metaData = currIdxDf.getMetaData(memberPath);
              if ((metaData == null) || (mdStorageCfg == null))
              {
                R01FLog.to("r01k.index").info("NO se encuentra el valor del metaDato " + memberPath + ": NO se han obtenido el metaDatos especificos en el DCR" + "\r\n" + "Posibles causas:" + "\r\n" + "\t-El DCR no contiene valores para los metaDatos especificos" + "\r\n" + "\t-La sentencia xpath especificada en la configuracion del metaDato del fichero" + " searchMetaDataStorageConfig.xml no es valida");
              }
              else
              {
                memberValue = metaData.getMetaDataValue();
                // Date metadata is re-read from the index date format of the document's language
                // into its presentation format; a failed reformat leaves null and a warning.
                if ((memberValue != null) && (metaDataType != null) && (metaDataType.equalsIgnoreCase("Date")))
                {
                  memberValue = DateUtils.reformatDateString((String)memberValue, 
                    DateUtils.getLanguageDateFormat(idxDoc.getLanguage(), R01MSearchEngineConstants.IDX_DATE_FORMATS), 
                    DateUtils.getLanguageDateFormat(idxDoc.getLanguage(), R01MSearchEngineConstants.PRESENTATION_DATE_FORMATS));
                  if (memberValue == null) {
                    R01FLog.to("r01k.index").warning("NO se ha podido obtener una fecha con el formato dd/MM/yyyy del metaDato " + mdStorageCfg.getOid() + " = null");
                  }
                }
                else if (memberValue == null)
                {
                  R01FLog.to("r01k.index").info("NO se encuentra el valor del metaDato " + memberPath + ": NO se ha obtenido el metaDato <autonomy.idxFieldSrc>" + memberSrc + "</autonomy.idxFieldSrc>" + "\r\n" + "Posibles Causas:" + "\r\n" + "\t-El valor de esta propiedad autonomy.idxFieldSrc debe coincidir con el oid de un" + " metaDato del objeto R01MIndexableDataFile" + "\r\n" + "\t-El objeto R01MIndexableDataFile NO tenga un valor para el metaDato (es nulo)" + "\r\n" + "\t-La sentencia xpath especificada en la configuracion del metaDato en el fichero" + " searchMetaDataStorage.xml y que permite obtener su valor desde el DCR NO es correcta");
                }
              }
            }
          }
        }
        // Post-processing by type: no type only warns; List values become "(a;b;c)" elements
        // joined by commas; URL maps are collected per language; any other null becomes an empty
        // string.
        if (metaDataType == null)
        {
          R01FLog.to("r01k.index").warning("NO se ha definido un tipo de dato para el metaDato " + memberPath + "\r\n" + "Es posible que la sentencia dataType especificada en la configuracion de tipologia no sea valida");
        }
        else if ((metaDataType.equalsIgnoreCase("List")) && (memberValue != null))
        {
          StringBuffer resultList = new StringBuffer();
          List valueList = (List)memberValue;
          // structureCatalogs entries become "(structure;label;role)", the format the catalog
          // branch and _composeMetaVarListLines split again.
          if ((memberPath != null) && (memberPath.equalsIgnoreCase("structureCatalogs")))
          {
            for (int i = 0; i < valueList.size(); i++)
            {
              R01MIndexableStructureCatalog valueElement = (R01MIndexableStructureCatalog)valueList.get(i);
              resultList.append('(');
              resultList.append(valueElement.getStructureOid());
              resultList.append(';');
              resultList.append(valueElement.getLabelOid());
              resultList.append(';');
              resultList.append(valueElement.getLabelRoleInStructure());
              resultList.append("),");
            }
          }
          else if ((memberPath != null) && (memberPath.equalsIgnoreCase("geoCatalogs")))
          {
            for (int i = 0; i < valueList.size(); i++)
            {
              R01MIndexableGeoCatalog valueElement = (R01MIndexableGeoCatalog)valueList.get(i);
              resultList.append('(');
              resultList.append(valueElement.getGeoStructureOid());
              resultList.append(';');
              resultList.append(valueElement.getGeoLabelOid());
              resultList.append("),");
            }
          }
          else if ((memberPath != null) && (memberPath.equalsIgnoreCase("publicationInfo")))
          {
            for (int i = 0; i < valueList.size(); i++)
            {
              R01MIndexablePublicationInfo valueElement = (R01MIndexablePublicationInfo)valueList.get(i);
              resultList.append('(');
              resultList.append(valueElement.getRepositoryOid());
              resultList.append(';');
              resultList.append(valueElement.getRepositoryAlias());
              resultList.append(';');
              resultList.append(valueElement.getState());
              resultList.append(';');
              resultList.append(DateUtils.getDateFormated(valueElement.getPublishDate(), DateUtils.getLanguageDateFormat(idxDoc.getLanguage(), R01MSearchEngineConstants.PRESENTATION_DATE_FORMATS)));
              
              resultList.append("),");
            }
          }
          else
          {
            resultList.append(memberValue.toString());
          }
          memberValue = resultList.toString();
          if (((String)memberValue).endsWith(",")) {
            memberValue = ((String)memberValue).substring(0, ((String)memberValue).length() - 1);
          }
        }
        else if ((memberPath != null) && ((memberPath.equalsIgnoreCase("friendlyUrlsByLanguage")) || (memberPath.equalsIgnoreCase("urlsByLanguage"))))
        {
          // Reads repository-to-(language-to-URL) maps from the given document, or from every
          // document when none is given, keeping only URLs in each document's own language as
          // "(d1;r1;es;/u1)". A language and internal name pair already seen is skipped.
          if ((idxCont.getDocuments() != null) && (!idxCont.getDocuments().isEmpty()))
          {
            StringBuffer resultList = new StringBuffer();
            List executedDocs = new ArrayList();
            
            Map docsToIndex = new HashMap();
            if (idxDoc == null) {
              docsToIndex = idxCont.getDocuments();
            } else {
              docsToIndex.put(idxDoc.getOid(), idxDoc);
            }
            Iterator itDocuments = docsToIndex.entrySet().iterator();
            while (itDocuments.hasNext())
            {
              R01MIndexableDocument documentIdx = (R01MIndexableDocument)((Map.Entry)itDocuments.next()).getValue();
              if (!executedDocs.contains(documentIdx.getLanguage() + "_" + documentIdx.getInternalName()))
              {
                executedDocs.add(documentIdx.getLanguage() + "_" + documentIdx.getInternalName());
                memberValue = ReflectionUtils.getMemberValueUsingPath(documentIdx, memberPath, true);
                Map valueList = (Map)memberValue;
                if (valueList != null)
                {
                  Iterator itValues = valueList.entrySet().iterator();
                  while (itValues.hasNext())
                  {
                    Map.Entry entry = (Map.Entry)itValues.next();
                    
                    String repository = (String)entry.getKey();
                    Map value = (Map)entry.getValue();
                    
                    String lang = "";
                    String url = "";
                    Iterator itValue = value.entrySet().iterator();
                    while (itValue.hasNext())
                    {
                      Map.Entry entry2 = (Map.Entry)itValue.next();
                      lang = (String)entry2.getKey();
                      url = (String)entry2.getValue();
                      if (documentIdx.getLanguage().equalsIgnoreCase(lang)) {
                        resultList.append('(').append(documentIdx.getInternalName()).append(';').append(repository).append(';').append(lang).append(';').append(url).append("),");
                      }
                    }
                  }
                }
              }
            }
            memberValue = resultList.toString();
            if (((String)memberValue).endsWith(",")) {
              memberValue = ((String)memberValue).substring(0, ((String)memberValue).length() - 1);
            }
          }
        }
        else if (memberValue == null)
        {
          // With a type set, a missing value serialises as an empty string; without a type it
          // stays null.
          memberValue = "";
        }
        if ((mapClauseIndex > 0) && (memberValue != null) && (ReflectionUtils.isMap(memberValue.getClass()))) {
          memberValue = ((Map)memberValue).get(idxDoc.getLanguage());
        }
      }
      catch (ReflectionException refEx)
      {
        // A reflection failure is logged and whatever value was read before it is still returned.
        refEx.printStackTrace(System.err);
        R01FLog.to("r01k.index").severe("Error al acceder al miembro " + memberPath + " :" + refEx.getMessage() + ".Se ignora la linea correspondiente al metaDato en el fichero IDX generado!!!");
      }
    }
    else
    {
      R01FLog.to("r01k.index").warning("La propiedad <autonomy.idxFieldSrc>" + memberSrc + "</autonomy.idxFieldSrc> para un metaDato especificada en el fichero searchMetaDataStorage.xml que NO tiene el formato correcto!!!");
    }
    return _serializeToString(memberValue, idxDoc == null ? null : idxDoc.getLanguage());
  }
  
  /**
   * Strings and buffers get their quotes fixed; dates use the language's presentation format; maps
   * become "(key;value)" pairs joined by commas; null stays null, which callers treat as no value.
   */
  private String _serializeToString(Object memberValue, String language)
  {
    String outMemberValueStr = null;
    if (memberValue != null)
    {
      if ((memberValue instanceof String)) {
        outMemberValueStr = _fixStringValue((String)memberValue);
      } else if ((memberValue instanceof StringBuffer)) {
        outMemberValueStr = _fixStringValue(((StringBuffer)memberValue).toString());
      } else if ((memberValue instanceof Date))
      {
        Date date = (Date)memberValue;
        outMemberValueStr = DateUtils.getDateFormated(date, 
          DateUtils.getLanguageDateFormat(language, R01MSearchEngineConstants.PRESENTATION_DATE_FORMATS));
      }
      else if ((memberValue instanceof java.sql.Date))
      {
        java.sql.Date date = (java.sql.Date)memberValue;
        outMemberValueStr = DateUtils.getDateFormated(date, 
          DateUtils.getLanguageDateFormat(language, R01MSearchEngineConstants.PRESENTATION_DATE_FORMATS));
      }
      else if (ReflectionUtils.isMap(memberValue.getClass()))
      {
        outMemberValueStr = "";
        Map theMap = (Map)memberValue;
        Map.Entry me = null;
        for (Iterator mIt = theMap.entrySet().iterator(); mIt.hasNext();)
        {
          me = (Map.Entry)mIt.next();
          outMemberValueStr = outMemberValueStr + "(" + (String)me.getKey() + ";" + me.getValue().toString() + ")" + (mIt.hasNext() ? "," : "");
        }
        outMemberValueStr = _fixStringValue(outMemberValueStr);
      }
      else
      {
        outMemberValueStr = _fixStringValue(memberValue.toString());
      }
      return outMemberValueStr;
    }
    return null;
  }
  
  /**
   * Returns the cached mapping for "serverOid:dataStoreOid" (for example "srv1:ds1") or loads the
   * store's properties, keeping only the three required keys. A config load failure is rethrown as
   * R01MSearchIndexerException.
   */
  private static Properties _obtainAutonomyMemberMappingInfo(String serverOid, String dataStoreOid)
    throws R01MSearchIndexerException
  {
    String patternsKey = serverOid + ":" + dataStoreOid;
    if ((memberMappingsCache != null) && (memberMappingsCache.get(patternsKey) != null)) {
      return (Properties)memberMappingsCache.get(patternsKey);
    }
    Map<String, String> theMappings = null;
    try
    {
      R01MSearchMetaDataStorageConfig searchMetaDataStorageCfg = typoStorageConfigAPI.getSearchMetaDataStorageConfig(serverOid, dataStoreOid);
      
      theMappings = searchMetaDataStorageCfg.getProperties();
    }
    catch (R01MConfigLoadException cfgLoadEx)
    {
      throw new R01MSearchIndexerException("Error al cargar la configuración de almacenamiento de tipos: " + cfgLoadEx.getDetailedMessage(), cfgLoadEx);
    }
    // All three keys are mandatory; a missing one throws before anything is cached, so the next
    // call loads the configuration again.
    if (theMappings.get("autonomy.DRETITLE") == null) {
      throw new R01MSearchIndexerException("No se ha encontrado el patrón 'autonomy.DRETITLE' en las propiedades de la configuración el fichero searchMetaDataStorage.xml");
    }
    if (theMappings.get("autonomy.DREFIELD_metaData") == null) {
      throw new R01MSearchIndexerException("No se ha encontrado el patrón 'autonomy.DREFIELD_metaData' en las propiedades de la configuración el fichero searchMetaDataStorage.xml");
    }
    if (theMappings.get("autonomy.DREFIELD_guides") == null) {
      throw new R01MSearchIndexerException("No se ha encontrado el patrón 'autonomy.DREFIELD_guides' en las propiedades de la configuración el fichero searchMetaDataStorage.xml");
    }
    Properties outProps = new Properties();
    outProps.put("autonomy.DRETITLE", theMappings.get("autonomy.DRETITLE"));
    outProps.put("autonomy.DREFIELD_metaData", theMappings.get("autonomy.DREFIELD_metaData"));
    outProps.put("autonomy.DREFIELD_guides", theMappings.get("autonomy.DREFIELD_guides"));
    if (memberMappingsCache == null) {
      memberMappingsCache = new HashMap();
    }
    memberMappingsCache.put(patternsKey, outProps);
    return outProps;
  }
  
  /**
   * Appends each buffer from mapToAppend to the buffer for the same file, inserting "\r\n" when
   * the existing text does not end with it: "a\n" plus "b" gives "a\n\r\nb". A new file name
   * stores the appended buffer object itself, so later merges extend that same buffer.
   */
  private void _mergeBufferStringMaps(Map originalMap, Map mapToAppend)
  {
    Iterator keys = mapToAppend.entrySet().iterator();
    while (keys.hasNext())
    {
      Map.Entry entry = (Map.Entry)keys.next();
      String key = (String)entry.getKey();
      if (originalMap.containsKey(key))
      {
        if (((StringBuffer)originalMap.get(key)).toString().endsWith("\r\n")) {
          originalMap.put(key, ((StringBuffer)originalMap.get(key)).append(entry.getValue()));
        } else {
          originalMap.put(key, ((StringBuffer)originalMap.get(key)).append("\r\n").append(entry.getValue()));
        }
      }
      else {
        originalMap.put(key, mapToAppend.get(key));
      }
    }
  }
  
  // Documents and pages are traced directly; for a content, each of its documents is traced
  private void _traceIndex(String objOid, int objType, int action, String errorMsg)
  {
    if ((objType == 1) || (objType == 4))
    {
      // Actions: 1 start, 2 end with error, 3 end, 4 check passed; any other action records
      // nothing.
      switch (action)
      {
      case 1: 
        R01KTraceIndexHelper.execMetavarsTraceIndexInit(objOid);
        break;
      case 2: 
        R01KTraceIndexHelper.execMetavarsTraceIndexEndErr(objOid, errorMsg);
        break;
      case 3: 
        R01KTraceIndexHelper.execMetavarsTraceIndexEnd(objOid);
        break;
      case 4: 
        R01KTraceIndexHelper.execMetavarsCheckIndexOK(objOid);
      }
    }
    else if (objType == 0) {
      // The content is loaded with master system user rights and each of its document oids is
      // traced; any failure is printed and swallowed, so tracing never interrupts indexing.
      try
      {
        R01MContent theContent = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).loadContent(objOid);
        if ((theContent.getDocuments() != null) && (!theContent.getDocuments().isEmpty()))
        {
          Iterator itDocs = theContent.getDocuments().keySet().iterator();
          while (itDocs.hasNext())
          {
            String documentOid = (String)itDocs.next();
            switch (action)
            {
            case 1: 
              R01KTraceIndexHelper.execMetavarsTraceIndexInit(documentOid);
              break;
            case 2: 
              R01KTraceIndexHelper.execMetavarsTraceIndexEndErr(documentOid, errorMsg);
              break;
            case 3: 
              R01KTraceIndexHelper.execMetavarsTraceIndexEnd(documentOid);
              break;
            case 4: 
              R01KTraceIndexHelper.execMetavarsCheckIndexOK(documentOid);
            }
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace(System.err);
      }
    }
  }
}
