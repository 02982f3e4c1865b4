/*
 * Turns a generic query object into the parameter string sent to the search engine, filling text
 * templates that are read from searchMetaDataStorage.xml under keys starting with "autonomy.".
 * executeObtainQueryBuilderPatterns checks that every required template exists and splits each one
 * into its qryParam, text and fieldText pieces; the resulting Properties arrive as `patterns` in
 * executeComposeBasicQueryPart. That method returns a sort clause for the "orderBy" part id, and
 * for any other id it joins the fieldText fragments built by the private _compose methods with
 * +AND+, puts full text in text= and adds the stemming, language and attachment parameters.
 * composeSearchQuery gets both parts and adds paging and sort in front of them unless the query
 * only counts results.
 */
package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.config.objects.searchengine.guide.R01MSearchGuideDefBranch;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.objects.cataloguing.structures.R01MLabel;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedStorageObj;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedTypoObj;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedCluster;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedContentType;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedFamily;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedMetaData;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedOrderByMetaData;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedPublishRepository;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedStructureCatalog;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.cachedmanagers.R01MCachedCatalogLabelsManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compone las sentencias de búsqueda de autonomy a partir de los patrones
 * definidos en el fichero searchMetaDataStorage.xml
 */
public class R01KAutonomyQueryBuilder 
  extends R01KBaseSearchQueryBuilder {

/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTANTES
/////////////////////////////////////////////////////////////////////////////////////////
	private final static int STEMMING_MIN_WORDS = XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE,
																	   "autonomy/stemmingMinWords");
/////////////////////////////////////////////////////////////////////////////////////////
//  	
/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public String composeSearchQuery(R01MSearchMetaDataStorageConfig metaDataStorageConfig,
							  	     boolean isCountQuery,
							  	     R01MQueryObject qry,
  				   				     int pageNum,Object pageFirstRow,Object pageLastRow) 
  		  throws R01MSearchPerformerException {
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
			   .info("\t[Search Autonomy Query Builder](init)");
		
		// Voy a convertir la consulta basada en un objeto genérico de consulta 
		// en una consulta del propio motor;
		// las partes de la query se obtienen como un array con:
		//	1.- la parte básica de la query
		//	2.- la parte del ordenado
		if (qry == null) throw new R01MSearchPerformerException("NO se puede componer la query de búsqueda: la query es nula!");
		// isQueryEmpty looks at typology families and types, the storage lists, metadata other
		// than language, and full text. When all of them are empty the query is rejected here,
		// before any template is filled.
		if (this.isQueryEmpty(qry)) throw new R01MSearchPerformerException("NO se puede componer la query de búsqueda: no existe un filtro válido!");
		
		// [1] - Las partes de la query
		StringBuffer[] querySentences = this.composeSearchQueryBasicParts(metaDataStorageConfig,
																		  qry);
		if (querySentences.length != 2) throw new R01MSearchPerformerException("NO se han obtenido todas las partes de la query. " + 
			 																	 "Revisa que la propiedad autonomy.queryParts del fichero searchMetaDataStorage.xml tiene el valor " + 
			 																	 "basicQuery,orderBy");
		
		StringBuffer basicQueryStr = querySentences[0];
		// The order-by part may be null, because _composeOrderBy returns null when no sort field
		// could be resolved.
		StringBuffer orderByQueryStr = querySentences[1];
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
					  	  .info("\t\t---BASIC query: " + basicQueryStr);
		
		// Paging, sort and the basic part are assembled here in that order, joined with '&'.
		StringBuffer outQueryStr = new StringBuffer(1500);

		// A count query drops both paging and sort, because only the number of matches is wanted;
		// the basic filter part is still appended below.
		if (!isCountQuery) {
			// En el caso de ser una query para obtener el número de elementos que cumplen la condición
			// se excluyen el ordenado y la paginación
			// [2] - La paginación si se especificó
			String p = qry.getPresentationProperty("r01PageSize");
			// The page size comes from the r01PageSize presentation property and defaults to 10. A
			// value that is not a number makes Integer.parseInt throw NumberFormatException.
			int pageSize = p != null ? Integer.parseInt(p) : 10; // por defecto se muestran de 10 en 10
			
			int start = -1;
			int end = -1;
			// Pages 0 and 1 (and negative numbers) all map to the first page. For pageNum 3 and
			// pageSize 10: start = 2*10+1 = 21 and end = 21+10-1 = 30.
			if (pageNum <= 1) {
				start = 1;
				end = pageSize;
			} else {
				start = (pageNum-1) * pageSize + 1;
				end = (start + pageSize) - 1;
			} 
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
				      	  .info("\t\t---Paginación" + ">>> start=" + start + " - " + "end=" + end);
			
			if (outQueryStr.length() > 0) outQueryStr.insert(0,"&");
			// MaxResults is given the last row position (end), not the page size. Page 3 of size
			// 10 therefore yields "Start=21&MaxResults=30".
			outQueryStr.insert(0,"Start=" + start + "&MaxResults=" + end);
			
			// [3] - El ordenado
			if (orderByQueryStr != null && orderByQueryStr.length() > 0) {
				if (outQueryStr.length() > 0) outQueryStr.append('&');
				outQueryStr.append(orderByQueryStr);
			}
		}
		
		// The basic filter part is appended last for both count and listing queries.
		if (basicQueryStr.length() > 0) {			
			outQueryStr.append('&');
			outQueryStr.append(basicQueryStr.toString());
		}

		
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
				  	  .info("\t\t---Query final a ejecutar: " + outQueryStr.toString());
		
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
			   	  .info("\t[Search Query Builder](end)");	
		
		return outQueryStr.toString();
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  	
/////////////////////////////////////////////////////////////////////////////////////////	
	@Override
	protected StringBuffer executeComposeBasicQueryPart(String partId,
											     	    Map preComposedParts,
											     	    R01MQueryObject qry,

											      		Map searchedClusterStorageCfgs,
											      		Map searchedFamiliesStorageCfgs,
											      		Map searchedTypesStorageCfgs,
											      		Map searchedMetaDataStorageCfgs,
											      		
											      		Properties patterns) 
    			   throws R01MSearchPerformerException {
		// For the "orderBy" part only the sort clause is built, from the query's order-by metadata
		// and the first publish repository. None of the filter fragments below are computed in
		// that case.
		if (partId != null && partId.equals("orderBy")) {
			StringBuffer orderBy = 
				_composeOrderBy(searchedMetaDataStorageCfgs,
								qry.getOrderBy(),
								qry.isFullTextSearch(),qry.getPublishRepositories(), patterns);
			return orderBy;
		}
		
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
			   	  .info("\t\t---(init) Partes de la query a autonomy");
		// [01] - Storage filters
		// Files servers
		StringBuffer serversQry = _composeStorageFilter(qry.getServers(),
												     patterns.getProperty("autonomy.storageServerFilter.fieldText"));
		// DataStores
		StringBuffer dataStoresQry = _composeStorageFilter(qry.getDataRepositories(),
														   patterns.getProperty("autonomy.storageDataStoreFilter.fieldText"));
		// Areas
		StringBuffer areasQry = _composeStorageFilter(qry.getAreas(),
												      patterns.getProperty("autonomy.storageAreaFilter.fieldText"));
		// WorkAreas
		StringBuffer workAreaQry = _composeStorageFilter(qry.getWorkAreas(),
												         patterns.getProperty("autonomy.storageWorkAreaFilter.fieldText"));
		
		// [02] - Catalog guide filter -> a partir de las condiciones propuestas por la navegación (guías)
		StringBuffer guideQry = _composeGuideConditionsFilter(qry.getGuideContentClusters(),
												   			  qry.getGuideContentFamilies(),
												   			  qry.getGuideContentTypes(),
												   			  qry.getGuideCatalogLabelsAnd(),qry.getGuideGeoCatalogsAnd(),
												   			  patterns);
		
		// [03] - Typology filter
		List notGuideClusters = qry.getNotGuideContentClusters();
		List notGuideFamilies = qry.getNotGuideContentFamilies();
		List notGuideTypes = qry.getNotGuideContentTypes();
		
		// First tries to express the typology as a single numeric-id condition. A null result
		// means the list shapes do not allow it, or numeric ids are turned off, and the per-level
		// filters below are used instead.
		StringBuffer[] typoQry = _composeTypoNumericIdFilter(notGuideClusters,
														     notGuideFamilies,
														     notGuideTypes,
														     patterns.getProperty("autonomy.typologyFilter.fieldText"),
														     patterns.getProperty("autonomy.typoClusterFilter.text"),
														     patterns.getProperty("autonomy.typoFamilyFilter.text"),
														     patterns.getProperty("autonomy.typoTypeFilter.text"));
		StringBuffer clustersQry = null;
		StringBuffer familiesQry = null;
		StringBuffer typosQry = null;
		// Fallback: each of cluster, family and type gets its own condition, built from oids or
		// numeric ids as the configuration decides.
		if (typoQry == null) {
			//Types
			clustersQry = _composeTypoFilter(notGuideClusters,
								  	 	 patterns.getProperty("autonomy.typoClusterFilter.fieldText"));
			familiesQry = _composeTypoFilter(notGuideFamilies,
								  	 	 patterns.getProperty("autonomy.typoFamilyFilter.fieldText"));
			typosQry = _composeTypoFilter(notGuideTypes,
								  	 	 patterns.getProperty("autonomy.typoTypeFilter.fieldText"));
		}
		
		// [04] - Catalog filter
		StringBuffer catalogQry = _composeCatalogsFilter(qry.getNotGuideCatalogLabelsAnd(),qry.getCatalogLabelsOr(),
													 	 qry.getNotGuideGeoCatalogsAnd(),qry.getGeoCatalogsOr(),
													 	 patterns.getProperty("autonomy.andLabelsFilter.fieldText"),
													 	 patterns.getProperty("autonomy.orLabelsFilter.fieldText"),
													 	 patterns.getProperty("autonomy.andGeoLabelsFilter.fieldText"),
													 	 patterns.getProperty("autonomy.orGeoLabelsFilter.fieldText"));

		// [05] - MetaData filter
		// Filtros AND
		StringBuffer andMetaDataFiltersQry = _composeMetadataFilter("AND",
													 			   searchedMetaDataStorageCfgs,
													 			   qry.getMetaData(),qry.getPublishRepositories(), patterns);
		// Filtros OR
		StringBuffer orMetaDataFiltersQry = _composeMetadataFilter("OR",
													 			  searchedMetaDataStorageCfgs,
													 			  qry.getORMetaData(),qry.getPublishRepositories(), patterns);
		// [06] - PublishRepository filter
		StringBuffer publishRepositoriesQry = _composePublicationsFilter(qry.getPublishRepositories(),
					 												 	 patterns.getProperty("autonomy.publicationTargetFilter.fieldText"));
		// [07] - FullText filter
		StringBuffer fullTextQry = _composeFullTextFilter(qry.getFullText(),
	 					 	 							  patterns.getProperty("autonomy.fullTextFilter.text"));
		
		// [08] - Language filter
		String langFilter = _composeLangFilter(qry.getMetaData("documentLanguage"),patterns);
		
		//*********************************************************************************************
		// Composición de la query final
		//*********************************************************************************************
		StringBuffer fieldTextQry = new StringBuffer(1000);
		if (!StringUtils.isEmptyStringBuffer(guideQry)) {
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
						      .info("\t\t           GUIDES: " + guideQry.toString());
			if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
			fieldTextQry.append(guideQry);
		}
		if (!StringUtils.isEmptyStringBuffer(serversQry)) {
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
						      .info("\t\t           SERVERS: " + serversQry.toString());
			if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
			fieldTextQry.append(serversQry);
		}
		if (!StringUtils.isEmptyStringBuffer(dataStoresQry)) {
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
						      .info("\t\t           DATASTORES: " + dataStoresQry.toString());
			if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
			fieldTextQry.append(dataStoresQry);
		}
		if (!StringUtils.isEmptyStringBuffer(areasQry)) {
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
						      .info("\t\t           AREAS: " + areasQry.toString());
			if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
			fieldTextQry.append(areasQry);
		}
		if (!StringUtils.isEmptyStringBuffer(workAreaQry)) {
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
						      .info("\t\t           WORKAREAS: " + workAreaQry.toString());
			if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
			fieldTextQry.append(workAreaQry);
		}
		// When the numeric typology filter was built, only its first element (the fieldText
		// condition) is used, and the per-level filters are skipped.
		if (typoQry != null && typoQry.length > 0) {
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
						      .info("\t\t           TYPO (uniqe): " + typoQry[0].toString());
			if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
			fieldTextQry.append(typoQry[0]);
		} else {
			if (!StringUtils.isEmptyStringBuffer(clustersQry)) {
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
							      .info("\t\t           CLUSTERS: " + clustersQry.toString());
				if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
				fieldTextQry.append(clustersQry);
			}
			if (!StringUtils.isEmptyStringBuffer(familiesQry)) {
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
							      .info("\t\t           FAMILIES: " + familiesQry.toString());
				if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
				fieldTextQry.append(familiesQry);
			}
			if (!StringUtils.isEmptyStringBuffer(typosQry)) {
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
							      .info("\t\t           TYPES: " + typosQry.toString());
				if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
				fieldTextQry.append(typosQry);
			}
		}
		
		if (!StringUtils.isEmptyStringBuffer(catalogQry)) {
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
						      .info("\t\t           CATALOGS: " + catalogQry.toString());
			
			if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
			// The catalog condition is wrapped in parentheses because it can contain OR groups, so
			// that its inner connectors stay grouped against the surrounding +AND+.
			fieldTextQry.append("(")
						.append(catalogQry)
						.append(")");
		}
		// Metadata becomes one parenthesised block. With AND conditions A and OR conditions B it
		// reads "(A+AND+(B))"; with only A it reads "(A)"; with only B it reads "(B)".
		if (!StringUtils.isEmptyStringBuffer(andMetaDataFiltersQry) ||
			!StringUtils.isEmptyStringBuffer(orMetaDataFiltersQry)) {
			if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
			fieldTextQry.append("(");
			
			if (!StringUtils.isEmptyStringBuffer(andMetaDataFiltersQry)) {
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
							      .info("\t\t           METADATA AND: " + andMetaDataFiltersQry.toString());
				
				fieldTextQry.append(andMetaDataFiltersQry);
			}
			if (!StringUtils.isEmptyStringBuffer(orMetaDataFiltersQry)) {
				// The OR chain is nested in its own parentheses only when an AND chain precedes
				// it, so that its OR connectors do not bind with the AND ones.
				if (!StringUtils.isEmptyStringBuffer(andMetaDataFiltersQry)) fieldTextQry.append("+AND+(");
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
							      .info("\t\t           METADATA OR: " + orMetaDataFiltersQry.toString());
				
				fieldTextQry.append(orMetaDataFiltersQry);
				if (!StringUtils.isEmptyStringBuffer(andMetaDataFiltersQry)) fieldTextQry.append(")");
			}
			fieldTextQry.append(")");
		}
		// The publication filter is appended last. The check before the final assembly compares
		// the whole fieldText against it, to detect the case where it is the only condition.
		if (!StringUtils.isEmptyStringBuffer(publishRepositoriesQry)) {
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
						      .info("\t\t           PUBLISH REPS: " + publishRepositoriesQry.toString());
			if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
			fieldTextQry.append(publishRepositoriesQry);
		}
		
	    // The text buffer at most holds the full-text condition, and later possibly the template
	    // that excludes attachments.
	    StringBuffer textQry = new StringBuffer(100);
	    // ... si existe un textual se mete en el TEXT
		if (!StringUtils.isEmptyStringBuffer(fullTextQry)) {
			textQry.append(textQry.length() == 0 ? "" : "+AND+")
				   .append(fullTextQry);
		}
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
					      .info("\t\t       TEXTO COMPLETO: " + textQry.toString());
		// The "text=" key is added only when there is text, so textQry is either empty or starts
		// with "text=".
		if (textQry.length() > 0) textQry.insert(0,"text=");
		
		//*********************************************************************************************
		// Forzado del stemming
		//*********************************************************************************************
		StringBuffer paramsQry = new StringBuffer(200);
		// Stemming is enabled when STEMMING_MIN_WORDS is positive and the query has at least that
		// many full-text words. With a minimum of 3 and a 4-word search it is true; a minimum of 0
		// turns it off.
		boolean stemming = false;
		if (fullTextQry != null &&
		    STEMMING_MIN_WORDS > 0 &&
			qry.getFullTextWordCount() >= STEMMING_MIN_WORDS) stemming = true;
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
					      .info("\t\t          STEMMING: " + stemming);
		// The stemming parameter is always written, as the qryParam template followed by "true" or
		// "false". This means paramsQry is never empty after this line.
		paramsQry.append(patterns.getProperty("autonomy.stemming.qryParam") + String.valueOf(stemming));

		//*********************************************************************************************
		// Búsqueda en el lenguaje indicado
		//*********************************************************************************************
		if (!StringUtils.isEmptyString(langFilter)) {
			if (paramsQry.length() > 0) paramsQry.append('&');
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
						      .info("\t\t          LENGUAJE: " + langFilter);
			paramsQry.append(langFilter);
		}
		
		//*********************************************************************************************
		// Búsqueda de adjuntos
		//*********************************************************************************************
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
	   	  				  .info("\t\t SEARCH ATTACHMENTS: " + qry.isReturnAttachments() + " - " + (qry.isReturnAttachments() ? patterns.getProperty("autonomy.returnAttachments.qryParam") 
                                                                                                                                     : patterns.getProperty("autonomy.dontReturnAttachments.qryParam")));
		// Because paramsQry already holds the stemming parameter, the attachment parameter is
		// always preceded by '&'.
		if (!StringUtils.isEmptyStringBuffer(paramsQry)) paramsQry.append('&');
		// Returning attachments takes the returnAttachments parameter. Otherwise, when there is
		// any fieldText or text condition, the dontReturnAttachments parameter is used, and a
		// full-text search also gets the dontReturnAttachments text template. A query with no
		// conditions at all falls back to returnAttachments.
		if (qry.isReturnAttachments()) {
			paramsQry.append(patterns.getProperty("autonomy.returnAttachments.qryParam"));
		} else if (!StringUtils.isEmptyStringBuffer(fieldTextQry) ||
				   !StringUtils.isEmptyStringBuffer(textQry)) {
			String fullTextCombineQry = qry.isFullTextSearch() ? patterns.getProperty("autonomy.dontReturnAttachments.text")
															   : "";
			if (!StringUtils.isEmptyString(fullTextCombineQry)) {
				// If no full text was given, the extra template opens the text= parameter itself;
				// otherwise it is chained to the existing text with +AND+.
				textQry.append(!StringUtils.isEmptyStringBuffer(textQry) ? "+AND+" : "text=");
				textQry.append(fullTextCombineQry);
			}
			paramsQry.append(patterns.getProperty("autonomy.dontReturnAttachments.qryParam"));
		} else {
			paramsQry.append(patterns.getProperty("autonomy.returnAttachments.qryParam"));
		}
		
		//*********************************************************************************************
		// Componer la query
		//*********************************************************************************************
		StringBuffer autonomyQry = new StringBuffer();
		// Parámetros adicionales tipo &Stemming=true
		if (!StringUtils.isEmptyStringBuffer(paramsQry)) {
			// autonomyQry starts with '&' followed by stemming, language and attachment
			// parameters, so it is non-empty from here on.
			autonomyQry.append('&');
			autonomyQry.append(paramsQry);
		}
		// ... Si la única condición es la de publicación no se lanza la búsqueda
		if ((!StringUtils.isEmptyStringBuffer(fieldTextQry) && 
			  !fieldTextQry.toString().equals(publishRepositoriesQry.toString())) ||			// si no existe más condición no tiene sentido hacer la llamada
			(textQry.length() > "text=".length())) {	// la longitud del TEXTO debe ser > que la parte del TEXTO (si no no hay condiciones en los textuales)	
			// fieldText params
			if (!StringUtils.isEmptyStringBuffer(fieldTextQry)) {
				// Since autonomyQry already holds the parameters, the fieldText conditions always
				// get the "&fieldText=" key in front of them.
				if (!StringUtils.isEmptyStringBuffer(autonomyQry)) autonomyQry.append("&fieldText=");
				autonomyQry.append(fieldTextQry);
			}
			// text params
			if (!StringUtils.isEmptyStringBuffer(textQry)) {
				// textQry already carries its own "text=" key, so only the separator is added.
				if (!StringUtils.isEmptyStringBuffer(autonomyQry)) autonomyQry.append('&');
				autonomyQry.append(textQry);
			}
			
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
			   	  				  .info("\t\t QUERY: " + autonomyQry);
	 	 	return autonomyQry;
 	 	}
		// Reached when neither fieldText nor text contributes a real condition.
		throw new R01MSearchPerformerException("NO se ha pasado ninguna condición para la búsqueda (búsqueda en vacío)!!!");
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////	
	private StringBuffer _composeFullTextFilter(String fullTextMetaData,
									 			final String pattern) {
		// Null gives an empty buffer, so no text condition is produced. An empty string still goes
		// through the template.
		if (fullTextMetaData == null) return new StringBuffer(100);
		// Los '+' del texto se sustituyen por AND (el de antes de la primera palabra se quita)
		fullTextMetaData = StringUtils.replaceString(fullTextMetaData.replaceAll("^\\s*\\+",""),"+"," AND ");
		fullTextMetaData = _encodeQryValue(fullTextMetaData);

		// The encoded text replaces the $FULLTEXT$ placeholder of the autonomy.fullTextFilter text
		// template.
		StringBuffer fixedFullTextQry = new StringBuffer(StringUtils.replaceString(pattern,"$FULLTEXT$",fullTextMetaData));
		
		return fixedFullTextQry;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	private StringBuffer _composeGuideConditionsFilter(final List guideClusters,final List guideFamilies,final List guideTypes,
											 		   final List guideCatalogs,final List guideGeoCatalogs,
											 		   Properties patterns) {
		// Builds the guide conditions joined with +AND+. The result is an empty buffer when no
		// guide list contributes anything.
		StringBuffer outFieldTextQry = new StringBuffer(200);
		
		// The switch is read from configuration on every call, so a change in the configuration
		// source applies to the next query.
		boolean useGuideFields = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE,
												 		  "autonomy/useGuideFieldsToComposeQuery");
		// Without guide fields, the guide lists are filtered exactly like user-chosen typology and
		// AND catalogs, using the same templates.
		if (!useGuideFields) {
			// Condiciones sobre los campos de tipología y de catálogos
			StringBuffer clustersQry = _composeTypoFilter(guideClusters,
								  	 	 			  	  patterns.getProperty("autonomy.typoClusterFilter.fieldText"));
			StringBuffer familiesQry = _composeTypoFilter(guideFamilies,
								  	 	 				  patterns.getProperty("autonomy.typoFamilyFilter.fieldText"));
			StringBuffer typosQry = _composeTypoFilter(guideTypes,
								  	 	 			   patterns.getProperty("autonomy.typoTypeFilter.fieldText"));
			StringBuffer catsQry = _composeAndCatalogFilter(guideCatalogs,
								  	 					patterns.getProperty("autonomy.andLabelsFilter.fieldText"));
			
			if (clustersQry != null && clustersQry.length() > 0) {
				outFieldTextQry.append(outFieldTextQry.length() > 0 ? "+AND+" : "");
				outFieldTextQry.append(clustersQry);
			}
			if (familiesQry != null && familiesQry.length() > 0) {
				outFieldTextQry.append(outFieldTextQry.length() > 0 ? "+AND+" : "");
				outFieldTextQry.append(familiesQry);
			}
			if (typosQry != null &&	typosQry.length() > 0) {
				outFieldTextQry.append(outFieldTextQry.length() > 0 ? "+AND+" : "");
				outFieldTextQry.append(typosQry);
			}
			if (catsQry != null && catsQry.length() > 0) {
				outFieldTextQry.append(outFieldTextQry.length() > 0 ? "+AND+" : "");
				outFieldTextQry.append(catsQry);
			}
		} else {			
			// Condiciones sobre los campos GUIDE_TYPO_... y guide_structure_... de la guía
			String guideTypoFilterPattern = patterns.getProperty("autonomy.guideTypoFilter.fieldText");
			String guideCatalogsFilterPattern = patterns.getProperty("autonomy.guideANDLabelsFilter.fieldText");
			
			String cond = null;
			
			// [01] - Condición sobre los Clusters de la guía
			if (guideClusters != null && guideClusters.size() == 1) {
				R01MSearchedCluster cluster = (R01MSearchedCluster)guideClusters.get(0);
				
				cond = StringUtils.replaceString(guideTypoFilterPattern,
												"$TYPOOBJ_OID$",
												cluster.getOid());
				cond = StringUtils.replaceString(cond,
												"$GUIDE_TYPO_FIELD$",
												"GUIDE_TYPO_CLUSTER");
				outFieldTextQry.append(cond);
			}
			// [02] - Condición sobre los Families de la guía
			if (guideFamilies != null && guideFamilies.size() == 1) {
				// "+AND+" is added only if the cluster condition was written first.
				if (outFieldTextQry.length() > 0) outFieldTextQry.append("+AND+");
				R01MSearchedFamily family = (R01MSearchedFamily)guideFamilies.get(0);
				
				cond = StringUtils.replaceString(guideTypoFilterPattern,
												 "$TYPOOBJ_OID$",
												 family.getOid());
				cond = StringUtils.replaceString(cond,
												 "$GUIDE_TYPO_FIELD$",
												 "GUIDE_TYPO_FAMILY");
				outFieldTextQry.append(cond);
				
				// [03] - Condición sobre los Types de la guía (SOLO se tienen en cuenta si también hay un family)
				if (guideTypes != null && guideTypes.size() == 1) {
					R01MSearchedContentType type = (R01MSearchedContentType)guideTypes.get(0);
					
					cond = StringUtils.replaceString(guideTypoFilterPattern,
													 "$TYPOOBJ_OID$",
													 type.getOid());
					cond = StringUtils.replaceString(cond,
													 "$GUIDE_TYPO_FIELD$",
													 "GUIDE_TYPO_TYPE");
					// The type condition is chained directly with +AND+, because the family
					// condition before it is always present at this point.
					outFieldTextQry.append("+AND+")
								   .append(cond);
				}
			}	
			// [04] - Condición sobre los catálogos de la guía
			if (guideCatalogs != null && !guideCatalogs.isEmpty()) {
				try {
					R01MSearchedStructureCatalog currCat = null;
					for (Iterator it = guideCatalogs.iterator(); it.hasNext(); ) {
						currCat = (R01MSearchedStructureCatalog)it.next();
						
						R01MSearchGuideDefBranch guideBranchDef = null;
						// The branch definition is looked up through the search engine persistence
						// API using the catalog's branch path. A storage failure ends the whole
						// loop in the catch below.
						guideBranchDef = R01MClientFactory.getSearchEnginePersistenceAPI()
							 							  .getGuideBranchDef(currCat.getGuideCondition().getBranchDefPath());
						if (guideBranchDef == null) {
							R01FLog.to("r01k.searchSentenceBuilder")
								   .severe("R01KAutonomyQueryBuilder._composeGuideConditionsFilter: La guia está mal formada " + 
									  "ya que el elemento NO tiene la definición del branch al que pertenece. Se ignora la guia!!");
							// A catalog without a branch definition is logged and skipped; the
							// remaining catalogs are still processed.
							continue;
						}
				
						String dreFieldGuideName = "guide_structure_";
				
						String[] structureStartPathSplitted = guideBranchDef.getStartingPath().split("/");
						String structureOid = structureStartPathSplitted[0];
						// The depth is the number of segments in the branch start path plus the
						// segments in the element path, minus 1. A start path "S/a" (2 segments)
						// and an element path "b/c" (2 segments) give "guide_structure_S_3".
						dreFieldGuideName += structureOid + "_" +
					    		  Integer.toString(structureStartPathSplitted.length + currCat.getGuideCondition().getElementPathInBranch().split("/").length - 1);
				
						// Añadir al filtro
						if (outFieldTextQry.length() > 0) outFieldTextQry.append("+AND+");
						
						// The label's numeric id and the computed field name fill the
						// guideANDLabelsFilter template.
						cond = StringUtils.replaceString(guideCatalogsFilterPattern,
														 "$STRUCTURE_CAT_ID$",
														 Integer.toString(currCat.getLabelNumericId()));
						cond = StringUtils.replaceString(cond,
														 "$GUIDE_STRUCTURE_FIELD$",
														 dreFieldGuideName);
						outFieldTextQry.append(cond);
					}
				} catch(R01MSearchStorageException ssEx) {
					ssEx.printStackTrace(System.out);
					R01FLog.to("r01k.searchSentenceBuilder")
						   .severe("NO se han podido imponer las condiciones sobre ejes de la guia de navegación!");
				} 						   			
			}
		}
		return outFieldTextQry;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	private StringBuffer _composeStorageFilter(final List storageObjs,
									  		   final String pattern) {
		StringBuffer storageObjQry = new StringBuffer(100);
		// Returns null, not an empty buffer, for a missing or empty list; callers test it through
		// StringUtils.isEmptyStringBuffer.
		if (storageObjs == null || storageObjs.isEmpty()) return null;
		
		R01MBaseSearchedStorageObj currSearchedObj = null;
		String storageObjsList = "";
		// Builds "oid1,oid2,..." with no trailing comma, because the separator is written only
		// while more elements remain.
		for (Iterator it = storageObjs.iterator(); it.hasNext(); ) {
			currSearchedObj = (R01MBaseSearchedStorageObj)it.next();
			storageObjsList += currSearchedObj.getStorageObjOid();
			if (it.hasNext()) storageObjsList += ",";
		}
		if (storageObjsList.length() > 0) {
			// The comma list replaces the $STORAGEOBJS_OIDS$ placeholder in the level's fieldText
			// template.
			storageObjQry.append(StringUtils.replaceString(pattern,"$STORAGEOBJS_OIDS$",storageObjsList));
		}
		return storageObjQry;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	private StringBuffer[] _composeTypoNumericIdFilter(final List clusters,final List families,final List types,
												 	   final String fieldTextPattern,final String clusterTextPattern,
												 	   final String familyTextPattern,final String typeTextPattern) {
		// [1] - Se comprueba si es posible realizar este filtro (se debe disponer de un único cluster; la family y el type son opcionales,
		//		 pero sólo puede haber type si hay family). Si alguna de estas condiciones NO se cumple se devuelve NULL
		boolean valid = false;
		// Only a single cluster qualifies. With it, either one family with zero or one type, or no
		// family and no type. Several families, several types, or types without a family leave
		// valid false, and null is returned.
		if (clusters != null && clusters.size() == 1) {
			if (families != null && families.size() == 1) {
				if (types != null && types.size() == 1) valid = true;
				else if (types == null || types.isEmpty()) valid = true;
			} else {
				if (families == null || families.isEmpty()) {
					if (types != null && !types.isEmpty()) valid = false; // Error: sólo lo puede haber si la familia existe
					else valid = true;
				}
			}
		} 
		if (!valid) return null;
		
		// The typologyFilter fieldText template holds two alternatives separated by '|'. Index 0
		// is an exact-value condition with $NUMERICID$, and index 1 is a range condition with
		// $LOW_NUMERICID$ and $HIGH_NUMERICID$.
		String[] patternSplitted = fieldTextPattern.split("\\|");
		
		// [2] - Se comprueba en la configuración si se usan los ids numéricos
		boolean useNumericIds = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE,
															"autonomy/useTypoNumericIds");
		
		// Si en la configuración se indica NO utilizar los ids numéricos se sale
		if (!useNumericIds) return null;
		
		// [3] - Se crea la condición
		// Devolveremos un array con dos strings:
		// 		[0] - La condición sobre los ids numéricos
		//		[1] - El TEXT correspondiente
		StringBuffer[] outQrys = new StringBuffer[2];
		String tempStr = null;
		
		if (clusters != null && clusters.size() == 1) {
			R01MBaseSearchedTypoObj searchedCluster = (R01MBaseSearchedTypoObj)clusters.get(0);
			

			// Typology numeric ids are laid out so that each cluster owns a block of 1,000,000
			// values. Cluster 5 covers 5,000,000 to 5,999,999, and that range becomes the
			// condition.
			long clNumId = 1000000L * (searchedCluster.getNumericId());
			long chNumId = 1000000L * (searchedCluster.getNumericId() + 1) - 1L;
			tempStr = StringUtils.replaceString(patternSplitted[1],"$LOW_NUMERICID$",Long.toString(clNumId));
			tempStr = StringUtils.replaceString(tempStr,"$HIGH_NUMERICID$",Long.toString(chNumId));
			outQrys[0] = new StringBuffer(tempStr);
			// The second element collects the matching text conditions built from oids; each level
			// appends to it with +AND+.
			outQrys[1] = new StringBuffer(StringUtils.replaceString(clusterTextPattern,"$TYPOLOGYCLUSTEROID$",searchedCluster.getOid()));

			if (families != null && families.size() == 1) {
				R01MBaseSearchedTypoObj searchedFamily = (R01MBaseSearchedTypoObj)families.get(0);

				// Inside the cluster block, each family owns 10,000 values. Cluster 5 with family
				// 12 gives the range 5,120,000 to 5,129,999, which replaces the cluster range.
				long flNumId = clNumId + 10000L * (searchedFamily.getNumericId());
				long fhNumId = clNumId + 10000L * (searchedFamily.getNumericId() + 1) - 1L;
				tempStr = StringUtils.replaceString(patternSplitted[1],"$LOW_NUMERICID$",Long.toString(flNumId));
				tempStr = StringUtils.replaceString(tempStr,"$HIGH_NUMERICID$",Long.toString(fhNumId));
				outQrys[0] = new StringBuffer(tempStr);
				outQrys[1].append("+AND+")
						  .append(StringUtils.replaceString(familyTextPattern,"$TYPOLOGYFAMILYOID$",searchedFamily.getOid()));
				
				if (types != null && types.size() == 1) {
					R01MBaseSearchedTypoObj searchedType = (R01MBaseSearchedTypoObj)types.get(0);

					// A type is a single value inside the family block: cluster 5, family 12, type
					// 7 give 5,120,007. It uses the exact-value template instead of a range.
					long numId = clNumId + 10000L * (searchedFamily.getNumericId()) +
						  							1L * (searchedType.getNumericId());
					tempStr = StringUtils.replaceString(patternSplitted[0],"$NUMERICID$",Long.toString(numId));
					outQrys[0] = new StringBuffer(tempStr);
					outQrys[1].append("+AND+")
							  .append(StringUtils.replaceString(typeTextPattern,"$TYPOLOGYTYPEOID$",searchedType.getOid()));
				}								
			}
			// The text conditions are wrapped in parentheses so that their +AND+ chain stays
			// grouped.
			outQrys[1].insert(0,"(")
					  .append(")");
		} else {
			return null;
		}
		return outQrys;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	private StringBuffer _composeTypoFilter(final List typoObjs,
									 		final String pattern) {
		// Decides whether the condition lists numeric ids or oids. The decision is read from
		// configuration on every call.
		boolean useNumericIds = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE,
														 "autonomy/useTypoNumericIds");
		
		StringBuffer typoObjQry = new StringBuffer(100);
		// Missing or empty lists give an empty buffer, which adds no condition.
		if (typoObjs == null || typoObjs.isEmpty()) return typoObjQry;
		
		R01MBaseSearchedTypoObj currSearchedObj = null;
		String typoObjOidsCondition = "";
		String typoObjNumericIdsCondition = "";
		for (Iterator it = typoObjs.iterator(); it.hasNext(); ) {
			currSearchedObj = (R01MBaseSearchedTypoObj)it.next();
			typoObjOidsCondition += currSearchedObj.getOid();
			// Objects with a negative numeric id are left out of the numeric list, but their oid
			// is still in the oid list.
			if (currSearchedObj.getNumericId() >= 0) {
				typoObjNumericIdsCondition += Integer.toString(currSearchedObj.getNumericId());
			}
			if (it.hasNext()) {
				typoObjOidsCondition += ",";
				if (currSearchedObj.getNumericId() >= 0) typoObjNumericIdsCondition += ","; 
			}
		}
		// The numeric form is used when it is enabled and at least one numeric id was collected;
		// otherwise the oid list fills $TYPOLOGY_OBJ_OIDS$. For example, oids a and b with ids 3
		// and 4 give "3,4" or "a,b".
		if (useNumericIds && typoObjNumericIdsCondition.length() > 0) {
			typoObjQry.append(StringUtils.replaceString(pattern,"$TYPOLOGY_OBJ_IDS$",typoObjNumericIdsCondition));
		} else {
			if (typoObjOidsCondition.length() > 0) {
				typoObjQry.append(StringUtils.replaceString(pattern,"$TYPOLOGY_OBJ_OIDS$",typoObjOidsCondition));
			}
		}
		return typoObjQry;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	private StringBuffer _composeOrderBy(final Map allMetaDataStorageCfgs,
									     final List orderByMetaData,
									     final boolean isFullTextQry,
									     List publishRepositories,
									     final Properties patterns) 
	  		   throws R01MSearchPerformerException {
		StringBuffer outOrderBy = new StringBuffer(50);
		// Without metadata storage configurations no field can be resolved, so there is no sort
		// clause.
		if (allMetaDataStorageCfgs == null || allMetaDataStorageCfgs.isEmpty()) return null;
		
		// Se ordena por el campo de autonomy indicado en la propiedad autonomy.resultSetCol del metaDato
		R01MSearchedOrderByMetaData currSearchedOrderByMetaData = null;
		R01MMetaDataStorageConfig currMetaDataStorageCfg = null;
		// Each order-by metadata becomes "FIELD:direction". Several sort keys are joined with '+',
		// giving for example "sort=A:numberdecreasing+B:alphabetical".
		for (Iterator it = orderByMetaData.iterator(); it.hasNext(); ) {
			currSearchedOrderByMetaData = (R01MSearchedOrderByMetaData)it.next();
			
			// The storage configuration is looked up by the metadata oid. The field is the last
			// segment of its autonomy.resultSetCol property, and it is null when there is no
			// configuration or no such property.
			currMetaDataStorageCfg = (R01MMetaDataStorageConfig)allMetaDataStorageCfgs.get(currSearchedOrderByMetaData.getOid());
			String idxField = _obtainAutonomyMetaDataField(currMetaDataStorageCfg);
			
			// ... Campo dependiente del publishTarget
			if (idxField != null && idxField.indexOf("$PUBTARGET_OID$") > 0) {
				if (publishRepositories != null && !publishRepositories.isEmpty()) {
					R01MSearchedPublishRepository searchedPubRep = (R01MSearchedPublishRepository)publishRepositories.get(0);
					String repoOid=searchedPubRep.getOid();
					// Only the part of the repository oid before the first '_' is used: "inter_x"
					// gives "inter". A '_' at position 0 leaves the oid unchanged.
					if (repoOid.indexOf('_')>0)
						repoOid=repoOid.substring(0,(repoOid.indexOf('_')));
					idxField = StringUtils.replaceString(idxField,"$PUBTARGET_OID$",repoOid);
				} else {	// No hay un publishTarget!!!
					// Dejar como publishTarget el por defecto (Inter)
					idxField = StringUtils.replaceString(idxField,"$PUBTARGET_OID$","Inter");
				}
			}
			
			if (idxField != null) {
				// Field names are upper-cased in the sort clause.
				outOrderBy.append(idxField.toUpperCase() + ":");
				
				// Ordenado numérico para fechas y números; alfabético para el resto
				if (currMetaDataStorageCfg.getDataType() != null &&
					(currMetaDataStorageCfg.getDataType().equalsIgnoreCase("Date") ||
					 _isNumericallyComparable(currMetaDataStorageCfg.getDataType()))) { // Ordenado numérico
					if (currSearchedOrderByMetaData.order != null &&
						currSearchedOrderByMetaData.order.equalsIgnoreCase("DESC")) {
						outOrderBy.append("numberdecreasing");
					} else {
						outOrderBy.append("numberincreasing");
					}
				} else {																			// Ordenado alfabético
					if (currSearchedOrderByMetaData.order != null &&
						currSearchedOrderByMetaData.order.equalsIgnoreCase("DESC")) {
						outOrderBy.append("reversealphabetical");
					} else {
						outOrderBy.append("alphabetical");
					}
				}
				// Si hay más elementos de ordenación se unen con '+'
				if (it.hasNext()) outOrderBy.append('+');		
			}
		}
		// When no order-by entry produced a field, null is returned and composeSearchQuery adds no
		// sort.
		if (outOrderBy.length() == 0) return null;
		
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
			   	  .info("\t\t        ORDER BY: " + outOrderBy);
		
		return outOrderBy != null && outOrderBy.length() > 0 ? outOrderBy.insert(0,"sort=")
															 : new StringBuffer("sort=relevance");
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	private StringBuffer _composeCatalogsFilter(final List structureLabelsAnd,final List structureLabelsOr,
									  			final List geoLabelsAnd,final List geoLabelsOr,
									  			final String labelsANDFilter,final String labelsORFilter,
 									  			final String geoLabelsANDFilter,final String geoLabelsORFilter) {
        // Each helper returns an empty buffer, never null, so the length checks below can be made
        // without null tests.
        StringBuffer andStructureLabelsQry = _composeAndCatalogFilter(structureLabelsAnd,labelsANDFilter);
        StringBuffer orStructureLabelsQry = _composeOrCatalogFilter(structureLabelsOr,labelsORFilter);
        StringBuffer andGeoLabelsQry = _composeAndCatalogFilter(geoLabelsAnd,geoLabelsANDFilter);
        StringBuffer orGeoLabelsQry = _composeOrCatalogFilter(geoLabelsOr,geoLabelsORFilter);
        
        StringBuffer outFilter = new StringBuffer(500);
        String junctionClause = null;
        if (andStructureLabelsQry.length() > 0 ||
            orStructureLabelsQry.length() > 0) {
            // The two groups are joined with +AND+ only when both exist; the geo groups follow,
            // each joined with +AND+.
            junctionClause = andStructureLabelsQry.length() > 0 && orStructureLabelsQry.length() > 0 ? "+AND+" : "";
        	outFilter.append(andStructureLabelsQry)
        			 .append(junctionClause)
        			 .append(orStructureLabelsQry);
        }
        // The geo AND group and then the geo OR group are appended, each with +AND+ only when
        // something already precedes it. The whole result is an empty buffer when no group has
        // labels.
        if (andGeoLabelsQry.length() > 0) outFilter.append(outFilter.length() > 0 ? "+AND+" : "").append(andGeoLabelsQry);
        if (orGeoLabelsQry.length() > 0) outFilter.append(outFilter.length() > 0 ? "+AND+" : "").append(orGeoLabelsQry);
        return outFilter;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	private StringBuffer _composeAndCatalogFilter(final List labels,
									   			  final String catalogFilterPattern) {
		StringBuffer outFilter = new StringBuffer(100);
      	// Reads the same structureCatalogsNumericIds switch as the OR variant, so both groups use
      	// the same identifier form.
      	String theCatalogFilterPattern = new String(catalogFilterPattern);
		boolean useNumericIds = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE,
														 "autonomy/useStructureCatalogsNumericIds");
		if (labels == null || labels.isEmpty()) return outFilter;
        
        // In numeric mode each label gets its own copy of the template with its numeric id in
        // $STRUCTURE_CAT_ID$, and the copies are chained with +AND+. In oid mode one template
        // receives a comma list in $STRUCTURE_CATS_OIDS$.
        if (useNumericIds) {
            R01MSearchedStructureCatalog currSearchedLabel = null;
            
	        // Los labels que no se encuentran en la caché se ignoran
	        for (Iterator labelsIt = labels.listIterator(); labelsIt.hasNext(); ) {
	            currSearchedLabel = (R01MSearchedStructureCatalog)labelsIt.next();
	            
	            // Labels are resolved through the cached catalog labels manager by their oid; the
	            // cached label supplies both the numeric id and the oid.
	            R01MLabel currLabel = R01MCachedCatalogLabelsManager.getLabel(currSearchedLabel.getLabelOid());
	            
	            if (currLabel != null) {
	                outFilter.append(StringUtils.replaceString(theCatalogFilterPattern,
	            											   "$STRUCTURE_CAT_ID$",
	            											   Integer.toString(currLabel.getLabelId())));
	                if (labelsIt.hasNext()) outFilter.append("+AND+");
	            }
	        }
        } else {
            R01MSearchedStructureCatalog currSearchedLabel = null;
            String labelsOids = "";
            // Los labels que no se encuentran en la caché se ignoran
	        for (Iterator labelsIt = labels.listIterator(); labelsIt.hasNext(); ) {
	            currSearchedLabel = (R01MSearchedStructureCatalog)labelsIt.next();
	            
	            R01MLabel currLabel = R01MCachedCatalogLabelsManager.getLabel(currSearchedLabel.getLabelOid());
	            
	            if (currLabel != null) {
	                labelsOids += currLabel.getOid();
	                if (labelsIt.hasNext()) labelsOids += ",";
	            }
	        }
	        // In oid mode the template is filled even when no label was found in the cache, with
	        // an empty list.
	        outFilter.append(StringUtils.replaceString(theCatalogFilterPattern,"$STRUCTURE_CATS_OIDS$",labelsOids));
	    }
		return outFilter;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	private StringBuffer _composeOrCatalogFilter(final List labels,
									  			 final String catalogFilterPattern) {
		StringBuffer outFilter = new StringBuffer(100);
      	String theCatalogFilterPattern = new String(catalogFilterPattern);
		boolean useNumericIds = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE,
														 "autonomy/useStructureCatalogsNumericIds");
		
        R01MSearchedStructureCatalog currSearchedLabel = null;
        String labelsOids = "";
        String labelsIds = "";
        // Both the oid list and the numeric id list are built in one pass; the configuration then
        // decides which one fills the OR template. Labels missing from the cache add nothing to
        // either list.
        if (labels != null && !labels.isEmpty()) {
	        for (Iterator labelsIt = labels.listIterator(); labelsIt.hasNext(); ) {
	            currSearchedLabel = (R01MSearchedStructureCatalog)labelsIt.next();
	            
	            R01MLabel currLabel = R01MCachedCatalogLabelsManager.getLabel(currSearchedLabel.getLabelOid());
	            
	            if (currLabel != null) {
	                labelsOids += currLabel.getOid();
	                labelsIds += Integer.toString(currLabel.getLabelId());
	                if (labelsIt.hasNext()) {
	                	labelsOids += ",";
	                	labelsIds += ",";
	                }
	            }
	        }
        }
        // Unlike the AND variant, one template instance receives all ids, and nothing is written
        // when the chosen list is empty.
        if (useNumericIds) {
            if (labelsIds.length() > 0) {
	        	outFilter.append(StringUtils.replaceString(theCatalogFilterPattern,"$STRUCTURE_CATS_IDS$",labelsIds));
            }
        } else {
            if (labelsOids.length() > 0) {
        		outFilter.append(StringUtils.replaceString(theCatalogFilterPattern,"$STRUCTURE_CATS_OIDS$",labelsOids));
            }
        }
		return outFilter;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	private StringBuffer _composePublicationsFilter(List publishedRepositories,
											        final String pubFilterPattern) {
		StringBuffer outFilter = new StringBuffer(100);
		// Missing or empty repository lists give an empty buffer. The final fieldText comparison
		// in executeComposeBasicQueryPart relies on this buffer never being null.
		if (publishedRepositories == null || publishedRepositories.isEmpty()) return outFilter;
		
		String repOidsList = "";
		R01MSearchedPublishRepository currSearchedRepository = null;
		
		for (Iterator pIt = publishedRepositories.iterator(); pIt.hasNext(); ) {
			currSearchedRepository = (R01MSearchedPublishRepository)pIt.next();
			// Each repository with a non-empty oid becomes "PUBTARGETS_<oid>", joined with ':'.
			// Repositories "a" and "b" give "PUBTARGETS_a:PUBTARGETS_b".
			if (!StringUtils.isEmptyString(currSearchedRepository.getOid())) {
				repOidsList += ("PUBTARGETS_" + currSearchedRepository.getOid());
				if (pIt.hasNext()) repOidsList += ":";
			}
		}
  	  	if (repOidsList.length() > 0) {
			outFilter.append(StringUtils.replaceString(pubFilterPattern,"$PUB_TARGETS_OIDS$",repOidsList));
  	  	}
		return outFilter;
	}

	/**
	 * Componer la condición de los filtros sobre los metaDatos: las condiciones de cada metaDato
	 * se unen con el booleano indicado (AND / OR). El metaDato de idioma (documentLanguage) no se
	 * considera un filtro: se trata aparte.
	 */
	private StringBuffer _composeMetadataFilter(final String union,
										 	    final Map searchedMetaDataStorageCfgs,
										 	    final List searchedMetaData,
										 	    final List publishRepositories,
										 	    Properties patterns) {
		StringBuffer metaDataSubConditions = new StringBuffer(400);
		// Without storage configurations no metadata type can be resolved, so the result is an
		// empty buffer and no metadata condition is added.
		if (searchedMetaDataStorageCfgs == null || searchedMetaDataStorageCfgs.isEmpty()) return metaDataSubConditions;
		
		if (searchedMetaData != null && !searchedMetaData.isEmpty()) {
			R01MSearchedMetaData currSearchedMetaData = null;
			R01MMetaDataStorageConfig currSearchedMetaDataStorageCfg = null;
			String metaDataColType = null,metaDataOid = null,appliedMetaDataOperator = null;
			
			for (Iterator mdIt = searchedMetaData.iterator(); mdIt.hasNext(); ) {
				currSearchedMetaData = (R01MSearchedMetaData)mdIt.next();
				
				// Si el metaData es el DOCUMENT_LANGUAGE no se considera un filtro adicional: ya se hará aparte
				if (currSearchedMetaData.getOid().equals("documentLanguage")) continue;
				
				// ...Metadato de texto completo
				if (currSearchedMetaData.getOid().equals("fullText")) {
					metaDataColType = "String(100)";
					metaDataOid = "fullText";
					appliedMetaDataOperator = "LIKE";
				} else {
					// Averiguar el tipo de este metaDato: se necesita saber el tipo para conocer como realizar la búsqueda
					currSearchedMetaDataStorageCfg = (R01MMetaDataStorageConfig)searchedMetaDataStorageCfgs.get(currSearchedMetaData.getOid());
					
					if (currSearchedMetaDataStorageCfg.getProperties() == null) {
						R01FLog.to("r01k.searchSentenceBuilder")
							   .warning("R01KAutonomyQueryBuilder: Las propiedades del metaDato " + 
								  			currSearchedMetaDataStorageCfg.getOid() + " son nulas: No se puede saber en qué columna se almancena. No se añade la condición sobre el metaDato");
					}
					metaDataColType = currSearchedMetaDataStorageCfg.getDataType();
					metaDataOid = currSearchedMetaDataStorageCfg.getOid();
					// Si no está el tipo del metaDato, la operación o el valor no se puede hacer la búsqueda!!!
					if (metaDataColType  == null || metaDataColType.length() == 0 ||
						currSearchedMetaData.getOperationSelected() == null || currSearchedMetaData.getOperationSelected().length() == 0||
						currSearchedMetaData.getValue() == null || currSearchedMetaData.getValue().length() == 0) {
						R01FLog.to("r01k.searchSentenceBuilder")
							   .warning("R01KAutonomyQueryBuilder: Se IGNORA el metaDato " + currSearchedMetaData.getOid() + 
								  			": la condición de filtro NO es válida: el tipo de dato configurado para la columna, " + 
								  			"la operación seleccionada o el valor buscado del metaDato NO son correctos");
						continue;
					}
					appliedMetaDataOperator = currSearchedMetaData.getOperationSelected();
				}
				
				// Buscar en el properties cuál es el campo donde se almacena el dato
				String metaDataAutonomyField = _obtainAutonomyMetaDataField(currSearchedMetaDataStorageCfg);
				// Si no se ha obtenido el campo se usa el oid del metaDato
				String metaDataQuery = _composeSingleMetaDataFilter(metaDataOid,metaDataColType,
																	metaDataAutonomyField != null ? metaDataAutonomyField
																								  : metaDataOid,
																	appliedMetaDataOperator,currSearchedMetaData.getValue(),publishRepositories,patterns);
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder")
			      	  			  .info("\t\t\t\tmetaData oid=" + currSearchedMetaData.getOid() + ": " + metaDataQuery);
				
				// A null sub-condition is not added. The union connector follows each added
				// condition while more metadata remains, so a trailing connector can appear when
				// the last metadata is skipped.
				if (metaDataQuery != null) {
					metaDataSubConditions.append(metaDataQuery);
					if (mdIt.hasNext()) metaDataSubConditions.append('+' + union + '+'); // se une con el mismo Booleano
				}
			}
			// Quitar el booleano al final
			if (metaDataSubConditions.toString().endsWith('+' + union + '+')) 
				metaDataSubConditions.delete(metaDataSubConditions.length() - ('+' + union + '+').length(),
										     metaDataSubConditions.length());
		}
		return metaDataSubConditions;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	private String _composeSingleMetaDataFilter(final String metaDataOid,
										        final String metaDataTypeDef,
										        final String metaDataField,		
									        	final String appliedMetaDataOperator,final String metaDataValue,
									        	final List publishRepositories,
									        	Properties patterns) {
		// A null field, a null value or an empty value gives no condition.
		if (metaDataField == null || metaDataValue == null ||
			StringUtils.isEmptyString(metaDataValue)) return null;
		String metaDataValueFormatted = new String(metaDataValue);
		// VALORES MULTILINEA
		metaDataValueFormatted = metaDataValueFormatted.replaceAll("\n","")
							  						   .replaceAll("\r","");	
		
		final String metaDataType;	
		// Hay que contemplar los tipos del tipo: String(1000) tal y como vienen en la configuración
		Pattern p = Pattern.compile("(unknown|String|Integer|Long|Short|Float|Double|Date|List|Map|R01MStructureCatalog|R01MGeoCatalog|R01MSearchResultItemPublicationInfo)(?:\\((.+)\\))*");
		Matcher m = p.matcher(metaDataTypeDef);
		boolean directiveValid = m.find();
		if (directiveValid && m.groupCount() >= 2) metaDataType = m.group(1);
		else  metaDataType = "String"; // por defecto... será un texto
		
		// ...Rellenar el publishTarget
		String repository="",newMetaDataField="";
		// For fields starting with "PUBTARGETS_", the field is rewritten to "PUBTARGETS_" plus the
		// upper-cased part of the first repository oid before '_'. An oid "inter_x" gives
		// "PUBTARGETS_INTER". Without repositories the field is left as configured.
		if (metaDataField.startsWith("PUBTARGETS_")) {
			if ( publishRepositories.size()>0){
				if (publishRepositories.get(0) instanceof R01MSearchedPublishRepository) {
					repository=((R01MSearchedPublishRepository)publishRepositories.get(0)).getOid().split("_")[0].toString().toUpperCase();
				} else {
					repository=publishRepositories.get(0).toString().split("_")[0].toString().toUpperCase();
				}
				newMetaDataField="PUBTARGETS_"+repository;
			}
		}
		
		// Algunos operadores y valores necesitan ajuste ANTES de componer la condición
		final String[] finallyAppliedMetaDataOperatorAndValue = transformMetaDataOperatorAndValue(metaDataType,
																								appliedMetaDataOperator,metaDataValueFormatted);
		if (finallyAppliedMetaDataOperatorAndValue == null) return null;
		String finallyAppliedMetaOperator = finallyAppliedMetaDataOperatorAndValue[0];
		metaDataValueFormatted = finallyAppliedMetaDataOperatorAndValue[1];
				
		// newMetaDataField still holds its initial empty literal unless a publication target
		// rewrote it. The `== ""` tests below use that to choose between the rewritten field and
		// the configured one.
		Map vars;
		if (finallyAppliedMetaOperator.equals("LIKE")) {
			if (metaDataType.equalsIgnoreCase("String")) {
				// For fullText the LIKE branch returns nothing. Execution continues, no other
				// operator matches "LIKE", and the method ends with null.
				if (!metaDataOid.equals("fullText")) {
					String pattern = patterns.getProperty("autonomy.metaDataFilterTxtLIKE.fieldText");
					vars = new HashMap(2);
					vars.put("FIELD",metaDataField);
					vars.put("FIELDVALUE",_encodeQryValue(metaDataValueFormatted));
					
					return StringUtils.replaceVariableValues(pattern,"$",vars);
				}
			} else {
				R01FLog.to("r01k.searchSentenceBuilder")
					   .warning("R01KAutonomyQueryBuilder: Se ha indicado una operacion LIKE en un metaDato que no es textual... se pasa a una condicion EQUALS");
				// A non-text LIKE is rewritten to EQ, so it goes on to the EQ branch further down.
				finallyAppliedMetaOperator = "EQ";		// en metaDatos no textuales el LIKE se trata como un EQ
			}
		} 
		// BEGINNING and ENDING apply only to text. On other types they log a warning, match no
		// later branch, and end in null.
		if (finallyAppliedMetaOperator.equals("BEGINNING")) {
			if (metaDataType.equalsIgnoreCase("String")) {
				if (!metaDataOid.equals("fullText")) {
					String pattern = patterns.getProperty("autonomy.metaDataFilterTxtSTARTSWITH.fieldText");
					vars = new HashMap(2);
					vars.put("FIELD",metaDataField);
					vars.put("FIELDVALUE",_encodeQryValue(metaDataValueFormatted));
					
					return StringUtils.replaceVariableValues(pattern,"$",vars);
				}
			} else {
				R01FLog.to("r01k.searchSentenceBuilder")
					   .warning("R01KAutonomyQueryBuilder: Se ha indicado una operacion STARTS_WITH en un metaDato que no es textual... no se trata");
			}
		}
		if (finallyAppliedMetaOperator.equals("ENDING")) {
			if (metaDataType.equalsIgnoreCase("String")) {
				if (!metaDataOid.equals("fullText")) {
					String pattern = patterns.getProperty("autonomy.metaDataFilterTxtENDSWITH.fieldText");
					vars = new HashMap(2);
					vars.put("FIELD",metaDataField);
					vars.put("FIELDVALUE",_encodeQryValue(metaDataValueFormatted));
					
					return StringUtils.replaceVariableValues(pattern,"$",vars);
				}
			} else {
				R01FLog.to("r01k.searchSentenceBuilder")
					   .warning("R01KAutonomyQueryBuilder: Se ha indicado una operacion ENDS_WITH en un metaDato que no es textual... no se trata");
			}
		}
		
		////////////////////////////////////////////////////////////////////////////////////////////////////
		//	BETWEEN
		////////////////////////////////////////////////////////////////////////////////////////////////////
		if (finallyAppliedMetaOperator.equalsIgnoreCase("BETWEEN")) {
			// Only a comma at position 0 is rejected here. The exact count of values is checked by
			// the tokenizer below.
			if (metaDataValue.indexOf(",") == 0) {
				R01FLog.to("r01k.searchSentenceBuilder")
		    		   .warning("R01KAutonomyQueryBuilder: Los valores suministrados para  construir la condición de tipo BETWEEN " + 
						    		     metaDataValue + " NO contienen el separador que se espera (" + 
						    		    "," + "): NO se añade la condición del metadato");
				return null;
			}
		
			// BETWEEN is supported for text, dates and the numeric types; other types fall through
			// to null.
			if (metaDataType.equalsIgnoreCase("String") ||
				metaDataType.equalsIgnoreCase("Date")	||
				metaDataType.equalsIgnoreCase("Long") ||
				metaDataType.equalsIgnoreCase("Short") ||
				metaDataType.equalsIgnoreCase("Double") ||
				metaDataType.equalsIgnoreCase("Integer") ||
				metaDataType.equalsIgnoreCase("Float")) {
				StringTokenizer metaDataValTokenizer = new StringTokenizer(metaDataValueFormatted,",");
				// Exactly two comma-separated values are required. For "10,20" the begin value is
				// "10" and the end value is "20"; "1,2,3" is rejected.
				if (metaDataValTokenizer.countTokens() != 2) {
					R01FLog.to("r01k.searchSentenceBuilder")
		    		   .warning("R01KAutonomyQueryBuilder: El número de elementos pasados para  construir la condición de tipo BETWEEN es distino de 2: NO se añade la condición del metadato");
					return null;
				}
				String betweenBeginValStr = metaDataValTokenizer.nextToken();
				String betweenEndValStr = metaDataValTokenizer.nextToken();
				
				// Si el campo es de tipo fecha se transforman los valores
				if (metaDataType.equalsIgnoreCase("Date")) {
					betweenBeginValStr = extractDateFromQuery(betweenBeginValStr);
					betweenEndValStr = extractDateFromQuery(betweenEndValStr);
				}
				if (betweenBeginValStr == null || betweenEndValStr == null) return null;
				
				String rangePattern = patterns.getProperty("autonomy.metaDataFilterRANGE.fieldText");
				vars = new HashMap(2);
				vars.put("FIELD",newMetaDataField==""?metaDataField:newMetaDataField);
				// Each bound is URL-encoded on its own, and the bounds are joined with a literal
				// comma into the RANGE variable.
				vars.put("RANGE",_encodeQryValue(betweenBeginValStr) + "," + _encodeQryValue(betweenEndValStr));
				
				return StringUtils.replaceVariableValues(rangePattern,"$",vars);
			}
		} 
		////////////////////////////////////////////////////////////////////////////////////////////////////
		//	EQUALS
		////////////////////////////////////////////////////////////////////////////////////////////////////
		else if (finallyAppliedMetaOperator.equalsIgnoreCase("EQ")) {
			String pattern = null;
			vars = new HashMap(2);	
			
			// Text uses the TxtEQ template. Dates and numeric types use the generic EQ template; a
			// date value is converted first. Any other type has no template, and the condition is
			// skipped with a log entry.
			if (metaDataType.equalsIgnoreCase("String")) {
				pattern = patterns.getProperty("autonomy.metaDataFilterTxtEQ.fieldText");
			} else if (metaDataType.equalsIgnoreCase("Date")) {
				pattern = patterns.getProperty("autonomy.metaDataFilterEQ.fieldText");
			
				metaDataValueFormatted = extractDateFromQuery(metaDataValueFormatted);
			} else if (_isNumericallyComparable(metaDataType)) {
				pattern = patterns.getProperty("autonomy.metaDataFilterEQ.fieldText");
			}
			if(pattern != null){
				vars.put("FIELD",newMetaDataField==""?metaDataField:newMetaDataField);
				vars.put("FIELDVALUE",_encodeQryValue(metaDataValueFormatted));
			
				return StringUtils.replaceVariableValues(pattern,"$",vars);
			} else {
				R01FLog.to("r01k.searchSentenceBuilder")
		    		   .info("R01KAutonomyQueryBuilder: El metaDato " + metaDataField +
				   			  " tiene un tipo " + metaDataType + " NO valido para una operacion " +
				   			  "EQ");	
			}
		} 
		////////////////////////////////////////////////////////////////////////////////////////////////////
		//	NOT EQUALS
		////////////////////////////////////////////////////////////////////////////////////////////////////
		else {
			// NEQ chooses its template by type in the same way as EQ; a date value is converted
			// before it is substituted.
			if (finallyAppliedMetaOperator.equalsIgnoreCase("NEQ")) {
			 	String pattern = null;
				vars = new HashMap(2);
				if (metaDataType.equalsIgnoreCase("String")) {
					pattern = patterns.getProperty("autonomy.metaDataFilterTxtNEQ.fieldText");
				} else if (metaDataType.equalsIgnoreCase("Date")) {
					pattern = patterns.getProperty("autonomy.metaDataFilterNEQ.fieldText");
					metaDataValueFormatted = extractDateFromQuery(metaDataValueFormatted);
				} else if (_isNumericallyComparable(metaDataType)) {
					pattern = patterns.getProperty("autonomy.metaDataFilterNEQ.fieldText");
				}
				vars.put("FIELD",newMetaDataField==""?metaDataField:newMetaDataField);
				vars.put("FIELDVALUE",_encodeQryValue(metaDataValueFormatted));
			
				return StringUtils.replaceVariableValues(pattern,"$",vars);
			} else {
				////////////////////////////////////////////////////////////////////////////////////	
				//	LOWER-THAN
				////////////////////////////////////////////////////////////////////////////////////
                if (finallyAppliedMetaOperator.equalsIgnoreCase("LT")) { 
                	String pattern = patterns.getProperty("autonomy.metaDataFilterLT.fieldText"); 
                	vars = new HashMap(2);
                	if (metaDataType.equalsIgnoreCase("Date")) metaDataValueFormatted = extractDateFromQuery(metaDataValueFormatted);
                    vars.put("FIELD",newMetaDataField==""?metaDataField:newMetaDataField);
                    vars.put("FIELDVALUE",_encodeQryValue(metaDataValueFormatted));
 
                    return StringUtils.replaceVariableValues(pattern,"$",vars); 
                }	
				////////////////////////////////////////////////////////////////////////////////////	
				//	GREATER-THAN
				////////////////////////////////////////////////////////////////////////////////////
				else if (finallyAppliedMetaOperator.equalsIgnoreCase("GT")) {
					String pattern = patterns.getProperty("autonomy.metaDataFilterGT.fieldText");
					vars = new HashMap(2);
					if (metaDataType.equalsIgnoreCase("Date")) metaDataValueFormatted = extractDateFromQuery(metaDataValueFormatted);
					vars.put("FIELD",newMetaDataField==""?metaDataField:newMetaDataField);
					vars.put("FIELDVALUE",_encodeQryValue(metaDataValueFormatted));
		
					return StringUtils.replaceVariableValues(pattern,"$",vars);
				} else {
					////////////////////////////////////////////////////////////////////////////////////	
					//	LOWER-THAN-OR-EQUAL
					////////////////////////////////////////////////////////////////////////////////////
					if (finallyAppliedMetaOperator.equalsIgnoreCase("LTE")) {
						String pattern = patterns.getProperty("autonomy.metaDataFilterLTE.fieldText");
						vars = new HashMap(2);
						if (metaDataType.equalsIgnoreCase("Date")) metaDataValueFormatted = extractDateFromQuery(metaDataValueFormatted);
						// Only this operator upper-cases the configured field name; the
						// publication-rewritten name is already upper case.
						vars.put("FIELD",newMetaDataField==""?metaDataField.toUpperCase():newMetaDataField);
						vars.put("FIELDVALUE",_encodeQryValue(metaDataValueFormatted));
		
						return StringUtils.replaceVariableValues(pattern,"$",vars);	
					} else {
						////////////////////////////////////////////////////////////////////////////////////	
						//	GREATER-THAN-OR-EQUAL
						////////////////////////////////////////////////////////////////////////////////////
						if (finallyAppliedMetaOperator.equalsIgnoreCase("GTE")) {
							String pattern = patterns.getProperty("autonomy.metaDataFilterGTE.fieldText");
							vars = new HashMap(2);
							if (metaDataType.equalsIgnoreCase("Date")) metaDataValueFormatted = extractDateFromQuery(metaDataValueFormatted);
							vars.put("FIELD",newMetaDataField==""?metaDataField:newMetaDataField);
							vars.put("FIELDVALUE",_encodeQryValue(metaDataValueFormatted));
		
							return StringUtils.replaceVariableValues(pattern,"$",vars);
						} else {
							////////////////////////////////////////////////////////////////////////////////////	
							//	GREATER-THAN-OR-EQUAL o NULL
							////////////////////////////////////////////////////////////////////////////////////
							if (finallyAppliedMetaOperator.equalsIgnoreCase("GTEN")) {
								String pattern = patterns.getProperty("autonomy.metaDataFilterGTEN.fieldText");
								vars = new HashMap(2);
								if (metaDataType.equalsIgnoreCase("Date")) metaDataValueFormatted = extractDateFromQuery(metaDataValueFormatted);
								vars.put("FIELD",newMetaDataField==""?metaDataField:newMetaDataField);
								vars.put("FIELDVALUE",_encodeQryValue(metaDataValueFormatted));
		
								return StringUtils.replaceVariableValues(pattern,"$",vars);
							} else {
								////////////////////////////////////////////////////////////////////////////////////	
								//	IN / ANY / ALL: los paréntesis del valor se cambian por llaves
								////////////////////////////////////////////////////////////////////////////////////
								if (finallyAppliedMetaOperator.equalsIgnoreCase("IN")) {
									String pattern = patterns.getProperty("autonomy.metaDataFilterIN.fieldText");
									metaDataValueFormatted = metaDataValueFormatted.replace('(','{');
									metaDataValueFormatted = metaDataValueFormatted.replace(')','}');
									vars = new HashMap(2);
									vars.put("FIELD",metaDataField);
									vars.put("FIELDVALUE",_encodeQryValue(metaDataValueFormatted));
								
									return StringUtils.replaceVariableValues(pattern,"$",vars);
								} else if(finallyAppliedMetaOperator.equalsIgnoreCase("ANY")){
									String pattern = patterns.getProperty("autonomy.metaDataFilterANY.fieldText");
									metaDataValueFormatted = metaDataValueFormatted.replace('(','{');
									metaDataValueFormatted = metaDataValueFormatted.replace(')','}');
									vars = new HashMap(2);
									vars.put("FIELD",metaDataField);
									vars.put("FIELDVALUE",_encodeQryValue(metaDataValueFormatted));
								
									return StringUtils.replaceVariableValues(pattern,"$",vars);
								} else if(finallyAppliedMetaOperator.equalsIgnoreCase("ALL")){
									String pattern = patterns.getProperty("autonomy.metaDataFilterALL.fieldText");
									metaDataValueFormatted = metaDataValueFormatted.replace('(','{');
									metaDataValueFormatted = metaDataValueFormatted.replace(')','}');
									vars = new HashMap(2);
									vars.put("FIELD",metaDataField);
									vars.put("FIELDVALUE",_encodeQryValue(metaDataValueFormatted));
								
									return StringUtils.replaceVariableValues(pattern,"$",vars);
								}		
							}
						}
					}
				}
			}
		}			
		// Reached by operators that match no branch, and by the text operators on fullText or on
		// non-text types.
		return null;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	private boolean _isNumericallyComparable(final String metaDataType) {
		// The check is case-insensitive; Date is not included and is handled separately wherever
		// it is accepted.
		if (metaDataType.equalsIgnoreCase("Long") ||
			metaDataType.equalsIgnoreCase("Short") ||
			metaDataType.equalsIgnoreCase("Double") ||
			metaDataType.equalsIgnoreCase("Integer") ||
			metaDataType.equalsIgnoreCase("Float")) return true;
		return false;
	}
	private static String _encodeQryValue(final String value) {
		if (value == null) return null;
		try {
			// Values are URL-encoded as UTF-8, so spaces become '+' and reserved characters become
			// %XX. If the encoding is unsupported, the raw value is returned.
			return URLEncoder.encode(value,"UTF-8");
		} catch (UnsupportedEncodingException encEx) {
			return value;
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	private String _composeLangFilter(final R01MSearchedMetaData langMetaData,
									  final Properties props) {
		String outQry = null;
		
		if (langMetaData != null) {
			String lang = langMetaData.getValue();
			if (lang != null && props != null) {
				// The language value picks the template autonomy.languageType_<lang>, for example
				// autonomy.languageType_es. Only es, eu, en, fr and de are checked as required
				// when the patterns are loaded.
				String langType = props.getProperty("autonomy.languageType_" + lang);
				String fieldCheck = props.getProperty("autonomy.languageFilter.qryParam");
				if (langType != null) {
					outQry = "LanguageType=" + langType;
				}
				// The languageFilter qryParam template is appended after the LanguageType
				// parameter with '&', or it stands alone when no language type matched.
				if (fieldCheck != null) {
					outQry = (outQry != null ? outQry : "") +
							 (outQry != null ? "&" : "") + fieldCheck;
				}
				// $LANG$ in either piece is replaced by the encoded language value. The result
				// stays null when no template applied.
				if (outQry != null) outQry = StringUtils.replaceString(outQry,"$LANG$",_encodeQryValue(lang));
			}
		}
		return outQry;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene el campo de autonomy en el que se almacena el metaDato (última parte de la propiedad autonomy.resultSetCol)
	 * @param mdStorageCfg la configuración de almacenamiento del metaDato
	 * @return el campo o null si no está configurado
	 */
	private String _obtainAutonomyMetaDataField(R01MMetaDataStorageConfig mdStorageCfg) {
		if (mdStorageCfg == null) return null;
		// Buscar en el properties cuál es el campo donde se almacena el dato
		String idxField = mdStorageCfg.getProperty("autonomy.resultSetCol");
		if (idxField != null) {
			// Only the last '/'-separated segment names the field: "a/b/FIELD" gives "FIELD", and
			// a value without '/' is returned whole.
			String[] idxFieldSplitted = idxField.split("/");
			return idxFieldSplitted[idxFieldSplitted.length - 1];
		}
		return null;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected String executeGetPatternsKey(String searchMetaDataStorageCfgID) {
		// Template keys for a storage configuration are its id with the "autonomy." prefix.
		return "autonomy." + searchMetaDataStorageCfgID;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void executeCheckMetaDataStorageConfigs(Map metaDataStorageCfgs) 
		  	   throws R01MSearchPerformerException {
		
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	 
/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected Properties executeObtainQueryBuilderPatterns(Map typoStorageProperties) 
		         throws R01MSearchPerformerException {
		// .....Comprobación de los patrones obligatorios:
		if (typoStorageProperties == null) {
			throw new R01MSearchPerformerException("No se ha encontrado la sección <properties> en la configuración " + 
													   "de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.queryParts") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.queryParts' en las propiedades " + 
													    "de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.stemming") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.stemming' en las propiedades " + 
													   "de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.returnAttachments") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.returnAttachments' en las propiedades " + 
													   "de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.dontReturnAttachments") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.dontReturnAttachments' en las propiedades " + 
													   "de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.fullTextFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.fullTextFilter' en las propiedades " + 
														"de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.storageServerFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.storageServerFilter' en las propiedades " + 
													   "de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.storageDataStoreFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.storageDataStoreFilter' en las propiedades " + 
													   "de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.storageAreaFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.storageAreaFilter' en las propiedades " + 
													   "de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.storageWorkAreaFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.storageWorkAreaFilter' en las propiedades " + 
													   "de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		
		if (typoStorageProperties.get("autonomy.typologyFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.typologyFilter' en las propiedades " + 
													    "de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.typoClusterFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.typoClusterFilter' en las propiedades " + 
													    "de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.typoFamilyFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.typoFamilyFilter' en las propiedades " + 
													    "de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.typoTypeFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.typoTypeFilter' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.andLabelsFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.andLabelsFilter' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.orLabelsFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.orLabelsFilter' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.andGeoLabelsFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.andGeoLabelsFilter' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.orGeoLabelsFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.orGeoLabelsFilter' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.guideTypoFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.guideTypoFilter' en las propiedades " + 
													    "de la configuracion del ficheor searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.guideANDLabelsFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.guideANDLabelsFilter' en las propiedades " + 
													    "de la configuracion del ficheor searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.guideANDGeoLabelsFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.guideANDGeoLabelsFilter' en las propiedades " + 
													    "de la configuracion del ficheor searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.publicationTargetFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.publicationTargetFilter' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}	
		if (typoStorageProperties.get("autonomy.metaDataFilterEQ") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterEQ' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.metaDataFilterNEQ") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterNEQ' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.metaDataFilterLT") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterLT' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}	
		if (typoStorageProperties.get("autonomy.metaDataFilterGT") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterGT' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.metaDataFilterLTE") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterLTE' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.metaDataFilterGTE") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterGTE' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.metaDataFilterGTEN") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterGTEN' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.metaDataFilterRANGE") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterRANGE' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.metaDataFilterIN") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterIN' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.metaDataFilterANY") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterANY' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.metaDataFilterALL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterALL' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}	
		if (typoStorageProperties.get("autonomy.metaDataFilterTxtEQ") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterTxtEQ' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.metaDataFilterTxtNEQ") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterTxtNEQ' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}	
		if (typoStorageProperties.get("autonomy.metaDataFilterTxtLIKE") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterTxtLIKE' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}	
		if (typoStorageProperties.get("autonomy.metaDataFilterTxtSTARTSWITH") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterTxtSTARTSWITH' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}	
		if (typoStorageProperties.get("autonomy.metaDataFilterTxtENDSWITH") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterTxtENDSWITH' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}	
		if (typoStorageProperties.get("autonomy.metaDataFilterTxtContains") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataFilterTxtContains' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		
		if (typoStorageProperties.get("autonomy.languageFilter") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.languageFilter' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.languageType_es") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.languageType_es' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.languageType_eu") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.languageType_eu' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.languageType_en") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.languageType_en' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.languageType_fr") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.languageType_fr' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.languageType_de") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.languageType_de' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		
		if (typoStorageProperties.get("autonomy.fullTextSearchDefaultOrderBy") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.fullTextSearchDefaultOrderBy' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("autonomy.metaDataSearchDefaultOrderBy") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'autonomy.metaDataSearchDefaultOrderBy' en las propiedades " + 
													    "de la configuración el fichero searchMetaDataStorage.xml");
		}
		
		// Extraer las partes qryParam[[...]], text[[...]] y fieldText[[...]] de cada patrón
		Properties outProps = new Properties();
		// queryParts is copied as is, because it lists part ids and is not a
		// qryParam/text/fieldText template.
		outProps.put("autonomy.queryParts",typoStorageProperties.get("autonomy.queryParts"));
		
		// Each template is split into keys such as autonomy.stemming.qryParam; the _compose
		// methods read these keys from `patterns`. A template that has none of the three pieces
		// makes _parsetPattern throw.
		outProps.putAll(_parsetPattern("autonomy.stemming",(String)typoStorageProperties.get("autonomy.stemming")));
		outProps.putAll(_parsetPattern("autonomy.returnAttachments",(String)typoStorageProperties.get("autonomy.returnAttachments")));
		outProps.putAll(_parsetPattern("autonomy.dontReturnAttachments",(String)typoStorageProperties.get("autonomy.dontReturnAttachments")));
		outProps.putAll(_parsetPattern("autonomy.fullTextFilter",(String)typoStorageProperties.get("autonomy.fullTextFilter")));
		outProps.putAll(_parsetPattern("autonomy.storageServerFilter",(String)typoStorageProperties.get("autonomy.storageServerFilter")));
		outProps.putAll(_parsetPattern("autonomy.storageDataStoreFilter",(String)typoStorageProperties.get("autonomy.storageDataStoreFilter")));
		outProps.putAll(_parsetPattern("autonomy.storageAreaFilter",(String)typoStorageProperties.get("autonomy.storageAreaFilter")));
		outProps.putAll(_parsetPattern("autonomy.storageWorkAreaFilter",(String)typoStorageProperties.get("autonomy.storageWorkAreaFilter")));
		
		outProps.putAll(_parsetPattern("autonomy.typologyFilter",(String)typoStorageProperties.get("autonomy.typologyFilter")));
		outProps.putAll(_parsetPattern("autonomy.typoClusterFilter",(String)typoStorageProperties.get("autonomy.typoClusterFilter")));
		outProps.putAll(_parsetPattern("autonomy.typoFamilyFilter",(String)typoStorageProperties.get("autonomy.typoFamilyFilter")));
		outProps.putAll(_parsetPattern("autonomy.typoTypeFilter",(String)typoStorageProperties.get("autonomy.typoTypeFilter")));
		
		outProps.putAll(_parsetPattern("autonomy.andLabelsFilter",(String)typoStorageProperties.get("autonomy.andLabelsFilter")));
		outProps.putAll(_parsetPattern("autonomy.orLabelsFilter",(String)typoStorageProperties.get("autonomy.orLabelsFilter")));		
		outProps.putAll(_parsetPattern("autonomy.andGeoLabelsFilter",(String)typoStorageProperties.get("autonomy.andGeoLabelsFilter")));
		outProps.putAll(_parsetPattern("autonomy.orGeoLabelsFilter",(String)typoStorageProperties.get("autonomy.orGeoLabelsFilter")));
			 	
		outProps.putAll(_parsetPattern("autonomy.guideTypoFilter",(String)typoStorageProperties.get("autonomy.guideTypoFilter")));
		outProps.putAll(_parsetPattern("autonomy.guideANDLabelsFilter",(String)typoStorageProperties.get("autonomy.guideANDLabelsFilter")));
		outProps.putAll(_parsetPattern("autonomy.guideANDGeoLabelsFilter", (String)typoStorageProperties.get("autonomy.guideANDGeoLabelsFilter")));
		 			
		outProps.putAll(_parsetPattern("autonomy.publicationTargetFilter",(String)typoStorageProperties.get("autonomy.publicationTargetFilter")));
			 				
		outProps.putAll(_parsetPattern("autonomy.languageFilter",(String)typoStorageProperties.get("autonomy.languageFilter")));
		 					
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterEQ",(String)typoStorageProperties.get("autonomy.metaDataFilterEQ")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterNEQ",(String)typoStorageProperties.get("autonomy.metaDataFilterNEQ")));			
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterLT",(String)typoStorageProperties.get("autonomy.metaDataFilterLT")));		
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterGT",(String)typoStorageProperties.get("autonomy.metaDataFilterGT")));			
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterLTE",(String)typoStorageProperties.get("autonomy.metaDataFilterLTE")));			
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterGTE",(String)typoStorageProperties.get("autonomy.metaDataFilterGTE")));		
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterGTEN",(String)typoStorageProperties.get("autonomy.metaDataFilterGTEN")));			
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterRANGE",(String)typoStorageProperties.get("autonomy.metaDataFilterRANGE")));		
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterIN",(String)typoStorageProperties.get("autonomy.metaDataFilterIN")));	
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterANY",(String)typoStorageProperties.get("autonomy.metaDataFilterANY")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterALL",(String)typoStorageProperties.get("autonomy.metaDataFilterALL")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterTxtEQ",(String)typoStorageProperties.get("autonomy.metaDataFilterTxtEQ")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterTxtNEQ",(String)typoStorageProperties.get("autonomy.metaDataFilterTxtNEQ")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterTxtLIKE",(String)typoStorageProperties.get("autonomy.metaDataFilterTxtLIKE")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterTxtSTARTSWITH",(String)typoStorageProperties.get("autonomy.metaDataFilterTxtSTARTSWITH")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterTxtENDSWITH",(String)typoStorageProperties.get("autonomy.metaDataFilterTxtENDSWITH")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterTxtContains",(String)typoStorageProperties.get("autonomy.metaDataFilterTxtContains")));
		
		// Language types and default sort settings are plain values, so they are copied without
		// parsing.
		outProps.put("autonomy.languageType_es",typoStorageProperties.get("autonomy.languageType_es"));
		outProps.put("autonomy.languageType_eu",typoStorageProperties.get("autonomy.languageType_eu"));
		outProps.put("autonomy.languageType_en",typoStorageProperties.get("autonomy.languageType_en"));
		outProps.put("autonomy.languageType_fr",typoStorageProperties.get("autonomy.languageType_fr"));
		outProps.put("autonomy.languageType_de",typoStorageProperties.get("autonomy.languageType_de"));
		
		outProps.put("autonomy.fullTextSearchDefaultOrderBy", typoStorageProperties.get("autonomy.fullTextSearchDefaultOrderBy"));
		outProps.put("autonomy.metaDataSearchDefaultOrderBy", typoStorageProperties.get("autonomy.metaDataSearchDefaultOrderBy"));
		
		// autonomy.defaultBoostRelevance is optional. Properties.put throws on null, so it is
		// copied only when present.
		if (typoStorageProperties.get("autonomy.defaultBoostRelevance") != null) outProps.put("autonomy.defaultBoostRelevance", typoStorageProperties.get("autonomy.defaultBoostRelevance"));

		// The returned Properties are the `patterns` used by executeComposeBasicQueryPart and its
		// helpers.
		return outProps;
	}
	/**
	 * Extrae de un patrón sus partes qryParam[[...]], text[[...]] y fieldText[[...]] y las devuelve
	 * como propiedades con clave patternName.qryParam, patternName.text o patternName.fieldText
	 */
	private static Map _parsetPattern(final String patternName,final String pattern) throws R01MSearchPerformerException {
		Map outMap = null;
		
		// The outer expression finds each "kind[[value]]" piece, and the inner one separates the
		// kind from the value. Matching is non-greedy, so a value ends at the first "]]" and
		// cannot contain it.
		String patternRegExp = "((?:qryParam|text|fieldText)\\[\\[.*?\\]\\])";
		String subPatternRegExp = "(qryParam|text|fieldText)\\[\\[(.*?)\\]\\]";
		
		Pattern patternP = Pattern.compile(patternRegExp);
		Matcher patternM = patternP.matcher(pattern);
		// At least one piece is required; with none, the whole template is invalid and an
		// exception is thrown.
		if (patternM.find()) {
			outMap = new Properties();
			
			String subPattern = null;
			Pattern subPatternP = null;
			Matcher subPatternM = null;
			do {
				// parte del patrón general
				subPattern = patternM.group();
				// tipo y valor de la parte
				subPatternP = Pattern.compile(subPatternRegExp);
				subPatternM = subPatternP.matcher(subPattern);
				if (subPatternM.find()) {
					// "fieldText[[X]]text[[Y]]" under the name N gives N.fieldText=X and N.text=Y.
					// When a kind is repeated, the later value replaces the earlier one.
					outMap.put(patternName + "." + subPatternM.group(1),subPatternM.group(2));
				}
			} while(patternM.find());
		} else {
			throw new R01MSearchPerformerException("El patrón " + pattern + " para construir la query de autonomy NO es válido. " +
														"Revisa el fichero searchMetaDataStorage.xml!");
		}
		return outMap;
	}
	
	/**
	 * Only families and types are checked.
	 */
	public boolean isTypoEmpty(R01MQueryObject qry) {
		return (qry.getContentFamilies() == null || qry.getContentFamilies().isEmpty()) &&
			   (qry.getContentTypes() == null || qry.getContentTypes().isEmpty());
	}
	/**
	 * Data repositories, areas and work areas are checked; servers are not part of this test.
	 */
	public boolean isStorageEmpty(R01MQueryObject qry) {
		return (qry.getDataRepositories() == null || qry.getDataRepositories().isEmpty()) &&
			   (qry.getAreas() == null || qry.getAreas().isEmpty()) &&
			   (qry.getWorkAreas() == null || qry.getWorkAreas().isEmpty());
	}
	public boolean isMetaDataEmpty(R01MQueryObject qry) {
		// El metaDato de idioma no se considera un filtro
		boolean isEmptyMD = qry.getMetaData() == null || qry.getMetaData().isEmpty();
		if (!isEmptyMD) {
			// A list holding only the documentLanguage metadata counts as empty, because language
			// is not a filter.
			if (qry.getMetaData().size() == 1) {
				if (((R01MSearchedMetaData)qry.getMetaData().get(0)).getKey().equals("documentLanguage")) isEmptyMD = true;	// sólo viene el metaDato de idioma
			}
		}
		return isEmptyMD;
	}
	public boolean isFullTextEmpty(R01MQueryObject qry) {
		return StringUtils.isEmptyString(qry.getFullText());
	}

	/**
	 * True only when typology, storage, metadata and full text are all empty. composeSearchQuery
	 * then refuses to build a query.
	 */
	public boolean isQueryEmpty(R01MQueryObject qry) {
		return isTypoEmpty(qry) &&
			   isStorageEmpty(qry) &&
			   isMetaDataEmpty(qry) &&
			   isFullTextEmpty(qry);
	}
}
