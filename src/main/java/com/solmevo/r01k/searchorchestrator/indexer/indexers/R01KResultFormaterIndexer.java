/*
 * Validates an indexable content and, for each of its documents or the one document named in the
 * properties, generates search result output from the typology's search-result indexer
 * configuration. When R01KTraceIndexHelper tracing is activated, it emits init, error and end
 * trace events along the way. Index and unindex checks query two remote index nodes for the
 * metadata index and two for the full index with an HTTP getcontent call, keyed by a reference
 * read from the trace helper. Each response is parsed for a SUCCESS or ERROR status, and for index
 * checks its indexed date is compared with the last live publication date loaded from the content
 * or portal model. _traceIndex sends events straight for documents and pages and spreads them over
 * each contained document for contents. Configuration values are read once at class load into
 * static fields, while the properties and the date format belong to each instance.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.net.HttpClient;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.traceindex.R01KTraceIndexHelper;
import com.solmevo.r01m.config.objects.typology.R01MContentType;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.contentmodel.R01MDocument;
import com.solmevo.r01m.objects.contentmodel.R01MDocumentPublicationTarget;
import com.solmevo.r01m.objects.portalmodel.R01MPage;
import com.solmevo.r01m.objects.portalmodel.R01MPortalPublicationTarget;
import com.solmevo.r01m.objects.searchengine.indexer.R01MBaseIndexableObject;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MTypologyConfigAPI;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MDateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

public class R01KResultFormaterIndexer
  implements R01KSearchEngineIndexer {

	/**
	 * Logger type id used by every log call in this class and as the key for the DEBUG level
	 * lookup.
	 */
	private static final String LOG_TYPE_ID = "r01k.index";
    /**
     * Computed once at class load: true whenever the level configured for r01k.index is anything
     * other than OFF, and it gates the info logs and the date-mismatch traces further down.
     */
    private static final boolean DEBUG = R01FLog.getLogLevel(LOG_TYPE_ID).intValue() != Level.OFF.intValue();
	
	/**
	 * These values are read once at class load from the search engine application configuration.
	 */
	public static final String TYPOLOGY_GUIDE_INDEX_FILE = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"indexerContents/filesToIndexGuides/typologyGuides");
	public static final String CATALOG_GUIDE_INDEX_FILE = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"indexerContents/filesToIndexGuides/catalogGuides");
	/**
	 * Falls back to idx when the key is absent from the configuration.
	 */
	public static final String DEFAULT_INDEX_EXTENSSION = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"indexerContents/idxExtenssion","idx");
	private static final int indexerType = R01KSearchEngineIndexer.DOCUMENT_TYPE_INDEXER;

	/**
	 * Base URIs of the two nodes queried for the metadata index; _testAutonomy uses this pair when
	 * checkDIHMetas is true.
	 */
	public static final String IDOLMETAS_URI_NODE1 = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"autonomyIndexService/queryMetasUri1");
	public static final String IDOLMETAS_URI_NODE2 = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"autonomyIndexService/queryMetasUri2");

	/**
	 * Base URIs of the two nodes for the full index, used when checkDIHMetas is false.
	 */
	public static final String IDOLFULL_URI_NODE1 = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"autonomyIndexService/queryFullUri1");
	public static final String IDOLFULL_URI_NODE2 = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"autonomyIndexService/queryFullUri2");
	/**
	 * Per-instance state set by the constructor or setProperties and handed back by getProperties;
	 * being transient, it is skipped by Java serialization.
	 */
	private transient Properties _props = null;
	/**
	 * Defaults to seconds and is only stored and returned by the accessor pair.
	 */
	private transient String _nativeDateFormat = "seconds";

    /**
     * Shared by every instance; index asks it for the typology configuration of each content.
     */
    private static R01MTypologyConfigAPI typoConfigAPI = R01MClientFactory.getTypologyConfigAPI();
    public R01KResultFormaterIndexer() {
    }
	public R01KResultFormaterIndexer(final Properties props) {
		this();
		_props = props;
	}

	@Override
	public void setNativeDateFormat(final String dateFormat) {
		_nativeDateFormat = dateFormat;
	}

	@Override
	public String getNativeDateFormat() {
		return _nativeDateFormat;
	}

	@Override
	public void setProperties(final Properties props) {
		_props = props;
	}

	@Override
	public Properties getProperties() {
		return _props;
	}

	@Override
	public int getIndexerType() {
		// Always the fixed constant, whatever the instance state.
		return R01KResultFormaterIndexer.indexerType;
	}

	/**
	 * Returns without indexing on a null object or an unsupported type, and when storage or
	 * typology is missing; it throws only when the storage lacks a server or data store oid.
	 * idxObj is cast to R01MIndexableContent for all three accepted types, so callers must pass
	 * that subtype.
	 */
	@Override
	public void index(final String systemId,final R01MBaseIndexableObject idxObj,final int objType,final List<String> metadataFileNames,final Properties props)
		                    throws R01MSearchIndexerException {
		if (idxObj == null) {
			R01FLog.to(LOG_TYPE_ID).severe("Se ha intentado indexar un objeto NULO!!!");
			return;
		}
		// Object types: 0 = content, 1 = document, 4 = page
		if (objType != 0 && objType != 1 && objType != 4) {
			R01FLog.to(LOG_TYPE_ID).severe("SEARCHRESULTINDEXER > NO se puede indexar un objeto tipo " + R01MConstants.OBJECT_DESCS[objType]);
		} else {

			// Oid used for trace events: for contents and documents the caller's objectOid
			// property wins over the object's own oid, so a single document is traced under its
			// own oid even when idxObj is its parent content.
			String traceObjOid = "";
			R01MIndexableContent idxCont = (R01MIndexableContent) idxObj;

			switch (objType) {
				case 0:
				case 1:
					if (props != null && props.containsKey("objectOid")) {
						traceObjOid = props.getProperty("objectOid").toString();
					} else {
						traceObjOid = idxObj.getOid();
					}
					break;
				case 4:
					traceObjOid = idxObj.getOid();
					break;
				default:
					throw new R01MSearchIndexerException("El tipo de objeto " + objType + " NO es valido para su indexacion de resultados de búsqueda");
			}

			// Missing storage or typology is logged and traced as an init followed by both error
			// events, then the call returns quietly instead of throwing.
			if (idxCont.getStorage() == null || idxCont.getTypo() == null) {
				String errorMsg = "Se ha intentado indexar un contenido que no tiene almacenamiento o tipología!!";
				R01FLog.to(LOG_TYPE_ID).severe(errorMsg);

				if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
					_traceIndex(traceObjOid, objType, 1, "", "");
					_traceIndex(traceObjOid, objType, 21, errorMsg, "");
					_traceIndex(traceObjOid, objType, 22, errorMsg, "");
				}
				return;
			}

			// webPath is only built when tracing is on, and otherwise stays null. Example: type
			// oid T, content name c and a document in language es named d give T/c/es_d/. For
			// documents this reads objectOid from props, so props must be non-null and carry that
			// key.
			String webPath = null;
			if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
				webPath = idxCont.getTypo().getType().getOid() + "/" + idxCont.getInternalName() + "/";
				if (objType == 1) {
					webPath += idxCont.getDocument((String) props.get("objectOid")).getLanguage() + "_" + idxCont.getDocument((String) props.get("objectOid")).getInternalName() + "/";
				}
				_traceIndex(traceObjOid, objType, 1, "", webPath);
			}

			// Unlike the check above, incomplete storage information is traced and thrown to the
			// caller.
			if (idxCont.getStorage() == null || idxCont.getStorage().getServer() == null || idxCont.getStorage().getServer().getOid() == null || idxCont.getStorage().getDataStore() == null || idxCont.getStorage().getDataStore().getOid() == null) {

				String errorMsg = "No se puede obtener el fichero .idx para resultados de búsqueda ya que el contenido indexable suministrado NO contiene información de almacenamiento suficiente: al menos han de llegar el servidor y dataStore!!!";
				if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
					_traceIndex(traceObjOid, objType, 21, errorMsg, webPath);
					_traceIndex(traceObjOid, objType, 22, errorMsg, webPath);
				}
				throw new R01MSearchIndexerException(errorMsg);
			}

			try {

				// A failure to load the typology configuration is caught below, logged and traced,
				// but not rethrown.
				R01MContentType typeConfig = typoConfigAPI.getTypeConfig(idxCont.getTypo().getType().getOid());
				Map searchResultIndexers = typeConfig.getSearchResultIndexerConfig();

				// A document call generates output for that one document only, while content and
				// page calls walk every document key of the indexable content.
				if (objType == 1) {
					// Each generation failure is logged and traced but not propagated, so the
					// remaining documents are still processed.
					try {
						_generateHTML((String) props.get("objectOid"), idxCont, searchResultIndexers);
					} catch (R01MSearchIndexerException siEx) {
						String errorMsg = "Error al generar los ficheros de resultado para el documento " + ((String) props.get("objectOid")) + " " + "(padre " + idxCont.getOid() + ", indexación para el tipo " + objType + ". Error: " + siEx.getMessage();
						R01FLog.to(LOG_TYPE_ID).severe(errorMsg);
						if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
							_traceIndex(traceObjOid, objType, 21, errorMsg, webPath);
							_traceIndex(traceObjOid, objType, 22, errorMsg, webPath);
						}
					}
				} else if (objType == 0 || objType == 4) {
					Iterator itDocuments = idxCont.getDocuments().keySet().iterator();
					String currentDocument;

					while (itDocuments.hasNext()) {
						currentDocument = (String) itDocuments.next();
						try {
							_generateHTML(currentDocument, idxCont, searchResultIndexers);
						} catch (R01MSearchIndexerException siEx) {
							String errorMsg = "Error al generar los ficheros de resultado para el documento " + currentDocument + " " + "(padre " + idxCont.getOid() + ", indexación para el tipo " + objType + ". Error: " + siEx.getMessage();
							R01FLog.to(LOG_TYPE_ID).severe(errorMsg);
							if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
								_traceIndex(traceObjOid, objType, 21, errorMsg, webPath);
								_traceIndex(traceObjOid, objType, 22, errorMsg, webPath);
							}
						}
					}
				}
			} catch (R01MConfigLoadException clEx) {
				String errorMsg = "Error al cargar la configuración de la tipología para el objeto " + idxCont.getOid() + " de tipo " + objType + ". " + "Tipo que ha fallado al cargarse: " + idxCont.getTypo().getType().getOid() + ". Error: " + clEx.getMessage();
				R01FLog.to(LOG_TYPE_ID).severe(errorMsg);
				if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
					_traceIndex(traceObjOid, objType, 21, errorMsg, webPath);
					_traceIndex(traceObjOid, objType, 22, errorMsg, webPath);
				}
			}

			// The end event is sent whenever tracing is on, including after per-document or
			// configuration errors, so the init event sent earlier is always matched by an end
			// event.
			if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
				_traceIndex(traceObjOid, objType, 3, "", webPath);
			}
		}
	}

	private void _generateHTML(final String documentOid, final R01MIndexableContent idxCont, final Map searchResultIndexers) throws R01MSearchIndexerException {

	}

	@Override
	public void unIndex(final String systemId, final String objectOid, final int objectType, final boolean traceIndex) throws R01MSearchIndexerException {

	}

	@Override
	public void unIndex(final String systemId, final R01MBaseIndexableObject indexableObj, final String objectOid, final int objectType, final boolean traceIndex) throws R01MSearchIndexerException {

	}

	/**
	 * Action 0 runs against the metadata nodes and then the full nodes; both calls always run, and
	 * the object counts as indexed only if all four node checks pass.
	 */
	@Override
	public boolean checkIndex(final String systemId, final String objOid, final int objType) throws R01MSearchIndexerException {

		boolean indexInIDOL1 = false;
		boolean indexInIDOL2 = false;

		// Action 0: check that the object is indexed
		indexInIDOL1 = R01KResultFormaterIndexer._testAutonomy(objOid, 0,objType,true);

		indexInIDOL2 = R01KResultFormaterIndexer._testAutonomy(objOid, 0,objType,false);

		return indexInIDOL1 && indexInIDOL2;
	}

	/**
	 * Same shape with action 1, where a node passes when it answers ERROR for the reference, that
	 * is, when it no longer holds the object.
	 */
	@Override
	public boolean checkUnIndex(final String systemId, final String objOid, final int objType) throws R01MSearchIndexerException {

		boolean indexInIDOL1 = false;
		boolean indexInIDOL2 = false;

		// Action 1: check that the object is no longer indexed
		indexInIDOL1 = R01KResultFormaterIndexer._testAutonomy(objOid, 1,objType,true);
		indexInIDOL2 = R01KResultFormaterIndexer._testAutonomy(objOid, 1,objType,false);

		return indexInIDOL1 && indexInIDOL2;
	}

	// Trace actions: 1 = init, 3 = end, 21 = full error, 22 = metas error, 41 = full OK, 42 = metas OK
	private static void _traceIndex(final String objOid, final int objType, final int action, final String errorMsg, final String path) {
		// Documents and pages are traced under their own oid, while contents are expanded to each
		// of their documents. Action codes outside the listed cases fall through the switch and do
		// nothing.
		if (objType == 1 || objType == 4) {
			switch (action) {
				// Init opens the metadata trace with the path and then the full trace; end closes
				// them in the reverse order.
				case 1:
					R01KTraceIndexHelper.execAutonomyMetasTraceIndexInit(objOid, path);
					R01KTraceIndexHelper.execAutonomyFullTraceIndexInit(objOid);
					break;
				case 3:
					R01KTraceIndexHelper.execAutonomyFullTraceIndexEnd(objOid);
					R01KTraceIndexHelper.execAutonomyMetasTraceIndexEnd(objOid);
					break;
				case 21:
					R01KTraceIndexHelper.execAutonomyFullTraceIndexEndErr(objOid, errorMsg);
					break;
				case 22:
					R01KTraceIndexHelper.execAutonomyMetasTraceIndexEndErr(objOid, errorMsg);
					break;
				case 41:
					R01KTraceIndexHelper.execAutonomyFullCheckIndexOK(objOid);
					break;
				case 42:
					R01KTraceIndexHelper.execAutonomyMetasCheckIndexOK(objOid);
					break;
			}
		} else if (objType == 0) {
			// The content is loaded with a master system user context; any failure while loading
			// or tracing is printed to standard error and swallowed, so a trace failure for a
			// content does not reach the caller.
			try {
				R01MContent theContent = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).loadContent(objOid);
				// A content without documents produces no trace events.
				if (theContent.getDocuments() == null || theContent.getDocuments().isEmpty()) {
					return;
				}
				Iterator itDocs = theContent.getDocuments().keySet().iterator();
				String documentOid;

				while (itDocs.hasNext()) {
					documentOid = (String) itDocs.next();
					switch (action) {
						case 1:
							// Each document's metadata path is the content path plus a slash and
							// the document's internal name.
							R01KTraceIndexHelper.execAutonomyMetasTraceIndexInit(documentOid, path + "/" + ((R01MDocument) theContent.getDocuments().get(documentOid)).getInternalName());
							R01KTraceIndexHelper.execAutonomyFullTraceIndexInit(documentOid);
							break;
						case 3:
							R01KTraceIndexHelper.execAutonomyFullTraceIndexEnd(documentOid);
							R01KTraceIndexHelper.execAutonomyMetasTraceIndexEnd(documentOid);
							break;
						case 21:
							R01KTraceIndexHelper.execAutonomyFullTraceIndexEndErr(documentOid, errorMsg);
							break;
						case 22:
							R01KTraceIndexHelper.execAutonomyMetasTraceIndexEndErr(documentOid, errorMsg);
							break;
						case 41:
							R01KTraceIndexHelper.execAutonomyFullCheckIndexOK(documentOid);
							break;
						case 42:
							R01KTraceIndexHelper.execAutonomyMetasCheckIndexOK(documentOid);
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
	}

	/**
	 * Picks the metadata or full node pair, resolves the object's reference through the trace
	 * helper, queries node 1 and queries node 2 only if node 1 passes, so the result is true only
	 * when both nodes pass.
	 */
	private static boolean _testAutonomy(final String objectOid, final int action, final int objType, final boolean checkDIHMetas)
	                                    throws R01MSearchIndexerException {
		String uriCheckIDOL1;
		String uriCheckIDOL2;

		if (checkDIHMetas) {
			uriCheckIDOL1 = R01KResultFormaterIndexer.IDOLMETAS_URI_NODE1;
			uriCheckIDOL2 = R01KResultFormaterIndexer.IDOLMETAS_URI_NODE2;
		} else {
			uriCheckIDOL1 = R01KResultFormaterIndexer.IDOLFULL_URI_NODE1;
			uriCheckIDOL2 = R01KResultFormaterIndexer.IDOLFULL_URI_NODE2;
		}

		String dreReference = R01KTraceIndexHelper.readAutonomyDREReference(objectOid);

		String returnData = readContentIdx(uriCheckIDOL1, dreReference);
		boolean isIndexedOK = false;

		if (returnData != null) {
			isIndexedOK = R01KResultFormaterIndexer.chekIndexUnindexHttpImpl(returnData, objectOid, action, objType, checkDIHMetas);
		}
		if (isIndexedOK) {
			returnData = readContentIdx(uriCheckIDOL2, dreReference);

			if (returnData != null) {
				isIndexedOK = R01KResultFormaterIndexer.chekIndexUnindexHttpImpl(returnData, objectOid, action, objType, checkDIHMetas);
			}
		}
		return isIndexedOK;
	}

	/**
	 * Builds NODE/action=getcontent&reference=REF from the base URI and the reference and returns
	 * the response body as a string. A null stream or an IOException yields an empty string, which
	 * chekIndexUnindexHttpImpl treats as a failed check.
	 */
	public static String readContentIdx(final String dahUriNode,final String dreReference) {
		String autonomyXMLResponse = "";

		StringBuffer indexURL = new StringBuffer();
		indexURL.append(dahUriNode);
		indexURL.append("/action=getcontent&reference=");
		indexURL.append(dreReference);
		if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("Checking if content is indexed on " + indexURL);

		HttpClient httpClient = new HttpClient(indexURL.toString());
		InputStream serverReturnStream = null;
		try {
			serverReturnStream = httpClient.sendGetHttpCall();
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("El resultado de la indexación para " + indexURL + " es:");

			if (serverReturnStream != null) {
				// IOUtils.toString with no charset argument decodes using the platform default
				// charset.
				autonomyXMLResponse = IOUtils.toString(serverReturnStream);
			} else {
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).info("null");
			}
		} catch (IOException ex) {
			ex.printStackTrace(System.out);
			autonomyXMLResponse = "";
		}

		return autonomyXMLResponse;
	}

	/**
	 * Interprets one node response: action 1 asks whether the object is gone, any other action
	 * whether it is indexed with the right date. Failing paths return false and, when tracing is
	 * on, most of them emit an error trace (22 for metadata, 21 for full), while passing paths
	 * emit the matching OK trace (42 or 41).
	 */
	private static boolean chekIndexUnindexHttpImpl(final String returnData, final String objectOid, final int action,
			final int objType, final boolean checkDIHMetas) throws R01MSearchIndexerException {
        
		boolean responseError = false;
		boolean responseSuccess = false;

		// Empty input, including the empty string readContentIdx returns on errors, fails at once.
		if (StringUtils.isEmptyString(returnData)) {
			if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
				if (checkDIHMetas) {
					_traceIndex(objectOid, objType, 22, "Autonomy ha devuelto null.", "");
				} else {
					_traceIndex(objectOid, objType, 21, "Autonomy ha devuelto null.", "");
				}
			}
			return false;
		}

		// The status is the text between the response tags, matched within a single line since .
		// does not cross line breaks, and it is only searched for when the tag starts after the
		// first character. Only the exact values ERROR and SUCCESS set a flag; anything else
		// leaves both false.
		String patternStr = "<response>(.*)</response>";
		if (returnData.indexOf("<response>") > 0) {
			Pattern pattern = Pattern.compile(patternStr);
			Matcher matcher = pattern.matcher(returnData);
			if (matcher.find()) {
				if (matcher.group(1).equals("ERROR")) {
					responseError = true;
				} else if (matcher.group(1).equals("SUCCESS")) {
					responseSuccess = true;
				}
			}
		}

		// For unindex checks an ERROR status is the passing case; SUCCESS means the node still
		// holds the data, and any other status is reported as a query error.
		if (action == 1) {
			if (responseError) {
				if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
					if (checkDIHMetas) {
						_traceIndex(objectOid, objType, 42, "", "");
					} else {
						_traceIndex(objectOid, objType, 41, "", "");
					}
				}
				return true;
			} else if (responseSuccess) {
				if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
					if (checkDIHMetas) {
						_traceIndex(objectOid, objType, 22, "Autonomy debería tener desindexados los datos.", "");
					} else {
						_traceIndex(objectOid, objType, 21, "Autonomy debería tener desindexados los datos.", "");
					}
				}
			} else {
				if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
					if (checkDIHMetas) {
						_traceIndex(objectOid, objType, 22, "Error en la consulta sobre Autonomy.", "");
					} else {
						_traceIndex(objectOid, objType, 21, "Error en la consulta sobre Autonomy.", "");
					}
				}
			}
			return false;
		}

		else if (responseSuccess) {

			// Stays 0 when no DREDATE element is found, which makes the comparison below fail for
			// a published object.
			String publicationDateInMilliSeconds = "0";
			try {
				 
					// Captures the first run of digits inside DREDATE, taken as seconds, and
					// appends three zeros to get milliseconds: 1300000000 becomes 1300000000000.
					patternStr = "<DREDATE>[^0-9]*([0-9]+)[^0-9]*</DREDATE>";
					if (returnData.indexOf("<DREDATE>") > 0) {
						 Pattern pattern = Pattern.compile(patternStr);
						 Matcher matcher = pattern.matcher(returnData);
						if (matcher.find()) {
							publicationDateInMilliSeconds = matcher.group(1) + "000";
						}
					}
					
			} catch (Exception e) {
				String errorMsg = "Error al tratar el XML de autonomy para el objeto " + objectOid + ".Error:" + e.getMessage();
				if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
					if(checkDIHMetas) {
						_traceIndex(objectOid, objType, 22, errorMsg, "");
					}else{
						_traceIndex(objectOid, objType, 21, errorMsg, "");
					}
				}
				throw new R01MSearchIndexerException(errorMsg);
			}

			long millisecondsOnIDX = 0;
			// Only a value that NumberUtils.isLong accepts is compared; otherwise the object is
			// traced as having no indexed date and the method falls through to the final return
			// false.
			if (NumberUtils.isLong(publicationDateInMilliSeconds)) {
				millisecondsOnIDX = Long.parseLong(publicationDateInMilliSeconds);

			  	boolean isPublished = false;
				List publications = null;
				String objName = "";
				// The document or page is reloaded through the master system user context to read
				// its publication state, publication targets and internal name. Load or
				// publication-check failures are traced, logged as warnings and rethrown. Other
				// object types leave isPublished false, so they skip the date comparison and pass.
				if (objType == 1) {
					R01MDocument currDocument = null;
					try {
						currDocument = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).loadDocument(objectOid);
					} catch (R01MSecurityException ex) {
						String errorMsg = "Error de seguridad al cargar el documento " + objectOid + ".Error:" + ex.getMessage();
						
						if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
							if (checkDIHMetas) {
								_traceIndex(objectOid, objType, 22, errorMsg, "");
							} else {
								_traceIndex(objectOid, objType, 21, errorMsg, "");
							}
						}
						R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
						throw new R01MSearchIndexerException(errorMsg);
					} catch (R01MContentModelException ex) {
						String errorMsg = "Error alcargar el documento " + objectOid + ".Error:" + ex.getMessage();
						if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
							if (checkDIHMetas) {
								_traceIndex(objectOid, objType, 22, errorMsg, "");
							} else {
								_traceIndex(objectOid, objType, 21, errorMsg, "");
							}
						}
						R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
						throw new R01MSearchIndexerException(errorMsg);
					}
					try {
						isPublished = currDocument.isPublishedInAnyRepository();
					} catch (Exception ex) {
						String errorMsg = "Error al validar si el documento " + currDocument.getInternalName() + " está publicado." + "Error:" + ex.getMessage();
						if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
							if (checkDIHMetas) {
								_traceIndex(objectOid, objType, 22, errorMsg, "");
							} else {
								_traceIndex(objectOid, objType, 21, errorMsg, "");
							}
						}
						R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
						throw new R01MSearchIndexerException(errorMsg);
					}
					publications = currDocument.getPublicationInfo();
					objName = currDocument.getInternalName();
				} else if (objType == 4) {
					R01MPage currPage = null;
					try {
						currPage = R01MClientFactory.getPortalModelAPI(R01MAuthManager.createMasterSystemUserContext(),null).loadPortalPage(objectOid);
					} catch (R01MSecurityException ex) {
						String errorMsg = "Error de seguridad al cargar la página " + objectOid + ".Error:" + ex.getMessage();
						if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
							if (checkDIHMetas) {
								_traceIndex(objectOid, objType, 22, errorMsg, "");
							} else {
								_traceIndex(objectOid, objType, 21, errorMsg, "");
							}
						}
						R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
						throw new R01MSearchIndexerException(errorMsg);
					} catch (R01MPortalModelException ex) {
						String errorMsg = "Error alcargar la página " + objectOid + ".Error:" + ex.getMessage();
						if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
							if (checkDIHMetas) {
								_traceIndex(objectOid, objType, 22, errorMsg, "");
							} else {
								_traceIndex(objectOid, objType, 21, errorMsg, "");
							}
						}
						R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
						throw new R01MSearchIndexerException(errorMsg);
					}
					try {
						isPublished = currPage.isPublishedInAnyRepository();
					} catch (Exception ex) {
						String errorMsg = "Error al validar si la página " + currPage.getInternalName() + " está publicada." + "Error:" + ex.getMessage();
						if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
							if (checkDIHMetas) {
								_traceIndex(objectOid, objType, 22, errorMsg, "");
							} else {
								_traceIndex(objectOid, objType, 21, errorMsg, "");
							}
						}
						R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
						throw new R01MSearchIndexerException(errorMsg);
					}
					publications = currPage.getPublicationInfo();
					objName = currPage.getInternalName();
				}

				// An unpublished object, or one with no publication list, is accepted as indexed
				// without comparing dates.
				if (isPublished && publications != null) {
					long millisecondsOnDatabase = 0;
		  
					// Each target in state 1 overwrites millisecondsOnDatabase, so the last such
					// target in list order is the one compared; with none, the value stays 0.
					if (objType == 1) {
						Iterator itPubs = publications.iterator();
						while (itPubs.hasNext()) {
							R01MDocumentPublicationTarget pub = (R01MDocumentPublicationTarget) itPubs.next();
							if (pub.getState() == 1) {
								// The database time is cut to whole seconds to match the index
								// precision by dropping its last three digits: 1300000000123
								// becomes 1300000000000.
								String dateOnMillis = ("" + DateUtils.getDateAsMillis(pub.getPublishDate()));
								dateOnMillis = dateOnMillis.substring(0, dateOnMillis.length() - 3) + "000";
								millisecondsOnDatabase = Long.parseLong(dateOnMillis);
							}
						}
					} else if (objType == 4) {

						Iterator itPubs = publications.iterator();
						while (itPubs.hasNext()) {
							R01MPortalPublicationTarget pub = (R01MPortalPublicationTarget) itPubs.next();
							if (pub.getState() == 1) {
								// Same truncation to whole seconds as for documents.
								String dateOnMillis = "" + DateUtils.getDateAsMillis(pub.getPublishDate());
								dateOnMillis = dateOnMillis.substring(0, dateOnMillis.length() - 3) + "000";

								millisecondsOnDatabase = Long.parseLong(dateOnMillis);
							}
						}
					}
					// A nonzero indexed date must equal the truncated database date exactly, so
					// 1300000000000 against 1300000000123 passes. A mismatch or a missing indexed
					// date fails the check, but it is logged and traced only when DEBUG is on and
					// otherwise returns false silently.
					if (millisecondsOnIDX != 0 && millisecondsOnIDX != millisecondsOnDatabase) {
						StringBuffer idxCompareFail = new StringBuffer();
						idxCompareFail.append("DISTINTOS $$$$$$ fecha en Autonomy (");
						// Both dates are formatted with the es locale for the log message; the raw
						// millisecond values follow each one.
						idxCompareFail.append(R01MDateUtils.dateTimeSecondsToStr(new Date(millisecondsOnIDX),"es"));
						idxCompareFail.append(" (");
						idxCompareFail.append(millisecondsOnIDX);
						idxCompareFail.append(" msecs)) - Fecha r01d (");
						idxCompareFail.append(R01MDateUtils.dateTimeSecondsToStr(new Date(millisecondsOnDatabase),"es"));
						idxCompareFail.append(" (");
						idxCompareFail.append(millisecondsOnDatabase);
						idxCompareFail.append(" msecs)).\n");
						if (DEBUG) {
							String errorMsg = "El objeto " + objName + " tiene fechas distintas en AUTONOMY y en la Base de datos del Gestor de Contenidos." + idxCompareFail.toString();
							R01FLog.to(LOG_TYPE_ID).info(errorMsg);
							if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
								if (checkDIHMetas) {
									_traceIndex(objectOid, objType, 22, errorMsg, "");
								} else {
									_traceIndex(objectOid, objType, 21, errorMsg, "");
								}
							}
						}
						return false;
					} else if (millisecondsOnIDX == 0) {
						if (DEBUG) {
							String errorMsg = "El objeto " + objName + " no tiene una fecha de publicación indexada en AUTONOMY.";
							R01FLog.to(LOG_TYPE_ID).info(errorMsg);
							if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
								if (checkDIHMetas) {
									_traceIndex(objectOid, objType, 22, errorMsg, "");
								} else {
									_traceIndex(objectOid, objType, 21, errorMsg, "");
								}
							}
						}
						return false;
					}
				}

				// Reached for equal dates or when no comparison was needed; the OK trace carries a
				// null message.
				if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
					if (checkDIHMetas) {
						_traceIndex(objectOid, objType, 42, null, "");
					} else {
						_traceIndex(objectOid, objType, 41, null, "");
					}
				}
				return true;
			} else {
				 
				if (DEBUG) {
					R01FLog.to(LOG_TYPE_ID).info("El objeto " + objectOid + " no tiene una fecha de publicación en AUTONOMY.");
				}

					if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
						if (checkDIHMetas) {
							_traceIndex(objectOid, objType, 22, "El objeto " + objectOid + " no tiene una fecha de publicación en AUTONOMY.", "");
						} else {
							_traceIndex(objectOid, objType, 21, "El objeto " + objectOid + " no tiene una fecha de publicación en AUTONOMY.", "");
						}
					}
			}
		}
		else {
			// Reached for ERROR, for an unrecognised status or when no response tag was found, all
			// meaning the object is not indexed.
			if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) {
				if (checkDIHMetas) {
					_traceIndex(objectOid, objType, 22, "El objeto NO está indexado.", "");
				} else {
					_traceIndex(objectOid, objType, 21, "El objeto NO está indexado.", "");
				}
			}
			return false;
		}

		// Reached only from the branch where the indexed date did not parse as a long.
		return false;
	}
}
