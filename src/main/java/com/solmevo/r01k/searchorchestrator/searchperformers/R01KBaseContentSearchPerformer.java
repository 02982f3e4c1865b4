package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.clone.CloneUtils;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.util.Pager;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSource;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSourcePerformer;
import com.solmevo.r01m.config.objects.searchengine.guide.R01MSearchGuideDefBranch;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.typology.R01MBaseTypologyObject;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.objects.cataloguing.structures.R01MLabel;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.metadataprocessors.R01MMetaDataProcessor;
import com.solmevo.r01m.objects.searchengine.metadataprocessors.R01MMetaDataProcessorImpl;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedTypoObj;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedDataRepository;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedPublishRepository;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedServer;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedStructureCatalog;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItemPublicationInfo;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.cachedmanagers.R01MCachedCatalogLabelsManager;
import com.solmevo.r01m.utils.searchengine.R01MFullTextQueryUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Clase que implementa la interface R01KSearchPerformer
 */
public abstract class R01KBaseContentSearchPerformer 
	          implements R01KSearchPerformer {
	/**
	 * This flag is evaluated once, when the class loads. A log level changed later for
	 * "r01k.searchPerformer" does not turn debug output on or off.
	 */
	private static boolean DEBUG = R01FLog.getLogLevel("r01k.searchPerformer").intValue() != Level.OFF.intValue();
	
	/**
	 * A single processor is shared by every performer instance of every subclass.
	 */
	private static R01MMetaDataProcessor _metaDataProcessor = new R01MMetaDataProcessorImpl();
	
	/**
	 * With countOnly true, only the total count is used by callers. With lazy false, init may also
	 * receive first-page rows here.
	 */
	public abstract R01KInitQueryResult executeCountQuery(final boolean lazy,
						    							  final boolean countOnly,
						    							  final String searchSessionOid,String searchSessionLang, 
						    							  final String searchSourceOid,
 									 					  final R01MQueryObject query) throws R01MSearchPerformerException;
	/**
	 * A null list is treated by search as "no records" and passed on as a null array.
	 */
	public abstract List executeQuery(final String searchSessionOid,String searchSessionLang,
									  final String searchSourceOid,
									  final R01MQueryObject query,
									  final int pageNum,
									  final Object pageFirstCod,final Object pageLastCod) throws R01MSearchPerformerException;
	
	/**
	 * The query text is passed to the engine exactly as given, with no effective-query processing.
	 */
	public abstract List executeQueryFromAutonomyQuery(final String autonomyQuery) throws R01MSearchPerformerException;
	
	public abstract String executeComposeSearchQuery(final boolean isCountQuery,
										 			 final String searchSessionOid,String searchSessionLang, 
													 final String searchSourceOid,
													 final R01MQueryObject qry,
													 final int pageNum,
	    								 	 		 final Object pageFirstCod,final Object pageLastCod) throws R01MSearchPerformerException;
	
	/**
	 * The transformer is requested again on every call to _composeResults, using the cached
	 * metadata storage config.
	 */
	protected abstract R01KSearchEngineReturnedDataToResultItemTransformer getSearchEngineReturnedDataToResultItemTransformer(final R01MSearchMetaDataStorageConfig searchMetaDataStorageConfig);
	
	private String _searchPerformerId;
	private String _searchSourceOid;
	
	private String _nativeDateFormat;
	
	private Properties _props;
	
	/**
	 * Propiedad que almacena la configuración de metaDtos para el origen configurado
	 * dicha configuración depende del origen y del contexto, por lo que el valor se establecerá dinámicamente 
	 * para contextos de búsqueda distintos
	 */
	private R01MSearchMetaDataStorageConfig _cachedSearchMetaDataStorageConfig = null;
	
	
	public String getSearchPerformerId() {
		return _searchPerformerId;
	}
	public void setSearchPerformerId(String theSearchPerformerId) {
		_searchPerformerId = theSearchPerformerId;
	}
	public String getSearchSourceOid() {
		return _searchSourceOid;
	}

	public void setSearchSourceOid(String theSearchSourceOid) {
		_searchSourceOid = theSearchSourceOid;
	}
	
	public void setNativeDateFormat(final String theDateFormat) {
		_nativeDateFormat = theDateFormat;
	}
	public String getNativeDateFormat() {
		return _nativeDateFormat;
	}
	public void setProperties(final Properties props) {
		_props = props;
	}
	public Properties getProperties() {
		return _props;
	}
	/**
	 * Returns null when no properties have been set, instead of throwing.
	 */
	public String getProperty(final String propKey) {
		return _props != null ? _props.getProperty(propKey)
							  : null;
	}
	/**
	 * @return La config de metaDatos para el source 
	 * @throws R01MSearchPerformerException
	 */
	public R01MSearchMetaDataStorageConfig getSearchMetaDataStorageConfig(final R01MQueryObject qry,
																		  final String searchSourceOid) throws R01MSearchPerformerException {
		// Mirar si ya se ha cargado
		if (_cachedSearchMetaDataStorageConfig != null)  return _cachedSearchMetaDataStorageConfig;
		
		//-------------------------------------------------------------
		// 1. Leer la configuración del source
		//-------------------------------------------------------------
		R01MSearchSource source = null;
		// A config that is already cached is returned straight away, whatever context or source is
		// passed. The first config loaded wins until the field is reassigned.
		try {
			source = R01MClientFactory.getSearchEngineConfigAPI()
									  .getSearchEngineConfig()
									  .getSearchSourceCfg(qry.getContext(),searchSourceOid);
		} catch (R01MConfigLoadException cfgLoadEx) {
			throw new R01MSearchPerformerException(cfgLoadEx);
		}
		//-------------------------------------------------------------
		// 2. Conseguir el server y datastore
		//-------------------------------------------------------------
		String[] serverAndDataStore = null;
		// Without a source configured for this context and oid, the query must name exactly one
		// server and exactly one data repository. Zero or more than one is rejected.
		if (source == null) {
			// si no se ha configurado una búsqueda en el context y para el oid del orígen, hay que especificar el server 
			// y dataStore en la query!
			if (qry.getServers() == null || qry.getServers().isEmpty() ||
				qry.getServers().size() > 1 || 
				qry.getDataRepositories() == null || qry.getDataRepositories().isEmpty() ||
				qry.getDataRepositories().size() > 1) 
				throw new R01MSearchPerformerException("_obtainServerAndDataStore: Si no se configura el origen " + searchSourceOid + 
													   " para el contexto " + qry.getContext() + " en el fichero r01kSearchEngineConfig.xml, entonces, es necesario suministrar un servidor y un dataStore (de momento sólamente uno)");
			// Only index 0 is used. The check above guarantees the list has exactly one entry.
			R01MSearchedServer searchedServers = (R01MSearchedServer)qry.getServers().get(0);
			R01MSearchedDataRepository searchedDataRepositories = (R01MSearchedDataRepository)qry.getDataRepositories().get(0);
			serverAndDataStore = new String[] { searchedServers.serverOid,searchedDataRepositories.dataRepositoryOid }; 
		} else if (source != null) {
			// A configured source must give both a server oid and a data store oid for its
			// metadata storage location.
			if (source.getSearchMetaDataStorageConfigLocation() == null ||
				source.getSearchMetaDataStorageConfigLocation().getServerOid() == null ||
				source.getSearchMetaDataStorageConfigLocation().getDataStoreOid() == null) throw new R01MSearchPerformerException("_obtainServerAndDataStore: ERROR en la configuracion del fichero r01kSearchEngineConfig.xml: NO se ha definido el server y dataStore donde se encuentra la configuración de almacenamiento de metaDatos para el origen " + searchSourceOid + " en e contexto " + qry.getContext());
			serverAndDataStore = new String[] { source.getSearchMetaDataStorageConfigLocation().getServerOid(),source.getSearchMetaDataStorageConfigLocation().getDataStoreOid() }; 
		}
		//-------------------------------------------------------------
		// 3. Conseguir la config de metaDatos
		//-------------------------------------------------------------
		R01MSearchMetaDataStorageConfig searchMetaDataStorageCfg = null;
		try {
			searchMetaDataStorageCfg	= R01MClientFactory.getSearchMetaDataStorageConfigAPI()
														   .getSearchMetaDataStorageConfig(serverAndDataStore[0],serverAndDataStore[1]);
			// The loaded config is returned but not stored here. init, search and
			// searchFromAutonomyQuery put it into the cache field themselves.
			return searchMetaDataStorageCfg;
		} catch(R01MConfigLoadException cfgLoadEx) {
			throw new R01MSearchPerformerException("Error al cargar la configuración de almacenamiento de metadatos para el servidor:dataStore " + serverAndDataStore[0] + ":" + serverAndDataStore[1] + ">> " + cfgLoadEx.getDetailedMessage(),
												   cfgLoadEx);
		}
	}
	/**
	 * Inicializa la búsqueda: ejecuta la query para obtener el resultado de la primera página así como el número de elementos 
	 * de los criterios especificados
     * Se ejecutan la query de cuenta, la query de la primera página,
     * y la query que calcula los resultados para los elementos de la guía dados.
	 * @param searchSessionOid : identificador de la sesión de búsqueda
	 * @param searchSessionLang : identificador de lenguaje de la sesión de búsqueda
	 * @param searchSourceOid	: identificador del origen de búsqueda
	 * @param query : objeto que representa la búsqueda
	 * @param guideFutureElements : elementos del árbol de navegación cuyo número de resultados se pide calcular
	 * @param lazy : true|false si la inicialización es lazy; si es false y la query de cuenta no devuelve resultados de la primera página, se lanza la búsqueda de la primera página
	 * @return el resultado de la inicialización o null si no hay resultados o no hay criterio de búsqueda
	 * @throws R01MSearchPerformerException
	 */
	public R01MSearchSourceInitResult init(final String searchSessionOid,String searchSessionLang,
								   		   final String searchSourceOid,final R01MQueryObject query,
								   		   final R01MSearchGuideElement[] guideFutureElements,
								   		   final boolean lazy) throws R01MSearchPerformerException {
		if(DEBUG)R01FLog.to("r01k.searchPerformer")
					   .info("\r\n\r\n\r\n\r\n"
							 + "[R01KBaseContentSearchPerformer](init) queryOID=" + query.getQueryOid() + "\r\n"
							 + "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		// A full-text search with no text and no AND or OR metadata criteria returns null before
		// any configuration is loaded or any query is run.
		if (query.isFullTextSearch()) {
			String fullText = query.getFullText();
			if ((fullText == null || StringUtils.isEmptyString(fullText)) && 
				(query.getSearchedMetaData() == null || query.getSearchedMetaData().isEmpty()) && 
				(query.getOrSearchedMetaData() == null || query.getOrSearchedMetaData().isEmpty())) {
				R01FLog.to("r01k.searchPerformer")
					   .warning("NO se ha pasado un criterio de búsqueda para el texto libre.\r\n" +
								"Se trata de una búsqueda de texto libre (el objeto query tiene el atributo fullTextSearch=true).\r\n" +
								"Si se está utilizando el jsp tag, verifica que fullTextSearch tiene el valor correcto (true si es una búsqueda de texto libre)");
				return null;
			}
		}
		//-------------------------------------------------------------------------------------------------------------------------
		// 0.- conseguir la configuración de almacenamiento de metadatos para el orígen de búsqueda
		//-------------------------------------------------------------------------------------------------------------------------
		_cachedSearchMetaDataStorageConfig = getSearchMetaDataStorageConfig(query,searchSourceOid);
		//-------------------------------------------------------------------------------------------------------------------------
		// 2.- Componer una query efectiva 
		//-------------------------------------------------------------------------------------------------------------------------
		R01MQueryObject efQry = _composeEffectiveQuery(searchSourceOid,
												       query);
		//-------------------------------------------------------------------------------------------------------------------------
		// 3.- Ejecutar la query de contaje (si se ha indicado que haya más de una página)
		//-------------------------------------------------------------------------------------------------------------------------
		R01KInitQueryResult initQueryResult = null;
		long countStartTime = System.currentTimeMillis();
		long countEndTime = 0;
		R01MSearchSourceInitResult outResult = null;
		// r01PageSize and r01NavBarBlockSize must be present as integer strings on the effective
		// query. Otherwise parseInt throws NumberFormatException.
		Pager pager = new Pager(Integer.parseInt(efQry.getPresentationProperty("r01PageSize")),Integer.parseInt(efQry.getPresentationProperty("r01NavBarBlockSize")));
		// When all results fit in one page, the count query is skipped. The pager is filled later
		// from the items actually returned (see 279).
		if (efQry.allResultsInAPage == false) {
			if (DEBUG)R01FLog.to("r01k.searchPerformer")
						     .info("--->Execute count query.....");
			initQueryResult = executeCountQuery(lazy,
												false,
												searchSessionOid,searchSessionLang, 
												searchSourceOid,
 												efQry);
			countEndTime = System.currentTimeMillis();
			// Zero results returns null, because outResult has not been assigned yet. No
			// first-page query and no guide counts are run.
			if (initQueryResult.getTotalResultsCount() == 0) {
				// ninguna página
				return outResult;
			} else {
				// un elemento en el paginador por cada resultado
				for (int i=0;i < initQueryResult.getTotalResultsCount();i++) {
					// The pager gets one element per hit so it can work out page boundaries. For
					// example, 45 hits with a page size of 10 gives 5 pages, and page 1 spans
					// elements "0" to "9".
					pager.addPageElement(Integer.toString(i));
				}
			}
		}
		//-------------------------------------------------------------------------------------------------------------------------
		// 4.- Cargar la primera página de resultados
		//-------------------------------------------------------------------------------------------------------------------------
		R01MSearchResultItem[] firstPageItems = null;
		// A non-null initQueryResult means the count query ran, which only happens when
		// allResultsInAPage is false.
		if (initQueryResult != null) { 	// ha sido devuelta una query de cuenta (allResultsInAPage == false)
			// First-page rows returned along with the count are mapped directly, which avoids a
			// second query.
			if (initQueryResult.getFirstPageResults() != null && initQueryResult.getFirstPageResults().size() > 0) {
				List outResultItems = _composeResults(efQry,
										  	     	  initQueryResult.getFirstPageResults());
				firstPageItems = (R01MSearchResultItem[])outResultItems.toArray(new R01MSearchResultItem[outResultItems.size()]);
			} else if (!lazy) {
				// la query del contador se ha ejecutado sin pedir las entradas de la primera página: lanza la query y monta los resultados
				if (DEBUG)R01FLog.to("r01k.searchPerformer")
							     .info("NOTA: NO se han devuelto resultados en la query de cuenta o bien se ha indicado una inicializacion NO lazy: obtener los resultados de la primera página...");
				// The page bounds come from the pager's current page, which is the first page
				// right after it has been filled.
				firstPageItems = search(searchSessionOid,searchSessionLang,
								  		searchSourceOid,
								  		efQry,
								  		1,					// all pages numbered at 1
								  		pager.getCurrentPageFirstElement(),pager.getCurrentPageLastElement());
			}
			// In the lazy case with no first-page rows, nothing is loaded, firstPageItems stays
			// null and the guide step is skipped.
			long firstPageQueryTime = System.currentTimeMillis();
			if(DEBUG)R01FLog.to("r01k.searchPerformer")
						 	.info("\r\n\r\n\r\n" + 
						 		  "[R01KBaseContentSearchPerformer](end) queryOID=" + efQry.getQueryOid() + "\r\n" +
						 		  "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\r\n" + 
						 		  "\t-Count          :" + (countEndTime - countStartTime) + " msg\r\n" +
						 		  "\t-FiresPageQuery :" + (firstPageQueryTime - countEndTime) + " msg\r\n" +
						 		  "\t\t--> Número total de resultados: " + initQueryResult.getTotalResultsCount() + "\r\n" + 
						 		  "\t\t-->Resultados de la primera página: " + (initQueryResult.getFirstPageResults() == null ? "0" : Integer.toString(initQueryResult.getFirstPageResults().size())) + "\r\n\r\n\r\n");
		} else {
			// todos los resultados en una página: no se ha ejecutado la query de cuenta, se lanza directamente la búsqueda
			firstPageItems = search(searchSessionOid,searchSessionLang,
							  		searchSourceOid,
							  		efQry,
							  		1,					// all pages numbered at 1
							  		null,null);
			// search may return null. In that case the pager is left with no elements.
			if (firstPageItems != null) {
				for (int i=0;i < firstPageItems.length;i++) {
					pager.addPageElement(Integer.toString(i));
				}
			}
		}
		//-------------------------------------------------------------------------------------------------------------------------
		// 5.- Lanzar las queries para calcular el número de resultados de los hijos futuros del árbol de navegación
		//		(sólo si la búsqueda ha devuelto resultados)
		//-------------------------------------------------------------------------------------------------------------------------
		R01MSearchGuideElement[] futureGuideEls = guideFutureElements; 
		// Guide counts are computed only when the first page holds items. A lazy init whose count
		// query returned no first-page rows leaves firstPageItems null, so the guide elements come
		// back exactly as they were passed in.
		if (firstPageItems != null && firstPageItems.length > 0 && guideFutureElements != null && guideFutureElements.length > 0) {
			long guideStartTime = System.currentTimeMillis();
			futureGuideEls = executeComputeFutureGuideElementsCount(searchSessionOid,searchSessionLang,
										   			    		    searchSourceOid,
								   			    				    efQry,								
								   			    				    guideFutureElements);
			if (DEBUG && futureGuideEls != null) {
				StringBuffer guideDebugInfo = new StringBuffer(63);
				guideDebugInfo.append("[[R01KBaseContentSearchPerformer](guideCount)]");
				for (int i=0;i < futureGuideEls.length;i++) {
					// Slots can be null when counting stopped early because of an exception, so
					// they are skipped here.
					if (futureGuideEls[i] != null)
					guideDebugInfo.append("\r\n\t- " + futureGuideEls[i].getComputeTime() + " msg\t" + ">" + futureGuideEls[i].getNumberOfResults() + "\t" + futureGuideEls[i].getPathInGuide());
				}
				R01FLog.to("r01k.searchPerformer")
					   .info(guideDebugInfo.toString());
			}
			long guideEndTime = System.currentTimeMillis();
			if (DEBUG)R01FLog.to("r01k.searchPerformer")
						 	 .info("[R01KBaseContentSearchPerformer](guideCount) " + (guideEndTime - guideStartTime) + " msg -> queryOID=" + efQry.getQueryOid() + "\r\n\r\n\r\n");
		}
		//-------------------------------------------------------------------------------------------------------------------------
		// 6.- El objeto que representa los resultados de inicialización
		//-------------------------------------------------------------------------------------------------------------------------
		outResult = new R01MSearchSourceInitResult(searchSourceOid,
												   pager,
												   futureGuideEls,
												   firstPageItems);
		return outResult;
	}
	/**
	 * Método que calcula el número de resultados esperados de todos los elementos futuros de la guia de navegación
	 * Para cada elemento se añade a la query la condición del último segmento de su path en la guía (tipología o etiqueta
	 * de catalogación) y se lanza una query de sólo cuenta
	 * @param searchSessionOid
	 * @param searchSessionLang
	 * @param searchSourceOid
	 * @param query
	 * @param guideFutureElements : los elementos futuros de la guia para los cuales hay que calcular su núemero de resultados
	 * @return El array de elementos futuros de la guía con el número total de resultados de cada uno
	 */
	protected R01MSearchGuideElement[] executeComputeFutureGuideElementsCount(final String searchSessionOid,final String searchSessionLang,
 										  				  					  final String searchSourceOid,
 										  				  					  final R01MQueryObject query,
 										  				  					  final R01MSearchGuideElement[] guideFutureElements) {
		if(DEBUG)R01FLog.to("r01k.searchPerformer")
						.info("\r\n\r\n\r\n\r\n"
							 + "[R01KBaseContentSearchPerformer](guideFutureElements.init) queryOID=" + query.getQueryOid() + "\r\n"
							 + "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		R01MSearchGuideElement[] outGuideFutureElements = guideFutureElements;
		// The original oid is kept so it can be restored at 460 after each element's count
		// rewrites it.
		String originalQueryOid = new String(query.getQueryOid());
		//-------------------------------------------------------------------------------------------------------------------------
		// 0.- conseguir el branch al cual pertenece el path del guideElement
		//-------------------------------------------------------------------------------------------------------------------------
		R01MSearchGuideDefBranch guideBranchDef = null;
		try {
			guideBranchDef = R01MClientFactory.getSearchEnginePersistenceAPI()
											  .getGuideBranchDef(guideFutureElements[0].getBranchDefPath());
			if (guideBranchDef == null) {
				R01FLog.to("r01k.searchPerformer")
					   .severe("R01KBaseContentSearchPerformer.init: La guia está mal formada ya que el elemento NO tiene la definición del branch al que pertenece. Se ignora la guia!!");
			} else {
				outGuideFutureElements = new R01MSearchGuideElement[guideFutureElements.length];
				//---------------------------------------------------------------------------------------------------------------------
				//	- Para cada pathInGuide comenzar a añadir condiciones a la query para:
				//		1.- Filtrar la búsqueda por cada uno de los segmentos del pahtInGuide
				//		2.- Calcular con una query el número de resultados hit con esas condiciones de búsqueda
				//---------------------------------------------------------------------------------------------------------------------
				for (int i=0;i < guideFutureElements.length;i++) {
					// A negative number of results means it has not been computed yet. Elements
					// that already have a count are copied over unchanged in the else branch.
					if (guideFutureElements[i].getNumberOfResults() < 0) {
						if(DEBUG)R01FLog.to("r01k.searchPerformer")
										.info("NO se había calculado el número total de resultados para el elemento futuro de la guía " + guideFutureElements[i].getPathInGuide());
						//---------------------------------------------------------------------------------------------------------------------
						//- El path del elemento es el path de inicio del branch seguido del path del elemento en el branch
						//---------------------------------------------------------------------------------------------------------------------
						String elementPath = guideBranchDef.getStartingPath() + "/" +
										     guideFutureElements[i].getElementPathInBranch();
						String[] elementPathSplitted = elementPath.split("/");
						if(DEBUG)R01FLog.to("r01k.searchPerformer")
										.info("...condición de la guia en el branch tipo: " + guideBranchDef.getBranchType() + " > path en el branch: " + elementPath);
						// The shared query object is changed in place for each element, so every
						// count query carries an oid of the form originalOid.pathInGuide. The
						// original value is restored at 460.
						query.setQueryOid(originalQueryOid + "." + guideFutureElements[i].getPathInGuide());			// el query oid de la query tendrá asignado el camino en la guia
						//---------------------------------------------------------------------------------------------------------------------
						//- LANZAR LA QUERY PARA OBTENER EL NUM DE RESULTADOS
						//---------------------------------------------------------------------------------------------------------------------
						long guideNodeCountStartTime = System.currentTimeMillis();
						if (guideBranchDef.getBranchType().equals("typo")) {
							// The original lists are kept so they can be put back after the count.
							// Sibling guide nodes then start from the caller's typology filters
							// and not from the previous node's.
							List originalClusters = query.getContentClusters();
							List originalFamilies = query.getContentFamilies();
							List originalTypes = query.getContentTypes();
							// The depth is the number of path segments minus one. For example, a
							// starting path "c1" plus an element path "f1/t1" gives "c1/f1/t1",
							// which is three segments, depth 2, and counts as a type. Anything
							// deeper than 2 throws.
							switch(elementPathSplitted.length - 1) {
							case 0:	// es un cluster
									query.setContentFamilies(null);			// borrar las familias y los tipos, ya que se calculará el cluster
									query.setContentTypes(null);
									query.setContentClusters(null);
									query.addContentCluster(elementPathSplitted[elementPathSplitted.length - 1]);
									
							 		break;
							// A family count keeps the query's clusters but replaces its families
							// and drops its types.
							case 1:	// es una familia
									query.setContentTypes(null);			// borrar los tipos, ya que se calculará la familia
									query.setContentFamilies(null);
									query.addContentFamily(elementPathSplitted[elementPathSplitted.length - 1]);
									
									break;
							// A type count keeps both clusters and families and replaces only the
							// types.
							case 2:	// es un tipo
									query.setContentTypes(null);			// borrar los tipos, ya que se calculará el tipo
									query.addContentType(elementPathSplitted[elementPathSplitted.length - 1]);
									
									break;
							default:	// error
									throw new R01MSearchPerformerException("Error en el path de una guia tipológica: " + elementPath + "> Tiene mas elementos que la profundidad de la guia cluster/familia/tipo");
							}
							// New typology entries have no numeric id yet. This resolves them, and
							// any oid that cannot be resolved is removed from the query before the
							// count runs.
							_obtainNumericIds(query);
							outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
							// The two true flags make this a lazy, count-only call, so only
							// getTotalResultsCount is used from the result.
							outGuideFutureElements[i].setNumberOfResults(executeCountQuery(true,true,	// tiene que devolver sólo el numero: la busqueda es lazy
										 								  	 			 searchSessionOid,searchSessionLang, 
										 								  	 			 searchSourceOid,
										 								  	 			 query).getTotalResultsCount());		// la query que implementa la busqueda
							// restaurar la query original para o interferir con las queries de los nodos hermanos
							query.setContentClusters(originalClusters);
							query.setContentFamilies(originalFamilies);
							query.setContentTypes(originalTypes);
							if(DEBUG) {
								// The array is indexed by segment count minus one, and valid
								// indexes are 0 to 2. The switch above has already thrown for any
								// deeper path.
								String[] descs = new String[] { "cluster","familia","tipo" };
								R01FLog.to("r01k.searchPerformer")
										.info("...condición de guia sobre " + descs[elementPathSplitted.length - 1] + ": " + elementPathSplitted[elementPathSplitted.length - 1]);
							}
						} else if (guideBranchDef.getBranchType().equals("structure")) {
							if(DEBUG)R01FLog.to("r01k.searchPerformer")
											.info("...condición de guia sobre etiqueta de catalogación: " + elementPathSplitted[elementPathSplitted.length - 1] + " del eje " + guideBranchDef.getStartingPath());
							//-------------------------------------------------------------------------------------------------------------
							// 0. - obtener la etiqueta de catalogación pivote
							//-------------------------------------------------------------------------------------------------------------
							query.addANDStructureCatalog(elementPathSplitted[elementPathSplitted.length - 1]);
							//-------------------------------------------------------------------------------------------------------------------------
							// 1.- [si procede] obtener los identificadores numéricos a partir de los oids: los identificadores numéricos deben
							//		estar en la query para poder lanzarla
							//-------------------------------------------------------------------------------------------------------------------------
							_obtainNumericIds(query);
							outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
							outGuideFutureElements[i].setNumberOfResults(executeCountQuery(true,true,	// tiene que devolver sólo el numero: la busqueda es lazy
																				 		   searchSessionOid,searchSessionLang, 
																				 		   searchSourceOid,
																				 		   query).getTotalResultsCount());		// la query que implementa la busqueda
							
							// This undoes the addition from 421 so the next sibling does not
							// inherit this label as an AND condition.
							query.removeANDStructrueCatalog(elementPathSplitted[elementPathSplitted.length - 1]);
						} else if (guideBranchDef.getBranchType().equals("geoStructure")) {
							// The exception is caught at 457 inside this method. Counting stops at
							// this element and the remaining slots stay null.
							throw new R01MSearchPerformerException("El tipo de branch geoStructure NO está soportado de momento...");
						}
						long guideNodeCountEndTime = System.currentTimeMillis();
						// The compute time covers only the count for this node, measured from 373.
						outGuideFutureElements[i].setComputeTime(guideNodeCountEndTime - guideNodeCountStartTime);
						if(DEBUG)R01FLog.to("r01k.searchPerformer")
										.info("-Numero de resultados del nodo futuro de la guia " + guideFutureElements[i].getPathInGuide() + ": " + guideFutureElements[i].getNumberOfResults() + " en " + guideFutureElements[i].getComputeTime() + " msg");
					} else {
						if(DEBUG)R01FLog.to("r01k.searchPerformer")
										.info("-YA se a había calculado el número total de resultados para el elemento futuro de la guia: " + guideFutureElements[i].getPathInGuide() + ": NO se vuelve a calcular!");
						outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
					}
				}
				if(DEBUG)R01FLog.to("r01k.searchPerformer")
								.info("[R01KBaseContentSearchPerformer](guideFutureElements.end) queryOID=" + query.getQueryOid() + "\r\n" + 
									  "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\r\n\r\n\r\n\r\n");
			}
		} catch (R01MConfigLoadException cfgLoadEx) {
			// Configuration, storage and performer exceptions are printed and swallowed rather
			// than rethrown. The caller still gets an array back, and any slot not reached before
			// the failure stays null.
			cfgLoadEx.printStackTrace(System.out);
		} catch(R01MSearchStorageException ssEx) {
			ssEx.printStackTrace(System.out);
			R01FLog.to("r01k.searchPerformer")
				   .severe("NO se han podido calcular los elementos de la guia de navegación!");
		} catch(R01MSearchPerformerException spEx) {
			spEx.printStackTrace(System.out);
		}
		// This runs after the try/catch, so the query oid changed per element at 369 is put back
		// even when a count fails part way.
		query.setQueryOid(originalQueryOid);		// restaurar el query oid original
		return outGuideFutureElements;
	}
	/**
	 * Metodo que devuelve los resultados de búsqueda en una página
	 * @param searchSessionOid : indentificador de sesión de búsqueda
	 * @param searchSessionLang : identificador de lenguaje de la sesión de búsqueda
	 * @param searchSourceOid : identificador del origen de búsqueda
	 * @param query : query de búsqueda 
	 * @param pageNum : número de página
	 * @param pageFirstCod : primer elemento de la página
	 * @param pageLastCod : último elemento de la página
	 * @return El conjunto de resultados
	 */
	public R01MSearchResultItem[] search(final String searchSessionOid,String searchSessionLang,
								 		 final String searchSourceOid,
								 		 final R01MQueryObject query,
								 		 final int pageNum,
								 		 final Object pageFirstCod,final Object pageLastCod) throws R01MSearchPerformerException {
		long initTime = System.currentTimeMillis();
		if(DEBUG)R01FLog.to("r01k.searchSentencePerformer")
						.info("[R01KBaseContentSearchPerformer](search-start) queryOID=" + query.getQueryOid());
		//-------------------------------------------------------------------------------------------------------------------------
		// 0.- conseguir la configuración de almacenamiento de metadatos para el orígen de búsqueda
		//-------------------------------------------------------------------------------------------------------------------------
		_cachedSearchMetaDataStorageConfig = getSearchMetaDataStorageConfig(query,searchSourceOid);
		//-------------------------------------------------------------------------------------------------------------------------
		// 1.- Componer una query efectiva 
		//-------------------------------------------------------------------------------------------------------------------------
		R01MQueryObject efQry = _composeEffectiveQuery(searchSourceOid,
												       query);
		if (DEBUG) R01FLog.to("r01k.searchPerformer").info(">> Query ejecutada: \r\n" + efQry.composeDebugInfo());		
		//-------------------------------------------------------------------------------------------------------------------------
		// 2.- Ejecutar la	query
		//-------------------------------------------------------------------------------------------------------------------------
		List searchResultItems = executeQuery(searchSessionOid,
											  searchSessionLang,
											  searchSourceOid,
											  efQry,
											  pageNum,
											  pageFirstCod,pageLastCod);
		// No records gives null, not an empty array. init relies on that null when deciding
		// whether to compute guide counts.
		if (searchResultItems == null) {
			if(DEBUG)R01FLog.to("r01k.searchPerformer")
							.info("\t[searchTime: 0] Número de filas para la página " + pageNum + ": NINGUN REGISTRO");
			return null;
		}
		long qryTime = System.currentTimeMillis();
		if(DEBUG)R01FLog.to("r01k.searchPerformer")
						.info("[R01KBaseContentSearchPerformer](search-end) queryOID=" + efQry.getQueryOid() + " elapsed time: " + (qryTime - initTime) + "msg > Número de filas para la página " + pageNum + ": " + searchResultItems.size() + "\r\n");
		//-------------------------------------------------------------------------------------------------------------------------
		// 3.- Convertir documentos correspondientes a la página seleccionada a objetos de tipo R01MSearchResultItem
		//-------------------------------------------------------------------------------------------------------------------------
		List outResultItems = _composeResults(efQry,
											  searchResultItems);												
		long composeResultsTime = System.currentTimeMillis();
		if(DEBUG)R01FLog.to("r01k.searchPerformer")
						.info("[R01KBaseContentSearchPerformer](map-end) queryOID=" + efQry.getQueryOid() + " elapsed time: " + (composeResultsTime - qryTime) + "msg\r\n");
		// The result array has the same length as the record list, one item per returned row.
		return (R01MSearchResultItem[])outResultItems.toArray(new R01MSearchResultItem[outResultItems.size()]);
	}
	/**
	 * Método que lanza contra el motor de búsquedas de Autonomy una query proporcionada en formato Autonomy
	 * y devuelve un array de objetos R01MSearchResultItem
	 * @param autonomyQuery
	 * @param context
	 * @return
	 * @throws R01MSearchPerformerException
	 */
	public R01MSearchResultItem[] searchFromAutonomyQuery(final String autonomyQuery,final String context)
												   		  throws R01MSearchPerformerException {
		if(DEBUG)R01FLog.to("r01k.searchSentencePerformer")
						.info("[R01KBaseContentSearchPerformer](search-start) query=" + autonomyQuery);
		//-------------------------------------------------------------------------------------------------------------------------
		// 0.- conseguir la configuración de almacenamiento de metadatos para el orígen de búsqueda
		//-------------------------------------------------------------------------------------------------------------------------
		// la configuracion de almacenamiento de metadtos debe de establecerse dado el searchSourceOid
		if (_cachedSearchMetaDataStorageConfig == null && !StringUtils.isEmptyString(_searchSourceOid)) {
			// leer la config y establecerla
			R01MQueryObject qry = new R01MQueryObject();
			qry.setContext(context);
			_cachedSearchMetaDataStorageConfig = getSearchMetaDataStorageConfig(qry,_searchSourceOid);
		} else if (_cachedSearchMetaDataStorageConfig == null) {
			// With neither a cached config nor a source oid, the results could not be mapped, so
			// the call fails here.
			throw new R01MSearchPerformerException("[R01KBaseContentSearchPerformer] searchFromAutonomyQuery - No se puede establecer la configuración de las búsquedas (source nulo)");
		}
		//-------------------------------------------------------------------------------------------------------------------------
		// 1.- Ejecutar la	query
		//-------------------------------------------------------------------------------------------------------------------------
		List searchResultItems = executeQueryFromAutonomyQuery(autonomyQuery);
		if (searchResultItems == null) {
			if(DEBUG)R01FLog.to("r01k.searchPerformer")
							.info("\t[searchTime: 0] : NINGUN REGISTRO");
			return null;
		}
		long qryTime = System.currentTimeMillis();
		//-------------------------------------------------------------------------------------------------------------------------
		// 2.- Convertir los documentos devueltos a objetos de tipo R01MSearchResultItem
		//-------------------------------------------------------------------------------------------------------------------------
		List outResultItems = _composeResults(null,
											  searchResultItems);												
		long composeResultsTime = System.currentTimeMillis();
		if(DEBUG)R01FLog.to("r01k.searchPerformer")
						.info("[R01KBaseContentSearchPerformer](map-end) query=" + autonomyQuery + " elapsed time: " + (composeResultsTime - qryTime) + "msg\r\n");
		// Results are mapped without a query, so no publication-repository filtering is applied.
		return (R01MSearchResultItem[])outResultItems.toArray(new R01MSearchResultItem[outResultItems.size()]);
	}
	/**
	 * Método que devuelve la query Search que se ejecutará en el engine
	 * @param isCountQuery
	 * @param searchSessionOid
	 * @param searchSessionLang
	 * @param searchSourceOid
	 * @param qry
	 * @param pageNum
	 * @param pageFirstCod
	 * @param pageLastCod
	 * @return
	 * @throws R01MSearchPerformerException
	 */
	public String composeSearchQuery(final boolean isCountQuery,
									 final String searchSessionOid,final String searchSessionLang,
									 final String searchSourceOid,
									 final R01MQueryObject qry,
									 final int pageNum,
									 final Object pageFirstCod,final Object pageLastCod) throws R01MSearchPerformerException {
		// This delegates straight to the subclass. No effective query is composed, so the caller
		// must pass the query it wants rendered.
		return executeComposeSearchQuery(isCountQuery,
										 searchSessionOid,searchSessionLang,
										 searchSourceOid,
										 qry,
										 pageNum,
										 pageFirstCod,pageLastCod);
	}
//----------------------------------------------------------------------------------------------------------------------------------------------------
//	HELPER METHODS
//----------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Método que convierte cada registro cargado en formato List de Maps (una fila con nombre de columna, value) en un R01MSearchResultItem
	 * @param query
	 * @param resultRecords
	 * @return Una lista de R01MSearchResultItem
	 */
	private List _composeResults(final R01MQueryObject query,
			    				 final List resultRecords) throws R01MSearchPerformerException {
		if(DEBUG)R01FLog.to("r01k.searchPerformer")
						.info("[R01KBaseContentSearchPerformer](mapeo resultItem - start): Comienzo de conversión de la lista de mapas del resultado a lista de objetos de tipo R01MSearchResultItem.");
		List outResults = null;
		// A null record list gives an empty list, so callers can always call toArray.
		if (resultRecords == null) {
			R01FLog.to("r01k.searchPerformer")
				   .warning("La lista de resultados está vacía o es nula!!!");
			outResults = new ArrayList();
		} else {
			// The mapper is given this performer's date format and properties before any row is
			// mapped.
			R01KSearchEngineReturnedDataToResultItemTransformer mapper = getSearchEngineReturnedDataToResultItemTransformer(_cachedSearchMetaDataStorageConfig);
			mapper.setNativeDateFormat(getNativeDateFormat());
			mapper.setProperties(getProperties());
			outResults = new ArrayList(resultRecords.size());
			for (int i=0;i < resultRecords.size();i++) {
				// Each record is expected to be a Map. Its index in the list is passed along with
				// it.
				R01MSearchResultItem currItem = mapper.mapSearchEngineReturnedDataToResultItem(_cachedSearchMetaDataStorageConfig,
																							   (Map)resultRecords.get(i),
																							   i);
				// añadir el id de source
				currItem.setSearchSourceOid(this.getSearchSourceOid());
				// Metadata post-processing runs after the source oid has been set on the item.
				_metaDataProcessor.processSearchResultItemMetaData(_cachedSearchMetaDataStorageConfig,
																   currItem);
				// Si el contenido tiene publicaciones, las filtramos en base a los repositorios publicacion que concuerden con los de la query 
				if (currItem.getDocumentPublicationInfo() != null && query != null && query.getPublishRepositories() != null) {
					List finalItemPubRep = new ArrayList(); 
					R01MSearchedPublishRepository currSearchedPubRep = null;
					R01MSearchResultItemPublicationInfo itemPubRep = null;
					for(Iterator qIt = query.getPublishRepositories().iterator();qIt.hasNext(); ) {
						currSearchedPubRep = (R01MSearchedPublishRepository) qIt.next();
						for(Iterator iIt = currItem.getDocumentPublicationInfo().iterator();iIt.hasNext(); ) {
							itemPubRep = (R01MSearchResultItemPublicationInfo) iIt.next();
							// The order follows the query's repositories. A repository listed
							// twice in the query yields duplicate entries.
							if (itemPubRep.repositoryOid.equals(currSearchedPubRep.oid)) 
								finalItemPubRep.add(new R01MSearchResultItemPublicationInfo(itemPubRep));
						}
					}
					// If nothing matches, the item ends up with an empty publication list, not
					// null.
					currItem.setDocumentPublicationInfo(finalItemPubRep);
				}
				outResults.add(currItem);
			}
		}
		if(DEBUG)R01FLog.to("r01k.searchPerformer")
						.info("[R01KBaseContentSearchPerformer](mapeo resultItem - end): Comienzo de conversión de la lista de mapas del resultado a lista de objetos de tipo R01MSearchResultItem.");
		return outResults;
	}
	/**
	 * Creación de una query efectiva a partir de la query del usuario y de la configuración del origen de búsqueda
	 * @param searchSourceOid 
	 * @param qry
	 * @return Una copia de la query con las etiquetas ignoradas eliminadas, los ids numéricos, los destinos de publicación y el texto libre ajustados
	 */
	private R01MQueryObject _composeEffectiveQuery(final String searchSourceOid,
												   final R01MQueryObject qry) throws R01MSearchPerformerException {
		// Every later step modifies efQry. Step 3 reads the cached metadata storage config, so
		// that config has to be loaded first, as init and search do.
		R01MQueryObject efQry = (R01MQueryObject)CloneUtils.cloneByReflection(qry);
		
		// filtrar las etiquetas a ignorar de la búsqueda
		_filterIgnoreLabels(efQry);
		
		R01MSearchSource srchSrcCfg = null;
		R01MSearchSourcePerformer performerCfg = null;
		try {
			srchSrcCfg = R01MClientFactory.getSearchEngineConfigAPI()
										  .getSearchEngineConfig()
										  .getSearchSourceCfg(efQry.getContext(),searchSourceOid);
			// performerCfg is null when no source is configured for the context. The full-text
			// step below then uses no limits and no expressions.
			performerCfg = srchSrcCfg != null ? srchSrcCfg.getSearchPerformer(_searchPerformerId)
											  : null;
		} catch(R01MConfigLoadException cfgLoadEx) {
			throw new R01MSearchPerformerException("NO se ha podido cargar la configuración del buscador: " + cfgLoadEx.getMessage(),
												   cfgLoadEx);
		}
		//-------------------------------------------------------------------------------------------------------------------------
		// 0.- [si procede] obtener los identificadores numéricos a partir de los oids: los identificadores numéricos deben
		//		estar en la query para poder lanzarla
		//-------------------------------------------------------------------------------------------------------------------------
		try {
			// Oids that cannot be resolved are removed here, so the search only runs with ids the
			// typology or label managers know.
			_obtainNumericIds(efQry);
		} catch(R01MConfigLoadException cfgLoadEx) {
			throw new R01MSearchPerformerException(cfgLoadEx);
		}
		
		//-------------------------------------------------------------------------------------------------------------------------
		// 1. - Gestionar la opción de si se deben buscar los contenidos publicados o no
		//-------------------------------------------------------------------------------------------------------------------------
		// si no se buscan sólo contenidos publicados hay que borrar de la query el campo publishRepositories;
		// sino, se filtran los destinos de publicación con los disponibles para el origen
		if (efQry.isPublishedItemsOnly() == false) {
			// Asking for published and unpublished items drops every publication repository
			// condition.
			if (DEBUG) R01FLog.to("r01m.searchSentencePerformer").info("...se eliminan las condiciones sobre repositorios de publicación ya que en la query se indica que se busque en contenidos publicados y no publicados");
			efQry.setPublishRepositories(null);
		} else if (efQry.isPublishedItemsOnly() == true) {
			// Filtrar posibles destinos de publicacion incorrectos 
			_filterPublicationTargets(srchSrcCfg,efQry);
		}
		
		//-------------------------------------------------------------------------------------------------------------------------
		// 2. - Procesar el texto libre de las búsquedas por fulltext
		//-------------------------------------------------------------------------------------------------------------------------
		String fullText = efQry.getFullText();
		if (fullText != null && fullText.length() > 0) {
			// A non-integer value, or a missing one, passes 0 for the length and word limits.
			int maxFullTextStringLength = performerCfg != null && NumberUtils.isInteger(performerCfg.getProperty("maxFullTextStringLength")) ? Integer.parseInt(performerCfg.getProperty("maxFullTextStringLength")) : 0;  
			int maxFullTextWords = performerCfg != null && NumberUtils.isInteger(performerCfg.getProperty("maxFullTextWords")) ? Integer.parseInt(performerCfg.getProperty("maxFullTextWords")) : 0;
			String wordsToRemoveRegExp = performerCfg != null ? performerCfg.getProperty("wordsToRemoveRegExp") : null;
			String reservedWordsRegExp = performerCfg != null ? performerCfg.getProperty("reservedWordsRegExp") : null;
			String searchEngineFunctionsRegExp = performerCfg != null ? performerCfg.getProperty("searchEngineFunctionsRegExp") : null;
			R01MFullTextQueryUtils.FixedQuery fixedQuery = R01MFullTextQueryUtils.fixSearchQueryString(fullText,
																									 maxFullTextStringLength,maxFullTextWords,
																									 wordsToRemoveRegExp,reservedWordsRegExp,searchEngineFunctionsRegExp);
			// If fixing leaves no text, the full text is cleared instead of being set to an empty
			// string.
			if (fixedQuery == null || fixedQuery.fixedQuery == null || fixedQuery.fixedQuery.length() <= 0) {
				// no queda texto libre tras el ajuste
				efQry.setFullText(null);
			} else {
				// asignar a la query el texto "fixeado"
				efQry.setFullText(fixedQuery.fixedQuery.toString());
				efQry.setFullTextWordCount(fixedQuery.wordCount);
			}
		}
		// The flag is copied from the caller's query, not from the clone, after the full text has
		// been adjusted.
		efQry.setFullTextSearch(qry.isFullTextSearch());		//inicializar el campo fullTextSearch de la query efectiva
		
		//-------------------------------------------------------------------------------------------------------------------------
		// 3.- Procesar los metadatos de búsqueda de la query
		//-------------------------------------------------------------------------------------------------------------------------
		_metaDataProcessor.processQueryObjectMetaData(_cachedSearchMetaDataStorageConfig,
													  efQry);
		
	    return efQry;
	}
	/**
	 * Filtrar los labels que se deben ignorar
	 * Se leen las etiquetas configuradas en la propiedad ignoreLabels/labelToIgnore y se comprueba si existen en el objeto qry
	 * para eliminarlas.
	 * @param qry, objeto query que estamos construyendo.
	 */
	@SuppressWarnings("unchecked")
    private void _filterIgnoreLabels(R01MQueryObject qry) {
    	// The labels to ignore are read on every call from the search engine application
    	// properties, under ignoreLabels/labelToIgnore.
    	List ignoreCatalogLabels = XMLProperties.getPropertyList(R01MConstants.SEARCHENGINE_APPCODE,"ignoreLabels/labelToIgnore");
    	if (ignoreCatalogLabels != null && !ignoreCatalogLabels.isEmpty()) {
			boolean hitCatalogLabel = false;
	    	//----------------------------------------------------------------------------------------------------------------
			// AND
			//----------------------------------------------------------------------------------------------------------------
    		if (qry.getCatalogLabelsAnd() != null && !qry.getCatalogLabelsAnd().isEmpty()) {
    			List efCatalogLabelsAnd = qry.getCatalogLabelsAnd();
    			for (int i=qry.getCatalogLabelsAnd().size() - 1;i >= 0;i--) {
    				R01MSearchedStructureCatalog currCatalog = (R01MSearchedStructureCatalog)qry.getCatalogLabelsAnd().get(i);
    				if (ignoreCatalogLabels.contains(currCatalog.getLabelOid())) {
    					efCatalogLabelsAnd.remove(currCatalog);
    					hitCatalogLabel = true;
    				}
    			}
    			// The list is the same object that was edited in place. Setting it again only
    			// happens when something was removed.
    			if (hitCatalogLabel) qry.setCatalogLabelsAnd(efCatalogLabelsAnd);
    		}
    		//----------------------------------------------------------------------------------------------------------------
			// OR
			//----------------------------------------------------------------------------------------------------------------
    		hitCatalogLabel = false;
    		if (qry.getCatalogLabelsOr() != null && !qry.getCatalogLabelsOr().isEmpty()) {
    			List efCatalogLabelsOr = qry.getCatalogLabelsOr();
    			for (int i=qry.getCatalogLabelsOr().size() - 1;i >= 0;i--) {
    				R01MSearchedStructureCatalog currCatalog = (R01MSearchedStructureCatalog)qry.getCatalogLabelsOr().get(i);
    				if (ignoreCatalogLabels.contains(currCatalog.getLabelOid())) {
    					efCatalogLabelsOr.remove(currCatalog);
    					hitCatalogLabel = true;
    				}
    			}
    			if (hitCatalogLabel) qry.setCatalogLabelsOr(efCatalogLabelsOr);
    		}
    	}
    }
	/**
	 * Si la query no indica repositorios de publicación se filtra por Inter; después se eliminan de la query
	 * los repositorios que no están en la propiedad availablePublicationTargets del fichero r01kSearchEngineConfig.xml
	 * @param srchSrcCfg
	 * @param qry
	 */
	@SuppressWarnings("unchecked")
    private void _filterPublicationTargets(final R01MSearchSource srchSrcCfg,
    								   	   final R01MQueryObject qry) {
		// Without a source config or a list of available targets, the publication repositories are
		// left exactly as they are.
		if (srchSrcCfg != null && srchSrcCfg.getAvailablePublicationTargets() != null) {
	    	// Si la query no indica destinos de publicación se filtra por Inter
			if (qry.getPublishRepositories() == null || qry.getPublishRepositories().size() == 0) {
				String pubFilterStr = "";
				qry.setPublishRepositories(new ArrayList(srchSrcCfg.getAvailablePublicationTargets().size()));
				qry.addPublishRepository("Inter");
				pubFilterStr = "Inter:";
				if (DEBUG)R01FLog.to("r01k.searchSentencePerformer")
								 .info("En la query NO se indicaban repositorios de publicación por los que filtrar, así que se han añadido los indicados en la propiedad [availablePublicationTargets] del fichero r01kSearchEngineConfig.xml: " + pubFilterStr);
			}
	    	if (qry.getPublishRepositories() != null) {
	    		// si se ha indicado filtrar por algún medio de publicación, comprobar que esté entre los disponibles
	    		List publishRepsCopy = new ArrayList(qry.getPublishRepositories().size());
	    		for (Iterator pIt=qry.getPublishRepositories().iterator(); pIt.hasNext();) {
	    			publishRepsCopy.add(pIt.next());
	    		}
	    		R01MSearchedPublishRepository currSearchedPublishRepository = null;
	    		for (Iterator pIt=publishRepsCopy.iterator(); pIt.hasNext();) {
	    			currSearchedPublishRepository = (R01MSearchedPublishRepository) pIt.next();
	    			// Each repository oid not listed for the source is removed, with a warning.
	    			// Every one of them can end up removed.
	    			if (!srchSrcCfg.getAvailablePublicationTargets().contains(currSearchedPublishRepository.getOid())) {
	    				R01FLog.to("r01k.session")
	    					   .warning("En la query se ha indicado filtrar por el repositorio de publicación " + currSearchedPublishRepository.getOid() + " sin embargo, dicho repositorio NO se ha indicado como repositorio de publicación disponible para el origen " + srchSrcCfg.getOid() + ".\r\nEl destino de publicación se ELIMINA de la query.\r\nRevisa la sección [availablePublicationTargets] del fichero r01kSearchEngineConfig.xml!!!");
	    				qry.removePublishRepository(currSearchedPublishRepository.getOid());
	    			}
	    		}
	    	}
		}
	}
	/**
	 * Método que obtiene los identificadores numéricos de clusters, familias, tipos y etiquetas de catalogación
	 * de la query; los que no existen se eliminan de la query
	 */
	@SuppressWarnings("unchecked")
    protected R01MQueryObject _obtainNumericIds(final R01MQueryObject qry) throws R01MConfigLoadException {
		// One removal list is shared by all five sections and cleared after each section, so oids
		// from one section never leak into another.
		List objsToRemove = new ArrayList();
		R01MBaseTypologyObject typoObj = null;
		//-------------------------------------------------------------------------------------------------------------------
		// CLUSTERS
		//-------------------------------------------------------------------------------------------------------------------
		if (qry.getContentClusters() != null) {
			R01MBaseSearchedTypoObj searchedCluster = null;
			for (Iterator cIt=qry.getContentClusters().iterator();cIt.hasNext();) {
				searchedCluster = (R01MBaseSearchedTypoObj) cIt.next();
				// A numeric id of 0 or less means it has not been resolved yet. Entries that are
				// already resolved are not looked up again.
				if (searchedCluster.getNumericId() <= 0) {
					typoObj = R01MClientFactory.getTypologyConfigAPI()
											   .getClusterConfig(searchedCluster.getOid());
					if (typoObj != null) {
						searchedCluster.setNumericId(typoObj.getNumericId());
					} else {
						R01FLog.to("r01m.searchEngine")
							   .warning("El cluster " + searchedCluster.getOid() + " especificado en la query NO existe... se elimina de la query!");
						objsToRemove.add(searchedCluster.getOid());
						searchedCluster = null ;
					}
				}
			}
			// Removal is deferred until iteration has finished, so the list being iterated is not
			// modified during the loop.
			if (!objsToRemove.isEmpty()) {
				for (Iterator rIt=objsToRemove.iterator();rIt.hasNext();)
					qry.removeContentCluster((String)rIt.next());
				objsToRemove.clear();
			}
		}
		//-------------------------------------------------------------------------------------------------------------------
		// FAMILIES
		//-------------------------------------------------------------------------------------------------------------------
		if (qry.getContentFamilies() != null) {
			R01MBaseSearchedTypoObj searchedFamily = null;
			for (Iterator fIt=qry.getContentFamilies().iterator();fIt.hasNext();) {
				searchedFamily = (R01MBaseSearchedTypoObj) fIt.next();
				if (searchedFamily.getNumericId() <= 0) {
					typoObj = R01MClientFactory.getTypologyConfigAPI()
											   .getFamilyConfig(searchedFamily.getOid());
					if (typoObj != null) {
						searchedFamily.setNumericId(typoObj.getNumericId());
					} else {
						R01FLog.to("r01m.searchEngine")
							   .warning("La familia " + searchedFamily.getOid() + " especificado en la query NO existe... se elimina de la query!");
						objsToRemove.add(searchedFamily.getOid());
						searchedFamily = null ;
					}
				}
			}
			if (!objsToRemove.isEmpty()) {
				for (Iterator rIt=objsToRemove.iterator();rIt.hasNext();)
					qry.removeContentFamily((String)rIt.next());
				objsToRemove.clear();
			}
		}
		//-------------------------------------------------------------------------------------------------------------------
		// TYPES
		//-------------------------------------------------------------------------------------------------------------------
		if (qry.getContentTypes() != null) {
			R01MBaseSearchedTypoObj searchedType = null;
			for (Iterator tIt=qry.getContentTypes().iterator();tIt.hasNext();) {
				searchedType = (R01MBaseSearchedTypoObj) tIt.next();
				if (searchedType.getNumericId() <= 0) {
					typoObj = R01MClientFactory.getTypologyConfigAPI()
											   .getTypeConfig(searchedType.getOid());
					if (typoObj != null) {
						searchedType.setNumericId(typoObj.getNumericId());
					} else {
						R01FLog.to("r01m.searchEngine")
					       	   .warning("El tipo " + searchedType.getOid() + " especificado en la query NO existe... se elimina de la query!");
						objsToRemove.add(searchedType.getOid());
					}
				}
			}
			if (!objsToRemove.isEmpty()) {
				for (Iterator rIt=objsToRemove.iterator();rIt.hasNext();)
					qry.removeContentType((String)rIt.next());
				objsToRemove.clear();
			}
		}
		//-------------------------------------------------------------------------------------------------------------------
		// STRUCTURE: METADATOS AND
		//-------------------------------------------------------------------------------------------------------------------
		R01MSearchedStructureCatalog searchedStructCat = null;R01MLabel label = null;
		if (qry.getCatalogLabelsAnd() != null) {
			for (Iterator it=qry.getCatalogLabelsAnd().iterator();it.hasNext();) {
				searchedStructCat = (R01MSearchedStructureCatalog) it.next();
				if (searchedStructCat.getLabelNumericId() <= 0) {
					// Labels are looked up through the cached labels manager, not through the
					// typology configuration API.
					label = R01MCachedCatalogLabelsManager.getLabel(searchedStructCat.getLabelOid());
					if (label != null) {
						searchedStructCat.setLabelNumericId(label.getLabelId());
					} else {
						R01FLog.to("r01m.searchEngine")
									   .warning("La etiqueta de catalogacion AND " + searchedStructCat.getLabelOid() + " especificado en la query NO existe... se elimina de la query!");
						objsToRemove.add(searchedStructCat.getLabelOid());
					}
				}
			}
			if (!objsToRemove.isEmpty()) {
				for (Iterator rIt=objsToRemove.iterator();rIt.hasNext();)
					qry.removeANDStructrueCatalog((String)rIt.next());
				objsToRemove.clear();
			}
		}
		//-------------------------------------------------------------------------------------------------------------------
		// STRUCTURE: METADATOS OR
		//-------------------------------------------------------------------------------------------------------------------
		if (qry.getCatalogLabelsOr() != null) {
			for (Iterator it=qry.getCatalogLabelsOr().iterator();it.hasNext();) {
				searchedStructCat = (R01MSearchedStructureCatalog)it.next();
				if (searchedStructCat.getLabelNumericId() <= 0) {
					label = R01MCachedCatalogLabelsManager.getLabel(searchedStructCat.getLabelOid());
					if (label != null) {
						searchedStructCat.setLabelNumericId(label.getLabelId());
					} else {
						R01FLog.to("r01m.searchEngine")
									   .warning("La etiqueta de catalogacion Or " + searchedStructCat.getLabelOid() + " especificado en la query NO existe... se elimina de la query!");
						objsToRemove.add(searchedStructCat.getLabelOid());
					}
				}
			}
			if (!objsToRemove.isEmpty()) {
				for (Iterator rIt=objsToRemove.iterator();rIt.hasNext();)
					qry.removeORStructrueCatalog((String)rIt.next());
				objsToRemove.clear();
			}
		}
		// The same object that was passed in is returned after being changed in place. Callers can
		// ignore the return value.
		return qry;
	}
}
