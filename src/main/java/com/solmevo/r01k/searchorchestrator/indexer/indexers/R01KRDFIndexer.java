/*
 * Builds an RDF/XML description of an open-data content and hands it to R01KRDFIndexerProcessor
 * for storage, writing per-document trace entries when index tracing is on. index loads the
 * content, and _getRDFContent keeps only the documents published to one of the work area's allowed
 * targets. It maps the first data file of each kept document into a dataset record and passes both
 * to _formatAsRDF. That method writes the XML text and leaves $[value_lang]$ markers, which
 * _decorateRDF then replaces with names that _obtainComboValues reads from the combo table.
 * Unindexing does nothing, and both checks report success.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.sql.DBManager;
import com.solmevo.r01f.util.CollectionUtils;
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
 * Indexador de datasets para la generacion de RDF 
 */
public class R01KRDFIndexer
  implements R01KSearchEngineIndexer
{
/////////////////////////////////////////////////////////////////////////////////////////
//  LOG
/////////////////////////////////////////////////////////////////////////////////////////	
	static  boolean DEBUG = R01FLog.getLogLevel("r01k.index").intValue() != Level.OFF.intValue() ? true : false;
	
	/**
	 * Combo ids read from configuration, empty by default, and placed verbatim inside the IN
	 * clause of _obtainComboValues; they decide which combo rows can resolve the markers in the
	 * generated RDF.
	 */
	private static final String COMBOLIST_OID = 
    		XMLProperties.get(R01MConstants.SEARCHENGINE_APPCODE,"comboOpendataTemplateList","");
	/** Url publica al opendata **/
	final static transient String OPENDATA_URL = XMLProperties.getString(R01MConstants.API_APPCODE, "opendata/url", "http://opendata.euskadi.eus");
	
	/** Tipo de indexer, sobre un objeto o sobre cualquier tipo **/
	private static int indexerType = R01KSearchEngineIndexer.CONTENT_TYPE_INDEXER;
	
	/**
	 * Contructor
	 */
	public R01KRDFIndexer()
	{
		// Nothing
	}
	
	/**
   * Constructor con valor inicial
   * @param aProperties propiedades para la configuración del indexador
   */
  public R01KRDFIndexer(final Properties aProperties)
  {
    // Runs the no-argument constructor first, then keeps the caller's Properties object by
    // reference.
    this();
     _props = aProperties;
  }
	
	/**
	 * The format is ignored; dates are written exactly as the dataset record's getters return
	 * them.
	 */
	@Override
	public void setNativeDateFormat ( String ds ) {
		// nothing
		
	}
	
	/**
	 * No native date format is kept, so callers always receive null.
	 */
	@Override
	public String getNativeDateFormat() {
		// nothing
		return null;
	}
	
	/**
   * @param aProperties the _props to set
   */
  @Override
  public void setProperties(final Properties aProperties)
  {
    // Replaces the stored configuration; index works only with its own props argument and does not
    // read this field.
    this._props = aProperties;
  }

  /**
   * @return the _props
   */
  @Override
  public Properties getProperties()
  {
    // Returns the object given to the constructor or setProperties, or null if neither was used.
    return _props;
  }
	
	/** propiedades para la configuración del indexador */
  private transient Properties _props = null;
	
	/**
	 * Always reports a content-type indexer, because nothing in this class assigns indexerType
	 * after initialisation.
	 */
	@Override
	public int getIndexerType() {
		return indexerType;
	}

	/**
	 * Indexes one content or document in four stages: validate the input, mark the trace as
	 * started, load the content under a master system user context, then build and store the RDF.
	 * Trace actions are 1 started, 2 error and 3 done. Each failure path after the start writes
	 * action 2 before leaving. Load failures are only logged, while RDF failures are rethrown as
	 * R01MSearchIndexerException.
	 */
	@Override
	public void index(	String systemId, R01MBaseIndexableObject idxObj, 
					  						int objType, List<String> metadataFileNames, Properties props )
			throws R01MSearchIndexerException {
		// Comprobaciones 
		
		if ( idxObj ==  null ) {
			// A null object is logged and skipped without any trace entry, since there is no oid
			// to trace.
			R01FLog.to( "r01k.index" ).severe("Se ha intentado indexar un objeto NULO!!!");
			return;
		}
		// 0 = contenido, 1 = documento
		if ((objType != 0) &&
		    (objType != 1)    ) {
			// Only type 0 (content) and type 1 (document) are handled; any other type is logged
			// and ignored, again without tracing.
			R01FLog.to( "r01k.index" ).severe("Se ha intentado ejecutar la indexación de RDF para un objeto que no es contenido!!!");
			return;
		}
		
		////////////////////////////////////////////////////////////////////////////
		// Indexar el objeto ahora que se va a realizar
		String traceObjOid = idxObj.getOid();
		// The trace oid defaults to the object's oid, but a caller can override it with an
		// objectOid property. The content itself is still loaded from idxObj's oid below.
		if ( props != null  &&  props.containsKey( "objectOid") ) traceObjOid = props.getProperty("objectOid").toString();
		// Action 1 is written before any work, so the error (2) or end (3) action below has a
		// started entry to close.
		if ( R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED ) {		// Tick ya que ahora se va a realizar
			_traceIndex( traceObjOid, objType, 1, "" );
		}
		
		////////////////////////////////////////////////////////////////////////////
		//OBTENEMOS EL CONTENIDO CON ESE OID 
		String errorMsg;
		R01MContent content = null;
		try {
			// Loads the content by idxObj's oid for both object types, under a master system user
			// context.
			content = R01MClientFactory.getContentModelAPI( R01MAuthManager.createMasterSystemUserContext()).loadContent( idxObj.getOid() );
		} catch( final Exception ex ) {
			errorMsg = "Error al cargar el contenido de Oid " + idxObj.getOid() + ". Mensaje: " + ex.getMessage();
			R01FLog.to( "r01k.index" ).severe( errorMsg );
			// Trace con error de indexación
			if ( R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED ) {		
				_traceIndex( traceObjOid, objType, 2, errorMsg );
			}
			// A load failure ends indexing quietly: it is logged and traced as action 2 but not
			// thrown, so the caller sees a normal return.
			return;
		}
		
		// Generation and storage share one try block, so a failure in either step is traced as
		// action 2 before it propagates.
		try {
			//GENERA EL FICHERO RDF DEL CONTENIDO
			StringBuffer rdfFile = _getRDFContent( content );
			
			//SE CREA EL INDEXADOR PROCESSOR Y SE GRABA EL XML
			R01KRDFIndexerProcessor idxProc = new R01KRDFIndexerProcessor();
			// The processor receives both the content and the finished text; a content without
			// documents reaches this point with an empty buffer.
			idxProc.execIndexContent( content, rdfFile );
		} catch( final R01MSearchIndexerException idxExc ) {
			if ( R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED ) {		
		      	_traceIndex( traceObjOid, objType, 2, "Error:" + idxExc.getMessage() );
			}
			// Indexer exceptions keep their original type when rethrown; any other exception is
			// wrapped below.
			throw idxExc;
		} catch (Exception e) {
      if ( R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED ) {    
            _traceIndex( traceObjOid, objType, 2, "Error general:" + e.getMessage() );
      }
      // Wraps the cause so that callers only have to handle R01MSearchIndexerException.
      throw new R01MSearchIndexerException(e);
    } 

		
		// Action 3 closes the trace only when no exception escaped the block above.
		if ( R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED  ) {
			_traceIndex( traceObjOid, objType, 3, "" );
		}

		// Logged only when the r01k.index log level was not OFF when the class was loaded, because
		// DEBUG is computed once.
		if (DEBUG) R01FLog.to( "r01k.index" ).info( "El fichero RDF se ha generado con éxito." );	
	}

	/**
	 * A no-op: no RDF is removed and no trace is written, even when traceIndex is true.
	 */
	@Override
	public void unIndex(String systemId, String objectOid, int objectType, boolean traceIndex) 
						throws R01MSearchIndexerException {
		// nothing
	}
	@Override
	public void unIndex(String systemId, R01MBaseIndexableObject theObject, 
						String objectOid, int objectType, boolean traceIndex) 
						throws R01MSearchIndexerException {
		// Ignores the object and delegates to the oid-based overload, which does nothing.
		unIndex( systemId, objectOid, objectType, traceIndex );
	}
	
	/**
	 * Reports the index as correct without inspecting any store. When tracing is on, it records
	 * action 4 (checked) for the document, or for each document of a content.
	 */
	@Override
	public boolean checkIndex(String systemId, String objOid, int objType) throws R01MSearchIndexerException {
		if ( R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED ) {
			_traceIndex( objOid, objType, 4, "" );		
		}
		return true;		// Siempre OK
	}
	
	/**
	 * Behaves like checkIndex, including trace action 4, so a check after unindexing also reads as
	 * checked OK.
	 */
	@Override
	public boolean checkUnIndex(String systemId, String objOid, int objType) 
						throws R01MSearchIndexerException {
		if ( R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED ) {
			_traceIndex( objOid, objType, 4, "" );		
		}
		return true;		// Siempre OK
	}
	
	/**
	 * Obtiene el fichero RDF para el content.
	 * @param content contenido.
	 * @return contenido del fichero RDF.
	 * @throws R01MSearchIndexerException 
	 */
	private StringBuffer _getRDFContent (R01MContent content) throws R01MSearchIndexerException
	{
		// Starts empty and is replaced only when the content has documents. A content without
		// documents therefore yields an empty buffer with no XML declaration and no RDF root.
		StringBuffer outRDF = new StringBuffer(2000);
		R01MDocument documentResume = null;
		R01MDataFile dataFile = null;
		
		
		//LISTAS PARA CUALQUIER IDIOMA 
		List publishedDocuments = new ArrayList();
		// Keyed by document oid, each entry holding the record mapped from that document's data
		// file. A document with no data file, or whose mapping returns null, gets no entry, and
		// _formatAsRDF then skips it in the dataset-driven sections.
		Map datasets = new HashMap();
		
		// Para documentos
		Object objDocument=null;
		
		// Documentos de un Content
		if ((content.getDocuments() != null) && (!content.getDocuments().isEmpty()))
		{
			//SOLO SE INDEXAN LOS DOCUMENTOS PUBLICADOS EN ALGUNO DE LOS DESTINOS DEL WORKAREA
			R01MPublicationConfig pub=null;
			try
			{
				// Reads the targets allowed for the content's work area. A configuration failure
				// aborts the whole run rather than producing RDF without documents.
				pub = R01MClientFactory.getStorageConfigAPI().getWorkAreaConfig(content.getStoreLocation().getWorkAreaOid()).getAllowedPublicationTargetsConfig();
			}
			catch (R01MConfigLoadException cfgExc)
			{
				R01FLog.to( "r01k.index" ).severe( "Error al obtener los repositorios de publicación de la workarea, los documentos del contenido " + content.getOid() + " no se publican." + "Error:" + cfgExc.getMessage());
				throw new R01MSearchIndexerException("Error al obtener los repositorios de publicación de la workarea, los documentos del contenido " + content.getOid() + " no se publican.",cfgExc);
			}
			
			
			// With no allowed targets no document can qualify, so publishedDocuments stays empty
			// and the output holds only the declaration and an empty root.
			if ((pub.getAllowedTargets() != null) && (!pub.getAllowedTargets().isEmpty()))
			{
				
			
				// Visits documents in the iteration order of the content's document map. That
				// order becomes the order of the language entries throughout the RDF.
				for (Iterator documentsIterator  = content.getDocuments().values().iterator(); documentsIterator.hasNext();)
				{
					objDocument = documentsIterator.next();
				
					boolean isDocPublished=false;
					documentResume = (R01MDocument)objDocument;
					
					//PUBLICADO EN AL MENOS 1 PUBLICADOR?????
					for (Iterator itPub = pub.getAllowedTargets().keySet().iterator();itPub.hasNext();)
					{
						String targetRepOid = (String)itPub.next();
						try
						{
							// Asks each allowed target in turn whether the document is published
							// there, and the first positive answer ends the search. Security and
							// content-model errors are not skipped per target: either one aborts
							// indexing of the whole content.
							if (R01MClientFactory.getContentModelAPI( R01MAuthManager.createMasterSystemUserContext()).isDocumentPublished(targetRepOid, documentResume.getOid()))
							{
								isDocPublished=true;
							}
						}
						//RECOGEMOS EXCEPCIONES DE ACCESO
						catch ( R01MSecurityException ex )
						{	                  
							R01FLog.to( "r01k.index" ).severe( "Error de seguridad para el documento: [" + documentResume.getOid() + "].Error:" + ex.getMessage() ); 
							throw new R01MSearchIndexerException( "Error de seguridad para el documento: [" + documentResume.getOid() + "]",ex );
						
                			}
						//RECOGEMOS EXCEPCIONES DE PUBLICADOR
						catch ( R01MContentModelException ex )
						{
							R01FLog.to( "r01k.index" ).severe( "Error al saber si un documento está publicado o no para el oid: [" + documentResume.getOid() + "].Error:" + ex.getMessage() ); 
							throw new R01MSearchIndexerException( "Error al saber si un documento está publicado o no para el oid: [" + documentResume.getOid() + "]", ex );
						}
										
						if (isDocPublished) break;
					}
				
					//CARGAMOS EL DOCUMENTO SI ESTÁ PUBLICADO
					if (isDocPublished)
					{
						try
						{
							// content is reassigned to the returned object, so the later documents
							// and _formatAsRDF all work on the most recently returned content.
							content = R01MClientFactory.getContentModelAPI( R01MAuthManager.createMasterSystemUserContext()).loadContentDocumentLazy(content, documentResume.getOid());
						}
						catch ( R01MSecurityException ex )
						{		                  
							R01FLog.to( "r01k.index" ).severe( "Error de seguridad para el documento: [" + documentResume.getOid() + "].Error:" + ex.getMessage() ); 
							throw new R01MSearchIndexerException( "Error de seguridad para el documento: [" + documentResume.getOid() + "]", ex );
						
                			}
						//RECOGEMOS EXCEPCIONES DE PUBLICADOR
						catch ( R01MContentModelException ex )
						{
							R01FLog.to( "r01k.index" ).severe( "Error al saber si un documento está publicado o no para el oid: [" + documentResume.getOid() + "].Error:" + ex.getMessage() ); 
							throw new R01MSearchIndexerException( "Error al saber si un documento está publicado o no para el oid: [" + documentResume.getOid() + "]", ex );
						}
						
						//CARGAMOS EL DOCUMENTO COMPLETAMENTE
						R01MDocument document =content.getDocument(documentResume.getOid());
						
						//AGREGAMOS EL DOCUMENTO PUBLICADO A LA LISTA
						publishedDocuments.add(document);
							
						
						// Only the first data file in the map's iteration order is mapped; any
						// other data files of the document play no part in the RDF.
						if ((document.getDataFiles() != null) && (!document.getDataFiles().isEmpty()))
						{
							dataFile = (R01MDataFile)document.getDataFiles().values().iterator().next();
							//mapear a un objeto
							R01PDataSetRecordFile dataset=null;
							try
							{
								// Maps the data file to a dataset record under a master system
								// user context. An access failure is rethrown as an indexer
								// exception, which stops the run.
								dataset = R01POpendataDatasetMapping.mapObject(R01MAuthManager.createMasterSystemUserContext(), content, document, dataFile.getOid());
							}
							catch (R01MSecurityException secExc)
							{
								throw new R01MSearchIndexerException("El contexto de usuario no es valido, o el usuario no tiene acceso.",secExc);
							}
							if (dataset!=null)
							{
								// Stored only when mapping produced a record; a null result leaves
								// the document listed but without dataset sections.
								datasets.put(document.getOid(),dataset);
							}
						}
						
					}
				}
			}
      
			//GENERAMOS EL RDF
			outRDF = _formatAsRDF(content,publishedDocuments, datasets);
      
			// Markers are written in many sections, so they are resolved once over the whole text,
			// with a single combo query.
			outRDF = _decorateRDF( outRDF );
		}

		return outRDF;
	}
	
	/**
	 * Writes one dctype:Dataset describing the content, a fixed GeoNames dataset and a
	 * void:Linkset joining them. Each per-language element comes from walking publishedDocuments
	 * in list order, while URLs, dates and validity come from the Spanish document and its record.
	 * Combo-backed values are written as $[value_lang]$ markers for _decorateRDF. Without a
	 * published Spanish document, only the declaration and an empty rdf:RDF root are written.
	 */
	private StringBuffer _formatAsRDF(R01MContent content,  List publishedDocuments, Map datasets)
	{
		R01MDocument document = null;
		R01MDocument es_document = null;
		R01PDataSetRecordFile dataset = null;
		R01PDataSetRecordFile es_dataset = null;
		
		StringBuffer rdfFile = new StringBuffer(471);
		rdfFile.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\r\n");
		// Declares every namespace prefix used below; a new prefix in the output must also be
		// declared here, or the document is not namespace-valid XML.
		rdfFile.append("<rdf:RDF xmlns:cc=\"http://creativecommons.org/ns#\" xmlns:dcterms=\"http://purl.org/dc/terms/\" xmlns:dctype=\"http://purl.org/dc/dcmitype/\" xmlns:foaf=\"http://xmlns.com/foaf/0.1/\" xmlns:prv=\"http://purl.org/net/provenance/ns#\" xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:rdfs=\"http://www.w3.org/2000/01/rdf-schema#\" xmlns:void=\"http://rdfs.org/ns/void#\">\r\n");
		
		if ((publishedDocuments != null) && (!publishedDocuments.isEmpty()))
		{
			//SACAMOS POR SEPARADO EL DOCUMENTO APROPIADO AL ESPAÑOL PARA EXTRAER DATOS ADICIONALES	
			for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
			{
				document = (R01MDocument)documentIt.next();
				// Takes the first published document whose language is es. Because the loop breaks
				// on it, document still points to it afterwards, and the data file check further
				// down relies on that.
				if (document.getLanguage().equals("es"))
				{
					es_document = document;
					break;
				}
			}
			
			
			// Everything inside depends on a Spanish document; with none, the method falls
			// straight through to closing the root element.
			if (es_document != null)
			{	
				//Obtenemos los destinos de publicacion lógica
				Map logicalPublications= null; 
        try
        {        
          // A configuration failure is swallowed: logicalPublications stays null and the alias
          // keeps its default.
          logicalPublications= R01MClientFactory.getPublisherConfigAPI().getLogicalPublicationsConfigs();
        }
        catch (R01MConfigLoadException ex)
        {
          
        }
        
				String contentAlias="contenidos"; // Si no esta publicado el dato se pone el por defecto
				if ((logicalPublications != null) && (es_document.getPublicationInfo() != null) && (!es_document.getPublicationInfo().isEmpty()))
				{
					// Tratamos de obtener el alias definido en el repositorio 
					for (Iterator itPub = es_document.getPublicationInfo().iterator();itPub.hasNext();)
					{
            R01MDocumentPublicationTarget currPublication = (R01MDocumentPublicationTarget)itPub.next();
						// The alias comes from the first Spanish publication whose state is 1 and
						// whose target oid is a known logical publication. An empty alias there
						// falls back to the default, and the break ends the search either way.
						if (currPublication.getState()==1 /* PUBLICADO */
								&& logicalPublications.containsKey(currPublication.getOid()))
						{
							//OBTENEMOS EL VALOR DEFINIDO POR EL REPOSITORIO
							contentAlias = ((R01MLogicalPublicationInfo)logicalPublications.get(currPublication.getOid())).getContentAlias();
							if (StringUtils.isEmptyString(contentAlias))
							{
								contentAlias = "contenidos";
							}
							break;
						}
					}
				
				}
				// Take alias contenidos, type oid ds_x, content name c1, Spanish document name
				// es_d1 and first data file data.csv. The dataset URI is then
				// OPENDATA_URL/contenidos/ds_x/c1/es_d1/data.csv, and without a data file it ends
				// in es_d1/. documentUrl is reused for foaf:homepage.
				String contentUrl = OPENDATA_URL + "/" + contentAlias + "/" + content.getTypo().getTypeOid() + "/" + content.getInternalName();
				String documentUrl = contentUrl + "/" + es_document.getInternalName() + "/";
				rdfFile.append("<dctype:Dataset rdf:about=\"");
				rdfFile.append(documentUrl);
				// document still refers to the Spanish document here, and only the name of its
				// first data file is added.
				if ((document.getDataFiles() != null) && (!document.getDataFiles().isEmpty()))
				{
					String datafileUrl = ((R01MDataFile)document.getDataFiles().values().iterator().next()).getName();
					documentUrl = documentUrl + datafileUrl;
					rdfFile.append(datafileUrl);
				}
				rdfFile.append("\">\r\n");
				rdfFile.append("<dcterms:identifier>");
				// The content's internal name, not a document name, is the identifier, so all
				// language versions share it.
				rdfFile.append(content.getInternalName());
				rdfFile.append("</dcterms:identifier>\r\n");
			
				//GENERAMOS LOS LANGUAGES
				for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
				{
					// One language element per published document, including those without a
					// dataset record.
					document = (R01MDocument)documentIt.next();
					rdfFile.append("<dcterms:language rdf:datatype=\"dcterms:RFC4646\">");
					rdfFile.append(document.getLanguage());
					rdfFile.append("</dcterms:language>\r\n");
				}
			
				//GENERAMOS LOS TITLES
				for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
				{
					document = (R01MDocument)documentIt.next();
					// The title, label and description loops emit entries only for documents that
					// have a record. This loop also captures the Spanish record for the date and
					// validity sections, so es_dataset stays null when the Spanish document has no
					// record.
					dataset = (R01PDataSetRecordFile)datasets.get(document.getOid());
					if (dataset != null)
					{
						if (document.getLanguage().equals("es"))
						{
							es_dataset = dataset;
						}
					
						rdfFile.append("<dcterms:title xml:lang=\"");
						rdfFile.append(document.getLanguage());
						rdfFile.append("\">");
						// An empty denomination still yields an empty title element; non-empty
						// text is XML-escaped.
						rdfFile.append(StringUtils.isEmptyString(dataset.getGeneralData().getDenomination()) ? "" : StringEscapeUtils.escapeXml(dataset.getGeneralData().getDenomination()));
						rdfFile.append("</dcterms:title>\r\n");
					}
				}
			
				//GENERAMOS LAS LABELS
				for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
				{
					document = (R01MDocument)documentIt.next();
					dataset = (R01PDataSetRecordFile)datasets.get(document.getOid());
					if (dataset != null)
					{
						rdfFile.append("<rdfs:label xml:lang=\"");
						rdfFile.append(document.getLanguage());
						rdfFile.append("\">");
						// Labels repeat the denomination already used for the titles.
						rdfFile.append(StringUtils.isEmptyString(dataset.getGeneralData().getDenomination()) ? "" : StringEscapeUtils.escapeXml(dataset.getGeneralData().getDenomination()));
						rdfFile.append("</rdfs:label>\r\n");
					}
				}
			
				//GENERAMOS LAS DESCRIPTIONS
				for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
				{
					document = (R01MDocument)documentIt.next();
					dataset = (R01PDataSetRecordFile)datasets.get(document.getOid());
					if (dataset != null)
					{
						rdfFile.append("<dcterms:description xml:lang=\"");
						rdfFile.append(document.getLanguage());
						rdfFile.append("\">");
						rdfFile.append( StringUtils.isEmptyString( dataset.getGeneralData().getDescription()) ?
										"" : StringEscapeUtils.escapeXml( StringEscapeUtils.unescapeHtml( StringUtils.filterInvalidXMLCharacters( dataset.getGeneralData().getDescription().replaceAll("</?\\w++[^>]*+>", "")))));
						rdfFile.append("</dcterms:description>\r\n");
					}
				}
			
				// The issued and modified dates come only from the Spanish record and are copied
				// without escaping or reformatting.
				if ((es_dataset != null) && (es_dataset.getDetailsData() != null))
				{
					
					//GENERAMOS LAS PROPIEDADES CORRESPONDIENTES AL IDIOMA ESPAÑOL
					rdfFile.append("<dcterms:issued rdf:datatype=\"dcterms:W3CDTF\">");
					rdfFile.append(es_dataset.getDetailsData().getCreateData());
					rdfFile.append("</dcterms:issued>\r\n");
					rdfFile.append("<dcterms:modified rdf:datatype=\"dcterms:W3CDTF\">");
					rdfFile.append(es_dataset.getDetailsData().getUpdateDate());
					rdfFile.append("</dcterms:modified>\r\n");
				}

				// The periodicity resource is always opened and closed, even when no document
				// contributes a label to it.
				rdfFile.append("<dcterms:accrualPeriodicity rdf:parseType=\"Resource\">\r\n	<rdf:type rdf:resource=\"http://purl.org/dc/terms/Frequency\" />\r\n");
			
				//GENERAMOS LAS FRECUENCIAS
				for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
				{
					document = (R01MDocument)documentIt.next();
					dataset = (R01PDataSetRecordFile)datasets.get(document.getOid());
					if ((dataset != null) && (dataset.getDetailsData() != null))
					{
						rdfFile.append("	<rdfs:label xml:lang=\"");
						rdfFile.append(document.getLanguage());
						rdfFile.append("\">");
						// Periodicity is written as a marker, not as text. Periodicity 7 in a eu
						// document becomes $[7_eu]$, which _decorateRDF replaces with the combo
						// name stored under 7_eu, or removes if there is none.
						rdfFile.append(StringUtils.isEmptyString(dataset.getDetailsData().getPeriodicity()) ? "" : "$["+dataset.getDetailsData().getPeriodicity() + "_" + document.getLanguage() + "]$");
						rdfFile.append("</rdfs:label>\r\n");
					
						rdfFile.append("	<rdfs:comment xml:lang=\"");
						rdfFile.append(document.getLanguage());
						rdfFile.append("\">");
						// The localized rdf.frecuencia literal serves as a MessageFormat pattern,
						// with the marker as its first argument. escapeXml leaves the $, [, ] and
						// _ characters intact, so the marker is still found later.
						rdfFile.append(StringUtils.isEmptyString(dataset.getDetailsData().getPeriodicity()) ? "" : StringEscapeUtils.escapeXml(MessageFormat.format(R01MUtils.getLiteral( R01MConstants.API_APPCODE, "indexerResources", document.getLanguage(),  "rdf.frecuencia"), "$["+dataset.getDetailsData().getPeriodicity() + "_" + document.getLanguage() + "]$")));
						rdfFile.append("</rdfs:comment>\r\n");
					}
				}
			
				rdfFile.append("</dcterms:accrualPeriodicity>\r\n");
				
				//VALIDEZ DEL DATASET
				//DESDE - HASTA
				if ((es_dataset != null)  && (es_dataset.getDetailsData() != null) && (!StringUtils.isEmptyString(es_dataset.getDetailsData().getStartUpPeriod()) || !StringUtils.isEmptyString(es_dataset.getDetailsData().getEndPeriod())))
				{
					rdfFile.append("<dcterms:valid rdf:parseType=\"Resource\">\r\n	<rdf:type rdf:resource=\"http://purl.org/dc/terms/PeriodOfTime\" />\r\n");
					
					//GENERAMOS LOS COMENTARIOS EN TODOS LOS IDIOMAS
					for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
					{
						document = (R01MDocument)documentIt.next();
						rdfFile.append("	<rdfs:label xml:lang=\"");
						rdfFile.append(document.getLanguage());
						rdfFile.append("\">");
						// Title and description come from localized literals, so every published
						// language gets them even without a record of its own.
						rdfFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral( R01MConstants.API_APPCODE, "indexerResources", document.getLanguage(),  "rdf.periodo.title")));
						rdfFile.append("</rdfs:label>\r\n");
					
						rdfFile.append("	<rdfs:comment xml:lang=\"");
						rdfFile.append(document.getLanguage());
						rdfFile.append("\">");
						rdfFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral( R01MConstants.API_APPCODE, "indexerResources", document.getLanguage(),  "rdf.periodo.descripcion")));
						rdfFile.append("</rdfs:comment>\r\n");
					}
					
					rdfFile.append("	<dcterms:date rdf:datatype=\"dcterms:W3CDTF\">");
					rdfFile.append(es_dataset.getDetailsData().getStartUpPeriod());
					rdfFile.append("</dcterms:date>\r\n");
					rdfFile.append("	<dcterms:date rdf:datatype=\"dcterms:W3CDTF\">");
					rdfFile.append(es_dataset.getDetailsData().getEndPeriod());
					rdfFile.append("</dcterms:date>\r\n");
					rdfFile.append("</dcterms:valid>\r\n");
				}
			
				// Four fixed GeoNames resources are listed as spatial coverage for every dataset;
				// the linkset at the end points at them through dcterms spatial.
				rdfFile.append("<dcterms:spatial rdf:resource=\"http://sws.geonames.org/3336903/\" />\r\n");
				rdfFile.append("<dcterms:spatial rdf:resource=\"http://sws.geonames.org/3130717/\" />\r\n");
				rdfFile.append("<dcterms:spatial rdf:resource=\"http://sws.geonames.org/3104469/\" />\r\n");
				rdfFile.append("<dcterms:spatial rdf:resource=\"http://sws.geonames.org/3120935/\" />\r\n");
				
				// dataset still holds what the frequencies loop left there: the record of the last
				// published document, or null. That record alone chooses between the statistics
				// creator and the government creator, and with no record no creator is written.
				if ( (dataset != null) && (dataset.getGeneralData() != null)) {
					if (dataset.getGeneralData().isStatistic()) {
						
						//CREADO POR EUSTAT
						rdfFile.append("<dcterms:creator><dcterms:Agent rdf:about=\"http://www.eustat.es/\">\r\n");
						for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
						{
							document = (R01MDocument)documentIt.next();
							// Inside this loop dataset is reassigned per document; a document
							// without a dataset or its details gets an empty label.
							dataset = (R01PDataSetRecordFile)datasets.get(document.getOid());
							rdfFile.append("	<rdfs:label xml:lang=\"");
							rdfFile.append(document.getLanguage());
							rdfFile.append("\">");
							rdfFile.append((dataset == null || dataset.getDetailsData() == null || StringUtils.isEmptyString(dataset.getDetailsData().getDptoSource())) ? "" : StringEscapeUtils.escapeXml(dataset.getDetailsData().getDptoSource()));
							rdfFile.append("</rdfs:label>\r\n	<rdfs:comment xml:lang=\"");
							rdfFile.append(document.getLanguage());
							rdfFile.append("\">");
							rdfFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral( R01MConstants.API_APPCODE, "indexerResources", document.getLanguage(),  "rdf.creador.eustat.descripcion")));
							rdfFile.append("</rdfs:comment>\r\n");
						}
						rdfFile.append("</dcterms:Agent>\r\n</dcterms:creator>\r\n<prv:createdBy rdf:resource=\"http://www.eustat.es/\" />\r\n");
					}
					else {
						//CREADO POR EL GOBIERNO VASCO
						rdfFile.append("<dcterms:creator>\r\n<dcterms:Agent rdf:about=\"http://www.ejgv.euskadi.eus/\">\r\n");
						// The government branch writes all labels first, from one shared literal,
						// then one comment per document carrying that document's source
						// department.
						for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
						{
							document = (R01MDocument)documentIt.next();
							rdfFile.append("	<rdfs:label xml:lang=\"");
							rdfFile.append(document.getLanguage());
							rdfFile.append("\">");
							rdfFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral( R01MConstants.API_APPCODE, "indexerResources", document.getLanguage(),  "rdf.creador.gobierno.descripcion")));
							rdfFile.append("</rdfs:label>\r\n");
						}
						for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
						{
							document = (R01MDocument)documentIt.next();
							dataset = (R01PDataSetRecordFile)datasets.get(document.getOid());
							rdfFile.append("	<rdfs:comment xml:lang=\"");
							rdfFile.append(document.getLanguage());
							rdfFile.append("\">");
							// A document without a record or details gets an empty comment.
							rdfFile.append((dataset == null || dataset.getDetailsData() == null) ? "" : StringEscapeUtils.escapeXml(dataset.getDetailsData().getDptoSource()));
							rdfFile.append("</rdfs:comment>\r\n");
						}
						rdfFile.append("</dcterms:Agent>\r\n</dcterms:creator>\r\n<prv:createdBy rdf:resource=\"http://www.ejgv.euskadi.eus/\" />\r\n");
					}
				}
			
				//PUBLICADO POR OPEN-DATA
				rdfFile.append("<dcterms:publisher>\r\n<dcterms:Agent rdf:about=\"");
				rdfFile.append(OPENDATA_URL);
				rdfFile.append("/\">\r\n");
				for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
				{
					document = (R01MDocument)documentIt.next();
					rdfFile.append("	<rdfs:label xml:lang=\"");
					rdfFile.append(document.getLanguage());
					rdfFile.append("\">");
					rdfFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral( R01MConstants.API_APPCODE, "indexerResources", document.getLanguage(), "rdf.publicador.title")));
					rdfFile.append("</rdfs:label>\r\n");
				
					rdfFile.append("	<rdfs:comment xml:lang=\"");
					rdfFile.append(document.getLanguage());
					rdfFile.append("\">");
					rdfFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral( R01MConstants.API_APPCODE, "indexerResources", document.getLanguage(), "rdf.publicador.descripcion")));
					rdfFile.append("</rdfs:comment>\r\n");
				}
				rdfFile.append("</dcterms:Agent>\r\n</dcterms:publisher>\r\n");
			
				//LA DIRECCION BASE AL DATASET
				rdfFile.append("<foaf:homepage rdf:resource=\"");
				rdfFile.append(documentUrl);
				rdfFile.append("\" />\r\n");
			
				//GENERAMOS LOS DATASET FILE PARA EL DOWNLOAD DATASET
				R01POpendataDatasetItem datasetItem = null;
				// Each download item of each document yields a dcterms:hasFormat block, followed
				// by a void:feature block with the same URI, format, size and comment.
				for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
				{
					document = (R01MDocument)documentIt.next();
					dataset = (R01PDataSetRecordFile)datasets.get(document.getOid());
					if ((dataset!= null) && (dataset.getGeneralData().getDownloadDataset() != null) && (!dataset.getGeneralData().getDownloadDataset().isEmpty()))
					{
						for (Iterator datasetItemIterator = dataset.getGeneralData().getDownloadDataset().iterator(); datasetItemIterator.hasNext();)
						{
							datasetItem = (R01POpendataDatasetItem)datasetItemIterator.next();
							rdfFile.append("<dcterms:hasFormat>\r\n<dcterms:FileFormat rdf:about=\"");
							// A path containing http:, in any letter case, is used as it stands;
							// any other path is appended to OPENDATA_URL, so /files/a.csv becomes
							// OPENDATA_URL/files/a.csv.
							rdfFile.append(StringEscapeUtils.escapeXml(datasetItem.getContentRelativePath().toLowerCase().indexOf("http:") != -1 ? datasetItem.getContentRelativePath() : OPENDATA_URL + datasetItem.getContentRelativePath()));
							rdfFile.append("\">\r\n");
						
							rdfFile.append("<dcterms:format>\r\n<dcterms:IMT>\r\n	<rdf:value>");
							rdfFile.append(datasetItem.getMimeType());
							rdfFile.append("</rdf:value>\r\n	<rdfs:label>");
							// The type and the size units are markers keyed with the document
							// language; type 3 in an es document gives $[3_es]$, and size 12 with
							// units kb gives 12 $[kb_es]$.
							rdfFile.append(StringUtils.isEmptyString(datasetItem.getType()) ? "" : "$["+datasetItem.getType() + "_" + document.getLanguage() + "]$");
							rdfFile.append("</rdfs:label>\r\n</dcterms:IMT>\r\n</dcterms:format>\r\n");
						
							rdfFile.append("<dcterms:extent>\r\n<dcterms:SizeOrDuration>\r\n<rdf:value>");
							rdfFile.append(datasetItem.getSize());
							rdfFile.append(" ");
							rdfFile.append(StringUtils.isEmptyString(datasetItem.getUnits()) ? "" : "$["+datasetItem.getUnits()+ "_" + document.getLanguage() + "]$");
							rdfFile.append("</rdf:value>\r\n<rdfs:label>");
							rdfFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral( R01MConstants.API_APPCODE, "indexerResources", document.getLanguage(), "rdf.fichero.tamanio.descripcion")));
							rdfFile.append("</rdfs:label>\r\n</dcterms:SizeOrDuration>\r\n</dcterms:extent>\r\n");
							
							// An item without a type takes the generic comment branch below.
							if (!StringUtils.isEmptyString(datasetItem.getType()) && datasetItem.getType().toLowerCase().equals("csv"))
							{
								// A csv type always gets this fixed English comment, whatever the
								// document language; the comparison ignores case.
								rdfFile.append("<rdfs:comment xml:lang=\"en\">Comma Separated Values</rdfs:comment>");
							}
							else
							{
								rdfFile.append("<rdfs:comment xml:lang=\"");
								rdfFile.append(document.getLanguage());
								rdfFile.append("\">");
								rdfFile.append(StringUtils.isEmptyString(datasetItem.getType()) ? "" : StringEscapeUtils.escapeXml(MessageFormat.format(R01MUtils.getLiteral( R01MConstants.API_APPCODE, "indexerResources", document.getLanguage(),  "rdf.fichero.formato.descripcion"), "$["+datasetItem.getType() + "_" + document.getLanguage() + "]$")));
								rdfFile.append("</rdfs:comment>\r\n");
							}
							rdfFile.append("</dcterms:FileFormat>\r\n</dcterms:hasFormat>\r\n");
							
							//ESTE CONTENIDO SE DUPLICA EN UN HIJO TÉCNICO
						
							//GENERAMOS LOS DATASET FILE PARA EL DOWNLOAD DATASET
							rdfFile.append("<void:feature>\r\n<void:TechnicalFeature  rdf:about=\"");
							// Uses the same URI rule as the hasFormat block, so both blocks
							// describe the same file.
							rdfFile.append(StringEscapeUtils.escapeXml(datasetItem.getContentRelativePath().toLowerCase().indexOf("http:") != -1 ? datasetItem.getContentRelativePath() : OPENDATA_URL + datasetItem.getContentRelativePath()));
							rdfFile.append("\">\r\n");
						
							rdfFile.append("<dcterms:format>\r\n<dcterms:IMT>\r\n	<rdf:value>");
							rdfFile.append(datasetItem.getMimeType());
							rdfFile.append("</rdf:value>\r\n	<rdfs:label>");
							rdfFile.append(StringUtils.isEmptyString(datasetItem.getType()) ? "" : "$["+datasetItem.getType() + "_" + document.getLanguage() + "]$");
							rdfFile.append("</rdfs:label>\r\n</dcterms:IMT>\r\n</dcterms:format>\r\n");
						
							rdfFile.append("<dcterms:extent>\r\n<dcterms:SizeOrDuration>\r\n<rdf:value>");
							rdfFile.append(datasetItem.getSize());
							rdfFile.append(" ");
							rdfFile.append(StringUtils.isEmptyString(datasetItem.getUnits()) ? "" : "$["+datasetItem.getUnits()+ "_" + document.getLanguage() + "]$");
							rdfFile.append("</rdf:value>\r\n<rdfs:label>");
							rdfFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral( R01MConstants.API_APPCODE, "indexerResources", document.getLanguage(),  "rdf.fichero.tamanio.descripcion")));
							rdfFile.append("</rdfs:label>\r\n</dcterms:SizeOrDuration>\r\n</dcterms:extent>\r\n");
						
							if (!StringUtils.isEmptyString(datasetItem.getType()) && datasetItem.getType().toLowerCase().equals("csv"))
							{
								rdfFile.append("<rdfs:comment xml:lang=\"en\">Comma Separated Values</rdfs:comment>");
							}
							else
							{
								rdfFile.append("<rdfs:comment xml:lang=\"");
								rdfFile.append(document.getLanguage());
								rdfFile.append("\">");
								rdfFile.append(StringUtils.isEmptyString(datasetItem.getType()) ? "" : StringEscapeUtils.escapeXml(MessageFormat.format(R01MUtils.getLiteral( R01MConstants.API_APPCODE, "indexerResources", document.getLanguage(),  "rdf.fichero.formato.descripcion"), "$["+datasetItem.getType() + "_" + document.getLanguage() + "]$")));
								rdfFile.append("</rdfs:comment>\r\n");
							}
							rdfFile.append("</void:TechnicalFeature>\r\n</void:feature>\r\n");
						}
					}
				}

                        
				//DERECHOS
				if ((dataset != null) && dataset.getGeneralData().isStatistic())
				{
					rdfFile.append("<dcterms:rights rdf:resource=\"");
					rdfFile.append("http://www.eustat.es/informacionLegal_c.html");
					rdfFile.append("\"/>\r\n");
				}
				else if (content.getTypo().getTypeOid().equals("ds_meteorologicos"))
				{
					rdfFile.append("<dcterms:rights rdf:resource=\"http://www.euskalmet.euskadi.eus/s07-5893/es/");
					rdfFile.append("contenidos");
					rdfFile.append("/informacion/informacion_legal/es_6303/informacion_legal.html");
					rdfFile.append("\" />\r\n");
				}
				else
				{
					rdfFile.append("<dcterms:rights rdf:resource=\"");
					rdfFile.append(OPENDATA_URL);
					rdfFile.append("/w79-contgen/es/");
					rdfFile.append("contenidos");
					rdfFile.append("/informacion/info_legal/es_info_leg/info_legal.html\"/>\r\n");
				}
				
				
				//ETIQUETAS
				if ((content.getLabels() != null) && (!content.getLabels().isEmpty()))
				{
          R01MStructureCatalog structureCatalog = null;
          R01MLabel label = null;

          // One catalog API object is created per call and reused for every label of this content.
          R01MCatalogManagerAPI catalogAPI = new R01MCatalogManagerAPI();
          
					for (Iterator labelsIterator = content.getLabels().iterator(); labelsIterator.hasNext();)
					{				
						structureCatalog = (R01MStructureCatalog)labelsIterator.next();
						
						try
						{							
							String labelValue="";
							label = catalogAPI.loadLabel(structureCatalog.getOid(),false);
							
							/* ORDEN
								- en
								- es (sin acentos ni diéresis)
								- eu
							 */
							if (label != null && label.getStandardizedTerm("en")!=null){
								// The first available term in the order en, es, eu is used.
								labelValue = label.getStandardizedTerm("en").getValue();
								
							}else if (label != null && label.getStandardizedTerm("es")!=null)
							{
								// Only the Spanish term has its accents, diaereses and ñ folded;
								// all of them map to lowercase letters, so Ríos y Ñandúes becomes
								// Rios y nandues.
								labelValue = label.getStandardizedTerm("es").getValue();
								//Supresion de acentos
								labelValue = labelValue.replaceAll("[ÀÁÄáàä]", "a");
								labelValue = labelValue.replaceAll("[ÈÉËèéë]", "e");
								labelValue = labelValue.replaceAll("[ÌÍÏìíï]", "i");
								labelValue = labelValue.replaceAll("[ÒÓÖòóö]", "o");
								labelValue = labelValue.replaceAll("[ÙÚÜùúü]", "u");
								//ñ-Ñ
								labelValue = labelValue.replaceAll("[ÑñÑ]", "n");
							}
							else if (label != null && label.getStandardizedTerm("eu")!=null){
								labelValue = label.getStandardizedTerm("eu").getValue();
							}
							
							if (!StringUtils.isEmptyString(labelValue))
							{
								
								//DEJAMOS UN ESPACIO EN BLANCO ENTRE PALABRA Y PALABRA
								labelValue = labelValue.trim().replaceAll("[\\s]+"," ");
								
								labelValue=
									StringUtils.capitalizeAllFirstLetters(labelValue);
								
								// Spaces become underscores, the characters , + : / are dropped,
								// and apostrophes become underscores. For example, Agua, Rios:
								// Calidad becomes Agua,_Rios:_Calidad and then Agua_Rios_Calidad.
								labelValue = labelValue.replaceAll(" ","_").replaceAll("[,+:/]","").replaceAll("['´]","_");
								rdfFile.append("<dcterms:subject rdf:resource=\"");
								rdfFile.append(OPENDATA_URL);
								rdfFile.append("/taxonomy/labels/");
								// The value is capitalized again and XML-escaped before it becomes
								// the last segment of the label URI.
								rdfFile.append(StringEscapeUtils.escapeXml(StringUtils.capitalizeAllFirstLetters(labelValue.trim()).replaceAll(" ","_")));
								rdfFile.append("\" />\r\n");
								
							}
							
						}
						catch (R01MCatalogException ex)
						{
							// A catalog error affects only this label; the loop continues with the
							// next one.
							R01FLog.to( "r01k.index" ).warning("Excepción a la hora de recuperar la etiqueta");
						}
					
					}
			
				}
				
				//TIPO DE CONTENIDO
				rdfFile.append("<dcterms:subject rdf:resource=\"");
				rdfFile.append(OPENDATA_URL);
				rdfFile.append("/taxonomy/types/");
				// The content type oid adds one more subject under OPENDATA_URL/taxonomy/types/.
				rdfFile.append(StringEscapeUtils.escapeXml(StringUtils.capitalizeAllFirstLetters(content.getTypo().getTypeOid())));
				rdfFile.append("\" />\r\n");
				
				
				//TAGS GLOBALES
				for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
				{
					document = (R01MDocument)documentIt.next();
					dataset = (R01PDataSetRecordFile)datasets.get(document.getOid());
					
					if ( dataset != null) {
						String[] etiquetas = null;
						if ((dataset.getDetailsData() != null ) && (dataset.getDetailsData().getTags() != null))
						{
							// Tags are a comma-separated string, and each piece is trimmed and
							// written as a language-tagged subject literal, so a,,b yields three
							// subjects, one of them empty.
							etiquetas = dataset.getDetailsData().getTags().split(",");
							for (int i = 0;i<etiquetas.length;i++)
							{
								rdfFile.append("<dcterms:subject xml:lang=\"");
								rdfFile.append(document.getLanguage());
								rdfFile.append("\">");
								rdfFile.append(StringEscapeUtils.escapeXml(etiquetas[i].trim()));
								rdfFile.append("</dcterms:subject>\r\n");
							}
						}
					}
				}

				//SUBSET
				rdfFile.append("<void:subset rdf:resource=\"#dataset2Geonames\" />\r\n");
			
				//GENERAMOS FICHEROS ADICIONALES
				R01POpendataDatasetFile datasetFile = null;
				// Additional files become dcterms:references entries. Their paths are escaped but,
				// unlike download items, never prefixed with OPENDATA_URL.
				for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
				{
					document = (R01MDocument)documentIt.next();
					dataset = (R01PDataSetRecordFile)datasets.get(document.getOid());
					if ((dataset!= null) && (dataset.getDatasetFiles() != null) && (!dataset.getDatasetFiles().isEmpty()))
					{
						for (Iterator datasetFileIterator = dataset.getDatasetFiles().iterator(); datasetFileIterator.hasNext();)
						{
							datasetFile = (R01POpendataDatasetFile)datasetFileIterator.next();
							rdfFile.append("<dcterms:references rdf:parseType=\"Resource\">\r\n<rdf:type rdf:resource=\"http://xmlns.com/foaf/0.1/Document\" />\r\n<rdfs:label xml:lang=\"");
							rdfFile.append(document.getLanguage());
							rdfFile.append("\">");
							rdfFile.append(StringEscapeUtils.escapeXml(datasetFile.getText()));
							rdfFile.append("</rdfs:label>\r\n<foaf:homepage rdf:resource=\"");
							rdfFile.append(StringEscapeUtils.escapeXml(datasetFile.getContentRelativePath()));
							rdfFile.append("\" />\r\n");
							rdfFile.append("</dcterms:references>\r\n");
						}
					}
				}

			
				// Closes the main dataset; the GeoNames dataset and the linkset follow as siblings
				// inside rdf:RDF.
				rdfFile.append("</dctype:Dataset>\r\n");
			
				//GEONAMES
				rdfFile.append("<dctype:Dataset rdf:about=\"#Geonames\">\r\n");

				//GENERAMOS LAS DESCRIPTIONS
				for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
				{
					document = (R01MDocument)documentIt.next();
					rdfFile.append("<rdfs:comment xml:lang=\"");
					rdfFile.append(document.getLanguage());
					rdfFile.append("\">");
					rdfFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral( R01MConstants.API_APPCODE, "indexerResources", document.getLanguage(),  "rdf.geonames.descripcion")));
					rdfFile.append("</rdfs:comment>\r\n");
				
					rdfFile.append("<rdfs:label xml:lang=\"");
					rdfFile.append(document.getLanguage());
					rdfFile.append("\">");
					rdfFile.append("GeoNames</rdfs:label>\r\n");
				
				}

				rdfFile.append("<foaf:homepage rdf:resource=\"http://sws.geonames.org\" />\r\n</dctype:Dataset>\r\n");
			
				//DATASET2GEONAMES
				rdfFile.append("<void:Linkset rdf:about=\"#dataset2Geonames\">\r\n<dcterms:subject rdf:resource=\"http://dbpedia.org/resource/Location_%28geography%29\" />\r\n");
				rdfFile.append("<void:linkPredicate rdf:resource=\"http://purl.org/dc/terms#spatial\" />\r\n");
				rdfFile.append("<void:objectsTarget rdf:resource=\"#Geonames\" />\r\n");
				// Rebuilds the dataset path from the same parts as documentUrl, but without the
				// trailing slash or the data file name, for example
				// OPENDATA_URL/contenidos/ds_x/c1/es_d1.
				rdfFile.append("<void:subjectsTarget rdf:resource=\"");
				rdfFile.append(OPENDATA_URL);
				rdfFile.append('/');
				rdfFile.append(contentAlias);
				rdfFile.append('/');
				rdfFile.append(content.getTypo().getTypeOid());
				rdfFile.append('/');
				rdfFile.append(content.getInternalName());
				rdfFile.append('/');
				rdfFile.append(es_document.getInternalName());
				rdfFile.append("\" />\r\n");
				
				for (Iterator documentIt = publishedDocuments.iterator(); documentIt.hasNext();)
				{
					document = (R01MDocument)documentIt.next();
					rdfFile.append("<rdfs:comment xml:lang=\"");
					rdfFile.append(document.getLanguage());
					rdfFile.append("\">");
					rdfFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral( R01MConstants.API_APPCODE, "indexerResources", document.getLanguage(),  "rdf.dataset2Geonames.descripcion")));
					rdfFile.append("</rdfs:comment>\r\n");
					rdfFile.append("<rdfs:label xml:lang=\"");
					rdfFile.append(document.getLanguage());
					rdfFile.append("\">");
					rdfFile.append(StringEscapeUtils.escapeXml(R01MUtils.getLiteral( R01MConstants.API_APPCODE, "indexerResources", document.getLanguage(),  "rdf.dataset2Geonames.title")));
					rdfFile.append("</rdfs:label>\r\n");
				}
				rdfFile.append("</void:Linkset>\r\n");
		
			}
		}
		// The root is always closed, so even a result without datasets is a complete RDF/XML
		// document.
		rdfFile.append("</rdf:RDF>");

    

		return rdfFile;
	}
	
	/**
	 * Replaces every $[key]$ marker with the combo name stored under key. When the key is unknown
	 * or the combo lookup failed, the marker is replaced with nothing. Text between markers is
	 * copied unchanged into a new buffer.
	 */
	private StringBuffer _decorateRDF ( StringBuffer rdf ) {
		// Sustituye los marcadores $[valor_idioma]$ por el literal del combo correspondiente
		
		Map comboMap = null;
		StringBuffer finalRDF= new StringBuffer("");
		
		try {
			comboMap = _obtainComboValues();
		} catch (SQLException ex) {
			// A database error is only printed: comboMap stays null, and every marker is then
			// removed rather than resolved.
			ex.printStackTrace(System.out);
		}
		//Buscamos los marcadores en el RDF
		Pattern p = Pattern.compile("\\$\\[([^\\$\\[\\]\\$]*)\\]\\$");
		// get a matcher object
		Matcher m = p.matcher( rdf );
		
		while( m.find() ) 
		{
		  // Recuperamos el valor de la entidad para el idioma correspondiente.
		  if (comboMap != null && comboMap.containsKey(m.group(1))){
		    // quoteReplacement keeps $ and backslash characters in combo names literal; without
		    // it, appendReplacement would read them as group references.
		    m.appendReplacement(finalRDF,Matcher.quoteReplacement((String)comboMap.get(m.group(1))));  
		  }else{
		    m.appendReplacement(finalRDF,"");
        }
		}
		// Copies the text after the last marker, or the whole input when there were no markers.
		m.appendTail(finalRDF);
		
		return finalRDF;
	}

	/**
	 * Obtiene los valores de los combos de las plantillas opendata, indexados por "valor_idioma"
	 */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private Map _obtainComboValues() throws SQLException{
      // Reads the rows of the configured combos from R01D21T01 through the content manager's
      // contentQueryConnection. Returns null when the query gives no row list. Otherwise returns a
      // map from the PK_21_language key to the encoded NOMBRE_21 value; on a duplicate key the
      // later row's name wins, and the map keeps the order of first insertion.
      String[] cols = {"R01D21T01.PK_21,R01D21T01.NOMBRE_21,R01D21T01.HTML_21,R01D21T01.IDIOMA_COMBO_21"};
      String[] tables = {"R01D21T01"};
      // The ids from COMBOLIST_OID become part of the SQL text itself; params stays empty, so the
      // query has no bind values.
      String where = "COMBO_ID_21 IN ("+COMBOLIST_OID+")";
      List params = new ArrayList(3);
  
      DBManager dbManager = new DBManager(R01MConstants.CONTENTMANAGER_APPCODE,"contentQueryConnection");    
      List rows = dbManager.executeSelect( CollectionUtils.strArrayToList(cols),CollectionUtils.strArrayToList(tables),params,where,null,false,false);
      if ( rows == null ) return null;
      
      Map comboValues = new LinkedHashMap(rows.size());
      
      // Preparar el MAP de salida
      
      Map aux = null;
      for (int i=0;i<rows.size();i++){
          aux=(Map)rows.get(i); 
          // Keys mirror the markers: PK_21 12 with IDIOMA_COMBO_21 es gives 12_es, the key
          // _decorateRDF looks up for $[12_es]$.
          comboValues.put(aux.get("PK_21")+
                          "_"+ aux.get("IDIOMA_COMBO_21"),
                          StringUtils.encodeUTF(aux.get("NOMBRE_21").toString()));
          
         
      }
      return comboValues;
      
  }  

/////////////////////////////////////////////////////////////////////////////////////////
//	MANEJO DE INFORMACION DE TRAZA DE INDEXACIÓN 
/////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Escribir en la traza se ha indexado para un objeto concreto.
	 * NOTA: 			Para los contenidos la traza se escribe por cada documentOid del contenido. 
	 * @param objOid		Oid del objeto.
	 * @param objType		Tipo de objeto a indexar (0 = contenido, 1 = documento).
	 * @param action		Acción: 
	 * 						1 => Indexando (hasta que no termina el proceso no se puede
	 * 										pasar a otro estado)
	 * 						2 => Error en la indexación
	 * 						3 => Se ha indexado OK
	 * 						4 => Chequeado el índice
	 * @param errorMsg		Mensaje de error para guardar como causa en la traza.
	 */
	private void _traceIndex ( final String objOid, final int objType, 
							   final int action, final String errorMsg ) {
		
		// A content has no trace entry of its own. Its current document oids are loaded, and each
		// gets the same action, so a content that cannot be loaded is not traced at all.
		if (objType == 0) {
			// Trazar los documentos del contenido
			// OJO EN ESTE CASO tenemos que traernos el contenido para saber cuales son los documentoOids
			try {
				R01MContent theContent = R01MClientFactory	.getContentModelAPI( 
										R01MAuthManager.createMasterSystemUserContext() )
									  							.loadContent(objOid);
				if ((theContent.getDocuments() != null) && (!theContent.getDocuments().isEmpty()))
				{
					for (Iterator itDocs = theContent.getDocuments().keySet().iterator(); itDocs.hasNext();)
					{
						String documentOid = (String)itDocs.next();
						// Dependiendo de la acción a hacer, indicar estado en la traza
						switch (action) {
							// Action codes: 1 start, 4 checked, 3 end, 2 end with the error
							// message; any other code writes nothing.
							case 1 		: R01KTraceIndexHelper.execRdfTraceIndexInit(documentOid); break;
							case 4 	: R01KTraceIndexHelper.execRdfCheckIndexOK(documentOid);break;
							case 3 	: R01KTraceIndexHelper.execRdfTraceIndexEnd(documentOid); break;
							case 2 	: R01KTraceIndexHelper.execRdfTraceIndexEndErr(documentOid, errorMsg); break;
						}
					}
				}
			} catch ( Exception e ) {
				// Failures while tracing a content are printed and swallowed, so they do not
				// change the indexing outcome.
				e.printStackTrace(System.err);
			}
		} else if (objType == 1) {
			// Trazar el documento
			// Dependiendo de la acción a hacer, indicar estado en la traza
			switch (action) {
				// A document is traced directly by its oid, without loading anything, and
				// exceptions from the helper are not caught on this path.
				case 1 		: R01KTraceIndexHelper.execRdfTraceIndexInit(objOid); break;
				case 4 	: R01KTraceIndexHelper.execRdfCheckIndexOK(objOid);break;
				case 3 	: R01KTraceIndexHelper.execRdfTraceIndexEnd(objOid); break;
				case 2 	: R01KTraceIndexHelper.execRdfTraceIndexEndErr(objOid, errorMsg); break;
			}
		}
	}
	
}
