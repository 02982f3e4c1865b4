/*
 * Builds an RDF/XML DCAT catalog for one content item and its published language documents, then
 * passes it with the content to R01KDCATIndexerProcessor. index loads the content. _getDCATContent
 * keeps the documents published to a target allowed by the content's work area and maps each one's
 * first data file to a dataset record. _formatAsDCAT writes the catalog with one dcat:Dataset per
 * published document, and _decorateDCAT replaces the $[key]$ placeholders with combo values that
 * _obtainComboValues reads from the database. Progress goes to R01KTraceIndexHelper through
 * _traceIndex only when tracing is on, and calls share no state beyond the static configuration
 * values and the optional Properties.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.sql.DBManager;
import com.solmevo.r01f.util.CollectionUtils;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.traceindex.R01KTraceIndexHelper;
import com.solmevo.r01m.config.objects.publisher.R01MLogicalPublicationInfo;
import com.solmevo.r01m.config.objects.publisher.R01MPublicationConfig;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.exceptions.R01MCatalogException;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.cataloguing.R01MStructureCatalog;
import com.solmevo.r01m.objects.cataloguing.structures.R01MLabel;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.contentmodel.R01MDataFile;
import com.solmevo.r01m.objects.contentmodel.R01MDocument;
import com.solmevo.r01m.objects.contentmodel.R01MDocumentPublicationTarget;
import com.solmevo.r01m.objects.searchengine.indexer.R01MBaseIndexableObject;
import com.solmevo.r01m.services.R01MCatalogManagerAPI;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MUtils;
import com.solmevo.r01p.objects.opendata.templating.R01PDataSetRecordFile;
import com.solmevo.r01p.objects.opendata.templating.R01POpendataDatasetFile;
import com.solmevo.r01p.objects.opendata.templating.R01POpendataDatasetItem;
import com.solmevo.r01p.objects.opendata.templating.R01POpendataDatasetMapping;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Content-type indexer whose index call generates a DCAT RDF document per content; its check calls
 * only trace and report success.
 */
public class R01KDCATIndexer
  implements R01KSearchEngineIndexer
{
  /**
   * True unless the r01k.index logger level is OFF; it only gates the success message at the end
   * of index.
   */
  static boolean DEBUG = R01FLog.getLogLevel("r01k.index").intValue() != Level.OFF.intValue();

  /**
   * Comma-separated combo ids from the search engine configuration, inserted verbatim inside the
   * SQL IN list built by _obtainComboValues.
   */
  private static final String COMBOLIST_OID = XMLProperties.get(R01MConstants.SEARCHENGINE_APPCODE, "comboOpendataTemplateList", "");

  /**
   * Base URL that prefixes the catalog, dataset, taxonomy and default license URLs and any
   * relative download path; the value given here is used when the API properties lack
   * opendata/url.
   */
  final transient static String OPENDATA_URL = XMLProperties.getString(R01MConstants.API_APPCODE, "opendata/url", "http://opendata.euskadi.eus");

  /**
   * Returned by getIndexerType; static, so it is shared by all instances.
   */
  private static int indexerType = R01KSearchEngineIndexer.CONTENT_TYPE_INDEXER;

  /**
   * Properties supplied by the constructor or by setProperties and returned by getProperties;
   * index reads its own props argument instead of this field.
   */
  private transient Properties _props = null;

  public R01KDCATIndexer() { }

  /**
   * Runs the no-argument constructor first, then keeps props.
   */
  public R01KDCATIndexer(Properties props) {
    this();

    this._props = props;
  }

  /**
   * Ignores the given format; the DCAT dates are written with fixed patterns in _formatAsDCAT.
   */
  @Override
  public void setNativeDateFormat(String dateFormat) {
  }

  /**
   * Always null, since no native date format is stored.
   */
  @Override
  public String getNativeDateFormat() {
    return null;
  }

  @Override
  public void setProperties(Properties props) {
    this._props = props;
  }

  @Override
  public Properties getProperties() {
    return this._props;
  }

  @Override
  public int getIndexerType() {
    return indexerType;
  }

  /**
   * Generates and hands over the DCAT for one content. Only objType 0 and 1 are accepted, and in
   * both cases the oid of idxObj is loaded as a content. A load failure ends the call quietly
   * after logging. Generation or processing failures are traced and then rethrown as
   * R01MSearchIndexerException.
   */
  @Override
  public void index(String systemId, R01MBaseIndexableObject idxObj, int objType, List<String> metadataFileNames, Properties props)
    throws R01MSearchIndexerException
  {
    // A null object is logged and ignored rather than raised as an error.
    if (idxObj == null) {
      R01FLog.to("r01k.index").severe("Se ha intentado indexar un objeto NULO!!!");
      return;
    }

    
    // Other object types are logged and skipped; 0 and 1 are also the only two kinds _traceIndex
    // traces.
    if ((objType != 0) && (objType != 1)) {
      R01FLog.to("r01k.index").severe("Se ha intentado ejecutar la indexaci\u00f3n de DCAT para un objeto que no es contenido!!!");
      return;
    }

    // Traces default to the indexed object's oid, but an objectOid property in props overrides it,
    // so traces can be recorded under a different oid from the one loaded.
    String traceObjOid = idxObj.getOid();
    if ((props != null) && (props.containsKey("objectOid"))) {
      traceObjOid = props.getProperty("objectOid").toString();
    }

    // Trace code 1 marks the start; it is followed below by 2 on failure or 3 on success.
    if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED)
    {
      _traceIndex(traceObjOid, objType, 1, "");
    }

    
    R01MContent content = null;
    try {
      content = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).loadContent(idxObj.getOid());
    } catch (Exception ex) {
      // Any exception from the load is reduced to a log line and a failure trace, and the method
      // returns without throwing, so the caller sees no error.
      String errorMsg = "Error al cargar el contenido de Oid " + idxObj.getOid() + ". Mensaje: " + ex.getMessage();
      R01FLog.to("r01k.index").severe(errorMsg);
      if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED)
      {
        _traceIndex(traceObjOid, objType, 2, errorMsg);
      }
      return;
    }

    
    try
    {
      // Empty when the content has no documents; otherwise a complete RDF document whose
      // placeholders are already resolved.
      StringBuffer dcatFile = _getDCATContent(content);

      
      // A new processor is created on each call and receives both the content and the generated
      // DCAT text.
      R01KDCATIndexerProcessor idxProc = new R01KDCATIndexerProcessor();
      idxProc.execIndexContent(content, dcatFile);
    }
    catch (R01MSearchIndexerException idxExc)
    {
      // Indexer exceptions keep their own type and message when rethrown after the failure trace.
      if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED)
      {
        _traceIndex(traceObjOid, objType, 2, "Error:" + idxExc.getMessage());
      }
      throw idxExc;
    }
    catch (Exception e) {
      // Any other exception, runtime ones included, is traced with its message and wrapped, so
      // callers only see R01MSearchIndexerException.
      if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED)
      {
        _traceIndex(traceObjOid, objType, 2, "Error general:" + e.getMessage());
      }
      throw new R01MSearchIndexerException(e);
    }

    
    // Reached only when both generation and processing returned normally.
    if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED)
    {
      _traceIndex(traceObjOid, objType, 3, "");
    }

    if (DEBUG)
      R01FLog.to("r01k.index").info("El fichero DCAT se ha generado con \u00e9xito.");
  }

  @Override
  public void unIndex(String systemId, String objectOid, int objectType, boolean traceIndex)
    throws R01MSearchIndexerException
  {
  }

  /**
   * Drops idxObj and forwards the remaining arguments to the four-argument overload.
   */
  @Override
  public void unIndex(String systemId, R01MBaseIndexableObject idxObj, String objectOid, int objectType, boolean traceIndex)
    throws R01MSearchIndexerException
  {
    unIndex(systemId, objectOid, objectType, traceIndex);
  }

  /**
   * Records a check-OK trace with code 4 when tracing is on and returns true in every case; no
   * index state is inspected.
   */
  @Override
  public boolean checkIndex(String systemId, String objOid, int objType)
    throws R01MSearchIndexerException
  {
    if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
      _traceIndex(objOid, objType, 4, "");
    }
    return true;
  }

  /**
   * Same behaviour as checkIndex: trace code 4, then true.
   */
  @Override
  public boolean checkUnIndex(String systemId, String objOid, int objType)
    throws R01MSearchIndexerException
  {
    if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
      _traceIndex(objOid, objType, 4, "");
    }
    return true;
  }

  /**
   * Collects the published documents and their dataset records, then formats and decorates them. A
   * document is kept when it is published to at least one target the content's work area allows;
   * only then is it lazily loaded and its first data file mapped. A content without documents
   * yields an empty buffer. A work area with no allowed targets still yields a catalog whose
   * dataset list is empty.
   */
  private StringBuffer _getDCATContent(R01MContent content) throws R01MSearchIndexerException
  {
    StringBuffer outDCAT = new StringBuffer(2000);

    
    R01MDocument documentResume = null;
    R01MDataFile dataFile = null;

    // Published documents are kept in the iteration order of the content's document map, and their
    // dataset records are keyed by document oid; a document whose mapping returns null is still
    // published but has no entry in datasets.
    List publishedDocuments = new ArrayList();
    Map datasets = new HashMap();
    Object objDocument = null;

    if ((content.getDocuments() != null) && (!content.getDocuments().isEmpty())) {
      R01MPublicationConfig pub = null;
      try {
        // Allowed publication targets come from the work area where the content is stored; failing
        // to read them aborts the whole generation.
        pub = R01MClientFactory.getStorageConfigAPI().getWorkAreaConfig(content.getStoreLocation().getWorkAreaOid()).getAllowedPublicationTargetsConfig();
      }
      catch (R01MConfigLoadException cfgExc) {
        R01FLog.to("r01k.index").severe("Error al obtener los repositorios de publicaci\u00f3n de la workarea, los documentos del contenido " + content.getOid() + " no se publican.Error:" + cfgExc.getMessage());

        throw new R01MSearchIndexerException("Error al obtener los repositorios de publicaci\u00f3n de la workarea, los documentos del contenido " + content.getOid() + " no se publican.", cfgExc);
      }

      
      if ((pub.getAllowedTargets() != null) && (!pub.getAllowedTargets().isEmpty())) {
        Iterator documentsIterator = content.getDocuments().values().iterator();

        while (documentsIterator.hasNext()) {
          objDocument = documentsIterator.next();
          // Reset for each document and set only by a positive publication check.
          boolean isDocPublished = false;
          documentResume = (R01MDocument)objDocument;
          // A document counts as published once it is found in any allowed target
          Iterator itPub = pub.getAllowedTargets().keySet().iterator();
          while (itPub.hasNext()) {
            String targetRepOid = (String)itPub.next();
            try {
              if (!R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).isDocumentPublished(targetRepOid, documentResume.getOid()))
              {
                continue;
              }
              isDocPublished = true;
            }
            catch (R01MSecurityException ex) {
              R01FLog.to("r01k.index").severe("Error de seguridad para el documento: [" + documentResume.getOid() + "].Error:" + ex.getMessage());

              throw new R01MSearchIndexerException("Error de seguridad para el documento: [" + documentResume.getOid() + "]", ex);
            }
            catch (R01MContentModelException ex) {
              R01FLog.to("r01k.index").severe("Error al saber si un documento est\u00e1 publicado o no para el oid: [" + documentResume.getOid() + "].Error:" + ex.getMessage());

              throw new R01MSearchIndexerException("Error al saber si un documento est\u00e1 publicado o no para el oid: [" + documentResume.getOid() + "]", ex);
            }
            break;
          }
          if (isDocPublished) {
            try {
              // The lazy load returns a content that replaces the local variable, so getDocument
              // below and the formatting at the end both read from the instance returned by the
              // last lazy load.
              content = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).loadContentDocumentLazy(content, documentResume.getOid());
            }
            catch (R01MSecurityException ex) {
              R01FLog.to("r01k.index").severe("Error de seguridad para el documento: [" + documentResume.getOid() + "].Error:" + ex.getMessage());

              throw new R01MSearchIndexerException("Error de seguridad para el documento: [" + documentResume.getOid() + "]", ex);
            }
            catch (R01MContentModelException ex) {
              R01FLog.to("r01k.index").severe("Error al saber si un documento est\u00e1 publicado o no para el oid: [" + documentResume.getOid() + "].Error:" + ex.getMessage());

              throw new R01MSearchIndexerException("Error al saber si un documento est\u00e1 publicado o no para el oid: [" + documentResume.getOid() + "]", ex);
            }

            // The published document is taken from the reloaded content, not the summary object
            // used for the publication check.
            R01MDocument document = content.getDocument(documentResume.getOid());
            publishedDocuments.add(document);
            if ((document.getDataFiles() != null) && 
              (!document.getDataFiles().isEmpty()))
            {
              // Only the first entry of the document's data file map is mapped to a dataset,
              // however many files the document has.
              dataFile = (R01MDataFile)document.getDataFiles().values().iterator().next();
              R01PDataSetRecordFile dataset;
              try
              {
                dataset = R01POpendataDatasetMapping.mapObject(R01MAuthManager.createMasterSystemUserContext(), content, document, dataFile.getOid());
              }
              catch (R01MSecurityException secExc) {
                throw new R01MSearchIndexerException("El contexto de usuario no es valido, o el usuario no tiene acceso.", secExc);
              }

              if (dataset != null) {
                datasets.put(document.getOid(), dataset);
              }
            }
          }
        }
      }

      // Formatting runs even when no document passed the publication check; decoration then
      // resolves the $[key]$ placeholders that formatting leaves in the text.
      outDCAT = _formatAsDCAT(content, publishedDocuments, datasets);
      outDCAT = _decorateDCAT(outDCAT);
    }

    return outDCAT;
  }

  /**
   * Writes the RDF/XML catalog. A first pass over the published documents fills per-language maps
   * from their dataset records. A second pass writes one dcat:Dataset per document, mixing that
   * document's own dataset with values gathered from every language. Values that name combo
   * entries are written as $[value_lang]$ placeholders for _decorateDCAT to resolve.
   */
  private StringBuffer _formatAsDCAT(R01MContent content, List publishedDocuments, Map datasets)
  {
    // 471 is only the starting capacity; the buffer grows as needed.
    StringBuffer dcatFile = new StringBuffer(471);

    dcatFile.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\r\n");
    dcatFile.append("<rdf:RDF xmlns:cc=\"http://creativecommons.org/ns#\" \r\n\txmlns:foaf=\"http://xmlns.com/foaf/0.1/\" \r\n\txmlns:prv=\"http://purl.org/net/provenance/ns#\" \r\n\txmlns:dc=\"http://purl.org/dc/elements/1.1/\" \r\n\txmlns:dctype=\"http://purl.org/dc/dcmitype/\" \r\n\txmlns:dcterms=\"http://purl.org/dc/terms/\" \r\n\txmlns:dcat=\"http://www.w3.org/ns/dcat#\"\r\n\txmlns:dct=\"http://purl.org/dc/terms/\"\r\n\txmlns:skos=\"http://www.w3.org/2004/02/skos/core#\"\r\n\txmlns:vcard=\"http://www.w3.org/2006/vcard/ns#\"\r\n\txmlns:xsd=\"http://www.w3.org/2001/XMLSchema#\"\r\n\txmlns:time=\"http://www.w3.org/TR/owl-time/#\"\r\n\txmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" \r\n\txmlns:rdfs=\"http://www.w3.org/2000/01/rdf-schema#\" \r\n\txmlns:void=\"http://rdfs.org/ns/void#\">\r\n");

    // Catalog URI: base URL, a fixed contenidos path, the content type oid and the internal name,
    // ending in /opendata/. Unlike the dataset URLs further down, it ignores the logical
    // publication alias.
    String opendataDirectoryURL = OPENDATA_URL + "/w79-contgen/es/" + "contenidos" + "/" + content.getTypo().getTypeOid() + "/" + content.getInternalName() + "/opendata/";

    dcatFile.append("\t<dcat:Catalog rdf:about=\"").append(opendataDirectoryURL).append("\">\r\n");

    // The main document is the first published document whose language is exactly es; without one
    // the catalog gets no title or description, and the alias stays at its default.
    R01MDocument mainDocument = null;
    Iterator documentsIt = publishedDocuments.iterator();
    while (documentsIt.hasNext()) {
      R01MDocument currentDocument = (R01MDocument)documentsIt.next();
      if (currentDocument.getLanguage().equals("es")) {
        mainDocument = currentDocument;
        break;
      }
    }

    Map logicalPublications = null;
    // A configuration load failure is swallowed and leaves logicalPublications null, which keeps
    // the default alias.
    try {
      logicalPublications = R01MClientFactory.getPublisherConfigAPI().getLogicalPublicationsConfigs();
    }
    catch (R01MConfigLoadException ex) {
    }
    String contentAlias = "contenidos";

    // The alias comes from the first publication entry of the main document that has state 1 and a
    // matching logical publication config; an empty alias on that entry falls back to contenidos,
    // and the search still stops there.
    if ((logicalPublications != null) && (mainDocument != null) && (mainDocument.getPublicationInfo() != null) && (!mainDocument.getPublicationInfo().isEmpty())) {
      Iterator itPub = mainDocument.getPublicationInfo().iterator();
      while (itPub.hasNext()) {
        R01MDocumentPublicationTarget currPublication = (R01MDocumentPublicationTarget)itPub.next();
        if ((currPublication.getState() == 1) && (logicalPublications.containsKey(currPublication.getOid())))
        {
          contentAlias = ((R01MLogicalPublicationInfo)logicalPublications.get(currPublication.getOid())).getContentAlias();
          if (StringUtils.isEmptyString(contentAlias)) {
            contentAlias = "contenidos";
          }
          break;
        }
      }
    }

    // The maps below are keyed by document language; when two published documents share a
    // language, the later one overwrites the earlier entry.
    Map titles = new HashMap();
    Map descriptions = new HashMap();
    Map periodicity = new HashMap();
    Map creator = new HashMap();
    Map datasetTypes = new HashMap();
    Map datasetTypesSize = new HashMap();
    Map datasetContentsRelativePath = new HashMap();
    Map datasetMimeTypes = new HashMap();
    Map datasetSubjects = new HashMap();
    Map datasetReferences = new HashMap();

    // Set for every Spanish document in the next pass, so with several it holds the dataset of the
    // last one; it is null when that document had no mapped dataset.
    R01PDataSetRecordFile mainDataset = null;
    Iterator documentDataIt = publishedDocuments.iterator();
    while (documentDataIt.hasNext()) {
      R01MDocument currentDocument = (R01MDocument)documentDataIt.next();
      R01PDataSetRecordFile currentDataset = (R01PDataSetRecordFile)datasets.get(currentDocument.getOid());

      if (currentDocument.getLanguage().equals("es")) {
        mainDataset = currentDataset;
      }
      // Titles, descriptions, creators and download data are gathered only when the record has
      // general data; tags and dataset files below need only the record and its details.
      if ((currentDataset != null) && (currentDataset.getGeneralData() != null)) {
        if (!StringUtils.isEmptyString(currentDataset.getGeneralData().getDenomination())) {
          titles.put(currentDocument.getLanguage(), StringEscapeUtils.escapeXml(currentDataset.getGeneralData().getDenomination()));
        }
        if (!StringUtils.isEmptyString(currentDataset.getGeneralData().getDescription())) {
          descriptions.put(currentDocument.getLanguage(), StringEscapeUtils.unescapeHtml(StringUtils.filterInvalidXMLCharacters(currentDataset.getGeneralData().getDescription().replaceAll("</?\\w++[^>]*+>", ""))));
        }

        // getDetailsData() is checked for null here, as it is on the tags below.
        if ((currentDataset.getDetailsData() != null) && (!StringUtils.isEmptyString(currentDataset.getDetailsData().getPeriodicity()))) {
          periodicity.put(currentDocument.getLanguage(), new String[] { "$[" + currentDataset.getDetailsData().getPeriodicity() + "_" + currentDocument.getLanguage() + "]$", StringEscapeUtils.escapeXml(MessageFormat.format(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", currentDocument.getLanguage(), "rdf.frecuencia"), new Object[] { "$[" + currentDataset.getDetailsData().getPeriodicity() + "_" + currentDocument.getLanguage() + "]$" })) });
        }

        // Each creator entry is a pair: the escaped source department and an escaped description
        // literal whose key depends on the dataset's statistic flag. Every language's pair is
        // later written in each dataset's creator block.
        if ((currentDataset.getDetailsData() != null) && (!StringUtils.isEmptyString(currentDataset.getDetailsData().getDptoSource()))) {
          if (currentDataset.getGeneralData().isStatistic()) {
            creator.put(currentDocument.getLanguage(), new String[] { StringEscapeUtils.escapeXml(currentDataset.getDetailsData().getDptoSource()), StringEscapeUtils.escapeXml(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", currentDocument.getLanguage(), "rdf.creador.eustat.descripcion")) });
          }
          else
          {
            creator.put(currentDocument.getLanguage(), new String[] { StringEscapeUtils.escapeXml(currentDataset.getDetailsData().getDptoSource()), StringEscapeUtils.escapeXml(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", currentDocument.getLanguage(), "rdf.creador.gobierno.descripcion")) });
          }

        }

        if ((currentDataset.getGeneralData().getDownloadDataset() != null) && (!currentDataset.getGeneralData().getDownloadDataset().isEmpty())) {
          R01POpendataDatasetItem datasetItem = null;
          // Each non-null download item overwrites the previous one for the same language, so only
          // the last item's path, type, size and mime type remain.
          Iterator datasetItemIterator = currentDataset.getGeneralData().getDownloadDataset().iterator();

          while (datasetItemIterator.hasNext())
          {
            datasetItem = (R01POpendataDatasetItem)datasetItemIterator.next();
            if (datasetItem != null) {
              // Paths containing http: in any letter case are kept as given; others get the base
              // URL prepended, so /x/data.csv becomes OPENDATA_URL followed by /x/data.csv. The
              // result is XML-escaped, and a null path stores null, which later suppresses the
              // distribution block.
              datasetContentsRelativePath.put(currentDocument.getLanguage(), datasetItem.getContentRelativePath() == null ? null : StringEscapeUtils.escapeXml(datasetItem.getContentRelativePath().toLowerCase().indexOf("http:") != -1 ? datasetItem.getContentRelativePath() : new StringBuilder().append(OPENDATA_URL).append(datasetItem.getContentRelativePath()).toString()));

              // The type becomes a placeholder: type csv in Spanish gives $[csv_es]$, resolved
              // later by _decorateDCAT.
              datasetTypes.put(currentDocument.getLanguage(), datasetItem.getType() == null ? null : "$[" + datasetItem.getType() + "_" + currentDocument.getLanguage() + "]$");

              // The size text is the size, a space and a units placeholder when units are set:
              // size 12, units KB, language es gives "12 $[KB_es]$"; without units it is "12 "
              // with a trailing space.
              datasetTypesSize.put(currentDocument.getLanguage(), datasetItem.getSize() == null ? null : new StringBuilder().append(datasetItem.getSize()).append(" ").append(StringUtils.isEmptyString(datasetItem.getUnits()) ? "" : new StringBuilder().append("$[").append(datasetItem.getUnits()).append("_").append(currentDocument.getLanguage()).append("]$").toString()).toString());

              // The mime type is stored raw, without escaping, and may be null.
              datasetMimeTypes.put(currentDocument.getLanguage(), datasetItem.getMimeType());
            }
          }
        }

      }

      // Tags are a comma-separated list: " a , b" gives the escaped subjects a and b, and a tag
      // string without commas becomes a single subject.
      if ((currentDataset != null) && (currentDataset.getDetailsData() != null) && (currentDataset.getDetailsData().getTags() != null))
      {
        String[] etiquetas = currentDataset.getDetailsData().getTags().split(",");
        List languageSubjects = new ArrayList();

        for (int i = 0; i < etiquetas.length; i++) {
          languageSubjects.add(StringEscapeUtils.escapeXml(etiquetas[i].trim()));
        }
        datasetSubjects.put(currentDocument.getLanguage(), languageSubjects);
      }

      // As with the download items, only the last dataset file per language is kept, as an
      // XML-escaped [text, path] pair.
      if ((currentDataset != null) && (currentDataset.getDatasetFiles() != null) && (!currentDataset.getDatasetFiles().isEmpty())) {
        R01POpendataDatasetFile datasetFile = null;
        Iterator datasetFileIterator = currentDataset.getDatasetFiles().iterator();

        while (datasetFileIterator.hasNext()) {
          datasetFile = (R01POpendataDatasetFile)datasetFileIterator.next();
          datasetReferences.put(currentDocument.getLanguage(), new String[] { StringEscapeUtils.escapeXml(datasetFile.getText()), StringEscapeUtils.escapeXml(datasetFile.getContentRelativePath()) });
        }
      }

    }

    // Catalog title and description come only from the main Spanish document; the title goes
    // through encodeUTF, while the description is XML-escaped.
    if (mainDocument != null) {
      if (!StringUtils.isEmptyString(mainDocument.getName())) {
        dcatFile.append("\t\t<dct:title xml:lang=\"es\">").append(StringUtils.encodeUTF(mainDocument.getName())).append("</dct:title>\r\n");
      }
      if (!StringUtils.isEmptyString(mainDocument.getDescription())) {
        dcatFile.append("\t\t<dct:description xml:lang=\"es\">").append(StringEscapeUtils.escapeXml(mainDocument.getDescription())).append("</dct:description>\r\n");
      }
    }

    // dct:issued is the content creation date, while dct:modified is the time of this generation,
    // so it changes on every reindex.
    dcatFile.append("\t\t<dct:issued rdf:datatype=\"http://www.w3.org/2001/XMLSchema#dateTime\">").append(DateUtils.getDateFormated(content.getCreateDate(), "yyyy-MM-dd'T'HH:mm:ss")).append("</dct:issued>\r\n");

    dcatFile.append("\t\t<dct:modified rdf:datatype=\"http://www.w3.org/2001/XMLSchema#dateTime\">").append(DateUtils.getDateFormated(new Date(), "yyyy-MM-dd'T'HH:mm:ss")).append("</dct:modified>\r\n");

    dcatFile.append("\r\n");

    // One dct:language per published document, repeating a language when two documents share it.
    Iterator itPublishedDocuments = publishedDocuments.iterator();
    while (itPublishedDocuments.hasNext()) {
      R01MDocument currentDocument = (R01MDocument)itPublishedDocuments.next();
      dcatFile.append("\t\t<dct:language>").append(currentDocument.getLanguage()).append("</dct:language>\r\n");
    }

    // The catalog publisher literal is always read in Spanish; each dataset below uses its own
    // language.
    dcatFile.append("\t\t<dct:publisher rdf:resource=\"").append(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", "es", "rdf.publicador.title")).append("\" />\r\n");
    // Fixed list of four spatial resources, also repeated on every dataset.
    dcatFile.append("\t\t<dct:spatial rdf:resource=\"http://sws.geonames.org/3336903/\" />\r\n\t\t<dct:spatial rdf:resource=\"http://sws.geonames.org/3130717/\" />\r\n\t\t<dct:spatial rdf:resource=\"http://sws.geonames.org/3104469/\" />\r\n\t\t<dct:spatial rdf:resource=\"http://sws.geonames.org/3120935/\" />\r\n");

    // Each catalog label is loaded and reduced to a URL slug. The English term is preferred, then
    // the Spanish one with accented vowels and ñ folded to plain letters, then the Basque one; a
    // label with none of these terms writes nothing. The same rules are repeated per dataset
    // further down.
    if ((content.getLabels() != null) && (!content.getLabels().isEmpty())) {
      R01MStructureCatalog structureCatalog = null;
      R01MLabel label = null;
      R01MCatalogManagerAPI catalogAPI = new R01MCatalogManagerAPI();

      Iterator labelsIterator = content.getLabels().iterator();
      while (labelsIterator.hasNext())
      {
        structureCatalog = (R01MStructureCatalog)labelsIterator.next();
        try
        {
          String labelValue = "";

          label = catalogAPI.loadLabel(structureCatalog.getOid(), false);

          if ((label != null) && (label.getStandardizedTerm("en") != null)) {
            labelValue = label.getStandardizedTerm("en").getValue();
          }
          else if ((label != null) && (label.getStandardizedTerm("es") != null)) {
            labelValue = label.getStandardizedTerm("es").getValue();
            // Folding example: Educación becomes Educacion, and Ñandú becomes nandu.
            labelValue = labelValue.replaceAll("[\u00c0\u00c1\u00c4\u00e1\u00e0\u00e4]", "a").replaceAll("[\u00c8\u00c9\u00cb\u00e8\u00e9\u00eb]", "e").replaceAll("[\u00cc\u00cd\u00cf\u00ec\u00ed\u00ef]", "i").replaceAll("[\u00d2\u00d3\u00d6\u00f2\u00f3\u00f6]", "o").replaceAll("[\u00d9\u00da\u00dc\u00f9\u00fa\u00fc]", "u").replaceAll("[\u00d1\u00f1]", "n");
          }
          else if ((label != null) && (label.getStandardizedTerm("eu") != null)) {
            labelValue = label.getStandardizedTerm("eu").getValue();
          }

          if (!StringUtils.isEmptyString(labelValue)) {
            // Slug rules: runs of whitespace collapse to one space, capitalizeAllFirstLetters is
            // applied, spaces turn into underscores, commas, plus signs, colons and slashes are
            // dropped, and apostrophes or acute accents become underscores. Ignoring case changes,
            // "Calidad del aire: datos" becomes Calidad_del_aire_datos.
            labelValue = labelValue.trim().replaceAll("[\\s]+", " ");
            labelValue = StringUtils.capitalizeAllFirstLetters(labelValue);
            labelValue = labelValue.replaceAll(" ", "_").replaceAll("[,+:/]", "").replaceAll("['\u00b4]", "_");

            dcatFile.append("\t\t<dcat:themeTaxonomy rdf:resource=\"").append(OPENDATA_URL).append("/taxonomy/labels/").append(StringEscapeUtils.escapeXml(StringUtils.capitalizeAllFirstLetters(labelValue.trim()).replaceAll(" ", "_"))).append("\" />\r\n");
          }

        }
        catch (R01MCatalogException labelExc)
        {
          // A catalog failure on one label is logged, and the loop continues with the next label.
          R01FLog.to("r01k.index").warning("Excepci\u00f3n a la hora de recuperar la etiqueta");
        }
      }
    }

    dcatFile.append("\t\t<dcat:dataset>\r\n");

    // Dataset URLs use the alias resolved above; with alias contenidos, type t and internal name n
    // this is OPENDATA_URL/contenidos/t/n.
    String contentUrl = OPENDATA_URL + "/" + contentAlias + "/" + content.getTypo().getTypeOid() + "/" + content.getInternalName();

    Iterator documentDatasetIt = publishedDocuments.iterator();
    while (documentDatasetIt.hasNext()) {
      R01MDocument currentDocument = (R01MDocument)documentDatasetIt.next();
      // Null when the document had no data file or its mapping returned null; the
      // dataset-dependent elements below check for that.
      R01PDataSetRecordFile dataset = (R01PDataSetRecordFile)datasets.get(currentDocument.getOid());
      String language = currentDocument.getLanguage();
      // Document URL: contentUrl/lang_internalName/, followed by the last path segment of the
      // first data file's preview URL, so a preview ending in /files/data.csv appends data.csv.
      String documentUrl = contentUrl + "/" + currentDocument.getLanguage() + "_" + currentDocument.getInternalName() + "/";

      if ((currentDocument.getDataFiles() != null) && (!currentDocument.getDataFiles().isEmpty())) {
        String datafileName = ((R01MDataFile)currentDocument.getDataFiles().values().iterator().next()).getPreviewUrl().replaceAll("^.*/([^/]+)$", "$1");
        documentUrl = documentUrl + datafileName;
      }
      dcatFile.append("\t\t\t<dcat:Dataset rdf:about=\"").append(documentUrl).append("\">\r\n");

      // The title requires a non-empty denomination, while rdfs:label below only requires a
      // non-null one.
      if ((dataset != null) && (dataset.getGeneralData() != null) && (!StringUtils.isEmptyString(dataset.getGeneralData().getDenomination()))) {
        dcatFile.append("\t\t\t\t<dct:title xml:lang=\"").append(language).append("\">").append(StringEscapeUtils.escapeXml(dataset.getGeneralData().getDenomination())).append("</dct:title>\r\n");
      }

      if (!StringUtils.isEmptyString(currentDocument.getDescription())) {
        dcatFile.append("\t\t\t\t<dct:description xml:lang=\"").append(language).append("\">").append(StringEscapeUtils.escapeXml(currentDocument.getDescription())).append("</dct:description>\r\n");
      }

      dcatFile.append("\r\n");
      if ((dataset != null) && (dataset.getGeneralData() != null) && (dataset.getGeneralData().getDenomination() != null)) {
        dcatFile.append("\t\t\t\t<rdfs:label xml:lang=\"").append(language).append("\">").append(StringEscapeUtils.escapeXml(dataset.getGeneralData().getDenomination())).append("</rdfs:label>\r\n");
      }

      // Dataset-level dates are appended as the record returns them and typed as xsd:date, unlike
      // the catalog's dateTime values.
      if ((dataset != null) && (dataset.getDetailsData() != null) && (dataset.getDetailsData().getCreateData() != null)) {
        dcatFile.append("\t\t\t\t<dct:issued rdf:datatype=\"http://www.w3.org/2001/XMLSchema#date\">").append(dataset.getDetailsData().getCreateData()).append("</dct:issued>\r\n");
      }

      if ((dataset != null) && (dataset.getDetailsData() != null) && (dataset.getDetailsData().getUpdateDate() != null)) {
        dcatFile.append("\t\t\t\t<dct:modified rdf:datatype=\"http://www.w3.org/2001/XMLSchema#date\">").append(dataset.getDetailsData().getUpdateDate()).append("</dct:modified>\r\n");
      }

      dcatFile.append("\r\n");
      dcatFile.append("\t\t\t\t<dct:language>").append(language).append("</dct:language>\r\n");

      dcatFile.append("\r\n");
      dcatFile.append("\t\t\t\t<dct:publisher rdf:resource=\"").append(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", language, "rdf.publicador.title")).append("\" />\r\n");
      dcatFile.append("\r\n");

      // The creator block is written when any language has a creator and this document has a
      // dataset.
      if ((dataset != null) && (creator.size() > 0)) {
        dcatFile.append("\t\t\t\t<dcterms:creator>\r\n");

        if (dataset.getGeneralData().isStatistic())
          dcatFile.append("\t\t\t\t\t<dcterms:Agent rdf:about=\"http://www.eustat.es/\">\r\n");
        else {
          dcatFile.append("\t\t\t\t\t<dcterms:Agent rdf:about=\"http://www.ejgv.euskadi.eus/\">\r\n");
        }

        // The Agent URI follows this dataset's statistic flag, but its labels and comments come
        // from the creator map of all languages, in HashMap iteration order.
        Iterator entryIt = creator.entrySet().iterator();
        while (entryIt.hasNext()) {
          Map.Entry entry = (Map.Entry)entryIt.next();
          String currentLanguage = (String)entry.getKey();
          String[] creatorTexts = (String[])entry.getValue();

          dcatFile.append("\t\t\t\t\t\t<rdfs:label xml:lang=\"").append(currentLanguage).append("\">").append(creatorTexts[0]).append("</rdfs:label>\r\n");

          dcatFile.append("\t\t\t\t\t\t<rdfs:comment xml:lang=\"").append(currentLanguage).append("\">").append(creatorTexts[1]).append("</rdfs:comment>\r\n");
        }

        dcatFile.append("\t\t\t\t\t</dcterms:Agent>\r\n\t\t\t\t</dcterms:creator>\r\n");

        if (dataset.getGeneralData().isStatistic()) {
          dcatFile.append("\t\t\t\t<prv:createdBy rdf:resource=\"http://www.eustat.es/\" />\r\n");
        }
        else {
          dcatFile.append("\t\t\t\t<prv:createdBy rdf:resource=\"http://www.ejgv.euskadi.eus/\" />\r\n");
        }
        dcatFile.append("\r\n");
      }

      // License URL: a default legal-information page, replaced by a fixed statistics page when
      // the dataset is flagged statistic, or otherwise by a fixed page for contents of type
      // ds_meteorologicos.
      String licenseUrl = OPENDATA_URL + "/w79-contgen/es/" + "contenidos" + "/informacion/info_legal/es_info_leg/info_legal.html";

      if ((dataset != null) && (dataset.getGeneralData() != null) && (dataset.getGeneralData().isStatistic())) {
        licenseUrl = "http://www.eustat.es/informacionLegal_c.html";
      }
      else if (content.getTypo().getTypeOid().equals("ds_meteorologicos")) {
        licenseUrl = "http://www.euskalmet.euskadi.eus/s07-5893/es/contenidos/informacion/informacion_legal/es_6303/informacion_legal.html";
      }

      dcatFile.append("\t\t\t\t<dct:license rdf:resource=\"").append(licenseUrl).append("\" />\r\n");
      dcatFile.append("\r\n");

      // Periodicity example: with periodicity 7 and language es, the outer label is the
      // rdf.frecuencia literal formatted with $[7_es]$, the inner label is $[7_es]$ itself, and
      // time:days receives the raw value 7.
      if ((dataset != null) && (dataset.getDetailsData() != null) && (!StringUtils.isEmptyString(dataset.getDetailsData().getPeriodicity())))
      {
        dcatFile.append("\t\t\t\t<dct:accrualPeriodicity>\r\n\t\t\t\t\t<dct:Frequency>\r\n\t\t\t\t\t\t<rdfs:label>").append(StringEscapeUtils.escapeXml(MessageFormat.format(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", language, "rdf.frecuencia"), new Object[] { "$[" + dataset.getDetailsData().getPeriodicity() + "_" + language + "]$" }))).append("</rdfs:label>\r\n\t\t\t\t\t\t<rdf:value>\r\n\t\t\t\t\t\t\t<time:DurationDescription>\r\n\t\t\t\t\t\t\t\t<rdfs:label>").append("$[" + dataset.getDetailsData().getPeriodicity() + "_" + language + "]$").append("</rdfs:label>\r\n\t\t\t\t\t\t\t\t<time:days rdf:datatype=\"http://www.w3.org/2001/XMLSchema#decimal\">").append(dataset.getDetailsData().getPeriodicity()).append("</time:days>\r\n\t\t\t\t\t\t\t</time:DurationDescription>\r\n\t\t\t\t\t\t</rdf:value>\r\n\t\t\t\t\t</dct:Frequency>\r\n\t\t\t\t</dct:accrualPeriodicity>\r\n");

        dcatFile.append("\r\n");
      }

      // Identifier example: type t, content n, language es and document d give t/n/es_d, without
      // the base URL or the alias.
      dcatFile.append("\t\t\t\t<dct:identifier>").append(content.getTypo().getTypeOid() + "/" + content.getInternalName() + "/" + language + "_" + currentDocument.getInternalName()).append("</dct:identifier>\r\n");

      dcatFile.append("\r\n");
      dcatFile.append("\t\t\t\t<dct:spatial rdf:resource=\"http://sws.geonames.org/3336903/\" />\r\n\t\t\t\t<dct:spatial rdf:resource=\"http://sws.geonames.org/3130717/\" />\r\n\t\t\t\t<dct:spatial rdf:resource=\"http://sws.geonames.org/3104469/\" />\r\n\t\t\t\t<dct:spatial rdf:resource=\"http://sws.geonames.org/3120935/\" />\r\n");

      dcatFile.append("\r\n");

      // Written when the dataset has a start or an end period; both date elements are appended in
      // either case.
      if ((dataset != null) && (dataset.getDetailsData() != null) && ((!StringUtils.isEmptyString(dataset.getDetailsData().getStartUpPeriod())) || (!StringUtils.isEmptyString(dataset.getDetailsData().getEndPeriod()))))
      {
        dcatFile.append("<dcterms:valid rdf:parseType=\"Resource\">\r\n\t<rdf:type rdf:resource=\"http://purl.org/dc/terms/PeriodOfTime\" />\r\n");

        dcatFile.append("\t<rdfs:label xml:lang=\"");
        dcatFile.append(language).append("\">").append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", language, "rdf.periodo.title")));
        dcatFile.append("</rdfs:label>\r\n");

        dcatFile.append("\t<rdfs:comment xml:lang=\"");
        dcatFile.append(language).append("\">").append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", language, "rdf.periodo.descripcion")));
        dcatFile.append("</rdfs:comment>\r\n");

        dcatFile.append("\t<dcterms:date rdf:datatype=\"dcterms:W3CDTF\">");
        dcatFile.append(dataset.getDetailsData().getStartUpPeriod());
        dcatFile.append("</dcterms:date>\r\n");

        dcatFile.append("\t<dcterms:date rdf:datatype=\"dcterms:W3CDTF\">");

        dcatFile.append(dataset.getDetailsData().getEndPeriod());
        dcatFile.append("</dcterms:date>\r\n");

        dcatFile.append("</dcterms:valid>\r\n");
      }

      // The homepage is the document URL, including the data file name when there is one.
      dcatFile.append("\t\t\t\t<foaf:homepage rdf:resource=\"").append(documentUrl).append("\" />\r\n");

      // Each dataset also gets a keyword link built from the content type oid.
      dcatFile.append("\t\t\t\t<dcat:keyword rdf:resource=\"").append(OPENDATA_URL).append("/taxonomy/types/").append(StringEscapeUtils.escapeXml(StringUtils.capitalizeAllFirstLetters(content.getTypo().getTypeOid()))).append("\" />\r\n");

      // Tags from every language are written on each dataset, and each keyword carries the
      // language it came from.
      if (datasetSubjects.size() > 0) {
        Iterator datasetSubjectsIt = datasetSubjects.entrySet().iterator();

        while (datasetSubjectsIt.hasNext()) {
          Map.Entry entry = (Map.Entry)datasetSubjectsIt.next();
          String currentLanguage = (String)entry.getKey();

          for (Iterator subjectIt = ((List)entry.getValue()).iterator(); subjectIt.hasNext(); ) {
            dcatFile.append("\t\t\t\t<dcat:keyword xml:lang=\"").append(currentLanguage).append("\">").append(subjectIt.next()).append("</dcat:keyword>\r\n");
          }
        }

        dcatFile.append("\r\n");
      }
      // The linkset subject target is the document URL without the data file name and without a
      // trailing slash.
      dcatFile.append("\t\t\t\t<void:Linkset rdf:about=\"#dataset2Geonames\">\r\n\t\t\t\t\t<dcterms:subject rdf:resource=\"http://dbpedia.org/resource/Location_%28geography%29\" />\r\n\t\t\t\t\t<void:linkPredicate rdf:resource=\"http://purl.org/dc/terms#spatial\" />\r\n\t\t\t\t\t<void:objectsTarget rdf:resource=\"#Geonames\" />\r\n\t\t\t\t\t<void:subjectsTarget rdf:resource=\"");
      dcatFile.append(OPENDATA_URL).append('/').append(contentAlias).append('/').append(content.getTypo().getTypeOid()).append('/').append(content.getInternalName()).append('/').append(currentDocument.getLanguage()).append('_').append(currentDocument.getInternalName()).append("\" />\r\n");
      dcatFile.append("\t\t\t\t\t<rdfs:comment xml:lang=\"").append(language).append("\">");
      dcatFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", language, "rdf.dataset2Geonames.descripcion")));
      dcatFile.append("</rdfs:comment>\r\n");
      dcatFile.append("\t\t\t\t\t<rdfs:label xml:lang=\"").append(language).append("\">");
      dcatFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", language, "rdf.dataset2Geonames.title")));
      dcatFile.append("</rdfs:label>\r\n");
      dcatFile.append("\t\t\t\t</void:Linkset>\r\n");

      // The [text, path] reference pairs of all languages come first; the current dataset's own
      // files are written again further down, with this document's language.
      if (datasetReferences.size() > 0) {
        Iterator datasetReferencesIt = datasetReferences.entrySet().iterator();

        while (datasetReferencesIt.hasNext()) {
          Map.Entry entry = (Map.Entry)datasetReferencesIt.next();
          String currentLanguage = (String)entry.getKey();
          String[] datasetReference = (String[])entry.getValue();

          dcatFile.append("\t\t\t\t<dcterms:references rdf:parseType=\"Resource\">\r\n\t\t\t\t\t<rdf:type rdf:resource=\"http://xmlns.com/foaf/0.1/Document\" />\r\n\t\t\t\t\t<rdfs:label xml:lang=\"").append(currentLanguage).append("\">").append(datasetReference[0]).append("</rdfs:label>\r\n\t\t\t\t\t<foaf:homepage rdf:resource=\"").append(datasetReference[1]).append("\" />\r\n\t\t\t\t</dcterms:references>\r\n");
        }

        dcatFile.append("\r\n");
      }

      // Second label pass with the same slug rules as the catalog-level one, writing
      // dcterms:subject links; every label is loaded again from the catalog API for each dataset.
      if ((content.getLabels() != null) && (!content.getLabels().isEmpty())) {
        R01MStructureCatalog structureCatalog = null;
        R01MLabel label = null;
        R01MCatalogManagerAPI catalogAPI = new R01MCatalogManagerAPI();

        Iterator labelsIterator = content.getLabels().iterator();
        while (labelsIterator.hasNext())
        {
          structureCatalog = (R01MStructureCatalog)labelsIterator.next();
          try
          {
            String labelValue = "";

            label = catalogAPI.loadLabel(structureCatalog.getOid(), false);

            if ((label != null) && (label.getStandardizedTerm("en") != null)) {
              labelValue = label.getStandardizedTerm("en").getValue();
            }
            else if ((label != null) && (label.getStandardizedTerm("es") != null)) {
              labelValue = label.getStandardizedTerm("es").getValue();
              labelValue = labelValue.replaceAll("[\u00c0\u00c1\u00c4\u00e1\u00e0\u00e4]", "a").replaceAll("[\u00c8\u00c9\u00cb\u00e8\u00e9\u00eb]", "e").replaceAll("[\u00cc\u00cd\u00cf\u00ec\u00ed\u00ef]", "i").replaceAll("[\u00d2\u00d3\u00d6\u00f2\u00f3\u00f6]", "o").replaceAll("[\u00d9\u00da\u00dc\u00f9\u00fa\u00fc]", "u").replaceAll("[\u00d1\u00f1]", "n");
            }
            else if ((label != null) && (label.getStandardizedTerm("eu") != null)) {
              labelValue = label.getStandardizedTerm("eu").getValue();
            }

            if (!StringUtils.isEmptyString(labelValue)) {
              labelValue = labelValue.trim().replaceAll("[\\s]+", " ");
              labelValue = StringUtils.capitalizeAllFirstLetters(labelValue);
              labelValue = labelValue.replaceAll(" ", "_").replaceAll("[,+:/]", "").replaceAll("['\u00b4]", "_");

              dcatFile.append("\t\t\t\t<dcterms:subject rdf:resource=\"").append(OPENDATA_URL).append("/taxonomy/labels/").append(StringEscapeUtils.escapeXml(StringUtils.capitalizeAllFirstLetters(labelValue.trim()).replaceAll(" ", "_"))).append("\" />\r\n");
            }

          }
          catch (R01MCatalogException labelExc)
          {
            R01FLog.to("r01k.index").warning("Excepci\u00f3n a la hora de recuperar la etiqueta");
          }
        }
        dcatFile.append("\r\n");
      }
      // This period block is based on the main Spanish dataset rather than this document's dataset
      // and is written on every dataset with this document's language; each date is written only
      // when it is non-empty.
      if ((mainDataset != null) && (mainDataset.getDetailsData() != null) && ((!StringUtils.isEmptyString(mainDataset.getDetailsData().getStartUpPeriod())) || (!StringUtils.isEmptyString(mainDataset.getDetailsData().getEndPeriod()))))
      {
        dcatFile.append("\t\t\t\t<dcterms:valid rdf:parseType=\"Resource\">\r\n\t\t\t\t\t<rdf:type rdf:resource=\"http://purl.org/dc/terms/PeriodOfTime\" />\r\n");
        dcatFile.append("\t\t\t\t\t<rdfs:label xml:lang=\"").append(language).append("\">");
        dcatFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", language, "rdf.periodo.title")));
        dcatFile.append("</rdfs:label>\r\n");
        dcatFile.append("\t\t\t\t\t<rdfs:comment xml:lang=\"").append(language).append("\">");
        dcatFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", language, "rdf.periodo.descripcion")));
        dcatFile.append("</rdfs:comment>\r\n");

        if (!StringUtils.isEmptyString(mainDataset.getDetailsData().getStartUpPeriod())) {
          dcatFile.append("\t\t\t\t\t<dcterms:date rdf:datatype=\"dcterms:W3CDTF\">").append(mainDataset.getDetailsData().getStartUpPeriod()).append("</dcterms:date>\r\n");
        }

        if (!StringUtils.isEmptyString(mainDataset.getDetailsData().getEndPeriod())) {
          dcatFile.append("\t\t\t\t\t<dcterms:date rdf:datatype=\"dcterms:W3CDTF\">").append(mainDataset.getDetailsData().getEndPeriod()).append("</dcterms:date>\r\n");
        }

        dcatFile.append("\t\t\t\t</dcterms:valid>\r\n");
        dcatFile.append("\r\n");
      }

      // Every file of this dataset becomes a reference labelled in this document's language.
      if ((dataset != null) && (dataset.getDatasetFiles() != null) && (!dataset.getDatasetFiles().isEmpty())) {
        R01POpendataDatasetFile datasetFile = null;
        Iterator datasetFileIterator = dataset.getDatasetFiles().iterator();

        while (datasetFileIterator.hasNext()) {
          datasetFile = (R01POpendataDatasetFile)datasetFileIterator.next();
          dcatFile.append("\t\t\t\t<dcterms:references rdf:parseType=\"Resource\">\r\n\t\t\t\t\t<rdf:type rdf:resource=\"http://xmlns.com/foaf/0.1/Document\" />\r\n\t\t\t\t\t<rdfs:label xml:lang=\"").append(language).append("\">");

          dcatFile.append(StringEscapeUtils.escapeXml(datasetFile.getText()));
          dcatFile.append("</rdfs:label>\r\n\t\t\t\t\t<foaf:homepage rdf:resource=\"").append(StringEscapeUtils.escapeXml(datasetFile.getContentRelativePath())).append("\" />\r\n").append("\t\t\t\t</dcterms:references>\r\n");
        }
      }

      // A distribution is written only when this document's language has a download path; the
      // type, mime type and size are then looked up by the same language, and each may be null.
      if ((datasetContentsRelativePath.size() > 0) && (datasetContentsRelativePath.get(language) != null)) {
        dcatFile.append("\t\t\t\t<dcat:distribution>\r\n");
        dcatFile.append("\t\t\t\t\t<dcat:Distribution>\r\n");

        if ((datasetContentsRelativePath.size() > 0) && (datasetContentsRelativePath.get(language) != null))
        {
          String datasetContentRelativePath = (String)datasetContentsRelativePath.get(language);
          String datasetType = (String)datasetTypes.get(language);
          String datasetMimeType = (String)datasetMimeTypes.get(language);
          String datasetTypeSize = (String)datasetTypesSize.get(language);

          // The same path serves as the FileFormat URI and, below, as the accessURL
          // TechnicalFeature URI.
          dcatFile.append("\t\t\t\t\t\t<dcterms:hasFormat>\r\n\t\t\t\t\t\t\t<dcterms:FileFormat rdf:about=\"").append(datasetContentRelativePath).append("\">\r\n");

          // The format element is written when either a mime type or a type is known, and each
          // inner value only when it is present.
          if ((datasetMimeType != null) || (datasetType != null)) {
            dcatFile.append("\t\t\t\t\t\t\t\t<dcterms:format>\r\n\t\t\t\t\t\t\t\t\t<dcterms:IMT>\r\n");

            if (datasetMimeType != null) {
              dcatFile.append("\t\t\t\t\t\t\t\t\t\t<rdf:value>").append(datasetMimeType).append("</rdf:value>\r\n");
            }

            if (datasetType != null) {
              dcatFile.append("\t\t\t\t\t\t\t\t\t\t<rdfs:label>").append(datasetType).append("</rdfs:label>\r\n");
            }

            dcatFile.append("\t\t\t\t\t\t\t\t\t</dcterms:IMT>\r\n\t\t\t\t\t\t\t\t</dcterms:format>\r\n");
          }

          if (datasetTypeSize != null) {
            dcatFile.append("\t\t\t\t\t\t\t\t<dcterms:extent>\r\n");

            dcatFile.append("\t\t\t\t\t\t\t\t\t<dcterms:SizeOrDuration>\r\n");

            dcatFile.append("\t\t\t\t\t\t\t\t\t\t<rdf:value>").append(datasetTypeSize).append("</rdf:value>\r\n");

            dcatFile.append("\t\t\t\t\t\t\t\t\t\t<rdfs:label>").append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", language, "rdf.fichero.tamanio.descripcion"))).append("</rdfs:label>\r\n");

            dcatFile.append("\t\t\t\t\t\t\t\t\t</dcterms:SizeOrDuration>\r\n");
            dcatFile.append("\t\t\t\t\t\t\t\t</dcterms:extent>\r\n");
          }

          // Type values are placeholders, so csv sits after the $[ prefix: $[csv_es]$ has indexOf
          // csv equal to 2, which is greater than 0 and selects the fixed English comment; other
          // types get the formatted rdf.fichero.formato.descripcion literal.
          if ((datasetType != null) && (datasetType.toLowerCase().indexOf("csv") > 0)) {
            dcatFile.append("\t\t\t\t\t\t\t\t<rdfs:comment xml:lang=\"en\">Comma Separated Values</rdfs:comment>");
          }
          else if (datasetType != null) {
            dcatFile.append("\t\t\t\t\t\t\t\t<rdfs:comment xml:lang=\"").append(language).append("\">");

            dcatFile.append(StringEscapeUtils.escapeXml(MessageFormat.format(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", language, "rdf.fichero.formato.descripcion"), new Object[] { datasetType })));

            dcatFile.append("</rdfs:comment>\r\n");
          }

          dcatFile.append("\t\t\t\t\t\t\t</dcterms:FileFormat>\r\n\t\t\t\t\t\t</dcterms:hasFormat>\r\n");

          // The accessURL part repeats the format, size and comment rules above with different
          // indentation.
          dcatFile.append("\t\t\t\t\t\t<dcat:accessURL>\r\n\t\t\t\t\t\t\t<void:TechnicalFeature  rdf:about=\"").append(datasetContentRelativePath).append("\">\r\n");

          if ((datasetMimeType != null) || (datasetType != null)) {
            dcatFile.append("\t\t\t\t\t\t\t\t<dcterms:format>\r\n\t\t\t\t\t\t\t\t\t<dcterms:IMT>\r\n");

            if (datasetMimeType != null) {
              dcatFile.append("\t\t\t\t\t\t\t\t\t\t<rdf:value>").append(datasetMimeType).append("</rdf:value>\r\n");
            }

            if (datasetType != null) {
              dcatFile.append("\t\t\t\t\t\t\t\t\t\t<rdfs:label>").append(datasetType).append("</rdfs:label>\r\n");
            }

            dcatFile.append("\t\t\t\t\t\t\t\t\t</dcterms:IMT>\r\n\t\t\t\t\t\t\t</dcterms:format>\r\n");
          }

          if (datasetTypeSize != null) {
            dcatFile.append("\t\t\t\t\t\t\t<dcterms:extent>\r\n\t\t\t\t\t\t\t\t<dcterms:SizeOrDuration>\r\n");

            dcatFile.append("\t\t\t\t\t\t\t\t\t<rdf:value>").append(datasetTypeSize).append("</rdf:value>\r\n");

            dcatFile.append("\t\t\t\t\t\t\t\t\t<rdfs:label>").append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", language, "rdf.fichero.tamanio.descripcion"))).append("</rdfs:label>\r\n");

            dcatFile.append("\t\t\t\t\t\t\t\t</dcterms:SizeOrDuration>\r\n\t\t\t\t\t\t\t</dcterms:extent>\r\n");
          }

          if ((datasetType != null) && (datasetType.toLowerCase().indexOf("csv") > 0)) {
            dcatFile.append("\t\t\t\t\t\t\t<rdfs:comment xml:lang=\"en\">Comma Separated Values</rdfs:comment>");
          }
          else if (datasetType != null) {
            dcatFile.append("\t\t\t\t\t\t\t<rdfs:comment xml:lang=\"").append(language).append("\">").append(StringEscapeUtils.escapeXml(MessageFormat.format(R01MUtils.getLiteral(R01MConstants.API_APPCODE, "indexerResources", language, "rdf.fichero.formato.descripcion"), new Object[] { datasetType })));

            dcatFile.append("</rdfs:comment>\r\n");
          }

          dcatFile.append("\t\t\t\t\t\t\t</void:TechnicalFeature>\r\n\t\t\t\t\t\t</dcat:accessURL>\r\n");

          dcatFile.append("\r\n");
        }

        dcatFile.append("\t\t\t\t\t</dcat:Distribution>\r\n");
        dcatFile.append("\t\t\t\t</dcat:distribution>\r\n");
      }

      dcatFile.append("\t\t\t</dcat:Dataset>\r\n");
    }

    // Closing tags are written even when no document was published, leaving an empty dcat:dataset
    // element.
    dcatFile.append("\t\t</dcat:dataset>\r\n");
    dcatFile.append("\t</dcat:Catalog>\r\n");
    dcatFile.append("</rdf:RDF>");

    return dcatFile;
  }

  // Replaces every $[key]$ placeholder with its combo value, or removes it when unknown
  private StringBuffer _decorateDCAT(StringBuffer rdf)
  {
    Map comboMap = null;

    StringBuffer finalDCAT = new StringBuffer("");

    try
    {
      // A database failure is printed and leaves comboMap null, so every placeholder is then
      // removed instead of resolved.
      comboMap = _obtainComboValues();
    } catch (SQLException ex) {
      ex.printStackTrace(System.out);
    }

    // Placeholder syntax is $[key]$ with a key free of $, [ and ]; group 1 is the key, so
    // $[csv_es]$ gives csv_es, matching the PK_language keys of _obtainComboValues.
    Pattern p = Pattern.compile("\\$\\[([^\\$\\[\\]\\$]*)\\]\\$");

    Matcher m = p.matcher(rdf);

    while (m.find()) {
      if ((comboMap != null) && comboMap.containsKey(m.group(1)))
        m.appendReplacement(finalDCAT, (String)comboMap.get(m.group(1)));
      else {
        m.appendReplacement(finalDCAT, "");
      }
    }
    // appendTail copies the text after the last placeholder; without it the closing RDF tags would
    // be lost.
    m.appendTail(finalDCAT);

    return finalDCAT;
  }

  /**
   * Reads the combo rows listed in COMBOLIST_OID and maps PK_language to the encoded display name,
   * so PK csv with language es gives key csv_es. Returns null when the select returns null. Rows
   * sharing a key overwrite each other, and the LinkedHashMap keeps the first insertion position.
   */
  private Map _obtainComboValues()
    throws SQLException
  {
    // A single string holding all four column names, comma-separated, passed as one select column
    // entry.
    String[] cols = { "R01D21T01.PK_21,R01D21T01.NOMBRE_21,R01D21T01.HTML_21,R01D21T01.IDIOMA_COMBO_21" };
    String[] tables = { "R01D21T01" };
    // The IN list is taken straight from COMBOLIST_OID, so params stays empty.
    String where = new StringBuilder().append("COMBO_ID_21 IN (").append(COMBOLIST_OID).append(")").toString();
    List params = new ArrayList(3);

    // Queries through the content manager's contentQueryConnection.
    DBManager dbManager = new DBManager(R01MConstants.CONTENTMANAGER_APPCODE, "contentQueryConnection");

    List rows = dbManager.executeSelect(CollectionUtils.strArrayToList(cols), CollectionUtils.strArrayToList(tables), params, where, null, false, false);

    if (rows == null) {
      return null;
    }
    Map comboValues = new LinkedHashMap(rows.size());
    Map aux = null;
    for (int i = 0; i < rows.size(); i++) {
      aux = (Map)rows.get(i);
      // Only PK_21, IDIOMA_COMBO_21 and NOMBRE_21 are read; NOMBRE_21 must be non-null because
      // toString is called on it.
      comboValues.put(new StringBuilder().append(aux.get("PK_21")).append("_").append(aux.get("IDIOMA_COMBO_21")).toString(), StringUtils.encodeUTF(aux.get("NOMBRE_21").toString()));
    }

    return comboValues;
  }

  // action: 1 = start, 2 = error, 3 = end, 4 = check OK; for contents every document is traced
  private void _traceIndex(String objOid, int objType, int action, String errorMsg) {
    // A type 1 object is traced under its own oid.
    if (objType == 1) {
      switch (action) {
      case 1:
        R01KTraceIndexHelper.execDcatTraceIndexInit(objOid);
        break;
      case 2:
        R01KTraceIndexHelper.execDcatTraceIndexEndErr(objOid, errorMsg);
        break;
      case 3:
        R01KTraceIndexHelper.execDcatTraceIndexEnd(objOid);
        break;
      case 4:
        R01KTraceIndexHelper.execDcatCheckIndexOK(objOid);
        break;
      default:
        break;
      }
    }
    else if (objType == 0) {
      // A type 0 content is loaded again, and each document oid in it is traced with the same
      // action; a content without documents records nothing.
      try
      {
        R01MContent theContent = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).loadContent(objOid);

        if ((theContent.getDocuments() != null) && (!theContent.getDocuments().isEmpty())) {
          Iterator itDocs = theContent.getDocuments().keySet().iterator();
          while (itDocs.hasNext()) {
            String documentOid = (String)itDocs.next();
            switch (action) {
            case 1:
              R01KTraceIndexHelper.execDcatTraceIndexInit(documentOid);
              break;
            case 2:
              R01KTraceIndexHelper.execDcatTraceIndexEndErr(documentOid, errorMsg);
              break;
            case 3:
              R01KTraceIndexHelper.execDcatTraceIndexEnd(documentOid);
              break;
            case 4:
              R01KTraceIndexHelper.execDcatCheckIndexOK(documentOid);
              break;
            default:
              break;
            }
          }

        }

      }
      catch (Exception e) {
        // Any failure in the load or the tracing is printed to standard error and swallowed, so a
        // failure in this branch does not interrupt the caller.
        e.printStackTrace(System.err);
      }
    }
  }
}
