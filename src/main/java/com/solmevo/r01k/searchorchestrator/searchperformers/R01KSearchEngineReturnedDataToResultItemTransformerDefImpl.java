package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MClusterStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MFamilyStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MTypeStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MRispDocument;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItemDocumentLinkedDataInfo;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItemPublicationInfo;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItemStructureCatalog;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementación por defecto del mapeador de metaDatos de busqueda a metadatatos
 */
public class R01KSearchEngineReturnedDataToResultItemTransformerDefImpl
					implements R01KSearchEngineReturnedDataToResultItemTransformer {
///////////////////////////////////////////////////////////////////////////////////////////////////
//	STATIC
///////////////////////////////////////////////////////////////////////////////////////////////////	
	private static final String LOG_CATEGORY = "r01k.searchResultMapper";
	/**
	 * Computed once when the class loads, so a later change to the log level of this category does
	 * not turn debug tracing on or off.
	 */
	private static boolean DEBUG = R01FLog.getLogLevel(LOG_CATEGORY).intValue() != Level.OFF.intValue();
///////////////////////////////////////////////////////////////////////////////////////////////////
//	METADATA <-> SEARCHENGINE COL MAPPINGS
///////////////////////////////////////////////////////////////////////////////////////////////////
	private static Map _SEARCHENGINE_COLS_TO_METADATA_MAPPINGS = new HashMap();	// Key: propertyName 
																			 	// Value: <col,<typo,wrap>> 
///////////////////////////////////////////////////////////////////////////////////////////////////
//	FIELDS
///////////////////////////////////////////////////////////////////////////////////////////////////	
	private transient String _metaDataToSearchEngineReturnedColMappingPropertyName = null;
	private transient Properties _props = null;
	private transient String _nativeDateFormat = "dd/MM/yyyy";	// DEFAULT format
///////////////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTORS
///////////////////////////////////////////////////////////////////////////////////////////////////
	public R01KSearchEngineReturnedDataToResultItemTransformerDefImpl() {
		super();
	}
	public R01KSearchEngineReturnedDataToResultItemTransformerDefImpl(final String metaDataToSearchEngineReturnedColMappingPropertyName) {
		_metaDataToSearchEngineReturnedColMappingPropertyName = metaDataToSearchEngineReturnedColMappingPropertyName;
	}
///////////////////////////////////////////////////////////////////////////////////////////////////
//  BUILDER METHODS
///////////////////////////////////////////////////////////////////////////////////////////////////	
	@Override
	public void setProperties(final Properties props) {
		_props = props;
	}
	@Override
	public Properties getProperties() {
		return _props;
	}
	@Override
	public void setNativeDateFormat(final String dateFormat) {
		_nativeDateFormat = dateFormat;
	}
	@Override
	public String getNativeDateFormat() {
		return _nativeDateFormat;
	}
	public String getMetaDataToSearchEngineReturnedColMappingPropertyName() {
		return _metaDataToSearchEngineReturnedColMappingPropertyName;
	}
	public void setMetaDataToSearchEngineReturnedColMappingPropertyName(final String metaDataToSearchEngineReturnedColMappingPropertyName) {
		_metaDataToSearchEngineReturnedColMappingPropertyName = metaDataToSearchEngineReturnedColMappingPropertyName;
	}
///////////////////////////////////////////////////////////////////////////////////////////////////
//  R01KSearchEngineReturnedDataToResultItemTransformer IMPLEMENTATION
///////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void setSearchMetaDataStorageConfig(final R01MSearchMetaDataStorageConfig metaDataStorageConfig) {
		// do nothing (se definen como variables static)
	}
	/**
	 * Mapea uno a uno las columnas de un objeto resultado de un R01MSearchEngineConnector a 
	 * un objeto del tipo R01KSearchItemResult
	 * @param searchEngineReturnedCols las columnas que ha retornado el motor de búsqueda
	 * @param itemNumber el número de fila p.ej. "24"
	 * @return R01MSearchResultItem
	 * @throws R01MSearchPerformerException cuando ocurre un error transformando una fila retornada por el motor de búsqueda a un R01MSearchResultItem
	 */
	@Override
	public R01MSearchResultItem mapSearchEngineReturnedDataToResultItem(final R01MSearchMetaDataStorageConfig searchMetaDataStorageCfg,
														   				final Map searchEngineReturnedCols,final int itemNumber) 
		   																			throws R01MSearchPerformerException {
		// Compone el item resultado
		return _composeResultItem(searchMetaDataStorageCfg,
								  searchEngineReturnedCols,itemNumber);
	}
///////////////////////////////////////////////////////////////////////////////////////////////////
//	R01KSearchResultItem HANDLING
///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Dada una fila con datos de un objeto y un diccionario de búsqueda-sql crea el objeto R01KSearchItemResult
	 * @param searchEngineMetaDataStorageCfg una instancia de la clase R01MSearchMetaDataStorageConfig
	 * @param record registro devuelto por el motor de búsqueda
	 * @param itemNumber el número de fila p.ej. "24"
	 * @return el searchResult
	 * @throws R01MSearchPerformerException cuando ocurre un error transformando una fila retornada por el motor de búsqueda a un R01MSearchResultItem
	 */			
	private R01MSearchResultItem _composeResultItem(final R01MSearchMetaDataStorageConfig searchEngineMetaDataStorageCfg,
							  			   final Map record,final int itemNumber) throws R01MSearchPerformerException {
		// [1] - Create the output search result item
		R01MSearchResultItem outItem = new R01MSearchResultItem();
		outItem.itemNumber = itemNumber;
		// Every item starts with a score of zero; no step below changes it.
		outItem.score = 0f;
		
		// [2] - Get the metadata <---> col mappings
		Map searchEngineColsToMetaDataMapping = (Map)_SEARCHENGINE_COLS_TO_METADATA_MAPPINGS.get(_metaDataToSearchEngineReturnedColMappingPropertyName);
		// The column mapping is built on the first call for this property name and reused
		// afterwards. Any config passed on later calls is not used to rebuild it.
		if (searchEngineColsToMetaDataMapping == null) {
			searchEngineColsToMetaDataMapping = _mapColumnsToMetaData(searchEngineMetaDataStorageCfg,
																	  _metaDataToSearchEngineReturnedColMappingPropertyName);
			_SEARCHENGINE_COLS_TO_METADATA_MAPPINGS.put(_metaDataToSearchEngineReturnedColMappingPropertyName,
														searchEngineColsToMetaDataMapping);
		}
		
		// [3] - Compose the result item content using the mapping info
		Map.Entry /* <String,Object> */ currColItem = null;
		StringBuffer currItemDebugStr = null;
		// The buffer exists only when DEBUG is set, and every use of it below is guarded by the
		// same flag.
		if (DEBUG) currItemDebugStr = new StringBuffer();
		
		// Iterate all returned cols
		for (Iterator it = record.entrySet().iterator();it.hasNext();) {
			currColItem = (Map.Entry)it.next();
 			// Column names are compared through toString(), so a non-String key must render
 			// exactly as the configured column name.
 			Map /*<typo,wrap>*/ colMapping = (Map)searchEngineColsToMetaDataMapping.get(currColItem.getKey().toString());
 			
 			// debug
 			if (DEBUG) currItemDebugStr.setLength(0);
 			
 			// mapping NOT found
 			if (colMapping == null) {
 				if (DEBUG) {
 					currItemDebugStr.append("\r\n\t...columna-metaDato: ")
 									.append(currColItem.getKey())
 									.append(" [**WARNING**] NO se ha definido el miembro del objeto R01MSearchResultItem en el que poner el resultado para la columna. Revisa el fichero searchMetaDataStorage.xml");
 				}
 			} else {
 				
 				// Iterate the colMappings
 				R01KMetaDataStorageWrapper currSearchResultItemMetadataStorageWrap = null;
 	 			// A column can carry one wrapper per typology, and every wrapper writes its value.
 	 			// For the same target, the wrapper visited last wins, and HashMap gives no defined
 	 			// order.
 	 			for (Iterator mdIt = colMapping.values().iterator(); mdIt.hasNext();) {
 	 				currSearchResultItemMetadataStorageWrap = (R01KMetaDataStorageWrapper)mdIt.next();
 	 				if (DEBUG) {
 	 					currItemDebugStr.append("\r\n\t...columna-metaDato: ")
 	 									.append(currColItem.getKey());
 	 					
 	 				}
 					// If a metaData was NOT mapped to the R01MSearchResultItem (via the searchResultItemMember property) the
 					// metaData is only processed for logging purposes
 					if (currSearchResultItemMetadataStorageWrap != null) {
 						if (DEBUG) {
 							currItemDebugStr.append(" <-> ")
 											.append(currSearchResultItemMetadataStorageWrap.getMetaDataStCfg().getOid());
 						}
 						// Do not set nulls into the search result item
 						if (currColItem.getValue() == null) {
 							if (DEBUG) currItemDebugStr.append(": null");
 						} else {
 							if (DEBUG) { 
 								currItemDebugStr.append(": NO null (")
 												.append(currColItem.getValue())
 												.append(")");
 							}
	 	 					// Get the value (converted to it's actual type)
	 	 					Object memberValue = _obtainMetaDataValue(currSearchResultItemMetadataStorageWrap.getMetaDataStCfg(),
	 	 															  (String)currColItem.getValue());
	 	 					// The conversion can yield null, for example an unparseable date or an
	 	 					// empty structured value. In that case nothing is written for this
	 	 					// wrapper.
	 	 					if (memberValue != null) {
	 	 						// set the value in the result item
	 	 						// [1] - DocumentMetaData
	 	 						try {
	 	 							if ("documentMetaData".equals(currSearchResultItemMetadataStorageWrap.getMemberType())) {
	 	 								// The metadata map is created lazily, so a null map means
	 	 								// no metadata value was converted for this row.
	 	 								if (outItem.getDocumentMetaData() == null) outItem.setDocumentMetaData(new HashMap());
	 	 								outItem.getDocumentMetaData().put(currSearchResultItemMetadataStorageWrap.getMetaDataStCfg().getOid(),
	 	 																  memberValue);
	 	 							} 
	 	 							// [2] - Object member, List and Map
	 	 							else { 
	 	 								// the member of a List or Map, without the collection kind: "Map(x)" gives "x"
	 	 								String collMember = currSearchResultItemMetadataStorageWrap.getMetaDataStCfg().getSearchResultItemMember().replaceAll("^(?:Map|List)\\((.*)\\)$","$1");
	 	 								// [2.1] - Object member
	 	 								if ("member".equals(currSearchResultItemMetadataStorageWrap.getMemberType())) {
	 		 								// The member is reached through a dotted path on the
	 		 								// result item, and the converted value is stored
	 		 								// there.
	 		 								ReflectionUtils.setMemberValueUsingPath(outItem,
	 		 																		currSearchResultItemMetadataStorageWrap.getMetaDataStCfg().getSearchResultItemMember(),
	 		 																		memberValue,true);
	 		 							} 
	 	 								// [2.2] - a Map
	 	 								else if (currSearchResultItemMetadataStorageWrap.getMemberType().equals("Map")) { 
	 		 								Map theMap = (Map)ReflectionUtils.getMemberValue(outItem,
	 		 																		 collMember,true);
	 		 								if (theMap == null) 
	 		 									theMap = new HashMap();
	 		 								// This branch and the List branch store the raw column
	 		 								// string, not the converted memberValue.
	 		 								theMap.put(currSearchResultItemMetadataStorageWrap.getMetaDataStCfg().getOid(),
	 		 										   currColItem.getValue());
	 		 								ReflectionUtils.setMemberValue(outItem,
	 		 															   collMember,
	 		 															   HashMap.class,
	 		 															   theMap,true);
	 		 							} 
	 	 								// [2.3] - a List
	 	 								else if (currSearchResultItemMetadataStorageWrap.getMemberType().equals("List")) { 
	 		 								List theList = (List)ReflectionUtils.getMemberValue(outItem,
	 		 																			collMember,true);
	 		 								if (theList == null) 
	 		 									theList = new ArrayList();
	 		 								theList.add(currColItem.getValue());
	 		 								ReflectionUtils.setMemberValue(outItem,
																			   collMember,
																			   ArrayList.class,
																			   theList,true);
	 		 							}
	 	 							}
	 	 						} catch(final NoSuchFieldException nsfEx) {
	 	 							if (DEBUG) {
	 	 								currItemDebugStr.append(" [**WARNING**] No se encuentra el miembro ")
	 	 												.append(currSearchResultItemMetadataStorageWrap.getMetaDataStCfg().getSearchResultItemMember())
	 	 												.append(": ")
	 	 												.append(nsfEx.getMessage());
	 	 							}
	 	 						} catch(final ReflectionException refEx) {
	 	 							if (DEBUG) {
	 	 								currItemDebugStr.append(" [**WARNING**] Error al establecer el valor en el miembro ")
	 	 												.append(currSearchResultItemMetadataStorageWrap.getMetaDataStCfg().getSearchResultItemMember())
	 								   				    .append(": ")
	 	 											    .append(refEx.getMessage());
	 	 							}
	 	 						} catch(final Exception ex) {
	 	 							// Any other failure is printed and skipped, so one bad column
	 	 							// never aborts the whole row.
	 	 							ex.printStackTrace();
	 	 						}
	 	 					}	// if (memberValue != null)
	 					}	// else
 					} else {
 						if (DEBUG) {
 							currItemDebugStr.append(" [**WARNING**] NO se ha definido el miembro del objeto R01MSearchResultItem en el que poner el resultado devuelto para la columna. Revisa el fichero searchMetaDataStorage.xml");
 						}
 					}	
 				}	// for
 	 			// debug col data
 	 			if (DEBUG)  R01FLog.to(LOG_CATEGORY).info(currItemDebugStr.toString());
 			}
		}	// for (Iterator it = record.entrySet().iterator();it.hasNext();)
		// [4] - Avoid metaData that are NOT bound to the attached document
		// Being the metadata heterogeneous from one typology to another, it's possible that the data returned by the engine includes SOME meta-data
		// that are NOT bound to the attached document typology: REMOVE all the spurious meta-data
		if (outItem != null
		 && outItem.getContentTypology() != null && outItem.getContentTypology().isValid()
		 && outItem.getDocumentMetaData() != null) {
			// Keys are collected first and removed after the loop. Removing while iterating
			// keySet() would throw ConcurrentModificationException.
			List/*<String>*/ metaDataToRemove = new ArrayList();
			// a.- compose the list of metadata NOT required
			String currMetaDataOid = null;
			R01MClusterStorageConfig clusterStorage = null;
			R01MFamilyStorageConfig familyStorage = null;
			R01MTypeStorageConfig typeStorage = null;
			for (Iterator metaDataOidIt = outItem.getDocumentMetaData().keySet().iterator(); metaDataOidIt.hasNext(); ) {
				currMetaDataOid = (String)metaDataOidIt.next();
				// get the breadcrumb to the metaData node
				clusterStorage = searchEngineMetaDataStorageCfg.getClusterStorageConfigs(outItem.getContentTypology().getClusterOid());
				familyStorage = clusterStorage.getFamilyStorageConfig(outItem.getContentTypology().getFamilyOid());
				if (familyStorage != null) {
					typeStorage = familyStorage.getTypeStorageConfig(outItem.getContentTypology().getTypeOid()); 
				}
				// check if the metadata is required for the typology
				if (typeStorage != null
				 && typeStorage.getMetaDataStorageConfig(currMetaDataOid) == null) {
					metaDataToRemove.add(currMetaDataOid);
				}
			}
			// b.- remove the metadata not required (AFTER the iteration is over)
			Iterator metaDataToRemoveIt = metaDataToRemove.iterator();
			while (metaDataToRemoveIt.hasNext()) {
				outItem.getDocumentMetaData().remove(metaDataToRemoveIt.next());
			}
		}
		return outItem;
	}
	/**
	 * Devuelve el valor de metaDatos del document R01KSearchResultItem
	 * @param mdStorageCfg
	 * @param searchEngineColValue
	 * @return
	 */
	private Object _obtainMetaDataValue(final R01MMetaDataStorageConfig mdStorageCfg,
									    final String searchEngineColValue) {
		Object memberValue = null;
		// - Convert the value to the metadata data type
		if (mdStorageCfg.getDataType().trim().toUpperCase().equals("FLOAT")
		 && NumberUtils.isFloat(searchEngineColValue)) {
			memberValue = new Float(NumberUtils.toFloat(searchEngineColValue));
		} else if (mdStorageCfg.getDataType().trim().toUpperCase().equals("DOUBLE")
				   && NumberUtils.isDouble(searchEngineColValue)) {
			memberValue = new Double(NumberUtils.toDouble(searchEngineColValue));
		} else if (mdStorageCfg.getDataType().trim().toUpperCase().equals("INTEGER")
				   && NumberUtils.isInteger(searchEngineColValue)) {
			memberValue = new Integer(NumberUtils.toInt(searchEngineColValue));		
		} else if (mdStorageCfg.getDataType().trim().toUpperCase().equals("LONG")
				   && NumberUtils.isLong(searchEngineColValue)) {
			memberValue = new Long(NumberUtils.toLong(searchEngineColValue));
		} else if (mdStorageCfg.getDataType().trim().toUpperCase().equals("DATE")) {
			memberValue = DateUtils.getDateFromFormatedString(searchEngineColValue,getNativeDateFormat());
			if (memberValue == null) {
				R01FLog.to(LOG_CATEGORY)
						  .warning("NO se ha podido formatear la fecha " + searchEngineColValue + " al formato "+ getNativeDateFormat() + ". Revisa el parametro <nativeDateFormat> del fichero de configuracion r01kSearchEngineConfig.xml para el performer de búsqueda utilizado");
			}
		} else if (mdStorageCfg.getDataType().toUpperCase().startsWith("DATE(")) {
			String dateFormat = mdStorageCfg.getDataType().substring(5,mdStorageCfg.getDataType().length()-1);
			memberValue = DateUtils.getDateFromFormatedString(searchEngineColValue,dateFormat);
			if (memberValue == null) {
				R01FLog.to(LOG_CATEGORY)
						  .warning("NO se ha podido formatear la fecha " + searchEngineColValue + " al formato "+ dateFormat + ". Revisa el parametro <nativeDateFormat> del fichero de configuracion r01kSearchEngineConfig.xml para el performer de búsqueda utilizado");
			}
		} else if (mdStorageCfg.getDataType().indexOf("R01MSearchResultItemStructureCatalog") > 0) {
			memberValue = _parseStructureCats(searchEngineColValue);
		} else if (mdStorageCfg.getDataType().indexOf("R01MSearchResultItemPublicationInfo") > 0) {
			memberValue = _parsePubInfo(searchEngineColValue);
		} else if (mdStorageCfg.getDataType().indexOf("R01MSearchResultItemDocumentLinkedDataInfo") > 0) {
			memberValue = _parseLinkedDataInfo(searchEngineColValue);
		} else if (mdStorageCfg.getDataType().equals("Map(String)")) {
			// The Map(String) test is exact and case-sensitive. The metadata oid then selects
			// which text format is parsed.
			if (mdStorageCfg.getOid().equals("documentMainDataFileGeneratedFilesDocumentRelativePaths")) {
				// convert the value to a Map
				memberValue = _parseDocumentDataFileGeneratedFilesDocumentRelativePaths(searchEngineColValue);
			} else if (mdStorageCfg.getOid().equals("documentDataFilesGeneratedFilesDocumentRelativePaths")) {
				// convert the value to a Map
				memberValue = _parseDocumentDataFilesGeneratedFilesDocumentRelativePaths(searchEngineColValue);
			} else if (mdStorageCfg.getOid().equals("contentRispDocumentsInfo")) {
				// The JSON values come back as buffers and are turned into plain Strings. If the
				// JSON yields nothing, the value is parsed as the (key;value) format instead.
				Map /* <MetaData Oid, JSON Format String> */ stringBufferMapValue = R01MRispDocument.jsonArrayToMap(searchEngineColValue);
				if (stringBufferMapValue != null) {
					Map /* <MetaData Oid, String> */ stringMapValue = new HashMap();
					for (final Object obj: stringBufferMapValue.entrySet()) {
						Map.Entry /* <MetaData oid, StringBuffer> */ entry = (Map.Entry)obj;
						stringMapValue.put(entry.getKey(), entry.getValue().toString());
					}
					memberValue = stringMapValue;
				}
				if (memberValue == null) {
					memberValue = _parseStringToMap(searchEngineColValue);
				}
			} else if (mdStorageCfg.getOid().equals("linkedSizeByTagSrc")) {
				// The unit-separator character (U+001F) is replaced by a double quote before
				// parsing, so that the JSON can be read.
				memberValue = _parseLinkedSize(searchEngineColValue.replace('\u001F', '"'));
			} else {
				memberValue = _parseStringToMap(searchEngineColValue);
			} 
		} else {
			memberValue = searchEngineColValue;
		}
		return memberValue;
	}
	// R01MSearchResultItemPublicationInfo
	private List _parsePubInfo(final String pubInfo) {
		if (StringUtils.isEmptyString(pubInfo)) return null;
		String[] pubInfos = pubInfo.split(",");
		// Entries are comma-separated and look like "(a;b;3;1500)". The third field must be an int
		// and the fourth a long; a NumberFormatException is not caught here. Entries that do not
		// match are skipped.
		Pattern p = Pattern.compile("\\(([^;]+);([^;]+);([^;]+);([^)]+)\\)");
		List /*<R01MSearchResultItemPublicationInfo>*/ outPubInfo = new ArrayList(pubInfos.length);
		Matcher m = null;
		R01MSearchResultItemPublicationInfo currPubInfo = null;
		for (int i=0; i < pubInfos.length; i++) {
			m = p.matcher(pubInfos[i]);
			if (m.find()) {
				long dateNum = Long.parseLong(m.group(4)); 
	    		// The native date format doubles as a unit flag here. With "seconds", 1500 becomes
	    		// 1500000 milliseconds; any other format takes the number as milliseconds already.
	    		if ("seconds".equals(_nativeDateFormat)) {
	    			dateNum *= 1000; // date in 'seconds'; otherwise in milliseconds
	    		}
				currPubInfo = new R01MSearchResultItemPublicationInfo(m.group(1),m.group(2),Integer.parseInt(m.group(3)),new Date(dateNum));
				outPubInfo.add(currPubInfo);
			}
		}
		// An empty result is returned as null so that the caller sets nothing.
		return outPubInfo.size() == 0 ? null : outPubInfo;
	}
	// R01MSearchResultItemStructureCatalog
	private List _parseStructureCats(final String cats) {
		if (StringUtils.isEmptyString(cats)) return null;
		String[] catInfos = cats.split(",");
		// Like publication info but with three fields, for example "(a;b;c)". No field may contain
		// ';', and the last may not contain ')'.
		Pattern p = Pattern.compile("\\(([^;]+);([^;]+);([^)]+)\\)");
		List /*<R01MSearchResultItemStructureCatalog>*/ outCatInfo = new ArrayList(catInfos.length);
		Matcher m = null;
		R01MSearchResultItemStructureCatalog currCat = null;
		for (int i=0; i < catInfos.length; i++) {
			m = p.matcher(catInfos[i]);
			if (m.find()) {
				currCat = new R01MSearchResultItemStructureCatalog(m.group(1),m.group(2),m.group(3));
				outCatInfo.add(currCat);
			}
		}
		return outCatInfo.size() == 0 ? null : outCatInfo;
	}
	// R01MSearchResultItemDocumentLinkedDataInfo
	private List _parseLinkedDataInfo(final String lnkData) {
		if (StringUtils.isEmptyString(lnkData)) return null;
		R01MSearchResultItemDocumentLinkedDataInfo currLnkData = null;
		List /*<R01MSearchResultItemDocumentLinkedDataInfo>*/ outLnkDataInfo = new ArrayList();
		JSONObject json;
		try {
			// Each JSON key becomes one entry whose value is a comma-separated oid list. For
			// example {"k":"o1,o2"} gives key k with [o1, o2]. Input that is not JSON yields null.
			json = new JSONObject(lnkData);
			Iterator iter = json.keys();
			outLnkDataInfo = new ArrayList(json.length());
			while (iter.hasNext()) {
				String jsonKey = (String)iter.next();
				// A key whose value cannot be read is skipped rather than failing the whole set.
				try {
					String oids = json.get(jsonKey).toString();
					String[] oid = oids.split(",");
					List allDocumentOids = new ArrayList();
					if (oid.length >0) {
						for(int val=0; val<oid.length; val++) {
							allDocumentOids.add(oid[val]);
						}
					}
					currLnkData = new R01MSearchResultItemDocumentLinkedDataInfo(jsonKey,allDocumentOids);
					outLnkDataInfo.add(currLnkData);
				} catch (JSONException ex) {
					// do nothing					
				}
			} 
			return (outLnkDataInfo.size() == 0 ? null : outLnkDataInfo);
			
		} catch (JSONException ex) {
			return null;
		}
	}
	// linkedSizeByTagSrc
	private Map _parseLinkedSize(String lnkSize) {
		if (StringUtils.isEmptyString(lnkSize)) return null;
		JSONObject json;
		try {
			json = new JSONObject(lnkSize);
			Iterator iter = json.keys();
			// Every value is kept as its string form, so numeric sizes become text.
			Map currLnkSize = new HashMap(json.length());
			while (iter.hasNext()) {
				String jsonKey = (String)iter.next();
				try {
					String size = json.get(jsonKey).toString();
					currLnkSize.put(jsonKey, size);
				} catch (JSONException ex) {
					// do nothing					
				}
			} 
			return (currLnkSize.size() == 0 ? null : currLnkSize);

		} catch (JSONException ex) {
			// Input that is not JSON is read as the (key;value) format instead.
			return _parseStringToMap(lnkSize);
		}
	}	
	// documentDataFilesGeneratedFilesDocumentRelativePaths [an associative array]
	private Map _parseDocumentDataFilesGeneratedFilesDocumentRelativePaths(final String dataFilesPaths) {
		if (StringUtils.isEmptyString(dataFilesPaths)) return null;
		// Groups are separated by "$$" and each looks like "oid>>(paths)". For example
		// "a>>(x)$$b>>(y)" gives datafileOid.a=x and datafileOid.b=y. The class [^>>] simply
		// excludes '>'.
		String[] pathsSplitted = dataFilesPaths.split("\\$\\$");
		Pattern p = Pattern.compile("([^>>]+)>>\\((.*?)\\)");
		Map outPaths = new HashMap(pathsSplitted.length);
		Matcher m = null;
		for (int i=0; i < pathsSplitted.length; i++) {
			m = p.matcher(pathsSplitted[i]);
			if (m.find()) {
				// The "datafileOid." prefix keeps these keys apart from other entries that share
				// the map.
				outPaths.put("datafileOid." + m.group(1),
							 m.group(2));
			}
		}
		// check the map is NOT empty
		return outPaths != null && outPaths.size() == 0 ? null 
													    : outPaths;
	}
	// documentMainDataFileGeneratedFilesDocumentRelativePaths [an associative array]
	private Map _parseDocumentDataFileGeneratedFilesDocumentRelativePaths(final String templateAndPaths) {
		if (StringUtils.isEmptyString(templateAndPaths)) return null;
		Map outPaths = null;
		Pattern p = Pattern.compile("\\(([^;]+);(.*?)\\)");	// (<thumbnailTemplateOid>;(<fileName>:<path>,<fileName2>:<path2>))
		Matcher m = p.matcher(templateAndPaths);
		// matches() needs the whole string to be a single "(template;paths)" group. Otherwise the
		// result is null.
		if (m.matches()) {
			String paths = m.group(2);
			// Paths are split on commas and each pair on ':'. For example "(t;f1:p1,f2:p2)" gives
			// f1=p1 and f2=p2. A pair with no colon or with more than one colon is dropped.
			String[] pathsSplitted = paths.split(",");	
			outPaths = new HashMap(pathsSplitted.length);
			for (int i=0; i < pathsSplitted.length; i++) {
				String[] generatedFileAndPath = pathsSplitted[i].split(":");	// 0-> file ; 1 -> path
				if (generatedFileAndPath.length == 2) {
					outPaths.put(generatedFileAndPath[0],		// the file name
								 generatedFileAndPath[1]);		// the path
				}
			}
		}
		// check the map is NOT empty
		return outPaths != null && outPaths.size() == 0 ? null 
													    : outPaths;
	}
	/**
	 * Un parser que recibe un String representando las entradas de un Map en el formato 
	 * (key;value)(key;value)...(keyN;valueN) y lo convierte en un Map
	 * @param mapInStringFormat
	 * @return
	 */
	private Map _parseStringToMap(final String mapInStringFormat) {
		if (StringUtils.isEmptyString(mapInStringFormat)) return null;
		Map outMap = new HashMap();
		// The value is non-greedy and stops at the first ')'. For example "(a;1)(b;2)" gives a=1
		// and b=2; a repeated key keeps its last value.
		Pattern p = Pattern.compile("\\(([^;]+);(.*?)\\)");
		Matcher m = null;
		m = p.matcher(mapInStringFormat);
		String key;
		String value;
		while(m.find()) {
			key = m.group(1);
			value = m.group(2);
			outMap.put(key,value);
		}
		// check the map is NOT empty
		return outMap.size() == 0 ? null 
								  : outMap;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Builds a map that holds the metadatos to search engine returned col mapping
	 * @param cfg
	 * @return Map<String,Map<String,R01KMetaDataStorageWrapper>> Key is the col name returned by the search engine; Value: a Map of typo -> R01KMetaDataStorageWrapper
	 */
	/*package*/Map _mapColumnsToMetaData(final R01MSearchMetaDataStorageConfig cfg,
									     final String mappingPropertyName) {
		// Returns null when there is no config.
		if (cfg == null) return null;
		
		Map outMap = new HashMap();	// Map<ColName,<typo,metaDataStCfg>>
		// [1] - clusters
		R01MClusterStorageConfig currClusterStorageCfg = null;
		Map clustersStorage = cfg.getAllClusterStorageConfig();
		if (clustersStorage != null && clustersStorage.size() > 0) {
			for (Iterator cit = clustersStorage.values().iterator(); cit.hasNext(); ) {
				currClusterStorageCfg = (R01MClusterStorageConfig)cit.next();
				// Clusters, families and types are registered in turn. Each level uses a different
				// typology key, so one level never overwrites another for the same column.
				_mapMetaDataListColumns(currClusterStorageCfg.getOid(),null,null,	// typo
						  				currClusterStorageCfg.getNotInheritedMetaData(),
						  				outMap,
						  				mappingPropertyName);
			}
		}
		// [2] - families
		R01MFamilyStorageConfig currFamilyStorageCfg = null;
		Map familiesStorage = cfg.getAllFamiliesStorageConfigIgnoringCluster();
		if (familiesStorage != null && familiesStorage.size() > 0) {
			for (Iterator fit = familiesStorage.values().iterator(); fit.hasNext(); ) {
				currFamilyStorageCfg = (R01MFamilyStorageConfig)fit.next();
				_mapMetaDataListColumns(null,currFamilyStorageCfg.getOid(),null,		// typo
										currFamilyStorageCfg.getNotInheritedMetaData(),
										outMap,
										mappingPropertyName);
			}
		}
		// [3] - types
		R01MTypeStorageConfig currTypeStorageCfg = null;
		Map typesStorage = cfg.getAllTypesStorageConfigIgnoringFamilyAndCluster();
		if (typesStorage != null && typesStorage.size() > 0) {
			for (Iterator tit = typesStorage.values().iterator(); tit.hasNext(); ) {
				currTypeStorageCfg = (R01MTypeStorageConfig)tit.next();
				_mapMetaDataListColumns(null,null,currTypeStorageCfg.getOid(),		// typo
										currTypeStorageCfg.getNotInheritedMetaData(),
							  		    outMap,
							  		    mappingPropertyName);
			}
		}
		return outMap;
	} 
	/**
	 * Rellena un Map para localizar los metaDatos a partir de los nombres de las columnas devueltas por el motor de búsqueda
	 * @param clusterOid
	 * @param familyOid
	 * @param typeOid
	 * @param metaDataList
	 * @param ioColToMetaDataMap el Map que se rellena
	 */
	/*package*/void _mapMetaDataListColumns(final String clusterOid,final String familyOid,final String typeOid,
										    final Map metaDataList,final Map ioColToMetaDataMap,
										    final String mappingPropertyName) {
		// Empty or missing metadata lists add nothing, so a level with no own metadata leaves the
		// map unchanged.
		if (metaDataList == null || metaDataList.size() == 0) return;
		// debug
		if (DEBUG) R01FLog.to(LOG_CATEGORY).info("...carga del mapeo de columnas devueltas por el motor de búsqueda a metaDatatos (mappingPropertyName: " + mappingPropertyName + ")");
		// mapear
		R01MMetaDataStorageConfig currMetaDataStorageCfg = null;
		String colName;
		for (Iterator mit = metaDataList.values().iterator(); mit.hasNext(); ) {
			currMetaDataStorageCfg = (R01MMetaDataStorageConfig)mit.next();
			colName = null;
			// The special name "self" maps each metadata to a column named like its own oid. Any
			// other name is read as a property of the metadata.
			if ("self".equals(mappingPropertyName))
				colName = currMetaDataStorageCfg.getOid();
			else 
				colName = currMetaDataStorageCfg.getProperty(mappingPropertyName);					// ej: searchEngineCol.myColumn
			if (colName == null) {
				if (DEBUG) R01FLog.to(LOG_CATEGORY)
						  .info("\tmetadato " + currMetaDataStorageCfg.getOid()+ ": [WARNING] NO se puede mapear con la columna devuelta por el motor de búsqueda ya que no se define la propiedad '" + mappingPropertyName + "'. Revisa el fichero searchMetaDataStorage.xml");
			} else {
				// Esto permite que se multiplexen 0..N metadatos en una columna del motor de búsqueda
				String[] multipleCols;
				// A '|' list maps the metadata to several columns. For example "colA|colB"
				// registers it under both names. A leading '|' is not split, because the test
				// needs the index to be above 0.
				if (colName.indexOf('|') > 0){
					multipleCols = colName.split("\\|");
				} else {
					multipleCols = new String[] { 
							colName
					};
				}
				for (int i = 0; i < multipleCols.length; i++) { 
					String currentColName = multipleCols[i];
					if (currentColName == null) {
						if (DEBUG) R01FLog.to(LOG_CATEGORY)
						  .info("\tmetadato " + currMetaDataStorageCfg.getOid()+ ": [WARNING] NO se puede mapear con la columna devuelta por el motor de búsqueda ya que no se define la propiedad '" + mappingPropertyName + "'. Revisa el fichero searchMetaDataStorage.xml");
					} else {		
						R01KMetaDataStorageWrapper currMetaDataStorageWrapper = _obtainMetaDataStorageWrapper(currMetaDataStorageCfg);
						Map /* <String,R01KMetaDataStorageWrapper>*/ colMapping = (Map)ioColToMetaDataMap.get(currentColName);
						if (colMapping == null) {
							colMapping = new HashMap();
							ioColToMetaDataMap.put(currentColName,colMapping);
						}
						// The typology key keeps the empty slots. For example a cluster c1 gives
						// "c1::" and a type t1 gives "::t1".
						String typo = (clusterOid != null ? clusterOid : "") + ":"
					    			+ (familyOid != null ? familyOid : "") + ":"
					    			+ (typeOid != null ? typeOid : "");
						// The wrappers of a column are keyed by typology: metaDatas with the same name in
						// different typologies are kept apart
						colMapping.put(typo,currMetaDataStorageWrapper);
						if (DEBUG) R01FLog.to(LOG_CATEGORY)
									  .info("\ttypo " + typo + " metadato " + currMetaDataStorageCfg.getOid() + ": " + 
											currentColName);
					}
				}					
			}	
		}
	}
	/**
	 * Obtiene un wrapper de metaData a partir de un metaDataCfg de metadatos
	 * @param currMetaDataStorageCfg
	 * @return R01KMetaDataStorageWrapper
	 */
	private R01KMetaDataStorageWrapper _obtainMetaDataStorageWrapper(final R01MMetaDataStorageConfig currMetaDataStorageCfg) {
		String itemMemberDef = currMetaDataStorageCfg.getSearchResultItemMember();
		String itemCollection = null;
		String itemMemberName = null;
		// (Map|List)?\\(?([^()]+)\\)?
		Pattern p = Pattern.compile("(Map|List)?\\(?([^()]+)\\)?");
		// The member definition must be non-null; a null definition makes the matcher throw.
		Matcher m = p.matcher(itemMemberDef);						// ej: "Map(documentMetaData.folios)"
		boolean directiveValid = m.find();
		if (directiveValid && m.groupCount() == 2) {
			itemCollection = m.group(1);
			itemMemberName = m.group(2);
		} else if (directiveValid && m.groupCount() == 2) {
			itemMemberName = m.group(2);
		} else
		 if (DEBUG) {
			 R01FLog.to(LOG_CATEGORY)
					.info(" [**WARNING**] NO está bien definido el miembro del objeto R01KSearchItemResult donde se va a dejar el valor de metaDato. Revisa el fichero searchMetaDataStorage.cfg");
		 }
		// Create the R01KMetaDataStorageWrapper
		R01KMetaDataStorageWrapper mdStgWrap = new R01KMetaDataStorageWrapper(currMetaDataStorageCfg);
		// set the R01KMetaDataStorageWrapper.memberType (the member type) so when setting the value in the search item result the code below is easier
		if (itemCollection == null) {
			// Only the exact member name "documentMetaData" goes into the metadata block keyed by
			// oid. Any other name, including a dotted path, is set as an object member.
			if ("documentMetaData".equals(itemMemberName)) {
				mdStgWrap.memberType = "documentMetaData";		// the metaData will be set in the document meta-data block
			} else {
				mdStgWrap.memberType = "member";					// the metaData is an object member or a member in an object path
			}
		} else { 
			if ("Map".equals(itemCollection) || "List".equals(itemCollection)) {
				mdStgWrap.memberType = itemCollection;			// the metaData is a collection of values
			}
		}
		return mdStgWrap;
	}
	
}
