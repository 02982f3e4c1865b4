/*
 * Builds the SQL text that a database search performer runs for a query object.
 * executeComposeBasicQueryPart builds one part per part id (selected columns, FROM list, WHERE and
 * ORDER BY). composeSearchQuery joins the four parts it gets from the inherited
 * composeSearchQueryBasicParts into SELECT DISTINCT … FROM … WHERE … ORDER BY, then wraps that in
 * a COUNT(*), wraps it in a ROWNUM page window, or returns it as it is. Every part fills $NAME$
 * placeholders in patterns from the storage configuration with quote-escaped values from the
 * query. The _searchInOracleText flag, read once per instance, switches catalog, name and
 * full-text filters between text-index expressions and plain LIKE conditions.
 * executeObtainQueryBuilderPatterns checks and copies those patterns, and
 * executeCheckMetaDataStorageConfigs validates the per-metadata table and column settings.
 */
package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.CollectionConverterException;
import com.solmevo.r01f.util.CollectionUtils;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MBaseTypoStorageObject;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedStorageObj;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedTypoObj;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedMetaData;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedOrderByMetaData;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedPublishRepository;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedStructureCatalog;
import com.solmevo.r01m.utils.R01MConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Componedor de la query a ejecutar en un 'performer' de búsqueda de base de datos 
 * 
 */
public class R01KDBSQLBuilder 
  extends R01KBaseSearchQueryBuilder {
	/** metaDato de fecha de publicación */
	private String _publicationDateMD = XMLProperties.getProperty(R01MConstants.API_APPCODE,"searchEngine/publicationDateMetadata","documentPublicationDate");
	/** indica si la búsqueda se realiza con Oracle Text */
	private boolean _searchInOracleText = Boolean.valueOf(XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"searchInOracleText","false").toLowerCase());
	/** metaDatos de nombre indexados en Oracle Text */
	private List _nameMetadatasIndexesInOracleText = XMLProperties.getPropertyList(R01MConstants.SEARCHENGINE_APPCODE,
																					"metadatasImplementedWithOracleText/nameIndexMetadatas/metadata",
																					new String[] {"contentName","documentName"});
/**
	 * Compone la query a ejecutar
	 * @param metaDataStorageCfg configuración de almacenamiento de metadatos
	 * @param isCountQuery flag que indica si se está construyendo la sentencia de 'count' de la query
	 * @param qry query de búsqueda
	 * @param pageNum número de página
	 * @param pageFirstRow índice del primer elemento de la página
	 * @param pageLastRow índice del último elemento de la página
	 * @return la query 
	 * @throws R01MSearchPerformerException si se produce algún error
	 */
	@Override
	public String composeSearchQuery(final R01MSearchMetaDataStorageConfig metaDataStorageCfg,
									 			  		   final boolean isCountQuery,
									 			  		   final R01MQueryObject qry,
									 			  		   final int pageNum,
									 			  		   final Object pageFirstRow,
									 			  		   final Object pageLastRow) throws R01MSearchPerformerException {
	    // The statement comes out in one of three shapes: a SELECT COUNT(*) wrapper, a ROWNUM page
	    // window over rows between two integer bounds, or the bare query. Which shape is chosen
	    // depends on isCountQuery, pageNum, the two page bounds and qry.allResultsInAPage, as the
	    // branches below trace.
	    if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t[Search Query Builder](init)");
	    // Every part reads the query object, so a null query is rejected before any part is built
	    // rather than failing later in a compose method.
	    if (qry == null) throw new R01MSearchPerformerException("NO se puede componer la query de búsqueda: la query es nula!");
	    // Extrae las partes en las que se divide la query 
	    StringBuffer[] querySentences = this.composeSearchQueryBasicParts(metaDataStorageCfg,qry);
	    // The array is read by position below (0 columns, 1 tables, 2 where, 3 order by). Any
	    // other length is rejected before those reads would go out of range or pick the wrong
	    // part. The message ties this order to db.queryParts listing
	    // selectedCols,tablesList,where,orderBy.
	    if (querySentences.length != 4) throw new R01MSearchPerformerException("NO se han obtenido todas las partes de la query. Revisa que la propiedad db.queryParts del fichero searchMetaDataStorage.xml tiene el valor selectedCols,tablesList,where,orderBy");
	    // Obtiene las sentencias
	    StringBuffer selectedCols = querySentences[0];
	    StringBuffer tablesList = querySentences[1];
	    StringBuffer where = querySentences[2];
	    StringBuffer orderBy = querySentences[3];
	    
	    // The 2000 is only the starting capacity. The buffer grows as the columns, tables and
	    // filters are appended.
	    StringBuffer queryStr = new StringBuffer(2000);
	    // Every shape starts from this text. The count and page wrappers below embed the whole
	    // SELECT, hint comment and DISTINCT included, as an inline view, so the count is taken
	    // over distinct rows.
	    queryStr.append("SELECT /* +ordered */ DISTINCT ");
	    queryStr.append(selectedCols);
	    queryStr.append(" FROM ");
	    queryStr.append(tablesList);
	    // The WHERE keyword is written only when the where part has text, so a query with no
	    // filters at all yields SELECT … FROM … with no dangling keyword.
	    if (!StringUtils.isEmptyStringBuffer(where)) {
	      queryStr.append(" WHERE ");
	      queryStr.append(where);
	    }
	    // The count statement never gets ORDER BY, because ordering does not change how many rows
	    // the inline view returns. The page and bare shapes keep the order, and the page window
	    // depends on it to number rows.
	    if (!isCountQuery) {
	    	if (!StringUtils.isEmptyStringBuffer(orderBy)) {
		    	queryStr.append(" ORDER BY ");
		    	queryStr.append(orderBy);
		    }
	    }	    
	    if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t---BASIC query: " + queryStr);
	    
	    StringBuffer sql = new StringBuffer();    
	    // The count shape is chosen when the query is not flagged allResultsInAPage and a count
	    // was asked for, pageNum is negative, or both bounds are null. Example:
	    // allResultsInAPage=false, isCountQuery=false, pageNum=2, bounds 20 and 29 go on to
	    // paging. With allResultsInAPage=true the count shape is never produced, even when
	    // isCountQuery is true.
	    if (!qry.allResultsInAPage && (isCountQuery || pageNum < 0 || (pageFirstRow == null && pageLastRow == null))) {
	    	sql.append("SELECT COUNT(*) FROM (");
	    	sql.append(queryStr);
	    	sql.append(')');
	    } else if (pageFirstRow != null) {
	    	// compone la sql con paginación	    	
	    	String pageFirstElementOid = pageFirstRow.toString();
	    	// A null upper bound becomes "1". Combined with the ordering check two lines down, any
	    	// first bound above 1 then fails. First bound 0 with a null last bound gives the
	    	// window of rows 1 and 2.
	    	String pageLastElementOid = (pageLastRow == null) ? "1" : pageLastRow.toString();
	    	if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t---Paginación>>> pageFirstElementOid=" + pageFirstElementOid + " - pageLastElementOid=" + pageLastElementOid);
	    	// Both bounds are checked as integers before Integer.parseInt. A non-numeric bound
	    	// therefore raises the performer's own exception instead of a NumberFormatException
	    	// from the parse.
	    	if (!NumberUtils.isInteger(pageFirstElementOid) || !NumberUtils.isInteger(pageLastElementOid)) throw new R01MSearchPerformerException("Error al construir la where de paginación: Al menos uno de los oid de inicio o fin de página NO es un número entero.");
	    	// Only a first bound strictly greater than the last is rejected. Equal bounds pass and
	    	// produce a one-row window.
	    	if (Integer.parseInt(pageFirstElementOid) > Integer.parseInt(pageLastElementOid)) throw new R01MSearchPerformerException("Error al construir la where de paginación: El valor pasado como oid del elemento de inicio de página es MAYOR o IGUAL que el oid del último elemento de la página.");
	    	// ROWNUM is numbered as rows come out of the inner view, so the upper limit filters on
	    	// ROWNUM inside. The lower limit is applied outside on the alias r, because ROWNUM > n
	    	// on its own would never match. The inner view keeps the ORDER BY, so the numbers
	    	// follow the requested order.
	    	sql.append("SELECT * FROM (SELECT filas.*,ROWNUM r FROM (");
	    	sql.append(queryStr);
	    	sql.append(") filas WHERE ROWNUM <= ");
	    	// Trace with bounds 20 and 29: the inner filter is ROWNUM <= 30 and the outer one is r
	    	// > 20. That leaves rows 21 to 30, ten rows. The bounds thus act as zero-based
	    	// inclusive indexes.
	    	sql.append(Integer.parseInt(pageLastElementOid) + 1);
	    	sql.append(") WHERE r > ");
	    	// The first bound is appended as its original text. It was already checked to be an
	    	// integer, so no quoting or escaping is needed here.
	    	sql.append(pageFirstElementOid);
	    } else if (pageFirstRow == null && pageLastRow == null) { 			    	
	    	// This branch is reached with both bounds null only when allResultsInAPage is true.
	    	// When it is false, the count branch above already took that case.
	    	if (qry.allResultsInAPage == true) {
	    		// The whole result set is returned in one statement, with its ORDER BY when the
	    		// caller did not ask for a count.
	    		sql.append(queryStr);
	    	} else {
	    		throw new R01MSearchPerformerException("Error en la paginación: Al menos uno de los oid de inicio o fin de página es nulo");
	    	}
	    }
	    if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t---Query final a ejecutar: " + sql);
	    if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t[Search Query Builder](end)");
	    return sql.toString();
	  }
	 
	/**
	 * Implementación de método abstracto que obtiene las distintas partes (sentencias) en las que se divide la query a ejecutar
	 * @param partId identificador de la parte de la sentencia SQL de la query que se está generando (puede ser orderBy, where, ...)
	 * @param preComposedParts una lista con las distintas partes de la query ya formadas
	 * @param qry objeto con los parámetros de la búsqueda a realizar
	 * @param searchedClusterStorageCfgs configuraciones de almacenamiento de cluster a utilizar en la búsqueda
	 * @param searchedFamiliesStorageCfgs configuraciones de almacenamiento de familias a utilizar en la búsqueda
	 * @param searchedTypesStorageCfgs configuraciones de almacenamiento de tipos a utilizar en la búsqueda
	 * @param searchedMetaDataStorageCfgs configuraciones de almacenamiento de metaDatos a usar en la búsqueda
	 * @param patterns patrones de la query a ejecutar
	 * @return un buffer con la parte de la sentencia de búsqueda correspondiente
	 * @throws R01MSearchPerformerException si se produce algún error
	 */
	@Override
	protected StringBuffer executeComposeBasicQueryPart(final String partId,
											     						final Map preComposedParts,
											     						final R01MQueryObject qry,
											     						final Map searchedClusterStorageCfgs,
											     						final Map searchedFamiliesStorageCfgs,
											     						final Map searchedTypesStorageCfgs,
											     						final Map searchedMetaDataStorageCfgs,
											     						final Properties patterns) throws R01MSearchPerformerException {
		// outSQL starts as an empty buffer, so a null or unrecognised partId gives an empty part
		// instead of an error. composeSearchQuery then skips an empty where or order-by part.
		StringBuffer outSQL = new StringBuffer(1500);
		if (partId != null) {
			if ("selectedCols".equals(partId)) {
		    // Linked-document columns are selected only when the query asks for linked documents.
		    // The same flag adds the linked tables to the FROM list and the linked join to WHERE,
		    // so the three parts stay in step.
		    String linkedDocumentsColsSelectorSQL = "";
		    if (qry.isReturnLinkedDocuments()) {
		    	linkedDocumentsColsSelectorSQL = patterns.getProperty("db.linkedDocumentsColsSelectorSQL");
		    }
				// Publish columns are passed only when publish repositories are given, and null
				// otherwise so the column builder leaves them out. The FROM list also adds publish
				// tables when the publication-date metadata is searched, but columns are selected
				// only for repositories.
				outSQL = 
					_composeSelectedColsSQL(patterns.getProperty("db.contentColsSelectorSQL"),
																	patterns.getProperty("db.documentColsSelectorSQL"),
																	linkedDocumentsColsSelectorSQL,
																	patterns.getProperty("db.dataFileColsSelectorSQL"),
																	(qry.getPublishRepositories() != null && !qry.getPublishRepositories().isEmpty()) ? patterns.getProperty("db.publishColsSelectorSQL") : null,
			        												searchedFamiliesStorageCfgs,
			        												searchedTypesStorageCfgs);
			} 
			// Tablas a consultar
			else if ("tablesList".equals(partId)) {
				// The FROM list needs the query as well as the type configs, because catalog
				// labels, linked documents, publish repositories and searched metadata all decide
				// which tables are added.
				outSQL = _composeTablesListSQL(patterns,searchedFamiliesStorageCfgs,searchedTypesStorageCfgs,qry);
			} 
			// Filtros de consulta
			else if ("where".equals(partId)) {
				// The where part is the only part that needs the metadata storage configs as well
				// as the family and type configs, since it turns each searched metadata into a
				// column condition.
				outSQL = _composeWhereSQL(qry,
			  		  											searchedFamiliesStorageCfgs,searchedTypesStorageCfgs,searchedMetaDataStorageCfgs,
			  		  											patterns);
			} 
			// Order By
			else if ("orderBy".equals(partId)) {
				// The repositories flag lets the order-by builder fall back to
				// db.defaultPublishOrderBy when no explicit order column produced text.
				outSQL = _composeOrderBySQL(searchedMetaDataStorageCfgs,qry.getOrderBy(),patterns,(qry.getPublishRepositories() != null && !qry.getPublishRepositories().isEmpty()));
			}
		}
		return outSQL;
	}
	/**
	 * Construye la parte de 'select' que indica las columnas que se quieren consultar
	 * 	[select DISTINCT COLUMNS ...] [from ...] [where ...] [order by ...]
	 * @param contentColsSelectorSQL sentencia que indica las columnas de información de objeto de contenido que se quieren obtener */
	private StringBuffer _composeSelectedColsSQL(final String contentColsSelectorSQL,
						     								final String documentColsSelectorSQL,
						     								final String linkedDocumentsColsSelectorSQL,
						     								final String dataFileColsSelectorSQL,
						     								final String publishColsSelectorSQL,
						     								final Map searchedFamiliesStorageCfgs,
						     								final Map searchedTypesStorageCfgs) {
		// The column list always has content, document and data-file columns, in that order.
		// Optional linked-document and publish columns go in between, and type-table columns go
		// last. StringBuffer(String) throws NullPointerException on null, so the content pattern
		// must exist; executeObtainQueryBuilderPatterns rejects pattern sets missing it.
		StringBuffer colsSelectorSQL = new StringBuffer(contentColsSelectorSQL);
		colsSelectorSQL.append(',');
		colsSelectorSQL.append(documentColsSelectorSQL);
		// An empty linkedDocumentsColsSelectorSQL, the value passed when linked documents are not
		// requested, adds neither a comma nor columns.
		if (!StringUtils.isEmptyString(linkedDocumentsColsSelectorSQL)) {
			colsSelectorSQL.append(',');
			colsSelectorSQL.append(linkedDocumentsColsSelectorSQL);
		}
		if (!StringUtils.isEmptyString(publishColsSelectorSQL)) {
			colsSelectorSQL.append(',');
			colsSelectorSQL.append(publishColsSelectorSQL);
		}
		colsSelectorSQL.append(',');
		colsSelectorSQL.append(dataFileColsSelectorSQL);
		
		// Families take precedence over types. When both maps have entries, only the family
		// tables' columns are selected. _composeTablesListSQL and _composeFamilyTablesJoin apply
		// the same precedence, so selected columns, FROM tables and join conditions name the same
		// tables.
		StringBuffer typoColsSQL = null;
		if (searchedFamiliesStorageCfgs != null && !searchedFamiliesStorageCfgs.isEmpty()) {
			typoColsSQL = _composeTypoSelectedCols(searchedFamiliesStorageCfgs);
			
		} else if (searchedTypesStorageCfgs != null && !searchedTypesStorageCfgs.isEmpty()) {
			typoColsSQL = _composeTypoSelectedCols(searchedTypesStorageCfgs);
		}
		// Type columns are appended only when at least one storage config supplied a db.table, so
		// a search with no families or types ends the column list at the data-file columns.
		if (!StringUtils.isEmptyStringBuffer(typoColsSQL)) {
			colsSelectorSQL.append(',');
			colsSelectorSQL.append(typoColsSQL);
		}		
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t         COLUMNS: " + colsSelectorSQL);
		return colsSelectorSQL;
	}
	/**
	 * Obtiene las columnas a consultar para obtener los metaDatos del tipo o familia
	 * 
	 * @param searchedTypo tipo o familia a consultar
	 * @return
	 */
	private StringBuffer _composeTypoSelectedCols(final Map searchedTypo) 
    {
      // Collects each distinct db.table value in the map's value order and emits TABLE.* for each.
      // Example: three configs with tables T_A, T_B and T_A give "T_A.*,T_B.*", so two types
      // sharing a table do not select its columns twice.
      R01MBaseTypoStorageObject currTypoStg = null;
      String currTypoTableName = null;
      List colsList = new ArrayList();
  		for (final Iterator famIt = searchedTypo.values().iterator(); famIt.hasNext(); ) {
    	  currTypoStg = (R01MBaseTypoStorageObject)famIt.next();
        // Configs with no properties or no db.table contribute nothing. The search still runs, but
        // it returns no type-specific columns for them.
        if (currTypoStg.getProperties() == null || currTypoStg.getProperties().get("db.table") == null) continue;
        currTypoTableName = (String)currTypoStg.getProperties().get("db.table");
        if (currTypoTableName != null) {
        	if (!colsList.contains(currTypoTableName)) colsList.add(currTypoTableName);
        }		
  		}		
      StringBuffer outColsSQL = new StringBuffer(250);
      if (!colsList.isEmpty()) {
        // Commas go only between entries, using hasNext, so the result never has a leading or
        // trailing separator. An empty table list leaves the buffer empty.
        for (Iterator it = colsList.iterator(); it.hasNext(); ) {
          outColsSQL.append(it.next());
          outColsSQL.append(".*");
          if (it.hasNext()) outColsSQL.append(',');
        }
      }
      return outColsSQL;
    }
	
	/**
	 * Obtiene las tablas de la lista 'from' de la sql
	 * FROM [BASE TABLES] [TYPOLOGY TABLES]
	 * @param patterns patrones de la query
	 * @param searchedFamiliesStorageCfgs familias a seleccionar
	 * @param searchedTypesStorageCfgs tipos a seleccionar
	 * @param qry parámetros de la búsqueda a realizar
	 * @return la parte de la query con las tablas 
	 */
	private StringBuffer _composeTablesListSQL(final Properties patterns,
						     										 final Map searchedFamiliesStorageCfgs,
						     										 final Map searchedTypesStorageCfgs,
						     										 final R01MQueryObject qry) 
	{
	    // The base table list comes from db.fromBasicTablesAndSubSelectListSQL. Because the
	    // StringBuffer constructor rejects null, that pattern has to be present for every query,
	    // even one with no catalog subselect.
	    StringBuffer fromBasicTablesListSQL= new StringBuffer(patterns.getProperty("db.fromBasicTablesAndSubSelectListSQL"));
	    // Se añaden las tablas básicas
	    StringBuffer outTablesSQL = new StringBuffer(150);
	    // Outside text-index mode, catalog label filters become derived tables placed before the
	    // basic tables. The subselect text ends with its own comma, so the basic list can be
	    // appended straight after it.
	    if(!_searchInOracleText){
	    	outTablesSQL.append(_composeFromSubSelect(patterns, qry));
	    }
	    if (fromBasicTablesListSQL != null) {
	      outTablesSQL.append(fromBasicTablesListSQL);
        // Linked-document tables join the basic list only when the query asks for linked
        // documents. This matches the extra columns and the extra WHERE join added for the same
        // flag.
        if (qry.isReturnLinkedDocuments()) {
          outTablesSQL.append(',');
          outTablesSQL.append(patterns.getProperty("db.fromLinkedDocumentsTablesListSQL"));
        }
	    }
	    StringBuffer typoTablesSQL = null;
        // The type table list is computed here but appended last, after any catalog and publish
        // tables, with the same family-over-type precedence as the selected columns.
        if (searchedFamiliesStorageCfgs != null && !searchedFamiliesStorageCfgs.isEmpty()) {
        	typoTablesSQL = _composeTypoTablesList(searchedFamiliesStorageCfgs);
        } else if (searchedTypesStorageCfgs != null && !searchedTypesStorageCfgs.isEmpty()) {
        	typoTablesSQL = _composeTypoTablesList(searchedTypesStorageCfgs);
        }
        // In text-index mode the catalog is filtered in WHERE instead of by a subselect, so only
        // the catalog tables are listed here. _composeWhereSQL then adds db.catalogJoinSQL to link
        // them.
        if(_searchInOracleText){
	    	boolean areCatalogLabelsAnd = qry.getCatalogLabelsAnd() != null && !qry.getCatalogLabelsAnd().isEmpty();
	    	boolean areCatalogLabelsOr = qry.getCatalogLabelsOr() != null && !qry.getCatalogLabelsOr().isEmpty();
	    	if (areCatalogLabelsAnd || areCatalogLabelsOr) {
	    		// A comma is written only when something precedes it. This keeps the list valid
	    		// when an earlier group contributed nothing.
	    		outTablesSQL.append(!StringUtils.isEmptyStringBuffer(outTablesSQL) ? "," : "");
	    		outTablesSQL.append(patterns.getProperty("db.fromCatalogTablesListSQL"));	    		
	    	}
	    }
	    // Se añaden las tablas de publicación si tiene que buscarse por fecha de publicación o por repositorio de publicación
	    boolean addPublishTable = false;
	    // Every searched metadata object is checked, so getSearchedMetaData must not be null and
	    // each entry's oid must be non-null. A single oid equal to the publication-date metadata
	    // (default documentPublicationDate) is enough to need the publish tables.
	    for (final Iterator itMetadatas = qry.getSearchedMetaData().iterator(); itMetadatas.hasNext(); ) {
	    	final R01MSearchedMetaData md = (R01MSearchedMetaData)itMetadatas.next();
	    	if (md.getOid().equals(this._publicationDateMD)) {
	    		addPublishTable = true;
	    	}
	    }    
	    // Publish tables are added once, whether the trigger is the publication-date metadata, the
	    // repository list, or both.
	    if (addPublishTable || (qry.getPublishRepositories() != null && !qry.getPublishRepositories().isEmpty())) { 		    	
	    	outTablesSQL.append(!StringUtils.isEmptyStringBuffer(outTablesSQL) ? "," : "");
	      outTablesSQL.append(patterns.getProperty("db.fromPublishTablesListSQL"));
	    }
	    // Se añaden las tablas de los tipos o familias seleccionados
	    if (!StringUtils.isEmptyStringBuffer(typoTablesSQL)) {
	    	outTablesSQL.append(!StringUtils.isEmptyStringBuffer(outTablesSQL) ? "," : "");
	    	outTablesSQL.append(typoTablesSQL);
	    }            
	    if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\tFROM TABLES LIST: " + outTablesSQL.toString());
	    return outTablesSQL;
	  }
	
	/**
	 * Builds the derived tables that restrict contents to the searched catalog labels. With no AND
	 * labels and no OR labels it returns an empty buffer, and the FROM list starts directly with
	 * the basic tables.
	 */
	private StringBuffer _composeFromSubSelect(final Properties patterns,
				    										  final R01MQueryObject qry) 
	{
		StringBuffer outSubSelectSQL = new StringBuffer(500);
		boolean areCatalogLabelsAnd = qry.getCatalogLabelsAnd() != null && !qry.getCatalogLabelsAnd().isEmpty();
		boolean areCatalogLabelsOr = qry.getCatalogLabelsOr() != null && !qry.getCatalogLabelsOr().isEmpty();
		    //si hay catálogo AND u OR, se añaden las tablas de catálogo correspondientes
		if (!areCatalogLabelsAnd && !areCatalogLabelsOr) {
			return outSubSelectSQL;
		}
				// Both patterns are read once and reused for every label. Each must be present,
				// since the StringBuffer constructor throws on null.
				StringBuffer fromColsSubSelectJoinSQL = new StringBuffer(patterns.getProperty("db.fromColsSubSelectJoinSQL"));
				
				StringBuffer fromColsSubSelectSQL = new StringBuffer(patterns.getProperty("db.fromColsSubSelectSQL"));
				R01MSearchedStructureCatalog currSearchedLabel = null;
		// AND labels: each label becomes the column subselect, its filter and the join pattern,
		// and the pieces are combined with INTERSECT so a row survives only if it matches every
		// label. Two labels give "(S F1 J INTERSECT S F2 J) TABLA_REDUCIDAAND, ", where S and J
		// stand for the two patterns.
		if (areCatalogLabelsAnd) {
					
			outSubSelectSQL.append('(');
			StringBuffer fromSubSelectCatalogFilter = new StringBuffer();
			for (final Iterator labelsIt = qry.getCatalogLabelsAnd().listIterator(); labelsIt.hasNext(); ) {
				currSearchedLabel = (R01MSearchedStructureCatalog)labelsIt.next();
				outSubSelectSQL.append(fromColsSubSelectSQL);
							// The per-label filter buffer is cleared before each label, so one
							// label's conditions never carry over into the next subselect.
							fromSubSelectCatalogFilter.setLength(0);
				fromSubSelectCatalogFilter.append(_composeFromSubSelectCatalogFilter(patterns,currSearchedLabel,currSearchedLabel.isUseStructureAndRole()));
				outSubSelectSQL.append(fromSubSelectCatalogFilter);
				outSubSelectSQL.append(fromColsSubSelectJoinSQL);		    		
				if (labelsIt.hasNext()) outSubSelectSQL.append(" INTERSECT ");			   		 							   		 
			}
			// The alias and trailing comma let the OR derived table or the basic table list follow
			// directly.
			outSubSelectSQL.append(") TABLA_REDUCIDAAND, ");
		}
		// OR labels are combined with UNION ALL, which keeps duplicate rows. A content matching
		// two of the labels appears twice in this derived table.
		if (areCatalogLabelsOr) {
					
			outSubSelectSQL.append('(');
			StringBuffer fromSubSelectCatalogFilter = new StringBuffer();
			for (final Iterator labelsIt = qry.getCatalogLabelsOr().listIterator(); labelsIt.hasNext(); ) {
				currSearchedLabel = (R01MSearchedStructureCatalog)labelsIt.next();
				outSubSelectSQL.append(fromColsSubSelectSQL);
							fromSubSelectCatalogFilter.setLength(0);
				fromSubSelectCatalogFilter.append(_composeFromSubSelectCatalogFilter(patterns,currSearchedLabel,currSearchedLabel.isUseStructureAndRole()));
				outSubSelectSQL.append(fromSubSelectCatalogFilter);
				outSubSelectSQL.append(fromColsSubSelectJoinSQL);
				if (labelsIt.hasNext()) outSubSelectSQL.append(" UNION ALL ");			   		 							   		 
			}
			// This alias ends with a comma and no space. The basic table list is appended right
			// after it.
			outSubSelectSQL.append(") TABLA_REDUCIDAOR,");
		}
		return outSubSelectSQL;
	}
	
	/**
	 * Builds the WHERE text of one label subselect: structure, label and role conditions in that
	 * order, joined with AND. Structure and role are used only when useStructureAndRole is true,
	 * while the label is used whenever it is present. A null catalog, or one with none of the
	 * three values, yields an empty filter.
	 */
	private StringBuffer _composeFromSubSelectCatalogFilter(final Properties patterns,final R01MSearchedStructureCatalog searchedCatalog, final boolean useStructureAndRole)
	{
		StringBuffer outMetaDataFilter = new StringBuffer();
		
		if (searchedCatalog != null) { 						
			// All three patterns are read up front even when their values are absent. Each pattern
			// key must therefore exist whenever any catalog label is searched.
			StringBuffer outStrctureFilter = 
					 new StringBuffer(patterns.getProperty("db.fromColsCatalogStructureJoinTypeSQL"));
			String outStrctureFilterSQL = "";

			StringBuffer outLabelFilter = 
					 new StringBuffer(patterns.getProperty("db.fromColsCatalogLabelJoinTypeSQL"));
			String outLabelFilterSQL = "";										 

			StringBuffer outRoleFilter =
					   new StringBuffer(patterns.getProperty("db.fromColsCatalogRoleJoinTypeSQL"));
			String outRoleFilterSQL = "";		

			boolean isStructure = false;
			boolean isRole = false;
			if (useStructureAndRole) {		
				// A value counts as present only when it is neither null nor an empty string. An
				// empty structure oid adds no condition instead of comparing against an empty
				// literal.
				isStructure = (searchedCatalog.getStructureOid() != null && !StringUtils.isEmptyString(searchedCatalog.getStructureOid()));
				isRole = (searchedCatalog.getRole() != null && !StringUtils.isEmptyString(searchedCatalog.getRole()));
				if (isStructure) {
					// Only single quotes inside the structure oid are doubled. The pattern text
					// around $STRUCTUREOID$ is kept as configured.
					outStrctureFilterSQL = StringUtils.replaceString(outStrctureFilter.toString(),"$STRUCTUREOID$",_escapeSQLLiteral(searchedCatalog.getStructureOid().toString()));			
				}  
				if (isRole) {
					outRoleFilterSQL = StringUtils.replaceString(outRoleFilter.toString(),"$ROLE$",_escapeSQLLiteral(searchedCatalog.getRole().toString()));
				} 					
			}
			// The label condition does not depend on useStructureAndRole, so a label-only search
			// still filters by label oid.
			boolean isLabel = (searchedCatalog.getLabelOid() != null && !StringUtils.isEmptyString(searchedCatalog.getLabelOid()));
			if (isLabel) {
				outLabelFilterSQL = StringUtils.replaceString(outLabelFilter.toString(),"$LABELOID$",_escapeSQLLiteral(searchedCatalog.getLabelOid().toString()));
			}			
			//escribir el resultado en el StringBuffer de salida
			StringBuffer catalogFilter = new StringBuffer();
			// " AND " is written only when an earlier condition exists. With only a label, the
			// filter is just the label condition with no connector.
			if (isStructure) {
				if (!StringUtils.isEmptyStringBuffer(catalogFilter)) catalogFilter.append(" AND ");
				catalogFilter.append(outStrctureFilterSQL);
			}
			if (isLabel) {
				if (!StringUtils.isEmptyStringBuffer(catalogFilter)) catalogFilter.append(" AND ");
				catalogFilter.append(outLabelFilterSQL);
			}
			if (isRole) {
				if (!StringUtils.isEmptyStringBuffer(catalogFilter)) catalogFilter.append(" AND ");
				catalogFilter.append(outRoleFilterSQL);
			}			
			outMetaDataFilter.append(catalogFilter);
		}					

		return outMetaDataFilter;
	}	
	
	/**
	 * Obtiene las tablas de los tipos o familias para la lista 'from' de la sql
	 * @param searchedTypo configuraciones de almacenamiento de los tipos o familias buscados
	 * @return las tablas separadas por comas
	 */
	private StringBuffer _composeTypoTablesList(final Map searchedTypo) 
	{
		// Returns the distinct db.table names of the searched type or family configs,
		// comma-separated in the map's value order. Example: tables T_A, T_B, T_A give "T_A,T_B".
		// It mirrors _composeTypoSelectedCols but emits bare table names.
		R01MBaseTypoStorageObject currTypoStge = null;
		String currTypoTableName = null;
		List tablesList = new ArrayList();
		for (final Iterator tit = searchedTypo.values().iterator(); tit.hasNext(); ) {
			currTypoStge = (R01MBaseTypoStorageObject)tit.next();
			// Configs with no properties or no db.table are skipped, exactly as in the column
			// builder, so the FROM list and the TABLE.* columns cover the same tables.
			if (currTypoStge.getProperties() == null || currTypoStge.getProperties().get("db.table") == null) continue;
			currTypoTableName = (String)currTypoStge.getProperties().get("db.table");
			if (currTypoTableName == null) {
				R01FLog.to("r01k.searchSentenceBuilder").warning("NO se ha definido la propiedad db.table para el tipo " + currTypoStge.getOid() + " o alguno de sus predecesores en la jerarquia de herencia.\r\nLa tabla con los metaDatos ESPECIFICOS DEL TIPO no se incluye en la SQL por lo que no se van a devolver datos de estos metaDatos!!!");
			}
			// contains on the list removes duplicates. The list is small, so the linear check is
			// cheap.
			if (!tablesList.contains(currTypoTableName)) tablesList.add(currTypoTableName);
		}
		StringBuffer outTablesSQL = new StringBuffer(100);
		if (!tablesList.isEmpty()) {
			for (Iterator tit = tablesList.iterator(); tit.hasNext(); ) {
				outTablesSQL.append(tit.next());
				if (tit.hasNext()) outTablesSQL.append(',');
			}
		}
		return outTablesSQL;
	}
	
	/**
	 * Crea las cláusulas de 'join tipo'
	 * @param searchedFamiliesStorageCfgs familias a buscar
	 * @param searchedTypesStorageCfgs tipos a buscar
	 * @param typoTableJoinSQLPattern patrón de cláusula JOIN
	 * @return
	 */
	private StringBuffer _composeFamilyTablesJoin(final Map searchedFamiliesStorageCfgs,
			         																   final Map searchedTypesStorageCfgs,
						         																 final String typoTableJoinSQLPattern) 
	{
		// Applies the family-over-type precedence to the join conditions as well, and returns an
		// empty buffer when neither map has entries.
		StringBuffer outTypoTablesJoinSQL = new StringBuffer(300);
		if (searchedFamiliesStorageCfgs != null && !searchedFamiliesStorageCfgs.isEmpty()) {
	  	  outTypoTablesJoinSQL.append(_composeTypoTablesJoin(searchedFamiliesStorageCfgs,typoTableJoinSQLPattern));
	    } else if (searchedTypesStorageCfgs != null && !searchedTypesStorageCfgs.isEmpty()) {
	    	outTypoTablesJoinSQL.append(_composeTypoTablesJoin(searchedTypesStorageCfgs,typoTableJoinSQLPattern));
	    }
		return outTypoTablesJoinSQL;
	}	
	
	/**
	 * Obtiene las distintas partes de la condición de búsqueda
	 * WHERE [BASE JOIN CONDITIONS] [METADATA CRITERIA] [TYPOLOGY CONDITIONS] [STORAGE]
	 * @param qry parámetros de la búsqueda a realizar
	 * @param searchedFamiliesStorageCfgs familias a buscar
	 * @param searchedTypesStorageCfgs tipos a buscar
	 * @param searchedMetaDataStorageCfgs configuraciones de almacenamiento de los metaDatos
	 * @param patterns the query patterns
	 * @return la parte de la query con la condición de búsqueda 
	 */
	private StringBuffer _composeWhereSQL(final R01MQueryObject qry,
						     										final Map searchedFamiliesStorageCfgs,
						     										final Map searchedTypesStorageCfgs,
						     										final Map searchedMetaDataStorageCfgs,
						     										final Properties patterns) throws R01MSearchPerformerException 
	{    
		//Filtro de servidores
		StringBuffer serverFilterSQL = new StringBuffer(""); 
		// A single server uses the "One" pattern variant and several servers use the list variant.
		// Both receive the same quoted, comma-separated oid list; servers S1 and S2 give
		// 'S1','S2'. The same split is used for data repositories, areas and work areas below.
		if (qry.getServers() != null && !qry.getServers().isEmpty()) {				
			if (qry.getServers().size() == 1) {
				serverFilterSQL.append(_composeStorageFilterSQL(qry.getServers(),patterns.getProperty("db.storageOneServerFilterSQL")));
			} else {
				serverFilterSQL.append(_composeStorageFilterSQL(qry.getServers(),patterns.getProperty("db.storageServerFilterSQL")));
			}
		}		       
		//Filtro de repositorios de datos
		StringBuffer dataStoreFilterSQL = new StringBuffer("");
		if (qry.getDataRepositories() != null && !qry.getDataRepositories().isEmpty()) {			
			if (qry.getDataRepositories().size() == 1) {
				dataStoreFilterSQL.append(_composeStorageFilterSQL(qry.getDataRepositories(),patterns.getProperty("db.storageOneDataStoreFilterSQL")));
			} else {				
				dataStoreFilterSQL.append(_composeStorageFilterSQL(qry.getDataRepositories(),patterns.getProperty("db.storageDataStoreFilterSQL")));
			}    			
		}		    
		//Filtro de areas
		StringBuffer areasFilterSQL = new StringBuffer("");
		if (qry.getAreas() != null && !qry.getAreas().isEmpty()) {				
			if (qry.getAreas().size() == 1) {
				areasFilterSQL.append(_composeStorageFilterSQL(qry.getAreas(),patterns.getProperty("db.storageOneAreaFilterSQL")));
			} else {
				areasFilterSQL.append(_composeStorageFilterSQL(qry.getAreas(),patterns.getProperty("db.storageAreaFilterSQL")));
			}
		}			
		//Filtro de áreas de trabajo
		StringBuffer workAreasFilterSQL = new StringBuffer("");
		if (qry.getWorkAreas() != null && !qry.getWorkAreas().isEmpty()) {				
			if (qry.getWorkAreas().size() == 1) {
				workAreasFilterSQL.append(_composeStorageFilterSQL(qry.getWorkAreas(),patterns.getProperty("db.storageOneWorkAreaFilterSQL")));
			} else {
				workAreasFilterSQL.append(_composeStorageFilterSQL(qry.getWorkAreas(),patterns.getProperty("db.storageWorkAreaFilterSQL")));
			}
		}	
		// The storage filters are combined later in a fixed order: server, data store, area, work
		// area. Each has an AND only between non-empty pieces.
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t         STORAGE: " + serverFilterSQL + " | " + dataStoreFilterSQL + " | " + areasFilterSQL + " | " + workAreasFilterSQL);
		StringBuffer basicTablesJoinSQL, basicTablesSimpleJoinSQL;
    // Variables para los filtros de where
	// JoinSQL son filtros que hay que seleccionar en la clausula de join
	// SimpleSQL son filtros que hay que seleccionar en la clausula de where
		basicTablesSimpleJoinSQL = new StringBuffer();
		if (qry.isReturnLinkedDocuments()) {
		  basicTablesSimpleJoinSQL.append(patterns.getProperty("db.documentsLinkedTablesSimpleJoinSQL"));		
		}
		basicTablesSimpleJoinSQL.append(patterns.getProperty("db.basicTablesSimpleJoinSQL"));		
		// Se junta lo seleccionado para las partes del join de las tablas
		basicTablesJoinSQL = new StringBuffer();
		// basicTablesJoin collects the catalog join, the type filters and the content join.
		// basicTablesJoinSQL serves first as scratch for the catalog pattern and is reused further
		// down.
		StringBuffer basicTablesJoin = new StringBuffer();
		// Con Oracle Text, catalogLabelsStr acumula las etiquetas de catálogo buscadas y catalogFilterSQL almacena el filtro de catálogo resultante
		StringBuffer catalogFilterSQL = new StringBuffer();
		StringBuffer catalogLabelsStr = new StringBuffer("");
		boolean areCatalogLabelsAnd = qry.getCatalogLabelsAnd() != null && !qry.getCatalogLabelsAnd().isEmpty();
		boolean areCatalogLabelsOr = qry.getCatalogLabelsOr() != null && !qry.getCatalogLabelsOr().isEmpty();
		// Catalog conditions are needed only when at least one AND or OR label list is non-empty.
		// The FROM list applies the same test when it adds the subselect or the catalog tables.
		if (areCatalogLabelsAnd || areCatalogLabelsOr) {
			if (!_searchInOracleText){				
				// Without text-index mode and with both label kinds, $LOGICAL_OPERATOR$ is set to
				// AND and db.catalogBothAndOrJoinSQL is appended after a space. This ties the AND
				// derived table and the OR derived table into the same query.
				if (areCatalogLabelsAnd && areCatalogLabelsOr) {
			  		basicTablesJoinSQL.append(patterns.getProperty("db.catalogAndOrJoinSQL"));		
					StringBuffer catalagoAndOrJoinSQL = new StringBuffer(patterns.getProperty("db.catalogBothAndOrJoinSQL"));
					basicTablesJoin.append(StringUtils.replaceString(basicTablesJoinSQL.toString(),"$LOGICAL_OPERATOR$","AND"));
					if ( basicTablesJoin.length() > 0 && !StringUtils.isEmptyStringBuffer(catalagoAndOrJoinSQL)) {
						basicTablesJoin.append(" ");
						basicTablesJoin.append(catalagoAndOrJoinSQL);
					}
				}
				else 
				{
					// With one label kind only, the operator placeholder becomes AND for AND
					// labels or OR for OR labels. The two ifs cannot both be true here, so exactly
					// one substituted copy is appended.
					basicTablesJoinSQL.append(patterns.getProperty("db.catalogAndOrJoinSQL"));			   		 
					if (areCatalogLabelsAnd) basicTablesJoin.append(StringUtils.replaceString(basicTablesJoinSQL.toString(),"$LOGICAL_OPERATOR$","AND"));		   		 
					if (areCatalogLabelsOr) basicTablesJoin.append(StringUtils.replaceString(basicTablesJoinSQL.toString(),"$LOGICAL_OPERATOR$","OR"));
				}
			}
			else{
				// Text-index mode: each AND label becomes "label
				// INPATH(//structurecatalogs/catalog/label)", joined by " & ". The last three
				// characters are deleted to drop the final " & ". At least one label exists here,
				// so the delete never cuts into label text. A null labelOid is written as the text
				// "null".
				if (areCatalogLabelsAnd) {
					for (final Iterator itCatalogAnd = qry.getCatalogLabelsAnd().iterator(); itCatalogAnd.hasNext(); ) {	        
						final R01MSearchedStructureCatalog searchedStructureCatalogAnd = (R01MSearchedStructureCatalog)itCatalogAnd.next();		    
						catalogLabelsStr.append(_escapeSQLLiteral(String.valueOf(searchedStructureCatalogAnd.labelOid)));
						catalogLabelsStr.append(" INPATH(//structurecatalogs/catalog/label)");
						catalogLabelsStr.append(" & ");
					}      	
					// Elimina el último operador
					catalogLabelsStr.delete(catalogLabelsStr.length() - 3,catalogLabelsStr.length());			    	        	      		   
				}
				// OR labels are joined by " | " the same way. When AND labels came first, the OR
				// group is added after " & " inside parentheses. Labels A, B (AND) and C, D (OR)
				// give "A INPATH(…) & B INPATH(…) & ( C INPATH(…) | D INPATH(…) )".
				if (areCatalogLabelsOr) {
					boolean hasCatalogStr = !StringUtils.isEmptyStringBuffer(catalogLabelsStr);
					if (hasCatalogStr) {
						catalogLabelsStr.append(" & ");
						catalogLabelsStr.append("( ");
					}     	      
					for (final Iterator itCatalogOr = qry.getCatalogLabelsOr().iterator(); itCatalogOr.hasNext(); ) {	        
						final R01MSearchedStructureCatalog searchedStructureCatalogOr = (R01MSearchedStructureCatalog)itCatalogOr.next();		    
						catalogLabelsStr.append(_escapeSQLLiteral(String.valueOf(searchedStructureCatalogOr.labelOid)));
						catalogLabelsStr.append(" INPATH(//structurecatalogs/catalog/label)");
						catalogLabelsStr.append(" | ");
					}      	
					// Elimina el último operador
					catalogLabelsStr.delete(catalogLabelsStr.length() - 3,catalogLabelsStr.length());
					if (hasCatalogStr) {		      		
						catalogLabelsStr.append(" )");
					}
				}
				// Obtiene el filtro de búsqueda final que incluye el texto a buscar
				String catalogAndOrFilterSQL =
					StringUtils.replaceString(patterns.getProperty("db.catalogAndOrFilterSQL"),
																		"$METADATAVALUE$",catalogLabelsStr.toString());
				// The label expression replaces $METADATAVALUE$ in db.catalogAndOrFilterSQL, and
				// db.catalogJoinSQL is ANDed after it. This links the catalog tables that the FROM
				// list added in this mode.
				catalogFilterSQL.append(catalogAndOrFilterSQL);
				catalogFilterSQL.append(" AND ");
				catalogFilterSQL.append(patterns.getProperty("db.catalogJoinSQL"));
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t         CATALOG: " + catalogFilterSQL);
			}
		}
		 				 
		 //Filtro de clusters
		StringBuffer clustersFilterSQL = new StringBuffer("");
		// Clusters, families and types each use the "One" pattern for a single entry and the list
		// pattern otherwise. Each pattern receives the quoted oids through $TYPO_OBJS_OIDS$.
		if (qry.getContentClusters() != null && !qry.getContentClusters().isEmpty()) {
			if (qry.getContentClusters().size() == 1) {
				clustersFilterSQL.append(_composeTypoFilterSQL(qry.getContentClusters(),patterns.getProperty("db.typoOneClusterFilterSQL")));
			} else {				
				clustersFilterSQL.append(_composeTypoFilterSQL(qry.getContentClusters(),patterns.getProperty("db.typoClusterFilterSQL")));
			}		
		} 					     
		// Filtro de familias
		StringBuffer familiesFilterSQL = new StringBuffer("");
		if (qry.getContentFamilies() != null && !qry.getContentFamilies().isEmpty()) {
			if (qry.getContentFamilies().size() == 1) {
				familiesFilterSQL.append(_composeTypoFilterSQL(qry.getContentFamilies(),patterns.getProperty("db.typoOneFamilyFilterSQL")));
			} else {				
				familiesFilterSQL.append(_composeTypoFilterSQL(qry.getContentFamilies(),patterns.getProperty("db.typoFamilyFilterSQL")));
			}		
		}    		
		 // Filtro de tipos
		StringBuffer typesFilterSQL = new StringBuffer("");
		if (qry.getContentTypes() != null && !qry.getContentTypes().isEmpty()) {
			if (qry.getContentTypes().size() == 1) {
				typesFilterSQL.append(_composeTypoFilterSQL(qry.getContentTypes(),patterns.getProperty("db.typoOneTypeFilterSQL")));
			} else {
				typesFilterSQL.append(_composeTypoFilterSQL(qry.getContentTypes(),patterns.getProperty("db.typoTypeFilterSQL")));
			}		
		}
    
    // Filtro de tipos a excluir
    StringBuffer excludedTypesFilterSQL = new StringBuffer("");
		// Excluded types always use one pattern, whatever the number of entries.
		if (qry.getContentExcludedTypes() != null && !qry.getContentExcludedTypes().isEmpty()) {
			excludedTypesFilterSQL.append(_composeTypoFilterSQL(qry.getContentExcludedTypes(),patterns.getProperty("db.typoExcludeTypesFilterSQL")));
		}

		// Se vuelven a meter en la parte del join, pero solo los que unen a las tablas .
    basicTablesJoinSQL.setLength(0);
    
  	// basicTablesJoinSQL was cleared just above, so the raw catalog pattern kept there in non-text
  	// mode does not appear a second time. It now collects, in order, the text-index catalog
  	// filter, clusters, families, types and excluded types, joined with AND.
  	if(_searchInOracleText && !StringUtils.isEmptyStringBuffer(catalogFilterSQL)){
  		if (!StringUtils.isEmptyStringBuffer(basicTablesJoinSQL)) basicTablesJoinSQL.append(" AND ");
  		basicTablesJoinSQL.append(catalogFilterSQL);
  	}
		if (!StringUtils.isEmptyStringBuffer(clustersFilterSQL)) {
			if (!StringUtils.isEmptyStringBuffer(basicTablesJoinSQL)) basicTablesJoinSQL.append(" AND ");
			basicTablesJoinSQL.append(clustersFilterSQL);
		}
		if (!StringUtils.isEmptyStringBuffer(familiesFilterSQL)) {
			if (!StringUtils.isEmptyStringBuffer(basicTablesJoinSQL)) basicTablesJoinSQL.append(" AND ");
			basicTablesJoinSQL.append(familiesFilterSQL);
		}
		if (!StringUtils.isEmptyStringBuffer(typesFilterSQL)) {
			if (!StringUtils.isEmptyStringBuffer(basicTablesJoinSQL)) basicTablesJoinSQL.append(" AND ");
			basicTablesJoinSQL.append(typesFilterSQL);
		}
		
		if (!StringUtils.isEmptyStringBuffer(excludedTypesFilterSQL)) {
			if (!StringUtils.isEmptyStringBuffer(basicTablesJoinSQL)) basicTablesJoinSQL.append(" AND ");
			basicTablesJoinSQL.append(excludedTypesFilterSQL);
		 }
  	
   		// These filters follow any catalog join already in basicTablesJoin. The trailing " AND "
   		// then lets db.contentJoinSQL, which is appended every time, close the group.
   		if (!StringUtils.isEmptyStringBuffer(basicTablesJoinSQL)) {
		 	if (!StringUtils.isEmptyStringBuffer(basicTablesJoin)) basicTablesJoin.append(" AND ");
		 	basicTablesJoin.append(basicTablesJoinSQL);
		 }
   		if (!StringUtils.isEmptyStringBuffer(basicTablesJoin)) basicTablesJoin.append(" AND ");
   		
   		// Y se añaden los join entre las tablas básicas
		basicTablesJoin.append(patterns.getProperty("db.contentJoinSQL"));
		   		 		     
		 // Se añaden las cláusulas join con los tipos o familias
		 StringBuffer familyTablesJoinSQL = (_composeFamilyTablesJoin(searchedFamiliesStorageCfgs,searchedTypesStorageCfgs,
                                                                              patterns.getProperty("db.typoTableJoinSQL")));
		 // The type-table joins are kept apart from the basic joins. They enter the WHERE text
		 // after the publish filters and the simple join.
		 if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t    TABLES JOINS: " + basicTablesJoinSQL + " | " + familyTablesJoinSQL);
		 

		 //Filtro de "but not published" en lugar de "de repositorio de publicación"
		 //Mutuamente excluyentes
		 StringBuffer publishRepositoryFilterSQL = new StringBuffer("");
		 StringBuffer notpublishFilterSQL = new StringBuffer("");
		// Only-not-published excludes the repository filter, even when repositories were given.
		// The FROM list and columns still include the publish tables for those repositories,
		// because they test only the repository list.
		if (qry.isOnlyNotPublished()) {
			notpublishFilterSQL.append(patterns.getProperty("db.notPublishFilterSQL"));
		} else {		
			 // Filtro de repositorio de publicación
			 if (qry.getPublishRepositories() != null && !qry.getPublishRepositories().isEmpty()) {
			   // One repository uses db.publishOneRepositoriesFilterSQL and several use the list
			   // pattern. Both get the quoted repository oids through $PUBLISH_REPOSITORIES_LIST$.
			   if (qry.getPublishRepositories().size() == 1) {
			     publishRepositoryFilterSQL.append(_composePublicationsFilterSQL(qry.getPublishRepositories(),patterns.getProperty("db.publishOneRepositoriesFilterSQL")));
			   } else {
			     publishRepositoryFilterSQL.append(_composePublicationsFilterSQL(qry.getPublishRepositories(),patterns.getProperty("db.publishRepositoriesFilterSQL")));
			   }		
			
			     if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t         PUBLISH: " + publishRepositoryFilterSQL);
			 } 
		}
		 				    		    
		 // Filtros de metaDatos (condiciones de AND y OR)
		 StringBuffer andMetaDataFiltersSQL = _composeMetadataFilterSQL("AND",
                 searchedMetaDataStorageCfgs,qry.getMetaData(),patterns);
		 // The AND group comes from getMetaData and the OR group from getORMetaData. Both are
		 // built by the same method with a different joining word.
		 StringBuffer orMetaDataFiltersSQL = _composeMetadataFilterSQL("OR",
		                                            searchedMetaDataStorageCfgs,qry.getORMetaData(),patterns);
		 
		 if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t    METADATA AND: " + andMetaDataFiltersSQL);
		 if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t     METADATA OR: " + orMetaDataFiltersSQL);
     
     // Final order: storage filters, basic joins, not-published or repository filter, simple join,
     // type-table joins, AND metadata, then OR metadata. Each piece is added with " AND " only
     // after non-empty text, so skipped pieces leave no dangling connector.
     StringBuffer outWhereStr = new StringBuffer(1500);
     if (!StringUtils.isEmptyStringBuffer(serverFilterSQL)) outWhereStr.append(serverFilterSQL);
     if (!StringUtils.isEmptyStringBuffer(dataStoreFilterSQL)) {
        if (!StringUtils.isEmptyStringBuffer(outWhereStr)) outWhereStr.append(" AND ");
        outWhereStr.append(dataStoreFilterSQL);
     }
     if (!StringUtils.isEmptyStringBuffer(areasFilterSQL)) {
        if (!StringUtils.isEmptyStringBuffer(outWhereStr)) outWhereStr.append(" AND ");
        outWhereStr.append(areasFilterSQL);
     }
     if (!StringUtils.isEmptyStringBuffer(workAreasFilterSQL)) {
       if (!StringUtils.isEmptyStringBuffer(outWhereStr)) outWhereStr.append(" AND ");
       outWhereStr.append(workAreasFilterSQL);
     }
     
		 // Se añaden las cláusulas join de las tablas básicas
      if (!StringUtils.isEmptyStringBuffer(basicTablesJoin)) {
        if (!StringUtils.isEmptyStringBuffer(outWhereStr)) outWhereStr.append(" AND ");
        outWhereStr.append(basicTablesJoin);
      }
		 // Se añade el filtro de repositorio de publicación
		 if (!StringUtils.isEmptyStringBuffer(notpublishFilterSQL)) {
		 	if (!StringUtils.isEmptyStringBuffer(outWhereStr)) outWhereStr.append(" AND ");
		 	outWhereStr.append(notpublishFilterSQL);
		 }
		 if (!StringUtils.isEmptyStringBuffer(publishRepositoryFilterSQL)) {
			 if (!StringUtils.isEmptyStringBuffer(outWhereStr)) outWhereStr.append(" AND ");
			 outWhereStr.append(publishRepositoryFilterSQL);
		 }
		 // Se vuelven a rellenar los filtros solo en la parte que no influyen al join de las tablas, sino en el filtro simple del where
		 if (!StringUtils.isEmptyStringBuffer(basicTablesSimpleJoinSQL)) {
	     	if (!StringUtils.isEmptyStringBuffer(outWhereStr)) outWhereStr.append(" AND ");
	     	outWhereStr.append(basicTablesSimpleJoinSQL);
	     }
		 // Se añaden estas cláusulas join de los tipos o familias
		 if (!StringUtils.isEmptyStringBuffer(familyTablesJoinSQL)) {
	       if (!StringUtils.isEmptyStringBuffer(outWhereStr)) outWhereStr.append(" AND ");
	       outWhereStr.append(familyTablesJoinSQL);
	     }
	     // Se añaden los filtros de metaDatos
		 if (!StringUtils.isEmptyStringBuffer(andMetaDataFiltersSQL)) {
	     	if (!StringUtils.isEmptyStringBuffer(outWhereStr)) outWhereStr.append(" AND ");
	     	outWhereStr.append(andMetaDataFiltersSQL);
	     }
	     if (!StringUtils.isEmptyStringBuffer(orMetaDataFiltersSQL)) {
	       if (!StringUtils.isEmptyStringBuffer(outWhereStr)) outWhereStr.append(" AND ");
	       // The OR group is wrapped in parentheses so its ORs do not bind with the surrounding
	       // ANDs. Conditions A and B plus an OR group C, D give "A AND B AND (C OR D)".
	       outWhereStr.append('(');
	       outWhereStr.append(orMetaDataFiltersSQL);
	       outWhereStr.append(')');
	     }

       if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t         WHERE: " + outWhereStr.toString());
       return outWhereStr;
     }
  
  /**
   * Crea las cláusulas JOIN para los tipos / familias seleccionados
   * @param searchedTypoStorage tipo buscado
   * @param typoTableJoinSQLPattern patrón de cláusula JOIN
   * @return
   */
  private StringBuffer _composeTypoTablesJoin(final Map searchedTypoStorage,
                                             final String typoTableJoinSQLPattern) {
    // For each config with both db.table and db.pk, the join pattern gets $TYPO_TABLE$ and
    // $TYPO_TABLE_PK$ filled in. Identical results are kept once, and the joins are combined with
    // " AND ". A config missing either property adds no join condition.
    String currTypoTableJoinSQL = null;
    R01MBaseTypoStorageObject currTypoStg = null;
    String currTypoTableName = null;
    String currTypoTablePK = null;

    // One map is reused for every config. It is cleared before each substitution, so values never
    // leak from one config to the next.
    Map varValues = new HashMap();
    List tableJoins = new ArrayList();
    for (Iterator tit = searchedTypoStorage.values().iterator(); tit.hasNext(); ) {
      currTypoStg = (R01MBaseTypoStorageObject)tit.next();
      currTypoTableName = currTypoStg.getProperties() != null ? (String) currTypoStg.getProperties().get("db.table") : null;
      currTypoTablePK = currTypoStg.getProperties() != null ? (String) currTypoStg.getProperties().get("db.pk") : null;
      if (currTypoTableName != null && currTypoTablePK != null) {
        // Each iteration starts from the unmodified pattern. The substitution result is assigned
        // to the local variable, so the shared pattern string stays untouched.
        currTypoTableJoinSQL = new String(typoTableJoinSQLPattern);
        // Sustituye los valores de las expresiones
        varValues.clear();
        varValues.put("TYPO_TABLE",currTypoTableName);
        varValues.put("TYPO_TABLE_PK",currTypoTablePK);
        currTypoTableJoinSQL = StringUtils.replaceVariableValues(currTypoTableJoinSQL,"$",varValues);

        // Types sharing a table and key produce the same join text, and it is written once.
        // Example: two types on T_A with key ID give one join condition.
        if (!tableJoins.contains(currTypoTableJoinSQL)) {
          tableJoins.add(currTypoTableJoinSQL);
        }
      }
    }
    StringBuffer outTypoTablesJoinSQL = new StringBuffer(300);
    if (!tableJoins.isEmpty()) {
      for (Iterator tit = tableJoins.iterator(); tit.hasNext(); ) {
        outTypoTablesJoinSQL.append(tit.next());
        if (tit.hasNext()) outTypoTablesJoinSQL.append(" AND ");
      }
    }
    return outTypoTablesJoinSQL;
  }
  
	/**
	 * Obtiene la cláusula order by
	 * @param orderedByMetaDataStorageCfgs configuraciones de almacenamiento de los metaDatos
	 * @param orderByMetaData metaDatos por los que se ordena
	 * @param patterns the query patterns
	 * @param hasRepositories indica si se busca en repositorios de publicación
	 * @return la cláusula order by
	 */
	private StringBuffer _composeOrderBySQL(final Map orderedByMetaDataStorageCfgs,
						     								final List orderByMetaData,
						     								final Properties patterns,
						     								boolean hasRepositories) 
	{	
		// Order columns are produced only when there are metadata storage configs. In that case
		// orderByMetaData must be non-null, and every entry's oid must have a config in the map,
		// since its properties are read without a null check.
		StringBuffer outOrderBy = new StringBuffer();
		if(orderedByMetaDataStorageCfgs != null && !orderedByMetaDataStorageCfgs.isEmpty()) {
		    R01MSearchedOrderByMetaData currSearchedOrderByMetaData = null;
		    R01MMetaDataStorageConfig currMetaDataStorageCfg = null;
		    for (Iterator it = orderByMetaData.iterator(); it.hasNext(); ) {
		      currSearchedOrderByMetaData = (R01MSearchedOrderByMetaData)it.next();
		      currMetaDataStorageCfg = (R01MMetaDataStorageConfig)orderedByMetaDataStorageCfgs.get(currSearchedOrderByMetaData.getOid());
		         // Columns whose db.tableCol contains "VIRTUAL" have no physical column to sort on
		         // and are skipped. The remaining entries keep their relative order.
		         if(currMetaDataStorageCfg.getProperty("db.tableCol").indexOf("VIRTUAL") >= 0){
		            continue;	
		         }else{
		        	 //el metaDato tiene su tabla correspondiente
		        	 if (!StringUtils.isEmptyStringBuffer(outOrderBy)) outOrderBy.append(',');
		        	 outOrderBy.append(currMetaDataStorageCfg.getProperty("db.table"));
		        	 outOrderBy.append('.');
		        	 outOrderBy.append(currMetaDataStorageCfg.getProperty("db.tableCol"));
		        	 outOrderBy.append(' ');
		        	 // Each entry becomes TABLE.COLUMN plus its order word and NULLS LAST. Orders
		        	 // DESC and ASC on two columns give "T1.C1 DESC NULLS LAST,T2.C2 ASC NULLS
		        	 // LAST". A null order leaves just the column and a trailing space.
		        	 outOrderBy.append(currSearchedOrderByMetaData.order != null ? (currSearchedOrderByMetaData.order + " NULLS LAST") : "");
		         }
		    }			
		}
		// The default publish order applies only when no explicit column produced text and
		// repositories are searched. Otherwise an empty result makes composeSearchQuery leave out
		// ORDER BY.
		if (StringUtils.isEmptyStringBuffer(outOrderBy) && hasRepositories) {
			outOrderBy.append(patterns.getProperty("db.defaultPublishOrderBy"));
        } 
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t        ORDER BY: " + outOrderBy);
		return outOrderBy;
	}
  

  /**
   * Compone la sentencia SQL que se utiliza en la búsqueda de metaDatos para los repositorios de datos, servidores, áreas y áreas de trabajo de los contenidos buscados
   * @param searchedStorageObjs
   * @param storageFilterSQLPattern
   * @return
   */
	private StringBuffer _composeStorageFilterSQL(final List /* R01MBaseSearchedStorageObj */ searchedStorageObjs,
					     		   															final String storageFilterSQLPattern) {
		// Returns an empty buffer for a null or empty list. Otherwise each storage oid is put
		// inside single quotes with its own quotes doubled: oids A and B'C give 'A','B''C'. A null
		// oid becomes the text null through String.valueOf.
		if (searchedStorageObjs != null && !searchedStorageObjs.isEmpty()) {
  		StringBuffer storageObjsOids = new StringBuffer(200);			
  		for (final Iterator /* R01MBaseSearchedStorageObj */ storageIt = searchedStorageObjs.iterator(); storageIt.hasNext(); ) {
  			R01MBaseSearchedStorageObj currSearchedStorageObj = (R01MBaseSearchedStorageObj)storageIt.next();				
  			storageObjsOids.append("'");
  			storageObjsOids.append(_escapeSQLLiteral(String.valueOf(currSearchedStorageObj.getStorageObjOid())));
  			storageObjsOids.append("'");
  			if (storageIt.hasNext()) {
  				storageObjsOids.append(",");
  			}
  		}		
  		// The pattern must be non-null. The whole quoted list replaces $STORAGE_OBJS_OIDS$, so the
  		// pattern decides whether it ends up in an IN list or an equality.
  		String outFilterSQL = new String(storageFilterSQLPattern);
    	outFilterSQL = StringUtils.replaceString(outFilterSQL,"$STORAGE_OBJS_OIDS$",storageObjsOids.toString());
    	return new StringBuffer(outFilterSQL);
  	}
		return new StringBuffer("");
	}
  
  /**
   * Same scheme as the storage filter, using each type object's oid and the $TYPO_OBJS_OIDS$
   * placeholder. An empty or null list gives an empty buffer, and the caller then adds no filter.
   */
  private StringBuffer _composeTypoFilterSQL(final List /* R01MBaseSearchedTypoObj */ searchedTypoObjs,
					     		   															final String typoFilterSQLPattern) {
		if (searchedTypoObjs != null && !searchedTypoObjs.isEmpty()) {
  		StringBuffer typoObjsOids = new StringBuffer(200);			
  		for (final Iterator /* R01MBaseSearchedTypoObj */ typoIt = searchedTypoObjs.iterator(); typoIt.hasNext(); ) {
  			R01MBaseSearchedTypoObj currSearchedTypoObj = (R01MBaseSearchedTypoObj)typoIt.next();				
  			typoObjsOids.append("'");
  			typoObjsOids.append(_escapeSQLLiteral(String.valueOf(currSearchedTypoObj.getOid())));
  			typoObjsOids.append("'");
  			if (typoIt.hasNext()) {
  				typoObjsOids.append(",");
  			}
  		}		
  		String outFilterSQL = new String(typoFilterSQLPattern);
    	outFilterSQL = StringUtils.replaceString(outFilterSQL,"$TYPO_OBJS_OIDS$",typoObjsOids.toString());
    	return new StringBuffer(outFilterSQL);
  	}
		return new StringBuffer("");
	}
  
	/**
	 * Compone la sentencia del filtro de publicaciones
	 * @param publishedRepositories repositorios de publicación
	 * @param pubFilterSQLPattern patrón de la sentencia
	 * @return
	 */
	
	private StringBuffer _composePublicationsFilterSQL(final List /* R01MSearchedPublishRepository */ publishedRepositories,
					     		   																		  final String pubFilterSQLPattern) {
		// Same quoting scheme for publish repositories, using $PUBLISH_REPOSITORIES_LIST$. It
		// returns an empty buffer when no repository is given.
		StringBuffer sql = new StringBuffer(100);
		if (publishedRepositories != null && !publishedRepositories.isEmpty()) {
			
			StringBuffer repListSb = new StringBuffer(50);
			for (final Iterator /* R01MSearchedPublishRepository */ pIt = publishedRepositories.iterator(); pIt.hasNext(); ) {
				R01MSearchedPublishRepository currSearchedRepository = (R01MSearchedPublishRepository)pIt.next();
		  	repListSb.append("'");
		  	repListSb.append(_escapeSQLLiteral(String.valueOf(currSearchedRepository.getOid())));
		  	repListSb.append("'");
		  	if (pIt.hasNext()) {
		  		repListSb.append(",");
		  	}
			}
								
			String outSQL = new String(pubFilterSQLPattern);
    	outSQL = StringUtils.replaceString(outSQL,"$PUBLISH_REPOSITORIES_LIST$",repListSb.toString());
    	sql.append(outSQL);
		}
		return sql;
	}
	
	/**
	 * Crea la condición para lo seleccionado para ese metadato
	 * @param union union de las condiciones
	 * @param searchedMetaDataStorageCfgs configuracion de los metadatos
	 * @param searchedMetaData condiciones de puestas para cada metadato
	 * @param patterns variables globales del properties
	 * @return
	 * @throws R01MSearchPerformerException 
	 */
	private StringBuffer _composeMetadataFilterSQL(final String union,
						     								final Map searchedMetaDataStorageCfgs,
						     								List searchedMetaData,
						     								final Properties patterns) throws R01MSearchPerformerException {
		// Returns an empty buffer when there are no storage configs or no searched metadata.
		// Otherwise it joins one condition per metadata with " " + union + " ", then trims a
		// trailing union left by entries that produced no condition.
		StringBuffer metaDataSubConditions = null;
		R01MMetaDataStorageConfig currSearchedMetaDataStorageCfg = null;
		metaDataSubConditions=new StringBuffer(300); 
		
		if(searchedMetaDataStorageCfgs != null && !searchedMetaDataStorageCfgs.isEmpty()){
			if (searchedMetaData != null && !searchedMetaData.isEmpty()) {
				R01MSearchedMetaData currSearchedMetaData = null;
				currSearchedMetaDataStorageCfg = null;
				StringBuffer fullTextSQL = new StringBuffer();
				StringBuffer metaDataSQL = new StringBuffer();    		      
				// Both translation patterns are read once. They are handed to every condition,
				// which applies them only to String columns whose config does not set
				// db.doNotTranslate to true.
				String translateColumnPattern = patterns.getProperty("db.translatecolumn");
				String translateValuePattern = patterns.getProperty("db.translatevalue"); 
		        
				// Mapa de metaDatos buscados indexado por oid
				Map searchedMetaDataMap=null;
				// The searched list is indexed by oid so the name metadata can be looked up. If
				// the conversion fails, the map stays null, a warning is logged only when DEBUG is
				// on, and the name-merging step below is skipped.
				try {
					searchedMetaDataMap=CollectionUtils.convertListIntoMap(searchedMetaData,"oid",false);
				}catch (CollectionConverterException ccEx) {
					if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").warning("R01KDBSQLBuilder._composeMetadataFilterSQL: Error al transformar la lista de metadatos a buscar en un mapa. Es posible que algún metadato de búsqueda no tenga el valor de OID de metadato: " + ccEx.getMessage());
				}
		        
				// Búsqueda por nombre con Oracle Text
				if (_searchInOracleText) {
					String nameValue = "";
	                boolean nameSearch = false;
					if(searchedMetaDataMap != null){
						for( final Iterator itMetadataNames = _nameMetadatasIndexesInOracleText.iterator(); itMetadataNames.hasNext(); ){
							String name = (String) itMetadataNames.next();
							if(searchedMetaDataMap.get(name) != null){
								if(StringUtils.isEmptyString(nameValue)){
									nameValue = ((R01MSearchedMetaData)searchedMetaDataMap.get(name)).getValue();
									nameSearch = true;
								}else if( nameValue.equalsIgnoreCase(((R01MSearchedMetaData)searchedMetaDataMap.get(name)).getValue())){
									nameSearch = true;
								}else{
									nameSearch = false;
									break;
								}
							}else{
								nameSearch = false;
								break;
							}	
						}
					}
					// After a merge, the listed name entries are removed and one synthetic
					// "nameSearch" LIKE entry is added in their place. The parameter is rebound to
					// a new ArrayList, so the list passed in is not changed, and the conditions
					// now follow the map's value order.
					if( nameSearch ){
						for( final Iterator itMetadataNames = _nameMetadatasIndexesInOracleText.iterator(); itMetadataNames.hasNext(); ){
							String metadataToDeleteOid = (String) itMetadataNames.next();
							searchedMetaDataMap.remove(metadataToDeleteOid);
						}
						searchedMetaData = new ArrayList(searchedMetaDataMap.values());
						R01MSearchedMetaData newMetadata = new R01MSearchedMetaData("nameSearch" , "LIKE" , nameValue);
						searchedMetaData.add(newMetadata);
					}
				}		        
				// Añade las condiciones de cada metaDato 		        
				for (final Iterator mdIt = searchedMetaData.iterator(); mdIt.hasNext(); ) {
			          
					// The oid is compared with equals, so every searched metadata must have a
					// non-null oid.
					currSearchedMetaData = (R01MSearchedMetaData)mdIt.next();
					// "fullText" searches words across the content and document name and
					// description metadata, not a single column. It is handled entirely in this
					// branch and then skipped by continue.
					if (currSearchedMetaData.getOid().equals("fullText")) {
						//Caso aparte si han buscado por fulltext (buscar palabras en todos los metaDatos)
						if( _searchInOracleText ){
							// In text-index mode the words become one text-index query, with no
							// translation and no column, placed into db.fullTextContains.
							String textToSearch = _composeFullTextQuery(currSearchedMetaData.getValue().toString(), false, null, null, currSearchedMetaData.getOperationSelected());
							fullTextSQL.append(_composeAllCurrentMetaDataFilterSQL(textToSearch,patterns.getProperty("db.fullTextContains")));
						}else{
							R01MMetaDataStorageConfig contentNameStorage = (R01MMetaDataStorageConfig)searchedMetaDataStorageCfgs.get("contentName") ;
							R01MMetaDataStorageConfig contentDescStorage = (R01MMetaDataStorageConfig)searchedMetaDataStorageCfgs.get("contentDescription") ;
							R01MMetaDataStorageConfig documentNameStorage = (R01MMetaDataStorageConfig)searchedMetaDataStorageCfgs.get("documentName") ;
							R01MMetaDataStorageConfig documentDescStorage = (R01MMetaDataStorageConfig)searchedMetaDataStorageCfgs.get("documentDescription") ;
				            
							// Translation is on unless the column's config sets db.doNotTranslate
							// to "true", case ignored. A missing config also counts as translate,
							// though a missing config then adds no condition below.
							boolean doContentNameTranslation = (contentNameStorage == null 			||
						                        					contentNameStorage.getProperty("db.doNotTranslate") == null ||
						                        					!contentNameStorage.getProperty("db.doNotTranslate").equalsIgnoreCase("true"));
	                        boolean doContentDescriptionTranslation = (contentDescStorage == null			  ||
                    								contentDescStorage.getProperty("db.doNotTranslate") == null ||
                    								!contentDescStorage.getProperty("db.doNotTranslate").equalsIgnoreCase("true"));
     		                boolean doDocumentNameTranslation = (documentNameStorage == null			  ||
 									documentNameStorage.getProperty("db.doNotTranslate") == null ||
 										!documentNameStorage.getProperty("db.doNotTranslate").equalsIgnoreCase("true"));
                            boolean doDocumentDescriptionTranslation = (documentDescStorage == null	||
                                    				documentDescStorage.getProperty("db.doNotTranslate") == null ||
                                    				!documentDescStorage.getProperty("db.doNotTranslate").equalsIgnoreCase("true"));
                    
		                    // Cada nombre y Descripción va con unas opciones
							String contentNameSearchConditions = _composeFullTextQuery(currSearchedMetaData.getValue().toString(), doContentNameTranslation, translateColumnPattern, translateValuePattern, currSearchedMetaData.getOperationSelected());
							// Each of the four columns gets its own condition text, because
							// translation can differ per column while the words and the operation
							// are the same.
							String contentDescriptionSearchConditions = _composeFullTextQuery(currSearchedMetaData.getValue().toString(), doContentDescriptionTranslation, translateColumnPattern, translateValuePattern, currSearchedMetaData.getOperationSelected());
							String documentNameSearchConditions = _composeFullTextQuery(currSearchedMetaData.getValue().toString(), doDocumentNameTranslation, translateColumnPattern, translateValuePattern, currSearchedMetaData.getOperationSelected());
							String documentDescriptionSearchConditions = _composeFullTextQuery(currSearchedMetaData.getValue().toString(), doDocumentDescriptionTranslation, translateColumnPattern, translateValuePattern, currSearchedMetaData.getOperationSelected());
							
							//Reemplazar las variables( $METADATA_TABLE$ y $METADATAFIELD$) de cada uno por el nombre de su metaDato, su tabla...
							StringBuffer textToSearch = new StringBuffer();
							// One two-entry map is reused for all four columns. Each put
							// overwrites both keys, so every substitution sees only its own
							// column's table and field.
							Map /* String=>String */ varValues = new HashMap(2);
					    // Nombre contenido					
					    if (contentNameStorage != null) {
                varValues.put("METADATA_TABLE",(String)contentNameStorage.getProperties().get("db.table"));
							  varValues.put("METADATAFIELD",(String)contentNameStorage.getProperties().get("db.tableCol"));
							  // With all four configs present, the pieces come out as "(N) OR (D)
							  // OR (DN) OR (DD)": the opening parenthesis here, ") OR (" after
							  // each middle column, and ")" after the last.
							  textToSearch.append('(').append(StringUtils.replaceVariableValues(contentNameSearchConditions,"$",varValues,true)).append(") OR (");
					    }
					    // Descripcion contenido
                           if (contentDescStorage != null) {
                               varValues.put("METADATA_TABLE",(String)contentDescStorage.getProperties().get("db.table"));
                               varValues.put("METADATAFIELD",(String)contentDescStorage.getProperties().get("db.tableCol"));
							  textToSearch.append(StringUtils.replaceVariableValues(contentDescriptionSearchConditions,"$",varValues,true)).append(") OR (");
                             }
                           // Nombre documento
                           if (documentNameStorage != null) {
                               varValues.put("METADATA_TABLE",(String)documentNameStorage.getProperties().get("db.table"));
                               varValues.put("METADATAFIELD",(String)documentNameStorage.getProperties().get("db.tableCol"));
	                     		  textToSearch.append(StringUtils.replaceVariableValues(documentNameSearchConditions,"$",varValues,true)).append(") OR (");
                            }
                           // Descripcion documento
                           if (documentDescStorage != null) {
                               varValues.put("METADATA_TABLE",(String)documentDescStorage.getProperties().get("db.table"));
                               varValues.put("METADATAFIELD",(String)documentDescStorage.getProperties().get("db.tableCol"));
							  textToSearch.append(StringUtils.replaceVariableValues(documentDescriptionSearchConditions,"$",varValues,true)).append(")");
                          	}
			              fullTextSQL.append(textToSearch);
						}
				        // The full-text conditions get one more pair of parentheses so they act as
				        // a single operand of the surrounding union.
				        if (!StringUtils.isEmptyStringBuffer(fullTextSQL)) {
				        	fullTextSQL.insert(0,'(');
				        	fullTextSQL.append(')');
				        	metaDataSubConditions.append(fullTextSQL);
				            if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t\t\tmetaData oid=" + currSearchedMetaData.getOid() + ": " + fullTextSQL);
				            // The union word is added only when more entries follow. If a later
				            // entry then adds nothing, the trailing union is trimmed after the
				            // loop.
				            if (mdIt.hasNext()) {
				            	metaDataSubConditions.append(" ");
				            	metaDataSubConditions.append(union);
				            	metaDataSubConditions.append(" ");
				            } 
            				}
						continue;
				          }
					 	// Los demás metadatos se generan por condición en la query 
					 	// Obtiene la configuración de almacenamiento del metaDato
				        currSearchedMetaDataStorageCfg = (R01MMetaDataStorageConfig)searchedMetaDataStorageCfgs.get(currSearchedMetaData.getOid());
				        // A metadata without a storage config cannot be mapped to a column and is
				        // dropped, with a warning only when DEBUG is on. The synthetic nameSearch
				        // entry is exempt because it has no config of its own.
				        if(!"nameSearch".equalsIgnoreCase(currSearchedMetaData.getOid()) && currSearchedMetaDataStorageCfg == null){
                            if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").warning("\t\t\t\tmetaData oid=" + currSearchedMetaData.getOid() + ": No está cargado en la configuración de metadatos, se elimina.");
                            continue;
                        }                           					 			                                                                                                                                               				        
				        // The scratch buffer is cleared for each metadata, so a dropped condition
				        // never leaves the previous metadata's text behind.
				        metaDataSQL.setLength(0);
				        String metaFilterSQL = null;
				        
				        // The merged name search becomes a single text-index expression through
				        // db.fullTextContains. The name columns themselves are never referenced.
				        if ("nameSearch".equalsIgnoreCase(currSearchedMetaData.getOid())) {
		                    String textToSearch = _composeFullTextQuery(currSearchedMetaData.getValue().toString(), false, null, null ,currSearchedMetaData.getOperationSelected());
		                    metaFilterSQL = _composeAllCurrentMetaDataFilterSQL(textToSearch,patterns.getProperty("db.fullTextContains")).toString();
		                } else {
		                    // Patrón de Oracle Text para los metaDatos de nombre y descripción
		                    String currentMetadataTextPattern = 
		                        XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"metadatasImplementedWithOracleText/contentNameMetadata","contentName").equalsIgnoreCase(currSearchedMetaData.getOid()) ? 
		                                patterns.getProperty("db.documentFullTextContentName") :
		                            XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"metadatasImplementedWithOracleText/contentDescriptionMetadata","contentDescription").equalsIgnoreCase(currSearchedMetaData.getOid()) ? 
		                                patterns.getProperty("db.documentFullTextContentDescription") :
	                            	XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"metadatasImplementedWithOracleText/documentNameMetadata","documentName").equalsIgnoreCase(currSearchedMetaData.getOid()) ?
		                        		patterns.getProperty("db.documentFullTextDocumentName") : 
	                            	XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"metadatasImplementedWithOracleText/documentDescriptionMetadata","documentDescription").equalsIgnoreCase(currSearchedMetaData.getOid()) ? 
		                                patterns.getProperty("db.documentFullTextDocumentDescription") : null;
		                    // En este caso la operacion seria al reves
		                    if(!StringUtils.isEmptyString(currentMetadataTextPattern) && currSearchedMetaData.operationSelected.equalsIgnoreCase("NEQ")){
		                        // When a text-index pattern applies to a name or description
		                        // metadata and the operation is NEQ, the pattern is negated with a
		                        // leading NOT.
		                        currentMetadataTextPattern = "NOT " + currentMetadataTextPattern; 
	                        }				                    
	                        // The text pattern is passed on but used only in text-index mode and
	                        // only for operators other than ALL and ANY. In every other case the
	                        // condition comes from db.metaDataFilterSQL.
	                        metaFilterSQL = _composeCurrentMetaDataFilterSQL(currSearchedMetaDataStorageCfg,currSearchedMetaData,patterns.getProperty("db.metaDataFilterSQL"),translateColumnPattern,translateValuePattern,currentMetadataTextPattern);
	                    }
			            // A null or empty result, from a virtual column, an invalid value or an
			            // unknown operator, adds nothing. The metadata is then left out of the
			            // query instead of failing it.
			            if (!StringUtils.isEmptyString(metaFilterSQL)) {
			            	metaDataSQL.append(metaFilterSQL);
			            }	
			            // Une la sentencia de este metaDato con las sentencias del resto de metaDatos
			             
				        if (!StringUtils.isEmptyStringBuffer(metaDataSQL)) {
				        	metaDataSubConditions.append(metaDataSQL);
					        if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t\t\tmetaData oid=" + currSearchedMetaData.getOid() + ": " + metaDataSQL);
					        if (mdIt.hasNext()) {
					        	metaDataSubConditions.append(" ");
					        	metaDataSubConditions.append(union);
					        	metaDataSubConditions.append(" ");
					        }
				        }
				    }
			    
	
				    // Trims a dangling union. With union OR and entries A and B, where B gave no
				    // condition, "A OR " becomes "A". lastIndexOf targets the final occurrence,
				    // which is the trailing one.
				    String str = metaDataSubConditions.toString();				    
			        // Si la sentencia termina en ' ' + operador de unión (por ejemplo ' OR ') se quita ese operador
				    if (str.endsWith(" " + union + " ")) str = str.substring(0,str.lastIndexOf(" " + union + " "));				    
				    
				    return new StringBuffer(str);
				}
			}
		// Debe ser una cadena vacía
		return metaDataSubConditions;
	}
	
  /**
   * Normaliza el valor del metaDato de la búsqueda para componer la query
   * @param currSearchedMetaDataStorageCfg configuración de almacenamiento de metaDato
   * @param currSearchedMetaData metaDato buscado
   * @param metaDataFilterSQLPattern patrón SQL con la condición del metaDato
   * @return
   * @throws R01MSearchPerformerException si se produce algún error
   */
  private String _composeCurrentMetaDataFilterSQL(final R01MMetaDataStorageConfig currSearchedMetaDataStorageCfg,
                                               final R01MSearchedMetaData currSearchedMetaData,
                                               final String metaDataFilterSQLPattern,
                                               final String translateColumnPattern,
                                               final String translateValuePattern,
                                               final String fieldTextContainsPattern) throws R01MSearchPerformerException {
    // A config without properties cannot be placed in a table and column. Unlike the other skip
    // cases it throws, which aborts the whole query build.
    if (currSearchedMetaDataStorageCfg.getProperties() == null) {
      throw new R01MSearchPerformerException("Las propiedades del metaDato " + currSearchedMetaDataStorageCfg.getOid() + " son nulas: No se puede saber en qué tabla y columna se almancena. No se añade la condición sobre el metaDato");
    }
    // Pone el nombre de la tabla y la columna

    String familyTableName = (String)currSearchedMetaDataStorageCfg.getProperties().get("db.table");
    String metaDataColName = (String)currSearchedMetaDataStorageCfg.getProperties().get("db.tableCol");
    
    // A virtual column has no physical column to filter, so the condition is dropped with null.
    if(metaDataColName != null && metaDataColName.indexOf("VIRTUAL") >= 0){
       return null;	
    }
    // Obtiene el tipo (quitando el calificador si existe)
    String metaDataColType = "String";
    
    // Takes the leading type name and ignores any parenthesised qualifier: "Date(dd/MM/yyyy)"
    // gives "Date" and "List(String)" gives "List". The match is not anchored, and a data type
    // that matches no name keeps the default "String".
    Pattern p = Pattern.compile("(unknown|String|Integer|Long|Short|Float|Double|Date|List|Map|R01MStructureCatalog|R01MGeoCatalog|R01MSearchResultItemPublicationInfo)(?:\\((.+)\\))*");
    Matcher m = p.matcher(currSearchedMetaDataStorageCfg.getDataType());
    if(m.find() && m.groupCount() >=2 ){
    	metaDataColType = m.group(1); 
    }
    // An empty operation or value means there is no usable condition. The metadata is ignored with
    // a DEBUG warning instead of producing broken SQL.
    if( metaDataColType == null || metaDataColType.length() == 0 ||
        currSearchedMetaData.getOperationSelected() == null || currSearchedMetaData.getOperationSelected().length() == 0 ||
        currSearchedMetaData.getValue() == null || currSearchedMetaData.getValue().length() == 0){
        if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t\t\tmetaData oid=" + currSearchedMetaData.getOid() + " [***WARNING***] se ignora: la condición de filtro NO es válida: el tipo de dato configurado para la columna de base de datos, la operación seleccionada o el valor buscado del metaDato NO son correctos");
        return null;
    }
    
    // Obtiene el operador y el valor que se aplican finalmente
	String[] finallyAppliedMeataDataOperatorAndValue = transformMetaDataOperatorAndValue(metaDataColType, currSearchedMetaData.getOperationSelected(), currSearchedMetaData.getValue());
    // The inherited transform returns the logical operator in element 0 and the value in element
    // 1. A null result drops the condition.
    if(finallyAppliedMeataDataOperatorAndValue == null) return null;
    // The logical operator is looked up in METADATA_OPERATION_TYPES to get the SQL operator
    // written into the pattern. A key with no entry gives null, and
    // _fixMetaDataValueToConditionValue then only logs a warning.
    String appliedMetaDataOperator = (String)METADATA_OPERATION_TYPES.get(finallyAppliedMeataDataOperatorAndValue[0]);   
    
    // En el caso de que sea de tipo String hay que ver si se aplica o no la traduccion
    boolean doStringTranslation = true;
    // doStringTranslation starts true for every type. It becomes false only for String columns
    // whose config sets db.doNotTranslate to "true".
    if (metaDataColType.equalsIgnoreCase("String") && currSearchedMetaDataStorageCfg.getProperty("db.doNotTranslate") != null &&
        currSearchedMetaDataStorageCfg.getProperty("db.doNotTranslate").equalsIgnoreCase("true")) {
      doStringTranslation = false;
    }	    		         
    // The value translation pattern is passed only when translating. The formatter applies it only
    // to String values.
    StringBuffer fixedMetaDataValue =   
      _fixMetaDataValueToConditionValue(metaDataColType,
                                        finallyAppliedMeataDataOperatorAndValue[0],																				 
                                        appliedMetaDataOperator,
        								 				        finallyAppliedMeataDataOperatorAndValue[1],
                                        doStringTranslation? translateValuePattern : null);
    if (StringUtils.isEmptyStringBuffer(fixedMetaDataValue)) {
      return null;
    }	    				    
    // Si hay que aplicar la función de traducción lo hace
    if (metaDataColType.equalsIgnoreCase("String") && doStringTranslation) {
      // For translated String columns the column name is put inside the translation pattern, so
      // column and value go through the same function before comparison.
      metaDataColName = StringUtils.replaceString(translateColumnPattern,"$METADATAFIELD$",metaDataColName);
    }
    //Si hay que aplicar la función de conversion de fecha a caracteres lo hace
    if (metaDataColType.equalsIgnoreCase("Date") && 
        (appliedMetaDataOperator.equalsIgnoreCase("=")
            || appliedMetaDataOperator.equalsIgnoreCase("!=")
            || appliedMetaDataOperator.equalsIgnoreCase("<")
            || appliedMetaDataOperator.equalsIgnoreCase(">")
            || appliedMetaDataOperator.equalsIgnoreCase(">=")
            || appliedMetaDataOperator.equalsIgnoreCase("<=")
            || appliedMetaDataOperator.equalsIgnoreCase("BETWEEN"))){
      // Date columns compared with these operators are turned into text with the performer's
      // native date format. The value side is formatted by _prepareDateMetaData with the same
      // format, so both sides are compared as text in one format.
      metaDataColName = "TO_CHAR(" + metaDataColName + ",'" + getNativeDateFormat() +"')";
    }
      
    // Obtiene el patrón de la cadena SQL que representa esta condición de búsqueda de metaDato
      
    String metaDataSQL = new String(metaDataFilterSQLPattern);
      	    
     String fixedMetaDataColName = metaDataColName;
    // The table prefix is stripped whenever doStringTranslation is true, which includes every
    // non-String column as well. Only String columns marked doNotTranslate keep the
    // $METADATA_TABLE$. prefix.
    if (doStringTranslation && metaDataSQL.startsWith("$METADATA_TABLE$.")) {				      
    	// Con traducción la columna no va precedida por el nombre de la tabla
    	metaDataSQL = metaDataSQL.substring("$METADATA_TABLE$.".length());
    }
    // ALL: each quoted value in the formatted text becomes its own condition, and the conditions
    // are joined with AND and wrapped in parentheses. A value of 'A','B' gives "(C op 'A' AND C op
    // 'B')". The character class rejects parentheses, '?', ':', '%' and the quote, so a value
    // containing any of them is not matched whole.
    if(finallyAppliedMeataDataOperatorAndValue[0].equalsIgnoreCase("ALL")){
        
        // Busca cada uno de los valores entre comillas simples
        Pattern p1 = Pattern.compile("('%?[^(?:%')]+%?')");
        Matcher m1 = p1.matcher(fixedMetaDataValue);
        String partialMetadataSQL = metaDataSQL;
        metaDataSQL = "";
        Map /* String=>String */ varValues = new HashMap(4);
        // Sustituye las variables del patrón con las expresiones 
        varValues.put("METADATA_TABLE",familyTableName);
        varValues.put("METADATAFIELD",fixedMetaDataColName);
        varValues.put("OPERATOR",appliedMetaDataOperator);
        while(m1.find()){
            String metaDataValueFormatted = m1.group();
            // When a translation pattern is given, each matched value is upper-cased and placed in
            // it, so the comparison matches the translated column.
            if (translateValuePattern != null) {
                metaDataValueFormatted = StringUtils.replaceString(translateValuePattern,"$METADATAVALUE$",metaDataValueFormatted.toUpperCase());
            } 
            varValues.put("METADATAVALUE",metaDataValueFormatted);
            metaDataSQL += StringUtils.replaceVariableValues(partialMetadataSQL,"$",varValues,true) + " AND ";
        }
        // Strips the final " AND " left by the loop. If no value matched, the condition is empty
        // and the caller adds nothing.
        if(metaDataSQL.endsWith(" AND ")){
            metaDataSQL = metaDataSQL.substring(0, metaDataSQL.length()-(" AND ").length());
        }
        if(!StringUtils.isEmptyString(metaDataSQL)){
            metaDataSQL = "(" + metaDataSQL+")";
        }
    }else if(finallyAppliedMeataDataOperatorAndValue[0].equalsIgnoreCase("ANY")){
        // El ANY se compone como colección de ORs
        Pattern p1 = Pattern.compile("('%?[^(?:%')]+%?')");
        // ANY repeats the ALL scheme, but joins the per-value conditions with OR, so one matching
        // value is enough.
        Matcher m1 = p1.matcher(fixedMetaDataValue);
        String partialMetadataSQL = metaDataSQL;
        metaDataSQL = "";
        Map /* String=>String */ varValues = new HashMap(4);
        // Sustituye las variables del patrón con las expresiones 
        varValues.put("METADATA_TABLE",familyTableName);
        varValues.put("METADATAFIELD",fixedMetaDataColName);
        varValues.put("OPERATOR",appliedMetaDataOperator);
        while(m1.find()){
            String metaDataValueFormatted = m1.group();
            if (translateValuePattern != null) {
                metaDataValueFormatted =
                    StringUtils.replaceString(translateValuePattern,"$METADATAVALUE$",metaDataValueFormatted.toUpperCase());
            }
            varValues.put("METADATAVALUE",metaDataValueFormatted);
            metaDataSQL += StringUtils.replaceVariableValues(partialMetadataSQL,"$",varValues,true) + " OR ";
        }
        if(metaDataSQL.endsWith(" OR ")){
            metaDataSQL = metaDataSQL.substring(0, metaDataSQL.length()-(" OR ").length());
        }
        if(!StringUtils.isEmptyString(metaDataSQL)){
            metaDataSQL = "(" + metaDataSQL+")";
        }
    }else{
        // In text-index mode, a field with a text pattern replaces the filter pattern by a
        // text-index expression built from the raw searched value. The placeholder substitution
        // below still runs on it.
        if ( _searchInOracleText && !StringUtils.isEmptyString(fieldTextContainsPattern)) {
            String textToSearch = _composeFullTextQuery(currSearchedMetaData.getValue().toString(), false, null, null,finallyAppliedMeataDataOperatorAndValue[0]);
            metaDataSQL = _composeAllCurrentMetaDataFilterSQL(textToSearch,fieldTextContainsPattern).toString();
        }
        Map /* String=>String */ varValues = new HashMap(4);
        // Sustituye las variables del patrón con las expresiones 
        varValues.put("METADATA_TABLE",familyTableName);
        varValues.put("METADATAFIELD",fixedMetaDataColName);
        varValues.put("OPERATOR",appliedMetaDataOperator);
        varValues.put("METADATAVALUE",fixedMetaDataValue.toString());
        // Fills the four placeholders of the pattern. For a pattern of the form "$METADATAFIELD$
        // $OPERATOR$ $METADATAVALUE$", column C, operator = and value 'X' give "C = 'X'".
        metaDataSQL = StringUtils.replaceVariableValues(metaDataSQL,"$",varValues,true);
    }
    
    // Caso especial GTEN: también se aceptan los valores vacíos
    if (currSearchedMetaData.getOperationSelected().equals("GTEN")){
        // GTEN also accepts rows whose column is null or an empty string: "((cond) OR (C IS NULL)
        // OR (C=''))". C is the column expression after translation or date conversion.
        metaDataSQL = "((" + metaDataSQL + ") OR (" + metaDataColName + " IS NULL) OR (" + metaDataColName + "=''))";
    }
    return metaDataSQL;    
  }
	
  /**
	 * Si el tipo de metaDato es una cadena de caracteres o una fecha le da el formato para la condición
	 * @param metaDataType tipo de metaDato
	 * @param logicalOperator operador lógico de la búsqueda
	 * @param appliedMetaDataOperator operador que se ha aplicado al metaDato
	 * @param metaDataValue valor del metaDato
	 * @param translateValuePattern patrón de traducción del valor (null si no se traduce)
	 * @return
	 */
	private StringBuffer _fixMetaDataValueToConditionValue(final String metaDataType,
	                                                       final String logicalOperator,
						        											 final String appliedMetaDataOperator,
						        											 final String metaDataValue,
                                                   final String translateValuePattern) {
		// Turns the raw value into SQL literal text for the chosen operator. Branches run in this
		// order: BETWEEN on the SQL operator, then IN, ANY and ALL on the logical operator, then
		// String or Date formatting for everything else.
		StringBuffer metaDataValueFormatted = new StringBuffer(metaDataValue);
		
		 // An unknown SQL operator is only logged, and the raw value comes back unchanged.
		 if (appliedMetaDataOperator == null) {
		      R01FLog.to("r01k.searchSentenceBuilder").warning("NO se encuentra la condición de filtro para metaDatos " + metaDataType + ":" + metaDataValue + " en el fichero r01k.properties.xml: Se IGNORA la condición");
		 } else if (appliedMetaDataOperator.equalsIgnoreCase("BETWEEN")) {
			  // BETWEEN needs two values separated by a comma. A value that starts with the comma,
			  // such as ",5", is rejected here.
			  if(metaDataValue.indexOf(",") == 0){
			    R01FLog.to("r01k.searchSentenceBuilder").warning("R01KSearchSQLBuilder: Los valores suministrados para  construir la condición de tipo BETWEEN " + metaDataValue + " NO contienen el separador que se espera (" + "," + "): NO se añade la condición del metadato");
			    return null;
			  }
			  if (metaDataType.equalsIgnoreCase("String") || metaDataType.equalsIgnoreCase("Integer") ||
			      metaDataType.equalsIgnoreCase("Long") || metaDataType.equalsIgnoreCase("Date")) {
			    StringTokenizer metaDataValTokenizer = new StringTokenizer(metaDataValue,",");
			    // StringTokenizer skips empty tokens, so "1,,5" still counts as two. "1,2,3" is
			    // rejected because it has three tokens.
			    if (metaDataValTokenizer.countTokens() != 2){
			      R01FLog.to("r01k.searchSentenceBuilder").warning("R01KSearchSQLBuilder: El número de elementos pasados para  construir la condición de tipo BETWEEN es distino de 2: NO se añade la condición del metadato");
			      return null;
			    }
			    String betweenBeginVal = metaDataValTokenizer.nextToken();
			    String betweenEndVal = metaDataValTokenizer.nextToken();
			    
	        // Date bounds go through extractDateFromQuery and _prepareDateMetaData and are not
	        // quoted, so the conversion sentence supplies any literal syntax. The result is "D1
	        // AND D2".
	        if (metaDataType.equalsIgnoreCase("Date")) {
	          // En el caso de que sea de tipo Date hay que formatear el valor para utilizarlo luego en la conversión de fechas
	          betweenBeginVal = _prepareDateMetaData(extractDateFromQuery(betweenBeginVal));
	          betweenEndVal = _prepareDateMetaData(extractDateFromQuery(betweenEndVal));	          
	          metaDataValueFormatted.setLength(0);
	          metaDataValueFormatted.append(betweenBeginVal);
	          metaDataValueFormatted.append(" AND ");
	          metaDataValueFormatted.append(betweenEndVal);         
			    } else {
			      // String, Integer and Long bounds are quoted with their quotes doubled: "10,20"
			      // gives "'10' AND '20'".
			      metaDataValueFormatted.setLength(0);
			      metaDataValueFormatted.append("'");
			      metaDataValueFormatted.append(_escapeSQLLiteral(betweenBeginVal));
			      metaDataValueFormatted.append("' AND '");
			      metaDataValueFormatted.append(_escapeSQLLiteral(betweenEndVal));
			      metaDataValueFormatted.append("'");
			    }
			  } else {
			    // Other types, such as Float or Double, just have each comma replaced with " AND
			    // ", with no quoting and no count check. "1.5,2.5" gives "1.5 AND 2.5".
			    metaDataValueFormatted = new StringBuffer(StringUtils.replaceString(metaDataValueFormatted.toString(),",", " AND "));
			  }			 
		 } else if(logicalOperator.equalsIgnoreCase("IN")) {
	        // IN requires the whole value to be a parenthesised list. Anything else leaves the
	        // buffer empty, and the caller then drops the condition.
	        Pattern p1 = Pattern.compile("\\(([^)]+)\\)");
	        Matcher m1 = p1.matcher(metaDataValue);
	        
	        // Clear the output buffer
	        metaDataValueFormatted.delete(0, metaDataValueFormatted.length());
	          
	        if (m1.matches()) {
	          String commaSeparatedValues = m1.group(1); // "2,4,6"
	              
	          // Split the extracted values
	          String[] values = commaSeparatedValues.split(",");
              metaDataValueFormatted.append('(');   
	          for (int i = 0; i < values.length; i++) {
                // Convierte el resultado a mayúsculas para que la comparacion sea case insensitive
                if (metaDataType.equalsIgnoreCase("String")) {
                    // String values are upper-cased, escaped and placed in the translation pattern
                    // when one is given, otherwise only escaped and quoted. Without translation,
                    // "(a,b)" gives "('a','b')".
                    if (translateValuePattern != null) {
                        metaDataValueFormatted.append(StringUtils.replaceString(translateValuePattern,"$METADATAVALUE$","'" + _escapeSQLLiteral((values[i]).toUpperCase()) + "'"));
                    } else {
                        metaDataValueFormatted.append("'");
                        metaDataValueFormatted.append(_escapeSQLLiteral(values[i]));
                        metaDataValueFormatted.append("'");
                    }	
                } else if (metaDataType.equalsIgnoreCase("Date")) {				    	
                    metaDataValueFormatted.append(_prepareDateMetaData(extractDateFromQuery(values[i])));
                } else {
                    // Numbers and other types are quoted too: "(2,4)" gives "('2','4')".
                    metaDataValueFormatted.append("'");
                    metaDataValueFormatted.append(_escapeSQLLiteral(values[i]));
                    metaDataValueFormatted.append("'");
                }			    
                if(i < values.length-1) metaDataValueFormatted.append(',');
	          }
              metaDataValueFormatted.append(')');
	          
	        }
	        
	        
		 } else if(logicalOperator.equalsIgnoreCase("ANY")) {
	        // ANY produces the quoted values separated by commas with no outer parentheses,
	        // "'a','b'". The quoted-value pattern in _composeCurrentMetaDataFilterSQL then picks
	        // the values out one by one.
	        Pattern p1 = Pattern.compile("\\(([^)]+)\\)");
	        Matcher m1 = p1.matcher(metaDataValue);
	        
	        // Clear the output buffer
	        metaDataValueFormatted.delete(0, metaDataValueFormatted.length());
	        metaDataValueFormatted.delete(0, metaDataValueFormatted.length());
	        
	        if (m1.matches()) {
	          String commaSeparatedValues = m1.group(1); // "2,4,6"
	              
	          // Split the extracted values
	          String[] values = commaSeparatedValues.split(",");
	          
	          for (int i = 0; i < values.length; i++) {
	        	  StringUtils.replaceString(values[i],"%","\\%");
	        	  StringUtils.replaceString(values[i],"'","\\'");
	              metaDataValueFormatted.append("'").append(values[i]).append("',");
	          }
	          // Removes the comma after the last quoted value.
	          metaDataValueFormatted.delete(metaDataValueFormatted.length()-1, metaDataValueFormatted.length());
	        }
	        
		 } else if(logicalOperator.equalsIgnoreCase("ALL")) {
		        // ALL formats its list exactly like ANY. Only the connector chosen later in
		        // _composeCurrentMetaDataFilterSQL differs.
		        Pattern p1 = Pattern.compile("\\(([^)]+)\\)");
		        Matcher m1 = p1.matcher(metaDataValue);
		        
		        // Clear the output buffer
		        metaDataValueFormatted.delete(0, metaDataValueFormatted.length());
		        metaDataValueFormatted.delete(0, metaDataValueFormatted.length());
		        
		        if (m1.matches()) {
		          String commaSeparatedValues = m1.group(1); // "2,4,6"
		              
		          // Split the extracted values
		          String[] values = commaSeparatedValues.split(",");
		          
		          for (int i = 0; i < values.length; i++) {
		        	  StringUtils.replaceString(values[i],"%","\\%");
		        	  StringUtils.replaceString(values[i],"'","\\'");
		        	  metaDataValueFormatted.append("'").append(values[i]).append("',");
		          }
		          metaDataValueFormatted.delete(metaDataValueFormatted.length()-1, metaDataValueFormatted.length());
		        }
		 } else {
			 // String values lose newlines and carriage returns, and double quotes become single
			 // quotes. Quote doubling follows, so ab"c ends up as 'ab''c'.
			 if (metaDataType.equalsIgnoreCase("String")) {
				 StringUtils.replaceAll(metaDataValueFormatted,"\n","");
				 StringUtils.replaceAll(metaDataValueFormatted,"\r","");
				 String comaSimple="'";
				 String comaDoble="\"";
				 StringUtils.replaceAll(metaDataValueFormatted, comaDoble,comaSimple);			
				 // LIKE drops any user % and wraps the value in %, and " + " becomes %. "foo +
				 // bar" gives '%foo%bar%'. BEGINNING adds only a trailing % and ENDING only a
				 // leading one.
				 if (appliedMetaDataOperator.equalsIgnoreCase("LIKE") && logicalOperator.equalsIgnoreCase("LIKE")) {
					 StringUtils.replaceAll(metaDataValueFormatted, "%","");
					 metaDataValueFormatted.insert(0, '%');
					 metaDataValueFormatted.append('%');
					 StringUtils.replaceAll(metaDataValueFormatted, " + ", "%");
				 } else if (appliedMetaDataOperator.equalsIgnoreCase("LIKE") && logicalOperator.equalsIgnoreCase("BEGINNING")) {
					 StringUtils.replaceAll(metaDataValueFormatted, "%","");
					 metaDataValueFormatted.append('%');
					 StringUtils.replaceAll(metaDataValueFormatted, " + ", "%");
				 } else if (appliedMetaDataOperator.equalsIgnoreCase("LIKE") && logicalOperator.equalsIgnoreCase("ENDING")) {
					 StringUtils.replaceAll(metaDataValueFormatted, "%","");
					 metaDataValueFormatted.insert(0, '%');
					 StringUtils.replaceAll(metaDataValueFormatted, " + ", "%");
				 } 
				 // Escaping runs after the % handling, so only quotes are doubled. The % wildcards
				 // added above stay active.
				 metaDataValueFormatted = new StringBuffer(_escapeSQLLiteral(metaDataValueFormatted.toString()));
				 metaDataValueFormatted.insert(0,"'"); 
				 metaDataValueFormatted.append("'");
				 
				// With a translation pattern, the quoted literal is upper-cased and placed in
				// $METADATAVALUE$, matching the translated column side.
				if  (translateValuePattern != null) {
					metaDataValueFormatted = 
							new StringBuffer(StringUtils.replaceString(translateValuePattern,"$METADATAVALUE$",metaDataValueFormatted.toString().toUpperCase())); 
				 }
				 
			 } else if (metaDataType.equalsIgnoreCase("Date")) {
				 // Dates for other operators go through the same extraction and conversion
				 // sentence as the BETWEEN and IN values.
				 metaDataValueFormatted = new StringBuffer(_prepareDateMetaData(extractDateFromQuery(metaDataValueFormatted.toString())));
			 } 
		 }
		 
		return metaDataValueFormatted;
	}	
	
  /**
   * Duplica las comillas simples de un valor que se incluye dentro de un literal SQL
   * @param value valor a incluir en el literal
   * @return el valor con las comillas simples duplicadas
   */
  private static String _escapeSQLLiteral(final String value) {
    // Null passes through unchanged. Otherwise each single quote is doubled, so O'Brien becomes
    // O''Brien. % and _ are not touched.
    if (value == null) return null;
    return value.replace("'","''");
  }

  private StringBuffer _composeAllCurrentMetaDataFilterSQL(String searchWords, String fullTextContainsPattern) throws R01MSearchPerformerException
  {
	    // Substitutes the prepared search words for $METADATAVALUE$ in the full-text contains
	    // pattern.
	    String fullTextSQL = StringUtils.replaceString(fullTextContainsPattern, "$METADATAVALUE$", searchWords);
	    return new StringBuffer(fullTextSQL);  
  }

	/**
	 * Compone las condiciones de búsqueda de texto a partir del texto introducido:
	 * los textos entre comillas se buscan completos y el resto se trocea en palabras unidas por operadores (AND, OR, NOT, NEAR)
	 * @param textToSearch texto a buscar
	 * @param doStringTranslation indica si se aplica la traducción
	 * @param translateColumnPattern patrón de traducción de la columna
	 * @param translateValuePattern patrón de traducción del valor
	 * @param logicalOperator operador lógico (LIKE, BEGINNING, ENDING, ...)
	 * @return las condiciones de búsqueda
	 */
	private String _composeFullTextQuery(String textToSearch, boolean doStringTranslation, String translateColumnPattern, String translateValuePattern, String logicalOperator)
	{
	    // Las comillas sin pareja se cambian por un espacio
	    final Matcher loneQuotes = Pattern.compile("[\"'][^\"]+[\"']|[\"']").matcher(textToSearch);
	    // A quote without a partner is replaced by a space, while paired quoted runs are written
	    // back unchanged through $0. For instance, casa "roja becomes "casa  roja" before
	    // trimming.
	    StringBuffer noLoneQuotes = new StringBuffer(textToSearch.length());
	    while (loneQuotes.find()) loneQuotes.appendReplacement(noLoneQuotes, loneQuotes.group().length() > 1 ? "$0" : " ");
	    loneQuotes.appendTail(noLoneQuotes);
	    textToSearch = noLoneQuotes.toString().trim();
	    // Splits the text into quoted runs, whose inner text is group 1, and unquoted runs, group
	    // 2. The second group excludes quotes, so unquoted words never contain a quote character.
	    final Pattern quotesPattern = Pattern.compile ("[\"']([^\"]+)[\"']|([^\"']+)");
		final Matcher quotesMatch = quotesPattern.matcher(textToSearch);
		StringBuffer sb = new StringBuffer(textToSearch.length());
		while (quotesMatch.find()) {
			String quotedText = quotesMatch.group(1);
			String unQuotedText = quotesMatch.group(2);
			if (quotedText != null) {
				// In text-index mode a quoted phrase is written in braces so it is searched as a
				// whole. Every $ in it is escaped because appendReplacement reads $ as a group
				// reference.
				if(_searchInOracleText){
					// En Oracle Text el texto entre llaves se busca completo
					quotesMatch.appendReplacement(sb, '{' + _escapeSQLLiteral(quotedText).replaceAll("\\$", "\\\\\\$") + '}');
				} else {					
					// Without text-index mode a quoted phrase becomes one LIKE condition on the
					// column placeholder, %phrase%, with quotes doubled. It is upper-cased and
					// passed through the value pattern when translating.
					if (doStringTranslation) {
				    	quotesMatch.appendReplacement(sb, (translateColumnPattern + "$METADATAFIELD$" + " LIKE '%" + StringUtils.replaceString(translateValuePattern, "$METADATAVALUE$", _escapeSQLLiteral(quotedText.toUpperCase()))).replaceAll("\\$", "\\\\\\$") + "%'" );
				    } else {
				    	quotesMatch.appendReplacement(sb, ("$METADATAFIELD$" + " LIKE '%" + _escapeSQLLiteral(quotedText) + "%'").replaceAll("\\$", "\\\\\\$"));
				    }
				}
			} else {
				// Cambia los operadores por sus equivalentes en texto
				if (unQuotedText.matches(".*[\\+\\&\\|~\\!].*")) {
					// Symbol operators become words: + and & become AND, | becomes OR, ~ and !
					// become NOT.
					unQuotedText = StringUtils.replaceString(unQuotedText,"+"," AND ");
					unQuotedText = StringUtils.replaceString(unQuotedText,"&"," AND ");
					unQuotedText = StringUtils.replaceString(unQuotedText,"|"," OR ");
					unQuotedText = StringUtils.replaceString(unQuotedText,"~"," NOT ");
					unQuotedText = StringUtils.replaceString(unQuotedText,"!"," NOT ");
				}
				// Limpia los espacios junto a los paréntesis y los espacios repetidos
				unQuotedText = unQuotedText.replaceAll("\\(\\s+","(");
				unQuotedText = unQuotedText.replaceAll("\\s+\\)",")");
				unQuotedText = unQuotedText.replaceAll("\\s+"," ");
				// Une con AND las palabras que no están separadas por un operador
				unQuotedText = unQuotedText.replaceAll("(?<!AND|OR|NEAR|NOT)([ ])(?!AND|OR|NEAR|NOT)"," AND ");
				if(_searchInOracleText){
					// Escapa el subrayado y el guion
					unQuotedText = StringUtils.replaceString(unQuotedText,"_","\\_");
					unQuotedText = StringUtils.replaceString(unQuotedText,"-","\\-");
					// Elimina los corchetes
					unQuotedText = StringUtils.replaceString(unQuotedText,"[","");
					unQuotedText = StringUtils.replaceString(unQuotedText,"]","");					
				} else {
					// Sin Oracle Text el operador NEAR se sustituye por OR
					unQuotedText = unQuotedText.replaceAll(" NEAR "," OR ");
					// Cada palabra se convierte en una condición LIKE
					StringBuffer sb2 = new StringBuffer(unQuotedText.length());
					// Words are runs without spaces or parentheses, so grouping parentheses stay
					// where they are. Every word other than AND, OR and NOT becomes a LIKE
					// condition: without translation, "gato AND perro" becomes "$METADATAFIELD$
					// LIKE '%gato%' AND $METADATAFIELD$ LIKE '%perro%'".
					Pattern pattern2 = Pattern.compile ("([^ \\(\\)]+)");
					Matcher matcher2 = pattern2.matcher(unQuotedText);
					while (matcher2.find()) {
						
						if (matcher2.group(1).matches("(AND|OR|NOT)")) {
							matcher2.appendReplacement(sb2, matcher2.group(1).replaceAll("\\$", "\\\\\\$"));
						} else if (doStringTranslation) {
					    	matcher2.appendReplacement(sb2, (translateColumnPattern + " LIKE " + StringUtils.replaceString(translateValuePattern, "$METADATAVALUE$", "'%" + matcher2.group(1).toUpperCase() + "%'")).replaceAll("\\$", "\\\\\\$"));
					    } else {
					    	matcher2.appendReplacement(sb2, ("$METADATAFIELD$"+" LIKE '%"+matcher2.group(1)+"%'").replaceAll("\\$", "\\\\\\$"));
					    }
						
					}
					matcher2.appendTail(sb2);
					unQuotedText = sb2.toString();
				}
				// The rebuilt unquoted run is written back with its $ signs escaped, so the
				// placeholders reach the output literally.
				quotesMatch.appendReplacement(sb, unQuotedText.replaceAll("\\$", "\\\\\\$"));
			}
		}
		quotesMatch.appendTail(sb);
		
		// Text-index mode adds a second pass. Brace phrases are kept as they are, and each plain
		// word gets wildcards from logicalOperator.
		if(_searchInOracleText){
			// Separa los textos entre llaves del resto
			final Pattern quotesPattern2 = Pattern.compile ("(\\{[^\\{\\}]+\\})|([^\\{\\}]+)");
			final Matcher quotesMatch2 = quotesPattern2.matcher(sb.toString());
			StringBuffer sbOracleText = new StringBuffer(sb.toString().length());
			while (quotesMatch2.find()) {
				String quotedText = quotesMatch2.group(1);
				String unQuotedText = quotesMatch2.group(2);			
				if(quotedText != null){
					quotesMatch2.appendReplacement(sbOracleText, quotedText.replaceAll("\\$", "\\\\\\$"));
				} else {
					Pattern patternWord = Pattern.compile ("([^ ]+)");
					Matcher matcherWord = patternWord.matcher(unQuotedText);
					StringBuffer sbWord = new StringBuffer(unQuotedText.length());
					while (matcherWord.find()) {
						String word = matcherWord.group(1);			
						if(word.matches("(AND|OR|NOT|NEAR)")){
							matcherWord.appendReplacement(sbWord, word.replaceAll("\\$", "\\\\\\$"));
						} else if (StringUtils.isEmptyString(logicalOperator)) {
							matcherWord.appendReplacement(sbWord, word.replaceAll("\\$", "\\\\\\$"));
						} else if (logicalOperator.equalsIgnoreCase("LIKE")) {
							// Si hay varias palabras se buscan tal cual; si es una sola se busca como parte de otra
							if(unQuotedText.indexOf(" ") > 0){
								matcherWord.appendReplacement(sbWord, word.replaceAll("\\$", "\\\\\\$"));
							} else {								
								matcherWord.appendReplacement(sbWord, "%" + word.replaceAll("\\$", "\\\\\\$") + "%");
							}
						} else if (logicalOperator.equalsIgnoreCase("BEGINNING")) {					    	
							matcherWord.appendReplacement(sbWord, word.replaceAll("\\$", "\\\\\\$") + "%");
						} else if (logicalOperator.equalsIgnoreCase("ENDING")) {					    	
							matcherWord.appendReplacement(sbWord, "%" + word.replaceAll("\\$", "\\\\\\$"));
						} else {
							matcherWord.appendReplacement(sbWord, word.replaceAll("\\$", "\\\\\\$"));
						}
					}
					matcherWord.appendTail(sbWord);
					quotesMatch2.appendReplacement(sbOracleText, sbWord.toString().replaceAll("\\$", "\\\\\\$"));
				}
			}
			quotesMatch2.appendTail(sbOracleText);
			return sbOracleText.toString();
		} else {
			String conditionsToReturn = sb.toString();
			// "NOT $METADATAFIELD$ LIKE" is rewritten to "$METADATAFIELD$ NOT LIKE", which puts
			// the negation next to its condition.
			conditionsToReturn = conditionsToReturn.replace("NOT $METADATAFIELD$ LIKE", "$METADATAFIELD$ NOT LIKE");
			if(!doStringTranslation){
				// Without translation the table placeholder is put in front of the column, giving
				// $METADATA_TABLE$.$METADATAFIELD$. The caller fills both placeholders.
				conditionsToReturn = conditionsToReturn.replace("$METADATAFIELD$", "$METADATA_TABLE$.$METADATAFIELD$");
			}
			return conditionsToReturn;
		}
	}
	
	/**
	 * Obtiene el nombre de la propiedad donde se almacena el patrón de una parte de la búsqueda a realizar ( se obtiene de atributo id de la configuración R01MSearchMetaDataStorageConfig)
	 * @return el nombre de la propiedad
	 * @see R01MSearchMetaDataStorageConfig
	 */
	@Override
	protected String executeGetPatternsKey(final String searchMetaDataStorageCfgID)
	{
		// Prefixes the configuration id with "db.", so the id selectedCols gives the key
		// db.selectedCols.
		return ("db." + searchMetaDataStorageCfgID);
	}
	/**
	 * Comprueba la configuración de almacenamiento de metaDatos
	 * @throws R01MSearchPerformerException si la configuración no es consistente
	 */
	@Override
	protected void executeCheckMetaDataStorageConfigs(final Map metaDataStorageCfgs) throws R01MSearchPerformerException 
	{
		// A null map is accepted as nothing to check. Every config must define db.table, db.pk,
		// db.tableCol and a data type, and the first config missing one stops the check with an
		// exception naming its oid.
		if (metaDataStorageCfgs == null) return;
		R01MMetaDataStorageConfig currMetaDataStorageCfg = null;
		for (final Iterator mdIt = metaDataStorageCfgs.values().iterator(); mdIt.hasNext(); ) {
			currMetaDataStorageCfg = (R01MMetaDataStorageConfig)mdIt.next();
			// The order-by and metadata filter builders read db.table and db.tableCol without null
			// checks, and this validation covers that for the configs passed in.
			if (currMetaDataStorageCfg.getProperties().get("db.table") == null) {
				throw new R01MSearchPerformerException("El metaDato " + currMetaDataStorageCfg.getOid() + " está mal definido en el fichero searchMetaDataStorage.xml ya que no se ha definido la tabla en la que se almacena (propiedad db.table)"); 
			}
			if (currMetaDataStorageCfg.getProperties().get("db.pk") == null) {
				throw new R01MSearchPerformerException("El metaDato " + currMetaDataStorageCfg.getOid() + " está mal definido en el fichero searchMetaDataStorage.xml ya que no se ha definido la columna que hace de clave primaria en la tabla " + ((String)currMetaDataStorageCfg.getProperties().get("db.table")) + " (propiedad db.pk)"); 
			}
			if (currMetaDataStorageCfg.getProperties().get("db.tableCol") == null) {
				throw new R01MSearchPerformerException("El metaDato " + currMetaDataStorageCfg.getOid() + " está mal definido en el fichero searchMetaDataStorage.xml ya que no se ha definido la columna de la tabla " + ((String)currMetaDataStorageCfg.getProperties().get("db.table")) + " en la que se almacena (propiedad db.tableCol)"); 
			}
			if (currMetaDataStorageCfg.getDataType() == null) {
				throw new R01MSearchPerformerException("El metaDato " + currMetaDataStorageCfg.getOid() + " está mal definido en el fichero searchMetaDataStorage.xml ya que no se ha definido su tipo de dato (propiedad datatype)"); 
			}
		}
	}
	// ----------------------------------------------------------------------------------------------------------------
	// CONFIGURACIÓN DEL COMPONEDOR DE LA CADENA:
	// En estas constantes estarán los patrones que hay que extraer de la cadena
	private static final String[] propertiesKeys = new String[] { "db.queryParts",
																																"db.basicSelectSQL",
																																"db.contentColsSelectorSQL",
																																"db.documentColsSelectorSQL",
																																"db.dataFileColsSelectorSQL",
																																"db.pagerSelectSQL",
																																"db.fromBasicTablesListSQL",
																																"db.basicTablesJoinSQL",
																																"db.typoTableJoinSQL",
																																"db.structureLabelFilterSQL",
																																"db.labelsCondition",
																																"db.publishRepositoriesFilterSQL",
																																"db.storageServerFilterSQL",
																																"db.storageDataStoreFilterSQL",
																																"db.storageAreaFilterSQL",
																																"db.storageWorkAreaFilterSQL",
																																"db.typoClusterFilterSQL",
																																"db.typoFamilyFilterSQL",
																																"db.typoTypeFilterSQL",
																																"db.typoExcludeTypesFilterSQL",
																																"db.metaDataFilterSQL",
																																"db.defaultOrderBy",
																																"db.translatecolumn",
																																"db.translatevalue",
																																"db.structureLabelsSelectSQL",
																																"db.documentPubsSelectSQL",
																																"db.fromBasicTablesAndSubSelectListSQL",
																																"db.fromColsSubSelectSQL",
																																"db.fromColsCatalogStructureJoinTypeSQL",
																																"db.fromColsCatalogLabelJoinTypeSQL",
																																"db.fromColsCatalogRoleJoinTypeSQL",
																																"db.fromColsSubSelectJoinSQL",
																																"db.whereSimpleFilterSQL",
																																"db.basicTablesSimpleJoinSQL",
																																"db.catalogAndOrJoinSQL",
																																"db.catalogBothAndOrJoinSQL",
																																"db.contentJoinSQL",
																																"db.fromPublishTablesListSQL",
																																"db.publishColsSelectorSQL",
																																"db.fromDefaultPublishTablesListSQL",
																																"db.publishDefaultColsSelectorSQL",
																																"db.publishDefaultRepositoriesFilterSQL",
																																"db.defaultPublishOrderBy",
																																"db.typoOneClusterFilterSQL",
																																"db.typoOneFamilyFilterSQL",
																																"db.typoOneTypeFilterSQL",
																																"db.storageOneServerFilterSQL",
																																"db.storageOneDataStoreFilterSQL",
																																"db.storageOneAreaFilterSQL",
																																"db.storageOneWorkAreaFilterSQL",
																																"db.publishOneRepositoriesFilterSQL",
																																"db.notPublishFilterSQL",
																																"db.fullTextContains",
																																"db.fromCatalogTablesListSQL",
																																"db.catalogJoinSQL",
																	  				     										"db.catalogAndOrFilterSQL",
																	  				     										"db.linkedDocumentsColsSelectorSQL",
																	  				     										"db.fromLinkedDocumentsTablesListSQL",
																	  				     										"db.documentsLinkedTablesSimpleJoinSQL"
	};
	/**
	 * Completa la información del tipo de búsqueda(patterns) con las propiedades de configuración de almacenamiento
	 * @param typoStorageProperties las propiedades de configuración de almacenamiento de la información del tipo
	 * @return las propiedades de configuración del tipo de búsqueda
	 * @throws R01MSearchPerformerException si las propiedades del parámetro no son correctas
	 */
	@Override
	protected Properties executeObtainQueryBuilderPatterns(final Map<String,String> typoStorageProperties) throws R01MSearchPerformerException {
		// Without the properties section no pattern exists, so this fails first, before any
		// per-key check.
		if (typoStorageProperties == null) throw new R01MSearchPerformerException("No se ha encontrado la sección <properties> en la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		
		// Comprueba que están todos los patrones
		String currProp;
		// Keys are checked in array order, and the first missing key is named in the exception.
		// Every pattern that the compose methods turn into a StringBuffer directly appears in this
		// list.
		for (int i=0; i<propertiesKeys.length; i++) {
			currProp = propertiesKeys[i];
			if (typoStorageProperties.get(currProp) == null) throw new R01MSearchPerformerException("No se ha encontrado el patron '" + currProp + "' en las propiedades de configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		
		// Crea el objeto Properties con los pattern obtenidos
		Properties outProps = new Properties();
		// Every key copied here must be present, including those missing from propertiesKeys.
		// Properties is a Hashtable, and its put throws NullPointerException on a null value. A
		// new pattern must be added both here and, if it is required, to propertiesKeys.
		outProps.put("db.queryParts",typoStorageProperties.get("db.queryParts"));
		outProps.put("db.basicSelectSQL",typoStorageProperties.get("db.basicSelectSQL"));
		outProps.put("db.contentColsSelectorSQL",typoStorageProperties.get("db.contentColsSelectorSQL"));
		outProps.put("db.documentColsSelectorSQL",typoStorageProperties.get("db.documentColsSelectorSQL"));
		outProps.put("db.dataFileColsSelectorSQL",typoStorageProperties.get("db.dataFileColsSelectorSQL"));
		outProps.put("db.pagerSelectSQL",typoStorageProperties.get("db.pagerSelectSQL"));
		outProps.put("db.fromBasicTablesListSQL",typoStorageProperties.get("db.fromBasicTablesListSQL"));
		outProps.put("db.basicTablesJoinSQL",typoStorageProperties.get("db.basicTablesJoinSQL"));
		outProps.put("db.typoTableJoinSQL",typoStorageProperties.get("db.typoTableJoinSQL"));
		outProps.put("db.structureLabelFilterSQL",typoStorageProperties.get("db.structureLabelFilterSQL"));
		outProps.put("db.labelsCondition",typoStorageProperties.get("db.labelsCondition"));
		outProps.put("db.publishRepositoriesFilterSQL",typoStorageProperties.get("db.publishRepositoriesFilterSQL"));
		outProps.put("db.storageServerFilterSQL",typoStorageProperties.get("db.storageServerFilterSQL"));
		outProps.put("db.storageDataStoreFilterSQL",typoStorageProperties.get("db.storageDataStoreFilterSQL"));
		outProps.put("db.storageAreaFilterSQL",typoStorageProperties.get("db.storageAreaFilterSQL"));
		outProps.put("db.storageWorkAreaFilterSQL",typoStorageProperties.get("db.storageWorkAreaFilterSQL"));
		outProps.put("db.typoClusterFilterSQL",typoStorageProperties.get("db.typoClusterFilterSQL"));
		outProps.put("db.typoFamilyFilterSQL",typoStorageProperties.get("db.typoFamilyFilterSQL"));
		outProps.put("db.typoTypeFilterSQL",typoStorageProperties.get("db.typoTypeFilterSQL"));
		outProps.put("db.typoExcludeTypesFilterSQL",typoStorageProperties.get("db.typoExcludeTypesFilterSQL"));
		outProps.put("db.metaDataFilterSQL",typoStorageProperties.get("db.metaDataFilterSQL"));
		outProps.put("db.defaultOrderBy",typoStorageProperties.get("db.defaultOrderBy"));
		outProps.put("db.defaultPublishOrderBy",typoStorageProperties.get("db.defaultPublishOrderBy"));
		outProps.put("db.translatecolumn",typoStorageProperties.get("db.translatecolumn"));
		outProps.put("db.translatevalue",typoStorageProperties.get("db.translatevalue"));
		outProps.put("db.structureLabelsSelectSQL",typoStorageProperties.get("db.structureLabelsSelectSQL"));
		outProps.put("db.documentPubsSelectSQL",typoStorageProperties.get("db.documentPubsSelectSQL"));
		outProps.put("db.fromBasicTablesAndSubSelectListSQL",typoStorageProperties.get("db.fromBasicTablesAndSubSelectListSQL"));
		outProps.put("db.fromColsSubSelectSQL",typoStorageProperties.get("db.fromColsSubSelectSQL"));
		outProps.put("db.fromColsCatalogStructureJoinTypeSQL",typoStorageProperties.get("db.fromColsCatalogStructureJoinTypeSQL"));
		outProps.put("db.fromColsCatalogLabelJoinTypeSQL",typoStorageProperties.get("db.fromColsCatalogLabelJoinTypeSQL"));
		outProps.put("db.fromColsCatalogRoleJoinTypeSQL",typoStorageProperties.get("db.fromColsCatalogRoleJoinTypeSQL"));
		outProps.put("db.fromColsSubSelectJoinSQL",typoStorageProperties.get("db.fromColsSubSelectJoinSQL"));
		outProps.put("db.whereSimpleFilterSQL",typoStorageProperties.get("db.whereSimpleFilterSQL"));
		outProps.put("db.basicTablesSimpleJoinSQL",typoStorageProperties.get("db.basicTablesSimpleJoinSQL"));
		outProps.put("db.catalogAndOrJoinSQL",typoStorageProperties.get("db.catalogAndOrJoinSQL"));
		outProps.put("db.catalogBothAndOrJoinSQL",typoStorageProperties.get("db.catalogBothAndOrJoinSQL"));
		outProps.put("db.contentJoinSQL",typoStorageProperties.get("db.contentJoinSQL"));
			
		outProps.put("db.fromPublishTablesListSQL",typoStorageProperties.get("db.fromPublishTablesListSQL"));
		outProps.put("db.publishColsSelectorSQL",typoStorageProperties.get("db.publishColsSelectorSQL"));
		outProps.put("db.fromDefaultPublishTablesListSQL",typoStorageProperties.get("db.fromDefaultPublishTablesListSQL"));
		outProps.put("db.publishDefaultColsSelectorSQL",typoStorageProperties.get("db.publishDefaultColsSelectorSQL"));
		outProps.put("db.publishDefaultRepositoriesFilterSQL",typoStorageProperties.get("db.publishDefaultRepositoriesFilterSQL"));
		
		outProps.put("db.typoOneClusterFilterSQL",typoStorageProperties.get("db.typoOneClusterFilterSQL"));
		outProps.put("db.typoOneFamilyFilterSQL",typoStorageProperties.get("db.typoOneFamilyFilterSQL"));
		outProps.put("db.typoOneTypeFilterSQL",typoStorageProperties.get("db.typoOneTypeFilterSQL"));		
		outProps.put("db.storageOneServerFilterSQL",typoStorageProperties.get("db.storageOneServerFilterSQL"));
		outProps.put("db.storageOneDataStoreFilterSQL",typoStorageProperties.get("db.storageOneDataStoreFilterSQL"));		
		outProps.put("db.storageOneAreaFilterSQL",typoStorageProperties.get("db.storageOneAreaFilterSQL"));
		outProps.put("db.storageOneWorkAreaFilterSQL",typoStorageProperties.get("db.storageOneWorkAreaFilterSQL"));
		outProps.put("db.publishOneRepositoriesFilterSQL",typoStorageProperties.get("db.publishOneRepositoriesFilterSQL"));
		outProps.put("db.notPublishFilterSQL",typoStorageProperties.get("db.notPublishFilterSQL"));
		outProps.put("db.fullTextContains",typoStorageProperties.get("db.fullTextContains"));		
    // db.fieldTextContains is copied but never listed in propertiesKeys, so its presence is not
    // checked up front.
    outProps.put("db.fieldTextContains",typoStorageProperties.get("db.fieldTextContains"));    
		
		// Búsqueda por nombre con Oracle Text		
		outProps.put("db.documentFullTextContentName",typoStorageProperties.get("db.documentFullTextContentName"));
		outProps.put("db.documentFullTextContentDescription",typoStorageProperties.get("db.documentFullTextContentDescription"));
		outProps.put("db.documentFullTextDocumentName",typoStorageProperties.get("db.documentFullTextDocumentName"));
		outProps.put("db.documentFullTextDocumentDescription",typoStorageProperties.get("db.documentFullTextDocumentDescription"));
		// Este patrón no se usa en esta clase
		outProps.put("db.contentFullTextContains",typoStorageProperties.get("db.contentFullTextContains"));
		
		// Catalog patterns used only in text-index mode: the table list for FROM, the label filter
		// with its $METADATAVALUE$, and the join that links them.
		outProps.put("db.fromCatalogTablesListSQL",typoStorageProperties.get("db.fromCatalogTablesListSQL"));
		outProps.put("db.catalogAndOrFilterSQL",typoStorageProperties.get("db.catalogAndOrFilterSQL"));
		outProps.put("db.catalogJoinSQL",typoStorageProperties.get("db.catalogJoinSQL"));    
    
    // Linked-document patterns for columns, FROM tables and the simple join. All three are used
    // only when the query asks for linked documents.
    outProps.put("db.linkedDocumentsColsSelectorSQL",typoStorageProperties.get("db.linkedDocumentsColsSelectorSQL"));
    outProps.put("db.fromLinkedDocumentsTablesListSQL",typoStorageProperties.get("db.fromLinkedDocumentsTablesListSQL"));
    outProps.put("db.documentsLinkedTablesSimpleJoinSQL",typoStorageProperties.get("db.documentsLinkedTablesSimpleJoinSQL"));
		
		return outProps;
	}
	
  private String _prepareDateMetaData(final String dateStr) {
    // Null passes through, and the caller then treats the value as empty.
    if (dateStr == null) return null;
    // Without a dbDateConvertSentence in the performer properties, the extracted date text is
    // returned unchanged.
    String outDate = new String(dateStr);
    // Convierte la fecha con la sentencia definida en la propiedad dbDateConvertSentence de las propiedades del 'performer'
    String dbDateConvSentence = getProperties() != null && getProperties().get("dbDateConvertSentence") != null ? (String)getProperties().get("dbDateConvertSentence") : null; 
    // $NATIVE_DATE_FORMAT$ is replaced before $DATEVALUE$. A sentence such as
    // "TO_DATE('$DATEVALUE$','$NATIVE_DATE_FORMAT$')" thus receives the same format that the
    // TO_CHAR wrapping uses on the column.
    if (dbDateConvSentence != null) {
      // Se obtiene el formato de la fecha nativo del 'performer'
      dbDateConvSentence = StringUtils.replaceString(dbDateConvSentence,"$NATIVE_DATE_FORMAT$",getNativeDateFormat());
      // Convierte el formato de la fecha con el formato nativo del 'performer'
      outDate = StringUtils.replaceString(dbDateConvSentence,"$DATEVALUE$",outDate);
    }
    return outDate;
  }
}
