package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSource;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MClusterStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MClusterStorageIndependentConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MFamilyStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MTypeStorageConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedTypoObj;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedCluster;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedContentType;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedFamily;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MSearchMetaDataStorageConfigAPI;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.searchengine.R01MSearchEngineConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

/**
 * Clase base que construye las queries nativas a partir de las que posteriormente se hace la búsqueda.
 */

public abstract class R01KBaseSearchQueryBuilder {

	// Debug activation

	static final boolean DEBUG = (R01FLog.getLogLevel("r01k.searchSentenceBuilder").intValue() != Level.OFF.intValue());

	/**
	 * The API client is obtained once, when the class is loaded, and shared by every builder.
	 */
	static R01MSearchMetaDataStorageConfigAPI TYPOSTORAGECONFIG_API = R01MClientFactory.getSearchMetaDataStorageConfigAPI();
	/**
	 * The cache is keyed by query oid and holds its keys weakly, so an entry can vanish once
	 * nothing else references that oid. Each entry maps the builder class and storage config id
	 * to the composed parts. Callers get the same StringBuffer array and instances that
	 * are stored here.
	 */
	static Map BASIC_SENTENCES_CACHE = new WeakHashMap(100);
	static Map PATTERNS_CACHE = new HashMap();

	static Map METADATA_OPERATION_TYPES;
	static {
		// Operators are read once, at class load. If no config nodes exist, the map stays empty.
		NodeIterator dni = XMLProperties.getPropertyNodeIterator(R01MConstants.SEARCHENGINE_APPCODE,
		                                                         "metadataOperators/operator");
		METADATA_OPERATION_TYPES = new HashMap();
		if (dni != null) {
			Node currDNINode = dni.nextNode();
			while (currDNINode != null) {
				// Each operator node must carry an "oid" attribute and a text first child. The map
				// goes from oid to operator text, and a repeated oid keeps the last one.
				METADATA_OPERATION_TYPES.put(currDNINode.getAttributes().getNamedItem("oid").getNodeValue(),
				                             currDNINode.getFirstChild().getNodeValue());
				currDNINode = dni.nextNode();
			}
		}
	}

	private String _nativeDateFormat;
	private Properties _props;

	// ...................................................................................................................
	// Properties getters/setters
	// ...................................................................................................................

	/**
	 * Sets the native date format (dd/MM/yyyy HH:mm:ss)
	 * 
	 * @param dateFormat
	 */
	public void setNativeDateFormat(final String dateFormat) {
		_nativeDateFormat = dateFormat;
	}

	/**
	 * Returns the native search engine date format (dd/MM/yyyy HH:mm:ss)
	 * 
	 * @return
	 */
	public String getNativeDateFormat() {
		return _nativeDateFormat;
	}

	/**
	 * Sets the props object
	 * 
	 * @param props
	 */
	public void setProperties(final Properties props) {
		_props = props;
	}

	/**
	 * Returns the props object
	 * 
	 * @return
	 */
	public Properties getProperties() {
		return _props;
	}

	// ...................................................................................................................
	// Query Composing
	// ...................................................................................................................

	/**
	 * Compone la query de búsqueda
	 * @param qry la query original
	 * @return la query compuesta
	 * @throws R01MSearchPerformerException
	 */
	public abstract String composeSearchQuery(R01MSearchMetaDataStorageConfig metaDataStorageCfg,
											  boolean isCountQuery,
					  						  R01MQueryObject qry,
					  						  int pageNum,
					  						  Object pageFirstRow,
					  						  Object pageLastRow)
	throws R01MSearchPerformerException;

// ...................................................................................................................
	// Query Composing - Abstract methods to be implemented by inherited builders
	// ...................................................................................................................
	/**
	 * Compone las distintas partes de las que consta la query
	 * @param queryPart
	 * @param qry
	 * @return
	 * @throws R01MSearchPerformerException
	 */
	protected abstract StringBuffer executeComposeBasicQueryPart(final String queryPart,
			  													 final Map composedQueryParts,
													   				 final R01MQueryObject qry,
									       							 final Map clusterStorageCfgs,	// multiples: 1 x cada cluster buscado
									    		   					 final Map familiesStorageCfgs,	// multiples: 1 x cada familia buscada
									    		   					 final Map typesStorageCfgs, 	// multiples: 1 x cada tipo buscado
									    		   					 final Map metaDataStorageCfgs,	// multiples: 1 x cada metaDato buscado
									      					   		 final Properties patterns)
	throws R01MSearchPerformerException;

	// ...................................................................................................................
	// Query Composing - Helper methods
	// ...................................................................................................................
	/**
	 * Compone las partes de las que consta una query de búsqueda
	 * 
	 * @param metaDataStorageCfg objeto de configuración
	 * @param qry la query a partir de la cual componer la query nativa
	 * @return un array con las partes que constituyen la query, en el orden definido por la propiedad queryParts
	 * @throws R01MSearchPerformerException
	 */
	protected StringBuffer[] composeSearchQueryBasicParts(final R01MSearchMetaDataStorageConfig metaDataStorageCfg,
														  final R01MQueryObject qry)
	throws R01MSearchPerformerException {
		// validar la query recibida
		if (qry.getQueryOid() == null) throw new R01MSearchPerformerException("No se puede ejecutar la query ya que esta debe tener un GUID!");

		// [1]: Obtener la query básica de la caché si esta no ha sido modificada
		String cacheKey = getClass().getName() + "#" + metaDataStorageCfg.getId();
		Map cachedByCfg = (Map)BASIC_SENTENCES_CACHE.get(qry.getQueryOid());
		if (!qry.isModified() && cachedByCfg != null && cachedByCfg.containsKey(cacheKey)) {
			// A cache hit returns the stored array as is. Any $CURRENT_DATE$ boost added below
			// keeps the date from when the query was first composed, until the query is marked
			// modified or the entry is dropped.
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\tLa query básica de selección para la query " + qry.getQueryOid() + " está en el caché: NO se vuelve a calcular");
			return (StringBuffer[])cachedByCfg.get(cacheKey);
		}
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\tLa query básica de selección para la query " + qry.getQueryOid() + " NO está en el caché: Hay que calcular");
		// [2]: Obtener la configuración de la query de búsqueda
		Properties patterns = getPatterns(metaDataStorageCfg);	// patterns con los que se componen las partes de la query

		// [3]: Obtener la configuración de almacenamiento de los metaDatos buscados
		R01MClusterStorageIndependentConfig searchMetaDataClusterIndependentStorageCfg = null;
		Map searchedClusterStorageCfgs = null;			// múltiples: 1 x cada cluster buscado
		Map searchedFamiliesStorageCfgs = null;			// múltiples: 1 x cada familia buscada
		Map searchedTypesStorageCfgs = null;			// múltiples: 1 x cada tipo buscado
		Map searchedMetaDataStorageCfgs = null;			// múltiples: 1 x cada metaDato buscado
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t---(init) Obtener la configuración de almacenamiento de clusters, familias y tipos:");
		searchMetaDataClusterIndependentStorageCfg = metaDataStorageCfg.getClusterStorageIndependentConfig();
		searchedClusterStorageCfgs = obtainClusterStorageConfig(metaDataStorageCfg,qry);
		searchedFamiliesStorageCfgs = obtainFamiliesStorageConfig(metaDataStorageCfg,qry);
		searchedTypesStorageCfgs = obtainTypesStorageConfig(metaDataStorageCfg,qry);
		searchedMetaDataStorageCfgs = obtainMetaDataStorageConfigs(searchMetaDataClusterIndependentStorageCfg,
																   searchedClusterStorageCfgs,searchedFamiliesStorageCfgs,searchedTypesStorageCfgs,
																   qry.getMetaData(),qry.getORMetaData(),qry.getOrderBy());
		executeCheckMetaDataStorageConfigs(searchedMetaDataStorageCfgs);

		// [4]: Componer las partes de la query
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t---(init) Partes de la query");
		// The property name is the text before the first dot of the patterns key plus
		// ".queryParts". For example, a patterns key "a.b" reads "a.queryParts", a comma-separated
		// list of part names.
		String queryParts = patterns.getProperty(executeGetPatternsKey(metaDataStorageCfg.getId()).split("\\.")[0] + ".queryParts");	// solo componer las partes especificadas en los patterns
		if (queryParts == null) throw new R01MSearchPerformerException("NO se ha definido la propiedad " + executeGetPatternsKey(metaDataStorageCfg.getId()).split("\\.")[0] + ".queryParts en el fichero searchMetaDataStorage.xml. Revisa el fichero!");
		String[] queryPartsSplitted = queryParts.split(",");
		// A LinkedHashMap keeps the order given in queryParts, so the returned array follows the
		// configured order. A name listed twice keeps its first position but holds the later
		// value.
		Map preComposedQueryParts = new LinkedHashMap(queryPartsSplitted.length);
		for (int i=0; i<queryPartsSplitted.length; i++) {
			// Each part receives the parts already composed, so a part can only build on parts
			// listed before it in queryParts.
			StringBuffer queryPart = executeComposeBasicQueryPart(queryPartsSplitted[i],preComposedQueryParts,
					 		  											     qry,	
														      				 searchedClusterStorageCfgs,searchedFamiliesStorageCfgs,searchedTypesStorageCfgs,searchedMetaDataStorageCfgs,
														      				 patterns);
			preComposedQueryParts.put(queryPartsSplitted[i],queryPart);	// cada parte compuesta se añade al map de partes con su nombre como key
		}

		// This is null both when "orderBy" is not listed in queryParts and when its composer
		// returned null. In either case the relevance boost is added, and "basicQuery" must then
		// be a composed part.
		if (preComposedQueryParts.get("orderBy") == null) {
			// si no hay ordenación hay que añadir a la query básica el boosting de relevancia
			// (por defecto se potencia por la fecha actual y por el boostingValue)
			StringBuffer queryPart = (StringBuffer)preComposedQueryParts.get("basicQuery");
			
			// Si ya hay un fieldText el boosting se añade a continuación con un AND
			Pattern pattern = Pattern.compile("(.*" + "fieldText" + "=[^;&]+)(.*)");
			Matcher matcher = pattern.matcher(queryPart);
			if (matcher.find()){
				StringBuffer newSB = new StringBuffer();
				newSB.append(matcher.group(1))
					 .append("+AND+")
					 .append(patterns.getProperty("autonomy.defaultBoostRelevance","BIAS{$CURRENT_DATE$,184375800,25}:SCOREDATE+AND+BIAS{100,100,10}:*/BOOSTINGVALUE"))
					 .append(matcher.group(2));
				queryPart = newSB;
			}else{
			// With no fieldText, a new one is appended. This changes the StringBuffer already held
			// in the map, before it is replaced below.
			queryPart.append("&")
					 .append("fieldText")
					 .append("=")
					 .append(patterns.getProperty("autonomy.defaultBoostRelevance","BIAS{$CURRENT_DATE$,184375800,25}:SCOREDATE+AND+BIAS{100,100,10}:*/BOOSTINGVALUE"));
			}
			// The $CURRENT_DATE$ placeholder, from the default boost or from
			// autonomy.defaultBoostRelevance, is replaced with the current date in the "seconds"
			// format.
			preComposedQueryParts.put("basicQuery",
								      new StringBuffer(StringUtils.replaceString(queryPart.toString(),
								    		  							 "$CURRENT_DATE$",
								    		  							 DateUtils.getDateFormated(new Date(),"seconds"))));
		}

		// Obtener el array de las partes compuestas
		StringBuffer[] outSentences = (StringBuffer[])preComposedQueryParts.values().toArray(new StringBuffer[preComposedQueryParts.values().size()]);

		// Incluir las partes de la query básica en el caché
		if (cachedByCfg == null || qry.isModified()) {
			cachedByCfg = new HashMap();
			BASIC_SENTENCES_CACHE.put(qry.getQueryOid(),cachedByCfg);
		}
		cachedByCfg.put(cacheKey,outSentences);

		return outSentences;
	}

	// ...................................................................................................................
	// Query Builder
	// ...................................................................................................................
	/**
	 * Formatea una fecha de acuerdo con un input date format y debe devolver la fecha formateada de acuerdo con el date format
	 * nativo del motor de búsqueda
	 * @param dateFromQuery
	 */
	protected String extractDateFromQuery(final String dateFromQuery) {
		if(dateFromQuery == null) return null;
		// The returned date is a separate String, even when no reformatting happens.
		String outDate = new String(dateFromQuery);
		// If no query date format is found, the date is returned unchanged, without conversion to
		// the native format.
		String queryDateFormat = DateUtils.getLanguageDateFormat(null,
															     R01MSearchEngineConstants.QUERY_DATE_FORMATS);
		if (queryDateFormat != null) {
			// The date text must match the query date format, and the native date format must have
			// been set beforehand.
			outDate = DateUtils.reformatDateString(outDate,queryDateFormat,	// de input date format
												   this.getNativeDateFormat());		// a native date format
		}
		return outDate;
	}
	/**
	 * Transforma el operador de la condición del metaDato a otro operador distinto o bien se modifica el valor que se determina por este
	 * @param metaDataType
	 * @param metaDataOperator
	 * @param metaDataValue
	 * @return un array que en la primera posición contiene el operador a usar, y en la segunda el valor para ese operador
	 */
	protected String[] transformMetaDataOperatorAndValue(final String metaDataType,
														 final String metaDataOperator,final String metaDataValue) {
		StringBuffer outMetaDataValue = new StringBuffer(metaDataValue);
		String outMetaDataOperator = new String(metaDataOperator);
		// - Condición de tipo last o next: se transforma en un between:
		//	 		N LAST --> (hoy - N días),hoy
		//		 	N NEXT --> hoy,(hoy + N días)
		if (metaDataOperator.equalsIgnoreCase("LAST") 
			||
			metaDataOperator.equalsIgnoreCase("NEXT")) {

			// Returning null tells the caller to drop the condition. LAST and NEXT only apply to
			// Date metadata with an integer day count.
			if (!metaDataType.equalsIgnoreCase("Date") || !NumberUtils.isInteger(metaDataValue)) {
				R01FLog.to("r01k.searchSentenceBuilder").warning("R01KBaseSearchQueryBuilder: El tipo del metadato para construir la condición de tipo LAST NO es DATE o bien el valor pasado NO es un número entero: NO se añade la condición del metadato");
				return null;			 																		 							 
			}
			// Tratar la condición especial de LAST o NEXT
			int numberOfDays = Integer.parseInt(metaDataValue);
			if (metaDataOperator.equalsIgnoreCase("LAST")) {
				numberOfDays = -numberOfDays;	// un LAST n es: hoy - n dias
			}
			// * Se convierte la condición LAST o NEXT en un between del tipo: fecha,fecha
			Calendar calToday = Calendar.getInstance();
			Calendar calOtherDay = Calendar.getInstance();
			// For example, LAST 7 on day D gives "D-7,D", and NEXT 7 gives "D,D+7". Both are
			// formatted with the query date format.
			calOtherDay.add(Calendar.DATE,numberOfDays);
			String queryDateFormat = DateUtils.getLanguageDateFormat(null,
																     R01MSearchEngineConstants.QUERY_DATE_FORMATS);
			if (queryDateFormat != null) {
				String todayFormatted = DateUtils.getDateFormated(calToday.getTime(),queryDateFormat);
				String otherDayFormatted = DateUtils.getDateFormated(calOtherDay.getTime(),queryDateFormat);
				outMetaDataValue.setLength(0);
				if (metaDataOperator.equalsIgnoreCase("LAST")) {
					outMetaDataValue.append(otherDayFormatted);
					outMetaDataValue.append(",");
					outMetaDataValue.append(todayFormatted);
				}else if (metaDataOperator.equalsIgnoreCase("NEXT")) {
					outMetaDataValue.append(todayFormatted);
					outMetaDataValue.append(",");
					outMetaDataValue.append(otherDayFormatted);
				}
			}
			// * El operador se cambia de tipo de operador a BETWEEN
			outMetaDataOperator = "BETWEEN";
		}else
		// - Condición de tipo IN: se normalizan los valores quitando las comillas: (val0,val1,..,valN)
		if (metaDataOperator.equalsIgnoreCase("IN")) {
			// The whole value must be wrapped in parentheses, for example "(a,b)". Anything
			// outside them makes the match fail and the condition is dropped.
			Pattern p1 = Pattern.compile("\\(([^)]+)\\)");
			Matcher m1 = p1.matcher(metaDataValue);
			if (!m1.matches()) {		// no hay ( ... ) --> quitar la condición
				R01FLog.to("r01k.searchSentenceBuilder").warning("R01KBaseSearchQueryBuilder: La condición de tipo IN no tiene el formato correcto (val,val,..): NO se añade la condición del metadato");
				return null;
			}
			String commaSeparatedValues = m1.group(1);
			String[] values = commaSeparatedValues.split(",");
			outMetaDataValue.setLength(0);
			outMetaDataValue.append('(');
			for (int i=0; i<values.length; i++) {
				// One optional quote is stripped from each end. For example, ("a",'b',c) becomes
				// (a,b,c). A value that does not match is left out, but its separating comma is
				// still written.
				Pattern p2 = Pattern.compile("(?:\"|\')?\\s*([^\"\']*)\\s*(?:\"|\')?");	// val, .. "val".. 'val'... "val "...
				Matcher m2 = p2.matcher(values[i]);
				if (m2.matches()) outMetaDataValue.append(m2.group(1));
				if (i < values.length - 1) outMetaDataValue.append(',');	// no añadir la coma al final
			}			
			outMetaDataValue.append(')');
		}
		
		// Operators other than LAST, NEXT and IN pass through unchanged, with their value as
		// given.
		return new String[] { outMetaDataOperator,outMetaDataValue.toString() };
	}
	/**
	 * Carga (o devuelve del caché) los patterns del query builder
	 * @param metaDataStorageCfg
	 * @return
	 * @throws R01MSearchPerformerException
	 */
	protected Properties getPatterns(R01MSearchMetaDataStorageConfig metaDataStorageCfg)
	throws R01MSearchPerformerException {
		String patternsKey = executeGetPatternsKey(metaDataStorageCfg.getId());	// la key no depende de la parte de la query
		Properties patterns = null;
		// PATTERNS_CACHE is static and shared by all subclasses. It is keyed only by
		// executeGetPatternsKey, so builders that produce different patterns must return different
		// keys. Entries are never removed.
		if (PATTERNS_CACHE != null && PATTERNS_CACHE.get(patternsKey) != null) {
			patterns = (Properties)PATTERNS_CACHE.get(patternsKey);
		} else {
			// Patterns are built only on a cache miss. Later changes to the storage config's
			// properties are not seen for an existing key.
			Map<String,String> props = metaDataStorageCfg.getProperties();
			patterns = executeObtainQueryBuilderPatterns(props);
			if (PATTERNS_CACHE == null) PATTERNS_CACHE = new HashMap();
			PATTERNS_CACHE.put(patternsKey,patterns);
		}
		return patterns;
	}
	/**
	 * Devuelve un valor de propiedad de patterns
	 * @param metaDataStorageCfg configuración del repositorio
	 * @param patternKey clave de propiedad
	 */	
	protected String getPattern(R01MSearchMetaDataStorageConfig metaDataStorageCfg,
			 			  		final String patternKey)
	throws R01MSearchPerformerException {
		Properties patterns = getPatterns(metaDataStorageCfg);
		// This returns null when the key is missing from the patterns.
		return patterns != null ? patterns.getProperty(patternKey) : null;
	}

	// ...................................................................................................................
	// Query Builder - Abstract methods to be implemented by inherited builders
	// ...................................................................................................................
	
	/**
	 * Construye la key con la que se cachean los patterns
	 * @param metaDataStorageId el identificador de configuración del almacenamiento de metaDatos
	 * @return
	 */
	protected abstract String executeGetPatternsKey(final String metaDataStorageId);
	
	/**
	 * Obtiene las propiedades que se extraen del fichero de configuración del almacenamiento de metaDatos a usar en el resto de las configuraciones
	 * @param props configuración del almacenamiento de metaDatos
	 * @return las propiedades
	 */
	protected abstract Properties executeObtainQueryBuilderPatterns(final Map<String,String> props)
	throws R01MSearchPerformerException;
	
	/**
	 * Comprueba si la configuración del almacenamiento de metaDatos es correcta 
	 * @param metaDataStorageCfgs
	 */
	protected abstract void executeCheckMetaDataStorageConfigs(final Map metaDataStorageCfgs)
	throws R01MSearchPerformerException;
	
	// ...................................................................................................................
	// Query Composing - Helper methods
	// ...................................................................................................................

	/**
	 * Obtiene la configuración de almacenamiento de todos los clusters buscados
	 * @param metaDataStorageCfg configuración global de almacenamiento
	 * @param qry query que quiere ejecutarse
	 * @return un map con todos los clusters buscados y su key es su oid
	 * @throws R01MSearchPerformerException
	 */
	static Map obtainClusterStorageConfig(R01MSearchMetaDataStorageConfig metaDataStorageCfg,
							   				   final R01MQueryObject qry)
	throws R01MSearchPerformerException {
		List<R01MSearchedCluster> searchedClusters = (qry != null ? qry.getContentClusters() : null);
		if (searchedClusters == null || searchedClusters.isEmpty()) return null;

		Map<String,R01MClusterStorageConfig> outClustersStorageCfg = new HashMap<String,R01MClusterStorageConfig>(qry.getContentClusters().size());
		R01MSearchedCluster currSearchedCluster = null;
		R01MClusterStorageConfig currClusterStorageCfg = null;
		for (Iterator clIt=searchedClusters.iterator(); clIt.hasNext(); ) {
			currSearchedCluster = (R01MSearchedCluster)clIt.next();

			// Obtener la configuración de almacenamiento del cluster y añadirla a la salida
			currClusterStorageCfg = metaDataStorageCfg.getClusterStorageConfigs(currSearchedCluster.getOid());
			// Every searched cluster must have a storage config, or the whole query fails.
			if (currClusterStorageCfg == null) throw new R01MSearchPerformerException("NO existe configuración de almacenamiento para el cluster " + currSearchedCluster.getOid() + ". Revisa el fichero searchMetaDataStorage.xml");
			outClustersStorageCfg.put(currSearchedCluster.getOid(),
									  currClusterStorageCfg);
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t-cluster: " + currSearchedCluster.getOid());
		}
		return outClustersStorageCfg;
	}
	/**
	 * Obtiene la configuración de almacenamiento de todas las familias buscadas
	 * @param metaDataStorageCfg configuración global de almacenamiento
	 * @param qry query que quiere ejecutarse
	 * @return un map con todos las familias buscadas y su key es su oid
	 * @throws R01MSearchPerformerException
	 */
	static Map obtainFamiliesStorageConfig(R01MSearchMetaDataStorageConfig metaDataStorageCfg,
							  					 final R01MQueryObject qry)
	throws R01MSearchPerformerException {
		List<R01MSearchedFamily> searchedFamilies = (qry != null ? qry.getContentFamilies() : null);
		// si no hay familias buscadas se retorna NULL
		if (searchedFamilies == null || searchedFamilies.isEmpty()) return null;

		Map<String,R01MFamilyStorageConfig> outFamiliesStorageCfgs = new HashMap<String,R01MFamilyStorageConfig>(qry.getContentFamilies().size());
		R01MFamilyStorageConfig currFamilyStorageCfg = null;
		for (Iterator fIt=searchedFamilies.iterator(); fIt.hasNext(); ) {
			R01MSearchedFamily currSearchedFamily = (R01MSearchedFamily)fIt.next();

			// Obtener la configuración de almacenamiento de la familia y añadirla a la salida
			currFamilyStorageCfg = metaDataStorageCfg.getFamilyStorageConfig(currSearchedFamily.getOid());
			// An unknown family fails the whole query.
			if (currFamilyStorageCfg == null) throw new R01MSearchPerformerException("NO existe configuración de almacenamiento para la familia " + currSearchedFamily.getOid() + ". Revisa el fichero searchMetaDataStorage.xml");
			outFamiliesStorageCfgs.put(currSearchedFamily.getOid(),
								       currFamilyStorageCfg);
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t-family: " + currSearchedFamily.getOid());
		}
		return outFamiliesStorageCfgs;
	}
	/**
	 * Obtiene la configuración de almacenamiento de todos los tipos buscados
	 * @param metaDataStorageCfg configuración global de almacenamiento
	 * @param qry query que quiere ejecutarse
	 * @return un map con todos los tipos buscados y su key es su oid
	 * @throws R01MSearchPerformerException
	 */
	static Map obtainTypesStorageConfig(R01MSearchMetaDataStorageConfig metaDataStorageCfg,
										final R01MQueryObject qry)
	throws R01MSearchPerformerException {
		List<R01MSearchedContentType> searchedTypes = (qry != null ? qry.getContentTypes() : null);
		// si no hay tipos buscados se retorna NULL
		if (searchedTypes == null || searchedTypes.isEmpty()) return null;

		Map<String,R01MTypeStorageConfig> outTypesStorageCfgs = new HashMap<String,R01MTypeStorageConfig>(qry.getContentTypes().size());
		R01MTypeStorageConfig currTypeStorageCfg = null;
		for (Iterator tIt=searchedTypes.iterator(); tIt.hasNext(); ) {
			R01MSearchedContentType currSearchedType = (R01MSearchedContentType)tIt.next();

			// Obtener la configuración de almacenamiento del tipo y añadirla a la salida
			currTypeStorageCfg = metaDataStorageCfg.getTypeStorageConfig(currSearchedType.getOid());
			// An unknown type fails the whole query.
			if (currTypeStorageCfg == null) throw new R01MSearchPerformerException("NO existe configuración de almacenamiento para el tipo " + currSearchedType.getOid() + ". Revisa el fichero searchMetaDataStorage.xml");
			outTypesStorageCfgs.put(currSearchedType.getOid(),
								    currTypeStorageCfg);
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t-type: " + currSearchedType.getOid());
		}
		return outTypesStorageCfgs;
	}
	
	/**
	 * Obtiene la configuración de almacenamiento de todos los metaDatos buscados
	 * @param clusterIndependentStorageCfg configuración de almacenamiento de metaDatos independientes del cluster
	 * @param clusterStorageCfgs configuración de almacenamiento de todos los clusters
	 * @param familiesStorageCfgs configuración de almacenamiento de todas las familias
	 * @param typesStorageCfgs configuración de almacenamiento de todos los tipos
	 * @param andSearchedMetaData lista de metaDatos & buscados
	 * @param orSearchedMetaData lista de metaDatos || buscados
	 * @param orderByMetaData lista de metaDatos a ordenar
	 * @return un map con todos los metaDatos buscados y su key es su oid
	 * @throws R01MSearchPerformerException
	 */
	static Map obtainMetaDataStorageConfigs(R01MClusterStorageIndependentConfig clusterIndependentStorageCfg,
							     			Map clusterStorageCfgs,
							     			Map familiesStorageCfgs,
							     			Map typesStorageCfgs,
							      	   List andSearchedMetaData,List orSearchedMetaData,List orderByMetaData)
	throws R01MSearchPerformerException {
		// This returns null, not an empty map, when there are no AND, OR or orderBy metadata.
		// Executors must accept a null map.
		if ((andSearchedMetaData == null || andSearchedMetaData.isEmpty()) &&
			(orSearchedMetaData == null || orSearchedMetaData.isEmpty()) &&
			(orderByMetaData == null || orderByMetaData.isEmpty())) return null;

		int metaDataCount = (andSearchedMetaData != null ? andSearchedMetaData.size() : 0) +
						    (orSearchedMetaData != null ? orSearchedMetaData.size() : 0) +
						    (orderByMetaData != null ? orderByMetaData.size() : 0);
		List metaData = new ArrayList(metaDataCount);
		if (andSearchedMetaData != null && !andSearchedMetaData.isEmpty()) metaData.addAll(andSearchedMetaData);
		if (orSearchedMetaData != null && !orSearchedMetaData.isEmpty()) metaData.addAll(orSearchedMetaData);
		if (orderByMetaData != null && !orderByMetaData.isEmpty()) metaData.addAll(orderByMetaData);

		Map<String,R01MMetaDataStorageConfig> outMetaDataStorageCfgs = new HashMap<String,R01MMetaDataStorageConfig>(metaDataCount);
		R01MBaseSearchedTypoObj currSearchedMetaData = null;
		R01MMetaDataStorageConfig currMetaDataStorageCfg = null;
		StringBuffer propsDebugInfo = new StringBuffer();
		for (Iterator mdIt=metaData.iterator(); mdIt.hasNext(); ) {
			currSearchedMetaData = (R01MBaseSearchedTypoObj)mdIt.next();

			// * El fullText no tiene configuración propia: se usan las de contentName, documentName y documentDescription
			if (currSearchedMetaData.oid.equals("fullText")) {
				if (clusterIndependentStorageCfg != null && clusterIndependentStorageCfg.getMetaDataStorageConfig("contentName") != null) {
					outMetaDataStorageCfgs.put("contentName",
								   			   clusterIndependentStorageCfg.getMetaDataStorageConfig("contentName"));
				}
				if (clusterIndependentStorageCfg != null && clusterIndependentStorageCfg.getMetaDataStorageConfig("documentName") != null) {
					outMetaDataStorageCfgs.put("documentName",
								   			   clusterIndependentStorageCfg.getMetaDataStorageConfig("documentName"));
				}
				if (clusterIndependentStorageCfg != null && clusterIndependentStorageCfg.getMetaDataStorageConfig("documentDescription") != null) {
					outMetaDataStorageCfgs.put("documentDescription",
											   clusterIndependentStorageCfg.getMetaDataStorageConfig("documentDescription"));
				}
				continue;
			}

			// Obtener la configuración de almacenamiento del metaDato
			currMetaDataStorageCfg = loadMetaDataStorageConfigs(clusterIndependentStorageCfg,clusterStorageCfgs,
																familiesStorageCfgs,typesStorageCfgs,
																andSearchedMetaData, orSearchedMetaData, orderByMetaData,
																currSearchedMetaData);

			// The fallback scans the metadata storage config of every search source and stops at
			// the first one that resolves the metadatum. Which source wins depends on the map's
			// iteration order.
			if (currMetaDataStorageCfg == null) {	// si no ha sido cargado en ningún nivel se busca en la configuración de todos los search sources
				
				Map searchSources;
				try {
					searchSources = R01MClientFactory.getSearchEngineConfigAPI().getSearchEngineConfig().getSearchSources();
	
					Iterator itSources = searchSources.values().iterator();
					while( itSources.hasNext() ){
						R01MSearchSource ss = (R01MSearchSource) itSources.next();
	
						// Sources without a complete location, with a server oid and a data store
						// oid, are skipped.
						if( ss.getSearchMetaDataStorageConfigLocation() != null && 
							ss.getSearchMetaDataStorageConfigLocation().getServerOid() != null && 
							ss.getSearchMetaDataStorageConfigLocation().getDataStoreOid() != null ){
	
							R01MSearchMetaDataStorageConfig searchMetaDataStorageCfg = null;				
							searchMetaDataStorageCfg = R01MClientFactory.getSearchMetaDataStorageConfigAPI().getSearchMetaDataStorageConfig(ss.getSearchMetaDataStorageConfigLocation().getServerOid(), 
																																			ss.getSearchMetaDataStorageConfigLocation().getDataStoreOid());
	
			
							R01MClusterStorageIndependentConfig reloadedClusterIndependentStorageCfg = searchMetaDataStorageCfg.getClusterStorageIndependentConfig();
							Map reloadedClusterStorageCfgs = searchMetaDataStorageCfg.getAllClusterStorageConfig();
	
							Map reloadedFamiliesStorageCfgs = searchMetaDataStorageCfg.getAllFamiliesStorageConfigIgnoringCluster();
							
							Map reloadedTypesStorageCfgs = searchMetaDataStorageCfg.getAllTypesStorageConfigIgnoringFamilyAndCluster();
	
							// Vuelvo a cargar la config de los metadatos
							currMetaDataStorageCfg = loadMetaDataStorageConfigs(reloadedClusterIndependentStorageCfg,reloadedClusterStorageCfgs,
					    															reloadedFamiliesStorageCfgs,reloadedTypesStorageCfgs,
					    															andSearchedMetaData, orSearchedMetaData, orderByMetaData,
					    															currSearchedMetaData);
							
							if (currMetaDataStorageCfg!=null){
								//Si lo he cargado prefiero romper ahora para no seguir buscando en otros searchMetaDataStorage
								break;
							}
							
							
						}
	
					}
	
				} catch (R01MConfigLoadException e) {
					// A config load failure aborts the whole composition instead of skipping the
					// metadatum.
					throw new R01MSearchPerformerException(e);
				}			
				
			}
			
			// Si sigue siendo nulo no existe y continúo...
			if (currMetaDataStorageCfg == null) {
				// en vez de lanzar una excepción se continúa con el resto de metaDatos
				R01FLog.to("r01k.searchSentenceBuilder").warning("NO se ha podido encontrar la configuración de almacenamiento del metaDato " + currSearchedMetaData.getOid() + " ni en la configuración de metaDatos independientes del cluster, ni en la configuración de metaDatos del cluster buscado, ni en la de ninguna de las familias buscadas, ni en la de ninguno de los tipos buscados. Revisa la seccion <clusterStorageIndependent> para los metaDatos independientes del cluster y la seccion <clustersStorage> para el cluster buscado en el fichero searchMetaDataStorageConfig.xml");
				// se quita el metaDato sin configuración de las listas de la query
				if (andSearchedMetaData != null && andSearchedMetaData.contains(currSearchedMetaData)) andSearchedMetaData.remove(currSearchedMetaData);
				if (orSearchedMetaData != null && orSearchedMetaData.contains(currSearchedMetaData)) orSearchedMetaData.remove(currSearchedMetaData);
				if (orderByMetaData != null && orderByMetaData.contains(currSearchedMetaData)) orderByMetaData.remove(currSearchedMetaData);
				continue;
			}
			// - Comprobar que no hay problemas con la configuración del metaDato...
			if (currMetaDataStorageCfg.getProperties() == null) throw new R01MSearchPerformerException("El metaDato " + currMetaDataStorageCfg.getOid() + " está mal definido en el fichero searchMetaDataStorage.xml: NO se han definido propiedades");

			// A metadatum present in several lists, such as AND and orderBy, is resolved again
			// each time. The last result overwrites the earlier one under the same oid.
			outMetaDataStorageCfgs.put(currSearchedMetaData.getOid(),
								  currMetaDataStorageCfg);
			if (DEBUG) {
				propsDebugInfo.setLength(0);
				Map.Entry prme = null;
				for (Iterator prIt=currMetaDataStorageCfg.getProperties().entrySet().iterator(); prIt.hasNext(); ) {
					prme = (Map.Entry)prIt.next();
					propsDebugInfo.append("\t\t\t" + prme.getKey() + ": " + prme.getValue() + "\r\n");
				}				
				R01FLog.to("r01k.searchSentenceBuilder").info(propsDebugInfo.toString());
			}
		}
		return outMetaDataStorageCfgs;
	}
	

	/**
	 * Busca la configuración de almacenamiento de un metaDato en la configuración independiente del cluster,
	 * en la de los clusters, en la de las familias y en la de los tipos (por este orden)
	 */
	static R01MMetaDataStorageConfig loadMetaDataStorageConfigs (R01MClusterStorageIndependentConfig clusterIndependentStorageCfg,
							     			Map clusterStorageCfgs,
							     			Map familiesStorageCfgs,
							     			Map typesStorageCfgs,
							      	   List andSearchedMetaData,List orSearchedMetaData,List orderByMetaData, R01MBaseSearchedTypoObj currSearchedMetaData) throws R01MSearchPerformerException{
	
		R01MMetaDataStorageConfig currMetaDataStorageCfg = null;
		// Lookup precedence is cluster-independent, then clusters, then families, then types.
		// Within each level the first map value that has the oid wins.
		if (clusterIndependentStorageCfg != null            // si hay metaDatos independientes del cluster
		&& clusterIndependentStorageCfg.getMetaDataStorageConfigs() != null) {
			currMetaDataStorageCfg = clusterIndependentStorageCfg.getMetaDataStorageConfig(currSearchedMetaData.getOid());
		}
		// si la configuración no existe, entonces obtenerla de entre los clusters buscados
		R01MClusterStorageConfig clusterStorageCfg = null;
		if (currMetaDataStorageCfg == null && clusterStorageCfgs != null) {
			for (Iterator cIt=clusterStorageCfgs.values().iterator(); cIt.hasNext(); ) {
				clusterStorageCfg = (R01MClusterStorageConfig)cIt.next();
				currMetaDataStorageCfg = clusterStorageCfg.getMetaDataStorageConfig(currSearchedMetaData.getOid());
				if (currMetaDataStorageCfg != null) break;	// salir si se ha encontrado la configuración en el cluster...
			}
		}
		// si la configuración no existe, entonces obtener de entre las familias buscadas...
		R01MFamilyStorageConfig familyStorageCfg = null;
		if (currMetaDataStorageCfg == null && familiesStorageCfgs != null) {
			for (Iterator fIt=familiesStorageCfgs.values().iterator(); fIt.hasNext(); ) {
				familyStorageCfg = (R01MFamilyStorageConfig)fIt.next();
				currMetaDataStorageCfg = familyStorageCfg.getMetaDataStorageConfig(currSearchedMetaData.getOid());
				if (currMetaDataStorageCfg != null) break;
			}
		}
		// si la configuración no existe, entonces obtener de entre los tipos
		R01MTypeStorageConfig typeStorageCfg = null;
		if (currMetaDataStorageCfg == null && typesStorageCfgs != null) {
			for (Iterator tIt=typesStorageCfgs.values().iterator(); tIt.hasNext(); ) {
				typeStorageCfg = (R01MTypeStorageConfig)tIt.next();
				currMetaDataStorageCfg = typeStorageCfg.getMetaDataStorageConfig(currSearchedMetaData.getOid());
				if (currMetaDataStorageCfg != null) break;
			}
		}
		return currMetaDataStorageCfg;
		
	}
	
	
}
