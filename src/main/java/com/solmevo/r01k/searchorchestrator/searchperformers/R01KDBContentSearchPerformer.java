package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.sql.DBManager;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.utils.R01MConstants;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ejecuta una query sql contra el repositorio de búsqueda 
 */
public class R01KDBContentSearchPerformer
     extends R01KBaseContentSearchPerformer {
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	ATTRIBUTES
	/////////////////////////////////////////////////////////////////////////////////////////	
	// query executer
	private DBManager _dBManager = new DBManager(R01MConstants.SEARCHENGINE_APPCODE,
												 "indexerConnection");
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	CONSTRUCTOR
	/////////////////////////////////////////////////////////////////////////////////////////
    public R01KDBContentSearchPerformer() {
		super();
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	
	/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected R01KSearchEngineReturnedDataToResultItemTransformer getSearchEngineReturnedDataToResultItemTransformer(final R01MSearchMetaDataStorageConfig searchMetaDataStorageConfig) {		
		// Row fields are read through the "db.tableCol" mapping key, so the transformer maps
		// result items from the table columns returned by the SQL.
		return new R01KSearchEngineReturnedDataToResultItemTransformerDefImpl("db.tableCol");
	}
	
	@Override
	public R01KInitQueryResult executeCountQuery(boolean lazy,
										         boolean isGuideCountQuery,
										         String searchSessionOid,
										         String searchSessionLang,
										         String searchSourceOid,
										         R01MQueryObject query)
	     throws R01MSearchPerformerException {
		/////	Prepara la consulta
		// la consulta de conteo devuelve solo el total de registros mediante SELECT COUNT(*)
		String querySQL = null;
		// The count query must yield exactly one row; zero or several rows are rejected below with
		// an exception.
		List listReturnValues = null;
		try {
			querySQL = composeSearchQuery(true /*isCountQuery*/,
										  searchSessionOid,searchSessionLang,searchSourceOid,query,-1,null,null);			
			listReturnValues = _dBManager.executeQuery(querySQL,
													   null /*don't pass a data client ref code*/);
		} catch (SQLException sqlEx) {
			throw new R01MSearchPerformerException("EXECUTE Query  >>>> Error al ejecutar la query "+ querySQL + sqlEx.getMessage(),
												   sqlEx);
		}
		if (listReturnValues != null && listReturnValues.size() == 1) {
			// The count arrives as a String under the literal column key "COUNT(*)"; a differently
			// aliased count column would give null here and parseInt would throw
			// NumberFormatException.
			String countResult = (String)((Map)listReturnValues.get(0)).get("COUNT(*)");
			int foundRecords = Integer.parseInt(countResult);
			return new R01KInitQueryResult(foundRecords,null);
		} else {
			throw new R01MSearchPerformerException("La consulta de inicialización de la query (SELECT COUNT(*))"
												 + " ha devuelto ninguno o más de un registro");
		}
	}

	@Override
	public List executeQuery(String searchSessionOid,
			  				 String searchSessionLang,
			  				 String searchSourceOid,
			  				 R01MQueryObject qry,
			  				 int pageNum,Object pageFirstElementCod,Object pageLastElementCod)
    	 throws R01MSearchPerformerException {
		/////	Prepara la consulta
		String querySQL = null;
		List outSearchResultRows = null;
		try {
			querySQL = composeSearchQuery(false /*isCountQuery*/,
					  					  searchSessionOid,searchSessionLang,searchSourceOid,qry,
					  					  pageNum,pageFirstElementCod,pageLastElementCod);
			
			// Recorre el recordset y recoge los datos
			//  El resultado será una tabla con registros indexado por contenido
			
			outSearchResultRows = _dBManager.executeQuery(querySQL,
														  null /*don't pass a data client ref code*/);
			
			// A null result list is returned as-is without enrichment; an empty list passes
			// through the loops unchanged.
			if (outSearchResultRows != null) {
				/////	Extrae los OIDs de los contenidos representados en cada registro y los OIDs de documento (para los documentos referenciados)
				Set contentOids = _extractDistinctOids(outSearchResultRows,
													   "OID_CONTENT_03");
				Set documentOids = _extractDistinctOids(outSearchResultRows,
													   "OID_DOCUMENT_04");
				
				/////	Añade las categorías del contenido a cada registro
				// Obtiene la config del mdst (metadataStorageType)
				// (la query builder debe discriminar el tipo de mdst para componer la query)
				R01MSearchMetaDataStorageConfig metaDataStorageCfg = getSearchMetaDataStorageConfig(qry,
																							   searchSourceOid);
				// A fresh builder is created on each call, so the two pattern lookups below see
				// the current properties and date format.
				R01KBaseSearchQueryBuilder queryBuilder = _obtainQueryBuilder();
				////	Añade las categorías de cada contenido
				String labelsSelectSQL = queryBuilder.getPattern(metaDataStorageCfg,
						   									     "db.structureLabelsSelectSQL");
				////	Añade las URL i datos de publicación de cada documento
				String pubsSelectSQL = queryBuilder.getPattern(metaDataStorageCfg,
						   									   "db.documentPubsSelectSQL");
				
				// Prepara los mapas con las categorías de cada contenido y las publicaciones del documento
				Map contCats = null;			// key=contentOid ; value=structureLabels (VIRTUAL_STRUCTURECATALOGSCATS)
				Map docPubs = null;				// key=documentOid ; value=publicationURL (VIRTUAL_DOCUMENTMAINDATAFILEDEFAULTGENERATEDFILEDOCUMENTRELATIVEPATH)
												//				  publicationInfo (VIRTUAL_PUBLICATIONINFO)
				
				/////	Consulta las categorías de cada contenido en base de datos  (en una sola consulta)
				if ((contentOids != null && !contentOids.isEmpty())
				 && (labelsSelectSQL != null && labelsSelectSQL.length() > 0)) {
					// Content OIDs are inlined as quoted literals into the $CONTENT_OIDs$
					// placeholder, so all categories come back in one query, e.g. {A,B} becomes
					// 'A','B'.
					labelsSelectSQL = StringUtils.replaceString(labelsSelectSQL,
															    "$CONTENT_OIDs$",
															    _stringSetToSeparatedCommaStr(contentOids));
					List cats = _dBManager.executeQuery(labelsSelectSQL,
												        null /*don't pass a data client ref code*/);
					if (cats != null) {
											
						/////	Genera el mapa OID_CONTENT_03<-->(ESTRUCTURACATALOGO;OID_ETIQUETA;ROL_ESTRUCTURA_ETIQUETA)
						contCats = new HashMap(cats.size());
						String contCat = null;
						Map currRow = null;
						for (Iterator it = cats.iterator(); it.hasNext(); ) {
							currRow = (Map)it.next();
							// Rows lacking structure, label or role are skipped, so a content
							// whose rows all lack them gets no VIRTUAL_STRUCTURECATALOGSCATS.
							if (currRow.get("OID_ESTRUCTURA_07") != null
							 && currRow.get("OID_ETIQUETA_07") != null
							 && currRow.get("ROL_ETIQUETA_ESTRUCTURA_07") != null ) {
								// Categories of one content are appended in row order, e.g. two
								// rows give "(E1;L1;R1),(E2;L2;R2)".
								contCat = (String)contCats.get(currRow.get("OID_OBJETO_INDEXABLE_07"));
								contCat = contCat != null ? contCat + "," : "";
								contCat = contCat + "(" + (String)currRow.get("OID_ESTRUCTURA_07") + ";" + (String)currRow.get("OID_ETIQUETA_07") + ";" + (String)currRow.get("ROL_ETIQUETA_ESTRUCTURA_07") + ")";
								contCats.put(currRow.get("OID_OBJETO_INDEXABLE_07"),contCat);
							}
						} // for it...						
					} // if cats != null...					
				} // contentOids...
				
				
				/////	Consulta las publicaciones de cada documento  (en una sola consulta)
				// 		El recordset debe llevar multiples registros para cada documento (una por cada publicación)
				if ((documentOids != null && !documentOids.isEmpty())
				 && (pubsSelectSQL != null && pubsSelectSQL.length() > 0)
				 && !qry.isOnlyNotPublished()) {		// we need only the not published docs; if not, calculate the doc publications
					// Skipped when the query asks only for unpublished documents; docPubs then
					// stays null and no publication values are added to any row.
					pubsSelectSQL = StringUtils.replaceString(pubsSelectSQL,
															  "$DOCUMENT_OIDs$",
															  _stringSetToSeparatedCommaStr(documentOids));
					List pubs = _dBManager.executeQuery(pubsSelectSQL,
												        null /*don't pass a data client ref code*/);
					if (pubs != null && !pubs.isEmpty()) {
						// calcula el VIRTUAL_PUBLICATIONINFO de cada documento y la URL de la publicación por defecto
						docPubs = new HashMap(pubs.size());
						String docPub = null;
						String docURL = null;
						Map currRow = null;
						for (Iterator it = pubs.iterator(); it.hasNext(); ) {
							currRow = (Map)it.next();
							if (currRow.get("OID_REPOSITORY_08") != null && currRow.get("STATE_08") != null
							 && currRow.get("FECHA_PUBLICATIONINFO_08") != null && currRow.get("URL_PUBLICATIONINFO_08") != null) {
								// Each map value is {url, publicationInfo}; later rows of the same
								// document append to index 1 and overwrite index 0 with their own
								// URL, so the last qualifying row's URL wins.
								docPub = (String)(docPubs.get(currRow.get("OID_DOCUMENT_08")) != null 
												  ? ((String[])docPubs.get(currRow.get("OID_DOCUMENT_08")))[1] 
												  : null);
								docPub = docPub != null ? docPub + "," : "";
								String[] urlSplitted = ((String)currRow.get("URL_PUBLICATIONINFO_08")).split("/");
								// With a leading slash, split gives an empty element 0, so index 1
								// is the first path segment; e.g. "/a/b/c/d" yields 5 parts and
								// alias "a". Fewer than 5 parts gives "alias_unknown".
								String alias = urlSplitted.length >= 5 ? urlSplitted[1] : "alias_unknown";
								// The publication date is converted from the native date format to
								// milliseconds so each entry reads
								// (repository;alias;state;millis).
								String pubTimeStamp = DateUtils.reformatDateString((String)currRow.get("FECHA_PUBLICATIONINFO_08"),
					     		   		 								        getNativeDateFormat(),"millis");
					     								
								docPub = docPub + "(" + currRow.get("OID_REPOSITORY_08") + ";" + alias + ";" + currRow.get("STATE_08") + ";" + pubTimeStamp + ")";
								// The null branch cannot occur because the row filter above
								// already requires URL_PUBLICATIONINFO_08.
								docURL = currRow.get("URL_PUBLICATIONINFO_08") != null ? (String)currRow.get("URL_PUBLICATIONINFO_08") : "url_unknown";
								docPubs.put(currRow.get("OID_DOCUMENT_08"),
		  								    new String[] {docURL,docPub});
							}
						} // for it...
					} // if pubs != null...
				} // documentOids...
			
						
				
				
				/////	Añade valores virtuales a cada registro:
				//			VIRTUAL_STRUCTURECATALOGSCATS
				//			VIRTUAL_DOCUMENTCONTENTRELATIVEPATH  
				//			VIRTUAL_DOCUMENTWORKAREARELATIVEPATH
				//			VIRTUAL_PUBLICATIONINFO + VIRTUAL_DOCUMENTMAINDATAFILEDEFAULTGENERATEDFILEDOCUMENTRELATIVEPATH
				Map currRow = null;
				String currContentOid = null;
				String currContentCats = null;
				String currDocumentOid = null;
				String[] currDocumentPubs = null;
				for (Iterator it = outSearchResultRows.iterator(); it.hasNext(); ) {
					currRow = (Map)it.next();
					/////	VIRTUAL_STRUCTURECATALOGSCATS
					currContentOid = (String)currRow.get("OID_CONTENT_03");
					// contCats is null when there were no content OIDs, no labels SQL or no
					// category rows; such rows then get no category value.
					if (currContentOid != null && contCats != null) {
						currContentCats = (String)contCats.get(currContentOid);
						if (currContentCats != null) {
							currRow.put("VIRTUAL_STRUCTURECATALOGSCATS",
										currContentCats);
						}
					}
					/////	VIRTUAL_DOCUMENTCONTENTRELATIVEPATH
					if (currRow.get("IDIOMA_DOCUMENT_04") != null && currRow.get("NOMBRE_INTERNO_DOCUMENT_04") != null) {
						// Both language and internal name are required; e.g. "es" and "doc1" give
						// "es_doc1".
						currRow.put("VIRTUAL_DOCUMENTCONTENTRELATIVEPATH",
									currRow.get("IDIOMA_DOCUMENT_04") + "_" + currRow.get("NOMBRE_INTERNO_DOCUMENT_04"));
					}
					/////	VIRTUAL_DOCUMENTWORKAREARELATIVEPATH
					if (currRow.get("PATHRELATIVO_WORKAREA_04") != null
					 && currRow.get("IDIOMA_DOCUMENT_04") != null && currRow.get("NOMBRE_INTERNO_DOCUMENT_04") != null) {
						currRow.put("VIRTUAL_DOCUMENTWORKAREARELATIVEPATH",
									currRow.get("PATHRELATIVO_WORKAREA_04") + "/" + currRow.get("IDIOMA_DOCUMENT_04") + "_" + currRow.get("NOMBRE_INTERNO_DOCUMENT_04"));
					}
					/////	VIRTUAL_PUBLICATIONINFO + VIRTUAL_DOCUMENTMAINDATAFILEDEFAULTGENERATEDFILEDOCUMENTRELATIVEPATH
					currDocumentOid = (String)currRow.get("OID_DOCUMENT_04");
					if (currDocumentOid != null && docPubs != null) {
						currDocumentPubs = (String[])docPubs.get(currDocumentOid);
						if (currDocumentPubs != null) {
							currRow.put("VIRTUAL_PUBLICATIONINFO",
			   						    currDocumentPubs[1]);
							// Strips three leading segments plus a fourth segment containing an
							// underscore, keeping the rest; e.g. "/a/b/c/es_doc1/x/y.html" yields
							// "x/y.html". A non-matching URL is stored whole.
							Pattern p = Pattern.compile("/?[^/]+/[^/]+/[^/]+/[^_]+_[^/]+/(.*)");
							Matcher m = p.matcher(currDocumentPubs[0]);
							if (m.matches()) {
								currRow.put("VIRTUAL_DOCUMENTMAINDATAFILEDEFAULTGENERATEDFILEDOCUMENTRELATIVEPATH",
										    m.group(1));								
							} else {
								currRow.put("VIRTUAL_DOCUMENTMAINDATAFILEDEFAULTGENERATEDFILEDOCUMENTRELATIVEPATH",
											currDocumentPubs[0]);	
							}
						}
					}
				} // for currRow...
				
			} // if outSearchResultRows != null ...
				
			return outSearchResultRows;
		} catch (SQLException sqlEx) {
			// Only SQLException is wrapped here; runtime errors such as a failed cast propagate
			// unchanged.
			throw new R01MSearchPerformerException("EXECUTE Query  >>>> Error al ejecutar la query" + querySQL + sqlEx.getMessage(),
												   sqlEx);
		}
	}

	@Override
	public List executeQueryFromAutonomyQuery(String autonomyQuery)
		 throws R01MSearchPerformerException {	
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	COMPOSER (this method is called from 'executeQuery' but sometimes the calling method
	//			  needs the real query before send this call)
	/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public String executeComposeSearchQuery(boolean isCountQuery,
						     				String searchSessionOid,String searchSessionLang, String searchSourceOid,
						     				final R01MQueryObject qry,
											int pageNum,Object pageFirstCod,Object pageLastCod)
			throws R01MSearchPerformerException {
		// Obtiene la config del mdst (metadataStorageType)
		// (la query builder debe discriminar el tipo de mdst para componer la query)
		R01MSearchMetaDataStorageConfig metaDataStorageCfg = getSearchMetaDataStorageConfig(qry,
																					   searchSourceOid);
		R01KBaseSearchQueryBuilder queryBuilder = _obtainQueryBuilder();
		String querySQL = queryBuilder.composeSearchQuery(metaDataStorageCfg,
				   			 					 		  isCountQuery,
				   			 					 		  qry,
				   			 					 		  pageNum,
				   			 					 		  pageFirstCod,
				   			 					 		  pageLastCod);
		return querySQL;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	R01KDBSQLBuilder
	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene un query builder para construir las consultas sql 
	 * contra los indices
	 * @return el query builder configurado
	 */
	private R01KBaseSearchQueryBuilder _obtainQueryBuilder() {
		// Properties and native date format must be copied before use, since the builder composes
		// SQL and date literals from them.
		R01KDBSQLBuilder queryBuilder = new R01KDBSQLBuilder();
		queryBuilder.setProperties(getProperties());
		queryBuilder.setNativeDateFormat(getNativeDateFormat());
		return queryBuilder;		
	}
	
	/**
	 * Extrae los OIDs de un campo concreto de los registros devueltos por la SQL (sin repetir)
	 * @param searchResults
	 * @param metaDataName
	 * @return el conjunto de OIDs distintos
	 */
	private Set _extractDistinctOids(List searchResults,String metaDataName) {
		Set outOids = new HashSet();
		Map currResult = null;
		for (Iterator it = searchResults.iterator(); it.hasNext(); ) {
			currResult = (Map)it.next();
			// Null values are skipped, so rows without the field add nothing and the set may end
			// up empty.
			if (currResult.get(metaDataName) != null) outOids.add(currResult.get(metaDataName));
		}
		return outOids;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	COMMON STRING UTILITIES
	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Crea una cadena con los elementos de un Set entrecomillados y separados por comas
	 * @param theSet
	 * @return la cadena resultante
	 */
	private String _stringSetToSeparatedCommaStr(Set theSet) {
		StringBuffer outStr = new StringBuffer("");
		for (Iterator it = theSet.iterator(); it.hasNext(); ) {
			// escapa las comillas simples para el literal SQL
			outStr.append("'" + String.valueOf(it.next()).replace("'", "''") + "'");
			// A comma is added only between elements, so an empty set yields "".
			if (it.hasNext()) outStr.append(',');
		}
		return outStr.toString();
	}
}
