package com.solmevo.r01k.searchorchestrator;

import com.solmevo.r01f.guids.GUIDDispenserException;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.searchorchestrator.initmultiplexors.R01KSearchSessionInitMultiplexor;
import com.solmevo.r01k.searchorchestrator.searchperformers.R01KSearchPerformer;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSource;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSourcePerformer;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedCluster;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceResume;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.bzd.R01MSearchOrchestatorBzd;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Clase principal del orquestador de búsquedas
 */
public class R01KSearchOrchestratorSession 
	   implements R01MSearchOrchestatorBzd {
	
/////////////////////////////////////////////////////////////////////////////////////////
//  PROPIEDADES DE CONFIGURACIÓN DE LAS IMPLEMENTACIONES DE LOS MULTIPLEXORES DE LLAMADAS EN FASE DE INICIALIZACIÓN DE LA BÚSQUEDA
/////////////////////////////////////////////////////////////////////////////////////////
//--------------------------------------------------------------------------------------------------------------------------------------------
// 		MULTIPLEXOR DE LLAMADAS EN FASE DE INICIALIZACIÓN DE LA BÚSQUEDA: JOBMANAGER
//--------------------------------------------------------------------------------------------------------------------------------------------

	private final static String JOBMANAGER_INITMULTIPLEXOR_IMPL = XMLProperties.get(R01MConstants.SEARCHENGINE_APPCODE,
																							   "initMultiplexor/multiplexorImpl[@id='jobManager']/implClassName");
	
	/**
	 * Read once at class load and handed unchanged to every jobManager multiplexor instance
	 * created.
	 */
	private final static Properties JOBMANAGER_INITMULTIPLEXOR_IMPL_PROPS = XMLProperties.getProperties(R01MConstants.SEARCHENGINE_APPCODE,
																												   "initMultiplexor/multiplexorImpl[@id='jobManager']/properties");
	
//--------------------------------------------------------------------------------------------------------------------------------------------
// 		MULTIPLEXOR DE LLAMADAS EN FASE DE INICIALIZACIÓN DE LA BÚSQUEDA:  en SERIE
//--------------------------------------------------------------------------------------------------------------------------------------------
	
	private final static String SERIAL_INITMULTIPLEXOR_IMPL = XMLProperties.get(R01MConstants.SEARCHENGINE_APPCODE,
																							   "initMultiplexor/multiplexorImpl[@id='serial']/implClassName");
	
	/**
	 * Read once at class load and handed unchanged to every serial multiplexor instance created.
	 */
	private final static Properties SERIAL_INITMULTIPLEXOR_IMPL_PROPS = XMLProperties.getProperties(R01MConstants.SEARCHENGINE_APPCODE,
																												   "initMultiplexor/multiplexorImpl[@id='serial']/properties");
	
/////////////////////////////////////////////////////////////////////////////////////////
//  LOGGING
/////////////////////////////////////////////////////////////////////////////////////////
	
	private static final String LOG_TYPE_ID = "r01k.session";
	/**
	 * This is evaluated once when the class loads. Changing the log level later does not switch
	 * debug logging on or off.
	 */
	private static boolean DEBUG = (R01FLog.getLogLevel(LOG_TYPE_ID).intValue() != Level.OFF.intValue()) ? true : false;
	
/////////////////////////////////////////////////////////////////////////////////////////
//  CONFIGURACION DEL BUSCADOR, DEFINIDA EN EL FICHERO xml DE CONIFURACIÓN
/////////////////////////////////////////////////////////////////////////////////////////
	private static transient R01MSearchEngineConfig SEARCH_ORCHESTRATOR_CONFIG = null;

/////////////////////////////////////////////////////////////////////////////////////////
// BLOQUE ESTATICO: CARGA DE LA CONFIGURACIÓN DEL BUSCADOR
/////////////////////////////////////////////////////////////////////////////////////////
	static {

		// Obtener la configuración desde el servicio
		try {
			// If loading throws R01MConfigLoadException the config stays null and every public
			// method that checks it fails with an init or performer exception. Any unchecked
			// exception here escapes the static block and the class fails to initialize.
			SEARCH_ORCHESTRATOR_CONFIG = R01MClientFactory.getSearchEngineConfigAPI().getSearchEngineConfig();
			// A missing source list is only logged here; execInitSession rejects it later when a
			// session is started.
			if (SEARCH_ORCHESTRATOR_CONFIG.getSearchSources() == null)
				R01FLog.to(LOG_TYPE_ID).severe("NO se han definido orígenes de búsqueda en el fichero de configuración del buscador.\r\n" +
												"EL BUSCADOR NO SE PUEDE UTILIZAR!!!!!");
			// A missing defaultContext is only a warning; filtering below uses the query's own
			// context.
			if (SEARCH_ORCHESTRATOR_CONFIG.getDefaultContext() == null)
				R01FLog.to(LOG_TYPE_ID).warning("NO se ha definido la propiedad defaultContext en el fichero de configuracion del buscador. Esta propiedad es MUY ACONSEJABLE!!");
			
		} catch (R01MConfigLoadException cfgLoadEx) {
			cfgLoadEx.printStackTrace(System.out);
			R01FLog.to(LOG_TYPE_ID).severe("NO se ha podido cargar la configuracion del buscador.\r\n" +
											"EL BUSCADOR NO SE PUEDE UTILIZAR!!!!!");
			
		}
	}

/////////////////////////////////////////////////////////////////////////////////////////
// MÉTODOS PÚBLICOS
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MSessionSearchInitResult execInitSession(final String searchEngineId,
													   final String context,
													   final String searchSessionOid, final String searchSessionLang, 
													   final R01MQueryObject qry, final R01MSearchGuideElement[] guideFutureElements, 
													   final boolean lazy) 
														throws R01MSearchInitializeException {
		
		// Comprobar que la configuración del buscador se ha podido cargar
		if (SEARCH_ORCHESTRATOR_CONFIG == null)  throw new R01MSearchInitializeException("No se puede utilizar el buscador ya que NO se ha podido cargar su configuracion!!!");
		
		// Comprobar la query
		if (qry == null) throw new R01MSearchInitializeException("La query de búsqueda es nula!!!. No se puede inicializar la sesión");
		
		// Establecer un OID a la query si no lo tiene
		if (qry.getQueryOid() == null) {
			// A new OID is generated only when the query arrives without one, so an existing OID
			// is kept across calls.
			try {
				qry.setQueryOid(R01MUtils.generateNewOid(R01MConstants.SEARCHENGINE_APPCODE));
			} catch (GUIDDispenserException guidDispEx) {
				guidDispEx.printStackTrace(System.out);
				// On generation failure every such query gets the same literal OID, so OIDs are
				// not unique in that case.
				qry.setQueryOid("noOid");
			}
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("La query NO tenía OID, así que se ha generado uno por defecto: " + qry.getQueryOid());
		}
	
/////////////////////////////////////////////////////////////////////////////////////////
//   PASO 1:  Obtener los orígenes de resultados para la query
//				-Filtrar los orígenes que generan búsquedas en función de su contexto y de los clusters donde se ejecuta la búqueda 
//				 (IGNORAR los orígenes que no gestionan los clusters donde se ejecuta la búsqueda)
/////////////////////////////////////////////////////////////////////////////////////////
		if (SEARCH_ORCHESTRATOR_CONFIG.getSearchSources() == null ||
			SEARCH_ORCHESTRATOR_CONFIG.getSearchSources().isEmpty()) throw new R01MSearchInitializeException("No se han configurado orígenes de búsqueda en la configuración del buscador...NO ES UTILIZABLE!!!");
		
		
		if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n"+
												     "[ORCHESTRATOR]-PASO 1: Obtener los origenes de resultados para la query ---------------------------------------------------");
		// Orígenes de búsqueda en los que hay que buscar
		List sourcesToSearch = new ArrayList(SEARCH_ORCHESTRATOR_CONFIG.getSearchSources().size());
		
		R01MSearchSource currSearchSrc = null;
		R01MSearchedCluster currSearchedCluster = null;
		
		// Recorrer los posibles orígenes de búsqueda y los clusters donde se ejecuta la búsqueda para filtrarlos
		for (Iterator it = SEARCH_ORCHESTRATOR_CONFIG.getSearchSources().values().iterator(); it.hasNext();) {
			// Sources are visited in the iteration order of the configuration's values collection.
			currSearchSrc = (R01MSearchSource)it.next();
			
			// obtener el contexto de la búsqueda
			if (qry.getContext().equals(currSearchSrc.getContext())) {	// el contexto de búsqueda coincide con el contexto definido en el origen de búsqueda -> usable!
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\t\t-Origen de resultados " + currSearchSrc.getInternalName() + ": pertenece al mismo contexto que la búsqueda actual (" + qry.getContext() + ")");
				
				// comprobar si la query se ejecuta en un/unos clusters determinados, y en ese caso
				// hay que comprobar si el origen de búsqueda gestiona alguno de los clusters.
				// Sinó, hay que discriminar el origen ya que no es un origen de búsqueda válido para la query
				if (qry.contentClusters == null || qry.contentClusters.isEmpty()) {
					if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\t\t\t...en la query no se definen clusters, así que NO se discrimina si el origen gestiona algun cluster");
					sourcesToSearch.add(currSearchSrc);
				} else {
					// A source that declares no clusters is still searched, with a warning, rather
					// than excluded.
					if (currSearchSrc.getAvailableClusters() == null || currSearchSrc.getAvailableClusters().isEmpty()) {
						R01FLog.to(LOG_TYPE_ID).warning("En el origen de resultados " + currSearchSrc.getOid() + " NO se definen clusters disponibles para la búsqueda, así que se envia la búsqueda al origen.\r\n" +
																						"Se aconseja definir los clusters que gestiona el origen!");
						sourcesToSearch.add(currSearchSrc);
					} else {
						for (Iterator cit = qry.contentClusters.iterator(); cit.hasNext();) {			// iterar por los clusters indicados en la query
							currSearchedCluster = (R01MSearchedCluster)cit.next();
							if (currSearchSrc.getAvailableClusters().containsKey(currSearchedCluster.getOid())) {
								if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\t\t\t...en la query se definen clusters, y el origen gestiona uno de ellos, así que enviar la query!");
								sourcesToSearch.add(currSearchSrc);
								// Stop at the first matching cluster so a source is added only
								// once even if it handles several of the query's clusters.
								break;
							}
						}
					}
				}
			} else {																	// la búsqueda no se ejecuta en el contexto del origen de búsqueda -> no usable!
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\t\t-Origen de resultados " + currSearchSrc.getInternalName() + ": NO pertenece al mismo contexto en el que está instalado el buscador (" + qry.getContext() + ") así que NO se busca en este origen!!!");
			}
		}
		// Reached when no source shares the query's context, or none handles any of the requested
		// clusters.
		if (sourcesToSearch.isEmpty()) throw new R01MSearchInitializeException("En la configuracion del buscador NO hay ningún origen de resultados para el contexto " + qry.getContext() + " en el que ejecutar la búsqueda con los clusters indicados");
		
/////////////////////////////////////////////////////////////////////////////////////////
//   PASO 2: Crear los ejecutores de búsquedas de cada uno de los orígenes ...
/////////////////////////////////////////////////////////////////////////////////////////
		if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n"+
										  "[ORCHESTRATOR]-PASO 2: Crear los ejecutores de búsquedas de cada uno de los origenes ---------------------------------------------------");
		
		// Mapa <oid del origen de búsqueda, searchPerformer que ejecuta la búsqueda en el origen>
		Map srcsSearchPerformers = new HashMap(sourcesToSearch.size());
		
		final Iterator it = sourcesToSearch.iterator();
		while(it.hasNext()) {
			currSearchSrc = (R01MSearchSource)it.next();
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\t\t-Origen de resultados: " + currSearchSrc.getOid() + " > " + (String)currSearchSrc.getName().get(searchSessionLang));
			
			// Comprobar el searchPerformer
			if (currSearchSrc.getActiveSearchPerformer() == null ||
				currSearchSrc.getActiveSearchPerformer().getImplClassName() == null) {
				R01FLog.to(LOG_TYPE_ID).severe("El origen de resultados " + currSearchSrc.getOid() + " NO está correctamente configurado (no se define el searchPerformer). Revisa el XML de configuración del cluster!. NO SE BUSCARAN RESULTADOS EN ESTE ORIGEN!!!");
				// A source without a performer class is skipped; init only fails if every source
				// ends up skipped.
				continue;
			}
			
			// ...instanciar el searchPerformer para el origen de búsqueda y establecerlo en el mapa
			R01KSearchPerformer srcSearchPerformer = _instanceSearchPerformer(currSearchSrc.getActiveSearchPerformer());
			// This overwrites the source OID that _instanceSearchPerformer set from the performer
			// id, so each performer is keyed and labelled with the OID of the source it serves.
			if (srcSearchPerformer != null) srcSearchPerformer.setSearchSourceOid(currSearchSrc.getOid());
			// The map is keyed by source OID, so two sources sharing an OID would leave only the
			// last performer.
			if (srcSearchPerformer != null) srcsSearchPerformers.put(currSearchSrc.getOid(),srcSearchPerformer);
		}
		// Guarantees at least one performer, so _instanceInitMultiplexor never receives 0.
		if (srcsSearchPerformers.isEmpty()) throw new R01MSearchInitializeException("No se han podido instanciar los ejecutores de búsquedas en los orígenes de resultados!!!");
		
//////////////////////////////////////////////////////////////////////////////////////
//   PASO 3: Instanciar el multiplexor de las llamadas a la inicialización de la búsqueda
//////////////////////////////////////////////////////////////////////////////////////
		if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n"+
										 	 	 "[ORCHESTRATOR]-PASO 3: Multiplexar la llamada a init: instanciar el multiplexor -------------------------------------------");
		
		// Determinar el tipo de multiplexor que se usará en función de la cantidad de orígenes encontrados (si sólo hay uno se usa el serial)
		R01KSearchSessionInitMultiplexor initMux = _instanceInitMultiplexor(srcsSearchPerformers.size());
		if (initMux == null) throw new R01MSearchInitializeException("No se ha podido instanciar un multiplexor de fase de inicialización de la búsqueda!!!");
	
		
//////////////////////////////////////////////////////////////////////////////////////
//   PASO 4: INICIALIZAR LOS ORIGENES DE BUSQUEDA
//////////////////////////////////////////////////////////////////////////////////////
		if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n"+
										  "[ORCHESTRATOR]-PASO 4: Inicializar los orígenes de resultados -------------------------------------------------------------");
		R01KSearchSourceInitEventListenerImpl initEventListener = new R01KSearchSourceInitEventListenerImpl();
		// The init result is read from the listener as soon as this call returns, so every
		// source's result must have reached the listener by then.
		initMux.multiplexInitPhase(searchSessionOid,searchSessionLang,
									qry,guideFutureElements,lazy,
									srcsSearchPerformers,initEventListener);
		
/////////////////////////////////////////////////////////////////////////////////////////
//   PASO 5: Completar el objeto R01MSessionSearchInitResult con los datos de los orígenes 
//			 que falten
/////////////////////////////////////////////////////////////////////////////////////////
		if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\r\n\r\n"+
										  "[ORCHESTRATOR]-PASO 5: Todos los orígenes de resultados están inicializados!!!! -------------------------------------------");
		R01MSessionSearchInitResult srchInitResult = initEventListener.getSessionSearchInitResult();
		// An empty result map is not an error; the result is returned as-is with only a warning
		// logged.
		if (!srchInitResult.getSourcesInitResults().isEmpty()) {
			R01MSearchSourceInitResult currSrcInitResult = null;
			for (Iterator itInitResults = srchInitResult.getSourcesInitResults().values().iterator(); itInitResults.hasNext(); ) {
				currSrcInitResult = (R01MSearchSourceInitResult)itInitResults.next();
				// Sources whose init left out details get an empty resume so the fields below can
				// be filled from configuration.
				if (currSrcInitResult.getSourceDetails() == null) currSrcInitResult.setSourceDetails(new R01MSearchSourceResume());
				if (currSrcInitResult.getSourceDetails().getSourceName() == null) {
					// Cargar el Origen de la configuración y obtener los datos que hacen falta
					R01MSearchSource srchSrc = SEARCH_ORCHESTRATOR_CONFIG.getSearchSourceCfg(qry.getContext(),currSrcInitResult.getSourceOid());
					// The name map is keyed by session language; the value stored is whatever
					// entry that language has.
					currSrcInitResult.getSourceDetails().setSourceName((String)srchSrc.getName().get(searchSessionLang));
				}
				if (currSrcInitResult.getSourceDetails().getAvailablePublicationTargets() == null) {
					// Cargar el Origen de la configuración y obtener los datos que hacen falta
					R01MSearchSource srchSrc = SEARCH_ORCHESTRATOR_CONFIG.getSearchSourceCfg(qry.getContext(),currSrcInitResult.getSourceOid());
					currSrcInitResult.getSourceDetails().setAvailablePublicationTargets(srchSrc.getAvailablePublicationTargets());
				}
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\t-origen " + currSrcInitResult.getSourceDetails().getSourceName() + " oid=" + currSrcInitResult.getSourceOid() + " " + currSrcInitResult.getPager().getElementCount() + " elementos");
			}
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).info(":::::Sesion de búsqueda INICIALIZADA: (" + srchInitResult.getInitPerformMillis() + " msg), " + srchInitResult.getSourcesInitResults().size() + " orígenes inicializados\r\n" +
											  "oooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo\r\n" +
											  "oooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo\r\n\r\n\r\n");
		} else {
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).warning(":::::NO se ha inicializado NINGÚN origen de resultados!!!!");
		}
		
		// devolver los datos sobre los orígenes en los que se ha inicializado la búsqueda
		return srchInitResult;
	}
/////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchResultItem[] execGetResults(final String searchEngineId,
												 final String context,
												 final String searchSessionOid, final String searchSessionLang, final String sourceOid, 
						 						 final R01MQueryObject qry, 
						 						 final int pageNum, final Object pageFirstElementOid, final Object pageLastElementOid) 
						 			throws R01MSearchPerformerException {

		// Comprobar que la configuración del buscador se ha podido cargar
		if (SEARCH_ORCHESTRATOR_CONFIG == null)  throw new R01MSearchPerformerException("No se puede utilizar el buscador ya que NO se ha podido cargar su configuracion!!!");
		
		// Comprobar la query
		if (qry == null) throw new R01MSearchPerformerException("La query de búsqueda es nula!!!. No se pueden obtener resultados del origen " + sourceOid);
		
		// Establecer un OID a la query si no lo tiene
		if (qry.getQueryOid() == null) {
			try {
				qry.setQueryOid(R01MUtils.generateNewOid(R01MConstants.SEARCHENGINE_APPCODE));
			} catch (GUIDDispenserException guidDispEx) {
				guidDispEx.printStackTrace(System.out);
				qry.setQueryOid("noOid");
			}
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("La query NO tenía OID, así que se ha generado uno por defecto: " + qry.getQueryOid());
		}
				
/////////////////////////////////////////////////////////////////////////////////////////
//  PASO 1 : INSANCIAR RECUPERAR EL ORIGEN DE BÚSQUEDA de la configuración
/////////////////////////////////////////////////////////////////////////////////////////
		R01MSearchResultItem[] outResults = null;

		// Cargar el Origen de la configuración
		R01MSearchSource srchSrcCfg = SEARCH_ORCHESTRATOR_CONFIG.getSearchSourceCfg(qry.getContext(),sourceOid);
		// A source unknown for this context goes straight to the exception in the else branch.
		if (srchSrcCfg != null) {
			// ...instanciar el ejecutor de búsquedas para el origen de búsqueda  
			R01KSearchPerformer srcSearchPerformer = null;
			try {
				srcSearchPerformer = _instanceSearchPerformer(srchSrcCfg.getActiveSearchPerformer());
			} catch (R01MSearchInitializeException srchInitEx) {
				// Reflection failures are rethrown as the performer exception this method
				// declares, keeping the cause and its message.
				throw new R01MSearchPerformerException("Error al instanciar el searchPerformer para el origen " + sourceOid + " en el contexto " + qry.getContext() + ": " + srchInitEx.getMessage(),srchInitEx);
			}
			// Sets the requested source OID over the performer id assigned during instantiation.
			srcSearchPerformer.setSearchSourceOid(sourceOid);
			
/////////////////////////////////////////////////////////////////////////////////////////
//   PASO 2: EJECUTAR LA BUSQUEDA Y OBTENER LOS RESULTADOS en este origen
/////////////////////////////////////////////////////////////////////////////////////////
			outResults = srcSearchPerformer.search(searchSessionOid,searchSessionLang,
									   sourceOid,qry,
									   pageNum,pageFirstElementOid,pageLastElementOid);
		} else {
			throw new R01MSearchPerformerException("No se puede encontrar la configuración del origen " + sourceOid + " con el contexto " + qry.getContext() + ": NO se puede instanciar el searchPerformer y NO se puede ejecutar la búsqueda!");
		}
		
		return outResults;
	}
/////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchResultItem[] execGetResultsFromAutonomyQuery(final String sourceOid, final String context,
																  final String autonomyQuery) 
							 			throws R01MSearchPerformerException {

		// Comprobar que la configuración del buscador se ha podido cargar
		if (SEARCH_ORCHESTRATOR_CONFIG == null) throw new R01MSearchPerformerException("No se puede utilizar el buscador ya que NO se ha podido cargar su configuracion!!!");
		
		// Comprobar la query
		if (StringUtils.isEmptyString(autonomyQuery)) throw new R01MSearchPerformerException("La query de búsqueda es nula!!!. No se pueden obtener resultados del origen " + sourceOid);

/////////////////////////////////////////////////////////////////////////////////////////
//  PASO 1 : INSANCIAR RECUPERAR EL ORIGEN DE BÚSQUEDA de la configuración
///////////////////////////////////////////////////////////////////////////////////////// 
		R01MSearchResultItem[] outResults = null;
		
		// Cargar el Origen de la configuración
		R01MSearchSource srchSrcCfg = SEARCH_ORCHESTRATOR_CONFIG.getSearchSourceCfg(context,sourceOid);
		// Unlike execGetResults, this lookup uses the context parameter, since there is no query
		// object here.
		if (srchSrcCfg != null) {
			// ...instanciar el ejecutor de búsquedas para el origen de búsqueda  
			R01KSearchPerformer srcSearchPerformer = null;
			try {
				srcSearchPerformer = _instanceSearchPerformer(srchSrcCfg.getActiveSearchPerformer());
			} catch (R01MSearchInitializeException srchInitEx) {
				throw new R01MSearchPerformerException("Error al instanciar el searchPerformer para el origen " + sourceOid + " en el contexto " + context + ": " + srchInitEx.getMessage(),srchInitEx);
			}
			// Sets the requested source OID over the performer id assigned during instantiation.
			srcSearchPerformer.setSearchSourceOid(sourceOid);
		
/////////////////////////////////////////////////////////////////////////////////////////
//   PASO 2: EJECUTAR LA BUSQUEDA Y OBTENER LOS RESULTADOS en este origen
/////////////////////////////////////////////////////////////////////////////////////////
			outResults = srcSearchPerformer.searchFromAutonomyQuery(autonomyQuery,context);
		} else {
			throw new R01MSearchPerformerException("No se puede encontrar la configuración del origen " + sourceOid + " con el contexto " + context + ": NO se puede instanciar el searchPerformer y NO se puede ejecutar la búsqueda!");
		}
		
		return outResults;
	}
/////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////
	public String execGetSearchEngineQuerySentence(final String searchEngineId, final String context,
												   final String searchSessionOid, final String searchSessionLang,
												   final String sourceOid, final R01MQueryObject qry, final int pageNum,
												   final Object pageFirstCod, final Object pageLastCod) 
							 			throws R01MSearchPerformerException {

/////////////////////////////////////////////////////////////////////////////////////////
//  PASO 1 : INSANCIAR RECUPERAR EL ORIGEN DE BÚSQUEDA de la configuración
/////////////////////////////////////////////////////////////////////////////////////////
		String outQuery = null;
		
		// Cargar el Origen de la configuración
		R01MSearchSource srchSrcCfg = SEARCH_ORCHESTRATOR_CONFIG.getSearchSourceCfg(qry.getContext(),sourceOid);
		// This method neither checks that the configuration loaded nor that the query is non-null
		// before using them.
		if (srchSrcCfg != null) {

			// ...instanciar el ejecutor de búsquedas para el origen de búsqueda  
			R01KSearchPerformer srcSearchPerformer = null;
			try {
				srcSearchPerformer = _instanceSearchPerformer(srchSrcCfg.getActiveSearchPerformer());
			} catch (R01MSearchInitializeException srchInitEx) {
				throw new R01MSearchPerformerException("Error al instanciar el searchPerformer para el origen " + sourceOid + " en el contexto " + qry.getContext() + ": " + srchInitEx.getMessage(),srchInitEx);
			}
			
/////////////////////////////////////////////////////////////////////////////////////////
//   PASO 2: COMPONER LA QUERY DE BÚSQUEDA para este origen
/////////////////////////////////////////////////////////////////////////////////////////
			outQuery = srcSearchPerformer.composeSearchQuery(false,
															 searchSessionOid,searchSessionLang,sourceOid,
															 qry,
															 pageNum,pageFirstCod,pageLastCod);
			
		} else {
			throw new R01MSearchPerformerException("No se puede encontrar la configuración del origen " + sourceOid + " con el contexto " + qry.getContext() + ": NO se puede instanciar el searchPerformer y NO se puede ejecutar la búsqueda!");
		}
		
		return outQuery;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  BÚSQUEDA A TEXTO COMPLETO EN EL ÍNDICE
/////////////////////////////////////////////////////////////////////////////////////////
	private static QueryExecutor _qryExecIndex = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
	/**
	 * Returns the matching document OIDs as strings. The list is empty, never null, when no row
	 * matches.
	 */
	public List execSearchFullText(String text) throws R01MSearchPerformerException {
		List result = new ArrayList();
		
		// Escapar las comillas simples para que el texto no pueda alterar la sentencia SQL
		String escapedText = (text != null) ? text.replace("'", "''") : null;
		// Each single quote is doubled before embedding. For example, O'Brien becomes O''Brien
		// inside the quoted literal.
		String sql = "SELECT OID_DOCUMENT_04 FROM R01K04T00 WHERE CONTAINS(SEARCHED_COLS_04,'" + escapedText + "') > 0";
		if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("Buscar los documentos con el texto " + text + ":\n" + sql);
		
		List data;
		try {
			data = _qryExecIndex.executeQuery(sql);
		} catch (SQLException sqlEx) {
			throw new R01MSearchPerformerException("Error al consultar los documentos de BD. con el texto " + text + ": " + sqlEx.getMessage(),sqlEx);
		}
		if (data != null && !data.isEmpty()) {
			for (int i=0; i<data.size(); i++) {
				Map rowMap = (Map)data.get(i);
				// Each row map is read by the column name selected above, so renaming the column
				// requires changing both places.
				result.add(rowMap.get("OID_DOCUMENT_04").toString());
			}																					 								  
		}
		return result;
	}
/////////////////////////////////////////////////////////////////////////////////////////   
// UTILIDADES      
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Instancia la clase que realiza la búsqueda
	 */
	private static  R01KSearchPerformer _instanceSearchPerformer(final R01MSearchSourcePerformer searchPerformerCfg)
						throws R01MSearchInitializeException {
		// The configuration passed in must be non-null; the method dereferences it before any
		// check.
		if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("...instanciando el SearchPerformer con la implementacion en la clase: " + searchPerformerCfg.getImplClassName());
		try {
			// A new instance is created on every call by class name; nothing is cached between
			// calls.
			R01KSearchPerformer performer = (R01KSearchPerformer)ReflectionUtils.getObjectInstance(searchPerformerCfg.getImplClassName());
			performer.setSearchPerformerId(searchPerformerCfg.getId());
			
			// Datos del origen de búsqueda
			performer.setSearchSourceOid(searchPerformerCfg.getId());
			
			// Formato de las fechas

			performer.setNativeDateFormat(searchPerformerCfg.getNativeDateFormat());
			// Propiedades especificadas para el searchPerformer
			if (searchPerformerCfg.getProperties() != null) {
				// Copiar las props cargadas del XML en un objeto Properties
				Properties props = new Properties();
				// Entries are copied into a fresh Properties object, so the performer does not
				// hold the configuration's own map.
				props.putAll(searchPerformerCfg.getProperties());
				performer.setProperties(props);
			}
			
			return performer;
		} catch (ReflectionException refEx) {
			throw new R01MSearchInitializeException("Error al instanciar el searchPerformer " + searchPerformerCfg.getImplClassName() + ": " + refEx.getMessage(),refEx);
		}
	}
	/**
	 * Instancia el implementador del multiplexador de llamadas a Search.init
	 */
	private static R01KSearchSessionInitMultiplexor _instanceInitMultiplexor(final int numSrcs) 
							throws R01MSearchInitializeException {
		R01KSearchSessionInitMultiplexor initMux = null; 
		try {
			// Si hay un solo origen utilizar el multiplexor serial, sinó el jobManager
			if (numSrcs == 1) {
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\t-hay UN UNICO origen de resultados... utilizar el multiplexor en serie: " + SERIAL_INITMULTIPLEXOR_IMPL);
				if (SERIAL_INITMULTIPLEXOR_IMPL == null) throw new R01MSearchInitializeException("No se ha definido la implementacion del multiplexor de llamadas a la inicialización de búsquedas en el fichero r01k.properties.xml: " +
																									"Falta la propiedad initMultiplexor/multiplexorImpl@id='serial'/implClassName");
				// The implementation is built through a constructor taking a Properties argument.
				// The properties may be null if none were configured.
				initMux = (R01KSearchSessionInitMultiplexor)ReflectionUtils.getObjectInstance(SERIAL_INITMULTIPLEXOR_IMPL,
																							 new Class[] {Properties.class},
																							 new Object[] {SERIAL_INITMULTIPLEXOR_IMPL_PROPS},
																							 true);
			} else {
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("\t-hay VARIOS origenes de resultados... utilizar el multiplexor en paralelo: " + JOBMANAGER_INITMULTIPLEXOR_IMPL);
				if (JOBMANAGER_INITMULTIPLEXOR_IMPL == null) throw new R01MSearchInitializeException("No se ha definido la implementacion del multiplexor de llamadas a la inicialización de búsquedas en el fichero r01k.properties.xml: " +
																									 "Falta la propiedad initMultiplexor/multiplexorImpl@id='jobManager'/implClassName");
				// Same construction as the serial case, using the jobManager class name and
				// properties.
				initMux = (R01KSearchSessionInitMultiplexor)ReflectionUtils.getObjectInstance(JOBMANAGER_INITMULTIPLEXOR_IMPL,
																							 new Class[] {Properties.class}, 
																							 new Object[] {JOBMANAGER_INITMULTIPLEXOR_IMPL_PROPS},
																							 true);
			}
			return initMux;
		} catch (ReflectionException refEx) {
			// Reflection failures become init exceptions, so execInitSession reports them like any
			// other setup failure.
			throw new R01MSearchInitializeException("No se ha podido instanciar el multiplexor de la fase de inicialización de búsquedas: " + refEx.getMessage(),refEx);
		}
	}
}
