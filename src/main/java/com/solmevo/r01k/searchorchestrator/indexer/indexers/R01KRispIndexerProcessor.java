/*
 * Builds the open data (RISP) file list for an indexable content and saves it on the content's
 * indexing entity and in the content repository. execIndexContent finds the entity by oid and does
 * nothing if it is missing. The opendatasystem setting then picks one of three ways to get the
 * file list. With "api" the content is exported first and the list is built from its paths. With
 * "api_query" the list is built from its paths only. Any other value calls an HTTP packaging
 * service, reads file sizes from its reply and passes them to composeRispContentDocumentsInfo. A
 * non-empty result is stored as JSON, marshalled into the content's XML and uploaded.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.net.HttpClient;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPLocal;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPPK;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPUtil;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPValue;
import com.solmevo.r01m.config.objects.typology.R01MOpenDataFilters;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.contentmodel.R01MContentLocation;
import com.solmevo.r01m.objects.contentmodel.R01MContentTypologyInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;
import com.solmevo.r01m.objects.searchengine.indexer.R01MRispDocument;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MContentModelAPI;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MDozerMappingUtils;
import com.solmevo.r01m.utils.R01MPathHelpper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.FinderException;
import javax.naming.NamingException;

import net.sf.dozer.util.mapping.MappingException;

public class R01KRispIndexerProcessor {
	/**
	 * Set once when the class loads: true unless the "r01k.index" log level is OFF. It guards only
	 * the info traces; severe messages and the "not indexed" notice are always logged.
	 */
	private static boolean DEBUG = R01FLog.getLogLevel("r01k.index").intValue() != Level.OFF.intValue();

	/**
	 * URL template of the packaging service; its '$'-marked variables are filled from urlVars just
	 * before the call.
	 */
	private static final String URL_PACKET_CONTENT 						= XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"urlPackedContent/url");
	/**
	 * Passed to the HTTP client as its connection timeout. Long.parseLong fails class loading if
	 * the configured value is not numeric.
	 */
	private static final long URL_PACKET_CONTENT_TIMEOUT 				= Long.parseLong(XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"urlPackedContent/timeout","300000"));
	/**
	 * Matches one reply entry: group 1 is the leading digits (the size), then optional "dir/"
	 * segments, and group 2 is a name ending in .zip or .xml. For "1024 opendata/es/file-a.zip",
	 * group 1 is "1024" and group 2 is "file-a.zip".
	 */
	private static final String URL_PACKET_CONTENT_REGEXP 				= XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"urlPackedContent/extractRegExp","([0-9]*)\\s*(?:/?\\w+/)*((?:[\\w-]+)\\.(?:zip|xml))");
	/**
	 * Sent as the folder the packager writes into, and always the first entry of the excluded
	 * directories.
	 */
	private static final String URL_PACKET_CONTENT_OPENDATA_DIR 		= XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"urlPackedContent/opendataDir","opendata");
	/**
	 * Chooses the branch in execIndexContent: "api" (the default), "api_query", or anything else
	 * for the HTTP packaging service.
	 */
	private static final String URL_PACKET_CONTENT_OPENDATA_SYSTEM		= XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"urlPackedContent/opendatasystem","api");
	
	/**
	 * As a pattern this matches a literal '$'. As a replacement string the backslash escapes the
	 * dollar, so it writes back a plain '$' when the marker is restored.
	 */
	private static final String SEARCH_REGEX		= "\\$";
	/**
	 * Marker that stands for '$' inside filter patterns while URL variables are substituted.
	 */
	private static final String REPLACE_REGEX	= "#REP#";

	//Filtros para el plugin de content-packer 
	private static final String END_FILTER			= "r01_SEP";

	/**
	 * Fills in the RISP info for one content and persists it. The system argument is not read. If
	 * the entity lookup finds nothing, the method returns without changing anything.
	 */
	public void execIndexContent(final String system, final R01MIndexableContent idxCont) throws R01MSearchIndexerException {
		if (DEBUG) R01FLog.to("r01k.index").info("R01KRispIndexerProcessor: Inicio genracion de la informacion RISP correspondiente al CONTENIDO con oid "+idxCont.getOid());
		
		if (DEBUG) R01FLog.to("r01k.index").info("	- Informacion base (contenido "+idxCont.getOid()+")");
		if (DEBUG) R01FLog.to("r01k.index").info("	- Contenido ("+idxCont.getOid()+")");

		
		//---- Obtenemos el CDO 
		R01KIndexableContentCMPLocal indexableContentCMP = null;
		boolean existContent = false;
		try {
			// The lookup decides whether anything happens at all: only content that already has an
			// indexing entity is processed.
			indexableContentCMP = R01KIndexableContentCMPUtil.getLocalHome().findByPrimaryKey(new R01KIndexableContentCMPPK(idxCont.getOid()));
			existContent = true;
		} catch(FinderException findEx) {
			// A missing entity is not an error; existContent stays false and the method falls
			// through to its end.
			R01FLog.to("r01k.index").info("No esta indexado el contenido con oid "+idxCont.getOid());
			existContent = false;
		} catch(NamingException nameEx) {
			nameEx.printStackTrace(System.out);
			// A missing EJB home is fatal and is rethrown wrapped.
			throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación de contenido con oid " + idxCont.getOid(),nameEx);
		}
		 
		// Stays null when a mapping error is only printed or the packager reply is empty; a null
		// or empty map skips every persistence step below.
		Map<String,R01MRispDocument> rispData = null;
		if (existContent) {
			if (URL_PACKET_CONTENT_OPENDATA_SYSTEM.equals("api")) {
				try {
					// The export must succeed before the paths are composed; any failure aborts
					// the indexing with a wrapped exception.
					R01MClientFactory.getContentAdminAPI(R01MAuthManager.createMasterSystemUserContext()).exportContentToFile(idxCont.getOid());
				} catch(Exception ex) {
					R01FLog.to("r01k.index").severe("Error en la generacion del empaquetado del contenido con oid " + idxCont.getOid() + ".Error:" + ex.getMessage());
					throw new R01MSearchIndexerException("Error en la generacion del empaquetado del contenido con oid " + idxCont.getOid(),ex);
				}
				try {
						// Dozer mapping with the search-engine mapping file turns the stored
						// storage data into a location object. A MappingException here is only
						// printed, which leaves rispData null.
						R01MContentLocation storeLocation = (R01MContentLocation)R01MDozerMappingUtils.map(R01MConstants.SEARCHENGINE_APPCODE,idxCont.getStorage(),R01MContentLocation.class);
						rispData = R01MPathHelpper.composeRispContentDocumentsInfo(R01MPathHelpper.getLocationPath(storeLocation),
																				   R01MPathHelpper.getContentWorkAreaRelativePath((R01MContentTypologyInfo)R01MDozerMappingUtils.map(R01MConstants.SEARCHENGINE_APPCODE,idxCont.getTypo(),R01MContentTypologyInfo.class), 
																					   										  storeLocation, 
																					   										  idxCont.getOid(), 
																					   										  idxCont.getInternalName(), 
																					   										  idxCont.getName()),
																				   idxCont.getInternalName());
				} catch (MappingException mapExc) {
					mapExc.printStackTrace(System.err);
				}
			} else if (URL_PACKET_CONTENT_OPENDATA_SYSTEM.equals("api_query")) {
				try {
					// Same composition as the "api" branch but without the export call.
					R01MContentLocation storeLocation = (R01MContentLocation)R01MDozerMappingUtils.map(R01MConstants.SEARCHENGINE_APPCODE,idxCont.getStorage(),R01MContentLocation.class);
					rispData = R01MPathHelpper.composeRispContentDocumentsInfo(R01MPathHelpper.getLocationPath(storeLocation),
																			   R01MPathHelpper.getContentWorkAreaRelativePath((R01MContentTypologyInfo)R01MDozerMappingUtils.map(R01MConstants.SEARCHENGINE_APPCODE,idxCont.getTypo(),R01MContentTypologyInfo.class), 
										  										   										  storeLocation, 
										  										   										  idxCont.getOid(), 
										  										   										  idxCont.getInternalName(), 
										  										   										  idxCont.getName()),
																			   idxCont.getInternalName());
				} catch (MappingException mapExc) {
					mapExc.printStackTrace(System.err);
				}

			} else {
				//Obtener el path fsico del content.
				StringBuffer contentWAPath = new StringBuffer();
				try {
					// Absolute path of the content's work area; the relative content path is
					// appended next to give the physical path sent to the packager.
					contentWAPath.append(R01MClientFactory.getStorageConfigAPI().getWorkAreaConfig(idxCont.getStorage().getWorkArea().getOid()).getAbsolutePath());
				} catch(R01MConfigLoadException cfgExc) {
					throw new R01MSearchIndexerException("Error al obtener la configuración de la WA. Error:" + cfgExc.getMessage(),cfgExc);
				}
				R01MContentLocation storeLocation = (R01MContentLocation)R01MDozerMappingUtils.map(R01MConstants.SEARCHENGINE_APPCODE,idxCont.getStorage(),R01MContentLocation.class);
				R01MContentTypologyInfo typology = (R01MContentTypologyInfo)R01MDozerMappingUtils.map(R01MConstants.SEARCHENGINE_APPCODE,idxCont.getTypo(),R01MContentTypologyInfo.class);
				contentWAPath.append(R01MPathHelpper.getContentWorkAreaRelativePath(typology, storeLocation, idxCont.getOid(), idxCont.getInternalName(), idxCont.getName()));
				
				
				//Invocamos al servicio correspondiente.
				String urlToInvoke = new String(URL_PACKET_CONTENT);
				// Variables substituted into URL_PACKET_CONTENT; the keys must match the names
				// used in the configured URL.
				Properties urlVars = new Properties();
				//- A)Obtenemos el path físico del contenido
				urlVars.put("contentPath", contentWAPath.toString());
				//- B) Obtenemos el rootdir donde se va a empaquetar
				urlVars.put("packedFileFolderRelPath", URL_PACKET_CONTENT_OPENDATA_DIR);
				//- C) Obtenemos el path de los directorios a excluir
				//C.1) Directorio de OPENDATA
				StringBuffer excludeDirs = new StringBuffer();
				// The list always starts with "opendata,". Each unpublished document then adds
				// "language_internalName,". For one unpublished "es"/"doc1" document this gives
				// "opendata,es_doc1," before the trailing comma is removed.
				excludeDirs.append(URL_PACKET_CONTENT_OPENDATA_DIR);
				excludeDirs.append(',');
				if (idxCont.getDocuments() != null && !idxCont.getDocuments().isEmpty()) {
					Iterator itDocs = idxCont.getDocuments().entrySet().iterator();
					while (itDocs.hasNext()) {
						Map.Entry me = (Map.Entry)itDocs.next();
						R01MIndexableDocument doc = (R01MIndexableDocument)me.getValue();
						if (!doc.isPublished()) {
							excludeDirs.append(doc.getLanguage());
							excludeDirs.append("_");
							excludeDirs.append(doc.getInternalName());	
							excludeDirs.append(",");
						}
					}
				}
				// The buffer always holds at least the first comma, so there is always a trailing
				// comma to drop.
				excludeDirs.deleteCharAt(excludeDirs.length()-1);
				urlVars.put("excludeDirs",excludeDirs.toString());
				//- D)Internal name
				urlVars.put("contentInternalName", idxCont.getInternalName());
				//- E) Exclude filters
				String excludeFilters = this.addOpendataFilters(idxCont);
				urlVars.put("excludePatterns",excludeFilters);
				
				
				String effectiveUrlToInvoke = StringUtils.replaceVariableValues(urlToInvoke, '$', urlVars);
				//Restauramos los '$' de los filtros una vez sustituidas las variables
				effectiveUrlToInvoke = effectiveUrlToInvoke.replaceAll(REPLACE_REGEX,SEARCH_REGEX);
				if (DEBUG) R01FLog.to("r01k.index").info("Invocando a :" + effectiveUrlToInvoke);
				
				HttpClient httpClient = new HttpClient(effectiveUrlToInvoke);
				httpClient.setConnectionTimeout(URL_PACKET_CONTENT_TIMEOUT);
				InputStream responseIS = null;
				byte[] totalBytes;
				try {
					// Failure to reach the packaging URL aborts the indexing; the message includes
					// the full URL.
					responseIS = httpClient.sendGetHttpCall();
				} catch(IOException ioExc) {
					throw new R01MSearchIndexerException("Error al invocar a la URL de empaquetado de contenidos '" + effectiveUrlToInvoke + "'. Error:" + ioExc.getMessage(),ioExc);
				}
				
				try {
					//Leemos la respuesta completa
					ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
					// Reads the whole reply into memory in 4 KB chunks before any parsing.
					byte[] buffer = new byte[4096];
					int readLength;
					while ((readLength = responseIS.read(buffer)) != -1) {
						responseBytes.write(buffer, 0, readLength);
					}
					totalBytes = responseBytes.toByteArray();
				} catch(IOException ioExc) {
					throw new R01MSearchIndexerException("Error al leer la respuesta de empaquetado de contenidos '" + effectiveUrlToInvoke + "'. Error:" + ioExc.getMessage(),ioExc);
				} finally {
					// The stream is closed even when reading fails; close errors are ignored so
					// they cannot hide the read error.
					if (responseIS != null) {
						try {
							responseIS.close();
						} catch(IOException ioExc) {
							//--ignore...
						}
					}
				}
				// An empty reply leaves rispData null, so nothing is stored.
				if (totalBytes != null && totalBytes.length > 0) {
					// Decoded with the platform default charset.
					String respuesta = new String(totalBytes);
					// The '|' is escaped because split takes a regex where a bare '|' means
					// alternation. Each piece should be one "size path/name.ext" entry.
					String[] fileLines = respuesta.split("\\|");
					//Mapa con los tama#os de los ficheros
					Map fileSizes = new HashMap();
					if (fileLines != null && fileLines.length > 0) {
						// Compiled once per reply and reused for every entry.
						Pattern p = Pattern.compile(URL_PACKET_CONTENT_REGEXP);
						for (int i=0; i<fileLines.length; i++) {
							String currLine = fileLines[i];
							Matcher m = p.matcher(currLine);
							// matches() needs the whole entry to fit, so entries with any other
							// shape are skipped and their files later get an empty size. A
							// repeated file name keeps the size of its last entry.
							if (m.matches()) {
								//nombre del fichero --> tama#o
								fileSizes.put(m.group(2),m.group(1));
							}
						}
					}
					try {
						// Uses this class's static composer so the parsed sizes are attached; the
						// other branches use R01MPathHelpper's version, which takes no sizes.
						rispData = R01KRispIndexerProcessor.composeRispContentDocumentsInfo(R01MPathHelpper.getLocationPath(storeLocation),												
																							R01MPathHelpper.getContentWorkAreaRelativePath(typology, 
																																		   storeLocation, 
																																		   idxCont.getOid(), 
																																		   idxCont.getInternalName(), 
																																		   idxCont.getName()),
																							idxCont.getInternalName(),
																							fileSizes);
					} catch (MappingException mapExc) {
						mapExc.printStackTrace(System.err);
					}
				}
			} 
			
		
			if (rispData != null && !rispData.isEmpty()) {
				// The value object is changed here and only handed back to the entity after the
				// XML is built.
				R01KIndexableContentCMPValue indexableContentVO = indexableContentCMP.getR01KIndexableContentCMPValue();
				indexableContentVO.setContentRispDocumentsInfo(R01MRispDocument.mapObjectsToJsonString(rispData));
				// Must come before the XML marshalling so that the generated XML carries the RISP
				// info.
				idxCont.setContentRispDocumentsInfo(rispData);
				try {
					indexableContentVO.setXmlIndexableContent(XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE,idxCont));
				} catch (XOMarshallerException ex) {
					R01FLog.to("r01k.index").severe("Error en el mapeo del Objeto indexable a XML.Error: " + ex.getMessage());
					throw new R01MSearchIndexerException("Error en el mapeo del Objeto indexable a XML." ,ex);
				}
				indexableContentCMP.setR01KIndexableContentCMPValue(indexableContentVO);
				try {
					// Runs as the master system user: it loads the content by oid and uploads the
					// updated indexable object next to it. Any failure is wrapped, after the
					// entity has already been updated.
					R01MContentModelAPI contentAPI = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext());
					R01MContent content = contentAPI.loadContent(idxCont.getOid());
					contentAPI.uploadIndexableObject(content,idxCont);
				} catch(Exception ex) {
					R01FLog.to("r01k.index").severe("Error al subir el objeto indexable a la carpeta del contenido.Error: " + ex.getMessage());
					throw new R01MSearchIndexerException("Error al subir el objeto indexable a la carpeta del contenido." ,ex);
				}
			}
		}
		
	}
			
	public void execUnIndexContent(final String system, final String contOid) throws R01MSearchIndexerException {}
	public void execUnIndexDocument(final String system, final String docOid) throws R01MSearchIndexerException {}
	
	/**
	 * Reads the exclude filters from the open data section of the content's type configuration,
	 * found by cluster, family and type oids. It returns them joined by END_FILTER with each '$'
	 * replaced by the marker. For the filters "a$" and "b" the result is "a#REP#r01_SEPb". With no
	 * open data section or no filters it returns an empty string.
	 */
	private String addOpendataFilters(final R01MIndexableContent idxCont) throws R01MSearchIndexerException {
		List filters = null;
		StringBuffer processedFilters = new StringBuffer();
		try {
			R01MOpenDataFilters opendataFilter = R01MClientFactory.getTypologyConfigAPI().getTypeConfig(idxCont.getTypo().getCluster().getOid(),
																									    idxCont.getTypo().getFamily().getOid(),
																									    idxCont.getTypo().getType().getOid()).getOpendata();
			if (null != opendataFilter) {
				filters = opendataFilter.getExcludeFilters();
			}
		} catch(R01MConfigLoadException ex) {
			R01FLog.to("r01k.index").severe("Error al obtener la información de la tipología " + idxCont.getTypo().composeMemoCode()  + ".Error:" + ex.getMessage());
			// A configuration load failure is logged with the typology memo code and rethrown
			// wrapped.
			throw new R01MSearchIndexerException("Error al obtener la información de la tipología " + idxCont.getTypo().composeMemoCode(),ex);
		}
		if (null != filters) {
			Iterator itRegEx = filters.iterator();
			while (itRegEx.hasNext()) {
				// Elements are converted with toString, so the list may hold any object type.
				// Empty strings are left out of the result.
				String theRegExp =  itRegEx.next().toString();
				if (!StringUtils.isEmptyString(theRegExp)) {
					//Sustituimos los '$' por una marca para que no se tomen como variables de la URL.
					theRegExp = theRegExp.replaceAll(SEARCH_REGEX,REPLACE_REGEX);
					//Agrupamos en processedFilters.
					processedFilters.append(theRegExp);
					//Si hay más de una concatenamos el delimitador.
					if (itRegEx.hasNext()) {
						processedFilters.append(END_FILTER);
					}
				}
			}
			
		}
		return processedFilters.toString();
	}
	
	/**
	 * Builds one R01MRispDocument per entry of the API "rispContentGeneratedData" properties,
	 * keyed by the property key. Each value is a relative path template in which
	 * contentInternalName is substituted. The file's size comes from fileSizes by name, or is ""
	 * when the name is absent. The waPath and contentWARelPath arguments are not read.
	 */
	public static Map composeRispContentDocumentsInfo(final String waPath,final String contentWARelPath,
											   		  final String contentInternalName,
											   		  final Map fileSizes) {
		Map contentRispDocumentsInfo = new HashMap();
		Properties vars = new Properties();
		vars.setProperty("contentInternalName",contentInternalName);
		Properties generatesFilesRelativePaths = XMLProperties.getProperties(R01MConstants.API_APPCODE,"rispContentGeneratedData");
		Enumeration e = generatesFilesRelativePaths.keys();
		while (e.hasMoreElements()) {
			Object obj = e.nextElement();

			//url del fichero relativa 
			String fileContentRelPath = StringUtils.replaceVariableValues(generatesFilesRelativePaths.getProperty(obj.toString()), '$', vars);
			
			//Ahora tenemos que formar el nombre y obtener el tama#o de los fichero
			String fileName = fileContentRelPath.substring(fileContentRelPath.lastIndexOf('/')+1,fileContentRelPath.length());
			String fileSize = "";
			if (fileSizes.containsKey(fileName)) {
				fileSize = (String)fileSizes.get(fileName);
			}
			R01MRispDocument rispDoc = new R01MRispDocument((String)obj,fileContentRelPath,fileSize);
			contentRispDocumentsInfo.put(obj,rispDoc);
		}
		
		return contentRispDocumentsInfo;
	}

}
