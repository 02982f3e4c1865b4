/*
 * Runs content searches against an Autonomy server. A query built by R01KAutonomyQueryBuilder gets
 * a DatabaseMatch clause and parameter blocks placed in front of it, and the whole string is sent
 * through R01PAutonomyUtils. Count and page queries both go through executeComposeSearchQuery and
 * then _executeAutonomyQuery; they differ in the count flag, the paging arguments and whether
 * metadata is returned. Guide element counts are computed another way. A DRE field name is derived
 * from the guide branch, a grouped count is run on the basic query, and the returned keys are
 * matched back to the guide elements. Properties and the native date format come from the base
 * class and are read again on every call.
 */
package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.config.objects.searchengine.guide.R01MSearchGuideDefBranch;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.objects.cataloguing.structures.R01MLabel;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedPublishRepository;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.cachedmanagers.R01MCachedCatalogLabelsManager;
import com.solmevo.r01p.searchengine.autonomy.R01PAutonomyQueryResponseWrapper;
import com.solmevo.r01p.searchengine.autonomy.R01PAutonomyUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

public class R01KAutonomySearchPerformer
     extends R01KBaseContentSearchPerformer {
	
	/**
	 * Evaluated once when the class loads, so a later change to the logger level does not switch
	 * the timing and trace messages on or off.
	 */
	private static boolean DEBUG = R01FLog.getLogLevel("r01k.searchPerformer").intValue()!=Level.OFF.intValue();

	/**
	 * The transformer is always built with the "autonomy.resultSetCol" key; the storage config
	 * argument is not used.
	 */
	protected R01KSearchEngineReturnedDataToResultItemTransformer getSearchEngineReturnedDataToResultItemTransformer(R01MSearchMetaDataStorageConfig searchMetaDataStorageConfig) {
		return new R01KSearchEngineReturnedDataToResultItemTransformerDefImpl("autonomy.resultSetCol");
	}
	
	/**
	 * Paging is disabled by passing -1 and null codes. The count flag given to the composer is the
	 * opposite of returnMetaData, so guide counts get the countParams block, while plain counts
	 * get queryParams and also return hits.
	 */
	public R01KInitQueryResult executeCountQuery(boolean lazy,	
                boolean isGuideCount,
                String searchSessionOid,String searchSessionLang,String searchSourceOid,
       		    R01MQueryObject query)
      throws R01MSearchPerformerException {
		lazy = false;
		// Because lazy is forced to false, isGuideCount alone decides the result. For example,
		// isGuideCount=true gives returnMetaData=false, so the query is composed as a count query.
		boolean returnMetaData = (isGuideCount) ? false : !lazy; 
	       
		String queryURL = null;
		queryURL = executeComposeSearchQuery(!returnMetaData,
										searchSessionOid,searchSessionLang,searchSourceOid, 
										query,
										-1,null,null);
		
		R01PAutonomyQueryResponseWrapper autonomyResponse = _executeAutonomyQuery(query,queryURL,returnMetaData);
		return new R01KInitQueryResult(autonomyResponse.getTotalHits(),
									   autonomyResponse.getHits());
	}
	
	/**
	 * Fetches one page of hits with metadata. The page number and the first and last element codes
	 * go to the query builder.
	 */
	public List executeQuery(String searchSessionOid,String searchSessionLang,String searchSourceOid,
			                 R01MQueryObject query,
							 int pageNum,Object pageFirstElementCod,Object pageLastElementCod) 
	     throws R01MSearchPerformerException {
		
		
		String queryURL = executeComposeSearchQuery(false,
										searchSessionOid,searchSessionLang,searchSourceOid, 
										query,
										pageNum,pageFirstElementCod,pageLastElementCod);
		
		R01PAutonomyQueryResponseWrapper autonomyResponse = _executeAutonomyQuery(query,queryURL,true);
		return autonomyResponse.getHits();
	}
	
	/**
	 * Sends an already composed query string unchanged. No query object exists here, so null is
	 * passed as qry.
	 */
	public List executeQueryFromAutonomyQuery(String autonomyQuery)
     throws R01MSearchPerformerException {
		R01PAutonomyQueryResponseWrapper autonomyResponse = _executeAutonomyQuery(null,autonomyQuery,true);
		return autonomyResponse.getHits();
	}
	
	/**
	 * Numeric ids are resolved on qry first, and a config load failure becomes a performer
	 * exception. The builder then produces the query part. The result is "DatabaseMatch=" plus the
	 * databases, then baseParams, then countParams or queryParams, then the builder part. For
	 * example, with no properties and one default database on a count query, the string starts
	 * "DatabaseMatch=euskadi_db&XMLMeta=false&TotalResults=true&Predict=false&WeighFieldText=false&Print=none&Start=0&MaxResults=1&Summary=Off&".
	 */
	public String executeComposeSearchQuery(boolean isCountQuery,
							    String searchSessionOid,String searchSessionLang,String searchSourceOid,
		                        R01MQueryObject qry,
	                            int pageNum,Object pageFirstCod,Object pageLastCod) 
	     throws R01MSearchPerformerException {
		
		long t0 = System.currentTimeMillis();
		
		R01KAutonomyQueryBuilder queryBuilder = new R01KAutonomyQueryBuilder();
		queryBuilder.setProperties(getProperties());
		queryBuilder.setNativeDateFormat(getNativeDateFormat());
		
		try {
			_obtainNumericIds(qry);
		} catch (R01MConfigLoadException cfgLoadEx) {
			throw new R01MSearchPerformerException(cfgLoadEx);
		}
		
		
		String queryURL = queryBuilder.composeSearchQuery(getSearchMetaDataStorageConfig(qry,searchSourceOid),
												          isCountQuery,qry,
														  pageNum,pageFirstCod,pageLastCod);
		
        Properties props = getProperties();
        
		// Each of the three blocks comes from its property when set and otherwise from the literal
		// default. This means neither countParams nor queryParams can be null below, so exactly
		// one of them is appended.
		String baseParams = (props!=null && props.getProperty("baseParams")!=null)
	                        ? props.getProperty("baseParams") 
	                        : "XMLMeta=false&TotalResults=true&Predict=false&WeighFieldText=false";
	
		String countParams = (props!=null && props.getProperty("countParams")!=null)
		                     ? props.getProperty("countParams") 
		                     : "Print=none&Start=0&MaxResults=1&Summary=Off";
		
		String queryParams = (props!=null && props.getProperty("queryParams")!=null)
	                         ? props.getProperty("queryParams") 
	                         :"Print=ALL&Highlight=SummaryTerms,Terms&StartTag=<b>&Summary=Context&Sentences=2";
		
	    // Each repository oid maps to a database through the key
	    // autonomy/databaseInAutonomy/<oid>, falling back to euskadi_db. The set collapses
	    // repositories that map to the same database, and HashSet gives no fixed order for the
	    // list.
	    Set autonomyDatabases = new HashSet();
	    if (qry.getPublishRepositories() != null && !qry.getPublishRepositories().isEmpty()) {
	    	
	    	Iterator itRepositories = qry.getPublishRepositories().iterator();
	    	
	    	while(itRepositories.hasNext()) {
	    		autonomyDatabases.add(XMLProperties.getProperty(R01MConstants.INTERNALAPI_APPCODE, 
	    							"autonomy/databaseInAutonomy/" + (((R01MSearchedPublishRepository)itRepositories.next()).getOid()), 
	    							"euskadi_db"));
	    	}
	    }
	   else {
		   // With no repositories the "default" mapping key is used, with the same euskadi_db
		   // fallback.
		   autonomyDatabases.add(XMLProperties.getProperty(R01MConstants.INTERNALAPI_APPCODE,"autonomy/databaseInAutonomy/default","euskadi_db"));
	   }
        
       String finalQueryURL = "DatabaseMatch=";
       Iterator itDatabases = autonomyDatabases.iterator();
       // A comma is added only when another database follows, so the list has no trailing comma.
       while (itDatabases.hasNext()) {
    	   finalQueryURL += itDatabases.next() + (itDatabases.hasNext() ? "," : "");
       }
       
	   finalQueryURL += "&" + baseParams;
	   if (isCountQuery && countParams != null) {
		   finalQueryURL += "&" + countParams;
	   } else if(!isCountQuery && queryParams != null) {
		   finalQueryURL += "&" + queryParams;
	   }
	   
	   // The builder part is appended last, and only when it is not null.
	   if (queryURL != null) {
		   finalQueryURL += "&" + queryURL;
	   }
        
        long t1 = System.currentTimeMillis();
		if (DEBUG) R01FLog.to("r01k.searchPerformer")
		      				.info("->Autonomy Query build : " + (t1-t0) + " msg");
		
		return finalQueryURL;

	}	
	
	
	/**
	 * Returns new element copies. When every input already has a count of 0 or more, it returns
	 * copies without querying. A single negative count makes it recount all elements. An empty
	 * array passes the first check and returns an empty array, so the later [0] accesses never run
	 * on it. On any failure or missing data it returns the inputs copied unchanged.
	 */
	@Override
    protected R01MSearchGuideElement[] executeComputeFutureGuideElementsCount(String searchSessionOid,
    																   String searchSessionLang,
    																   String searchSourceOid,
    																   R01MQueryObject qry,
    		                                                                   R01MSearchGuideElement[] guideFutureElements) {

		if (DEBUG) R01FLog.to("r01k.searchPerformer")
		      				.info("\r\n\r\n\r\n\r\n[R01KContentSearchPerformer](guideFutureElements.init) queryOID=" + qry.getQueryOid() + "\r\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");

		boolean futureElsObtained = true;
		for (int i=0; i<guideFutureElements.length; i++) {
			if (guideFutureElements[i].getNumberOfResults() < 0) {
				futureElsObtained = false;
			}
		}
		
		if (futureElsObtained) {
			R01MSearchGuideElement[] outGuideFutureElements = new R01MSearchGuideElement[guideFutureElements.length];
			for (int i=0; i<guideFutureElements.length; i++) {
				outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
			}
			
			return outGuideFutureElements;
		}

		
		try {
			
			R01MSearchGuideDefBranch guideBranchDef = null;
			// The branch definition of the first element is used for every element in the array.
			guideBranchDef = R01MClientFactory.getSearchEnginePersistenceAPI().getGuideBranchDef(guideFutureElements[0].getBranchDefPath());
			if (guideBranchDef == null) {
				R01FLog.to("r01k.searchPerformer")
					.severe("R01KSearchPerformer.init: La guia está mal formada ya que el elemento NO tiene la definición del branch al que pertenece. Se ignora la guia!!");
				
			} else {

				// For a "typo" branch, an empty path gives guide_typo_cluster, one segment gives
				// guide_typo_family and two give guide_typo_type; deeper paths leave guide_typo_.
				// For a "structure" branch the name is guide_structure_<first segment of the
				// starting path>_<depth>. For example, starting path "s/a" (2 segments) and
				// element path "x/y" (2) give depth 2+2-1=3. Other branch types keep just
				// "guide_".
				String dreFieldGuideName = "guide_";
				
				if (guideBranchDef.getBranchType().equals("typo")) {
					dreFieldGuideName += "typo_";
					String path = guideFutureElements[0].getElementPathInBranch();
					
					if ( (path == null) || (StringUtils.isEmptyString(path)) ) {
						dreFieldGuideName += "cluster";
						
					} else {
						String[] pathSplitted = path.split("/");
						
						if(pathSplitted.length == 1) {
							dreFieldGuideName += "family";
						} else if(pathSplitted.length == 2) {
							dreFieldGuideName += "type";
						} 
						
					}
					
				} else if (guideBranchDef.getBranchType().equals("structure")) {
					dreFieldGuideName += "structure_";
					
					String[] structureStartPathSplitted = guideBranchDef.getStartingPath().split("/");
					String structureOid = structureStartPathSplitted[0];
					dreFieldGuideName += structureOid + "_" + (structureStartPathSplitted.length + guideFutureElements[0].getElementPathInBranch().split("/").length - 1);
				}
				
				R01KAutonomyQueryBuilder queryBuilder = new R01KAutonomyQueryBuilder();
				queryBuilder.setProperties(getProperties());
				queryBuilder.setNativeDateFormat(getNativeDateFormat());
				
				qry.setModified(false);
				
				// Only the first basic part is used. Its default prefix is
				// "DatabaseMatch=euskadi_db", whereas here a set baseParams property is the whole
				// prefix, with no repository-based DatabaseMatch added.
				StringBuffer[] querySentences = queryBuilder.composeSearchQueryBasicParts(getSearchMetaDataStorageConfig(qry,searchSourceOid),qry);
				StringBuffer basicQueryStr = new StringBuffer(querySentences[0].toString());
				
		        Properties props = getProperties();
		        String baseParams = (props!=null && props.getProperty("baseParams")!=null)
                 					? props.getProperty("baseParams") 
                 					: "DatabaseMatch=euskadi_db";

				basicQueryStr.insert(0, baseParams+"&");				
				// The result maps a String key to an Integer count. A null map skips matching and
				// falls through to the unchanged copies.
				Map guideElements =  _executeGuideCount(qry,basicQueryStr.toString(),dreFieldGuideName);
				if (guideElements != null) {
					R01MSearchGuideElement[] outGuideFutureElements = new R01MSearchGuideElement[guideFutureElements.length];
					Map.Entry me = null;
					String[] elPathInBranchSplitted;
					String labelOid;
					R01MLabel label;
					
					// Every output starts at 0, so an element whose key is not returned shows zero
					// instead of keeping a negative count.
					for (int i=0; i<guideFutureElements.length; i++) {
						outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
						outGuideFutureElements[i].setNumberOfResults(0);
					}
					
					Iterator it = guideElements.entrySet().iterator();
					// For each returned key, only the first matching element is updated, because
					// of the break. Elements with a null path stay at 0. A "typo" element matches
					// when the last segment of its path equals the key, ignoring case. A
					// "structure" element takes the last segment as a label oid, looks the label
					// up in the cache, and matches when its numeric id equals the key parsed as an
					// int.
					while (it.hasNext()) {
					    me = (Map.Entry) it.next();
					    
					    for (int i=0; i<guideFutureElements.length; i++) {
							if (guideFutureElements[i].getElementPathInBranch() == null) continue;
							elPathInBranchSplitted = guideFutureElements[i].getElementPathInBranch().split("/");
							
							if (guideBranchDef.getBranchType().equals("typo")) {
								if (elPathInBranchSplitted[elPathInBranchSplitted.length-1].equalsIgnoreCase((String)me.getKey())) {
									outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
									outGuideFutureElements[i].setNumberOfResults(((Integer)me.getValue()).intValue());
									break;
								}
								
							} else if (guideBranchDef.getBranchType().equals("structure")) {
								labelOid = elPathInBranchSplitted[elPathInBranchSplitted.length-1];
								label = R01MCachedCatalogLabelsManager.getLabel(labelOid);
								if (label != null && label.getLabelId() == Integer.parseInt((String)me.getKey()) ) {
									outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
									
									outGuideFutureElements[i].setNumberOfResults(((Integer)me.getValue()).intValue());
									break;
								}
							}
					    }
			    	}

					return outGuideFutureElements;
				}
			}

		} catch (R01MSearchStorageException ssEx) {
			ssEx.printStackTrace(System.out);
			R01FLog.to("r01k.searchPerformer")
						.severe("NO se han podido calcular los elementos de la guia de navegación!");

		} catch (R01MSearchPerformerException spEx) {
			spEx.printStackTrace(System.out);

		}

		if (DEBUG) R01FLog.to("r01k.searchPerformer")
							.info("[R01KContentSearchPerformer](guideFutureElements.end) queryOID=" + qry.getQueryOid() + "\r\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\r\n\r\n\r\n\r\n");
		// The fallback copies keep the incoming counts, so negative counts stay negative.
		R01MSearchGuideElement[] outGuideFutureElements = new R01MSearchGuideElement[guideFutureElements.length];
		for (int i=0; i<guideFutureElements.length; i++) {
			outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
		}
		
		return outGuideFutureElements;
		
	}

	/**
	 * Any exception from the Autonomy call is printed to standard out and wrapped as a performer
	 * exception. qry is null when the call comes from executeQueryFromAutonomyQuery.
	 */
	private R01PAutonomyQueryResponseWrapper _executeAutonomyQuery(R01MQueryObject qry, String queryURL, boolean returnMetaData)  
		 			 	 throws R01MSearchPerformerException {
		
		try {
			R01PAutonomyQueryResponseWrapper autonomyResponse = R01PAutonomyUtils.executeQuery(getProperties(),qry,queryURL,returnMetaData);			
			return autonomyResponse;
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
			throw new R01MSearchPerformerException(ex);
		}

	}

	/**
	 * Passes the call straight through. Unlike _executeAutonomyQuery, nothing here catches or
	 * wraps exceptions.
	 */
	private Map _executeGuideCount(R01MQueryObject qry, String qryURL, String dreFieldGuideName)
				throws R01MSearchPerformerException {
				
				
		Map outGuideElements = R01PAutonomyUtils.executeGuideCount(getProperties(),qry,qryURL,dreFieldGuideName);
		return outGuideElements;
	}
	
}
