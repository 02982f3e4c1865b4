/*
 * Writes, reads and deletes index (.idx) files in a datastore for the objects being indexed.
 * processIndexData receives a map from file path to index text. For an object of exactly the
 * content class, it writes each file into the content itself or as an attachment of the document,
 * under IDX_RELATIVE_PATH. For a portal page, it finds the page's portal and uploads each file as
 * a portal resource. loadIndexData joins the lines of the chosen files in a document's index
 * folder, and the two removeIndexData overloads delete either the listed files or every "idx" file
 * in a content's index folder. Every datastore client is built from a master system user context,
 * and the only shared state is the static configuration read when the class loads.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.businessdelegate.BzdConfigException;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.traceindex.R01KTraceIndexHelper;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.datastore.R01MByExtenssionFilter;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MDataStoreException;
import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.R01MBaseLocationObject;
import com.solmevo.r01m.objects.contentmodel.R01MContentLocation;
import com.solmevo.r01m.objects.datastore.R01MDataStoreItem;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalPage;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MContentDataAPI;
import com.solmevo.r01m.services.R01MPortalDataAPI;
import com.solmevo.r01m.services.R01MPortalManagerAPI;
import com.solmevo.r01m.services.R01MRawDataAPI;
import com.solmevo.r01m.services.bzd.R01MRawDataManagerBzd;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MPathHelpper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Content IDX Processor for Interwoven::Autonomy .idx file strategy
 *
 */
public class R01KInterwovenAutonomyIDXProcessor implements R01KIDXProcessor {

    /**
     * Log channel used by every message in this class and by the DEBUG check below.
     */
    private static String LOG_TYPE_ID = "r01k.index";
    /**
     * Evaluated once, when the class loads, so a later change to the channel's log level does not
     * switch the debug messages on or off; any level other than OFF enables them.
     */
    private static boolean DEBUG = (R01FLog.getLogLevel(LOG_TYPE_ID).intValue() != Level.OFF.intValue() ? true : false);

    /**
     * Read once from the search engine configuration, with "/r01Index/" as the default. The slash
     * checks in processIndexData and removeIndexData test its leading and trailing slash so that
     * joined paths do not get a doubled separator.
     */
    private static final String IDX_RELATIVE_PATH = XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE, "relativeIndexPath/contents", "/r01Index/");

    /**************************************************
     * Metodos de los que es obligatorio su implementacion
     * porque el componente implementa la interfaz R01KIDXProcessor
     **************************************************/

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProperties(final Properties props) {}

    /**
     * {@inheritDoc}
     */
    @Override
    public Properties getProperties() {
        // No properties are kept, so callers always get null here and the setter ignores whatever
        // it is given.
        return null;
    }

	/**
	 * Processes the given indexdata
	 * @param idxCont Object which IDX files wil be indexed
     * @param idxDoc Object which is indexed by idx files
	 * @param indexFilesData
	 * @throws R01MSearchIndexerException
	 */
    @Override
    public void processIndexData(final R01MIndexableContent idxCont, final R01MIndexableDocument idxDoc,
                                 final Map<String, StringBuffer> indexFilesData)
    											throws R01MSearchIndexerException {
        // The check needs the exact class, so an instance of any other class, such as a portal
        // page, skips this branch and is tested by the next one.
        if ((idxCont != null) && (ReflectionUtils.isSameClassAs(idxCont.getClass(), R01MIndexableContent.class))) {
            // The server, datastore, area and work area oids of the object's storage give the work
            // area location that every raw data call below works against.
            R01MContentLocation loc = new R01MContentLocation(idxCont.getStorage().getServer().getOid(),
                                                                 idxCont.getStorage().getDataStore().getOid(),
                                                                 idxCont.getStorage().getArea().getOid(),
                                                                 idxCont.getStorage().getWorkArea().getOid());
            String WAPath = R01MPathHelpper.getLocationPath(loc);

            String waRelPath = idxCont.getWorkAreaRelativePath();
            // With the default setting, "/docs/c1/" becomes "/docs/c1", so appending "/r01Index/"
            // yields "/docs/c1/r01Index/" rather than a path with two slashes together.
            if ((waRelPath.endsWith("/")) && (IDX_RELATIVE_PATH.startsWith("/")))
                waRelPath = waRelPath.substring(0, waRelPath.length() - 1);

            String autonomyFileDocRelativePath;
            String indexData;
            String folderRelativePath;

            // A null or empty map writes nothing and raises no error.
            if (indexFilesData != null && indexFilesData.size() > 0) {

                // Obtenemos el cliente de datos
                R01MRawDataAPI rawDataApi;
                try {
                    // Only this client lookup can reach the outer security catch, because each
                    // entry's own security failures are caught inside the loop.
                    rawDataApi = R01MClientFactory.getRawDataAPI(R01MAuthManager.createMasterSystemUserContext());
	                for (Map.Entry<String, StringBuffer> entry : indexFilesData.entrySet()) {
                        autonomyFileDocRelativePath = entry.getKey();
	                    // Entries with an empty buffer are skipped, so no empty index file is ever
	                    // created.
	                    if (entry.getValue().length() > 0) {
	                        indexData = indexFilesData.get(autonomyFileDocRelativePath).toString();
	                        try {        
	                            // -- Obtenemos si es el objeto de contentemodel
	                            boolean isContentFile = false;
	                            // The prefix marks a file that belongs to the content object
	                            // rather than to the document, and it is stripped before any path
	                            // is built. For example, "contentObject.es/content.idx" becomes
	                            // "es/content.idx" with isContentFile set.
	                            if(autonomyFileDocRelativePath.startsWith("contentObject.")) {
	                                isContentFile = true;
	                                autonomyFileDocRelativePath = autonomyFileDocRelativePath.substring("contentObject.".length());
	                            }
    
	                            // -- Cálculo del path relativo a la carpeta
	                            folderRelativePath = ((autonomyFileDocRelativePath.lastIndexOf('/') > 0) ? autonomyFileDocRelativePath.substring(0, autonomyFileDocRelativePath.lastIndexOf('/')) : "");
	                            // A leading slash is dropped when the index path already ends with
	                            // one, so "/r01Index/" plus "es" becomes "/r01Index/es".
	                            if ((folderRelativePath.startsWith("/")) && (IDX_RELATIVE_PATH.endsWith("/")))
	                                folderRelativePath = folderRelativePath.substring(1);
        
	                            // The message names the content oid when no document is given, and
	                            // the document oid otherwise.
	                            if (DEBUG)
	                            	R01FLog.to(LOG_TYPE_ID).info("Escribiendo idx en el fichero: " + autonomyFileDocRelativePath
	                                        + (idxDoc == null ? "del contenido " + idxCont.getOid()
	                                                          : "del documento " + idxDoc.getOid()));
    
	                            
	                            // Creamos la carpeta en caso de no existir (contentEmodel => Ruta distinta)
	                            if(isContentFile) {
	                                // The folder is created only when checkFolder reports that it
	                                // is missing, so an existing folder is left untouched.
	                                if (!rawDataApi.checkFolder(WAPath, waRelPath + IDX_RELATIVE_PATH + folderRelativePath))
	                                    rawDataApi.createFolder(WAPath, waRelPath + IDX_RELATIVE_PATH + folderRelativePath);
	                            }
	                            else {
	                                if (!rawDataApi.checkFolder(WAPath, waRelPath + IDX_RELATIVE_PATH + folderRelativePath))
	                                    rawDataApi.createFolder(WAPath, waRelPath + IDX_RELATIVE_PATH + folderRelativePath);
	                            }

	                            // -- Traza Indexado
	                            try {
	                                // The first matching file suffix picks which trace helper
	                                // records the text against the document oid. Any exception
	                                // from tracing is printed to standard error and the upload
	                                // below still runs.
	                                if (autonomyFileDocRelativePath.endsWith("storage.idx"))        R01KTraceIndexHelper.execUpdateStorageIdxFile(idxDoc.getOid(), indexData);
	                                else if (autonomyFileDocRelativePath.endsWith("typology.idx"))  R01KTraceIndexHelper.execUpdateTypologyIdxFile(idxDoc.getOid(), indexData);
	                                else if (autonomyFileDocRelativePath.endsWith("catalog.idx"))   R01KTraceIndexHelper.execUpdateCatalogIdxFile(idxDoc.getOid(), indexData);
	                                else if (autonomyFileDocRelativePath.endsWith("content.idx"))   R01KTraceIndexHelper.execUpdateContentIdxFile(idxDoc.getOid(), indexData);
	                            } catch (Exception e) {
	                                e.printStackTrace(System.err);
                                }
    
	                            // Escribimos el idx
	                            R01MContentDataAPI dataAPI = R01MClientFactory.getContentDataAPI(R01MAuthManager.createMasterSystemUserContext(), idxCont.getOid());
	                            if(isContentFile) {
	                                // Content files are uploaded into the content itself at the
	                                // index path plus the stripped file path. The submit call
	                                // after the upload names that same path.
	                                dataAPI.uploadFileInContent(IDX_RELATIVE_PATH + autonomyFileDocRelativePath, new ByteArrayInputStream(indexData.getBytes()), true);
	                                dataAPI.submmitFileInContent(IDX_RELATIVE_PATH + autonomyFileDocRelativePath);
	                            }
	                            else {
		                            // Other files become attachments of the document, uploaded and
		                            // then submitted at the same path under the index folder.
		                            dataAPI.uploadAttachmentFile(idxDoc.getOid(), IDX_RELATIVE_PATH + autonomyFileDocRelativePath, new ByteArrayInputStream(indexData.getBytes()), true);
		                            dataAPI.submmitAttachmentFile(idxDoc.getOid(), IDX_RELATIVE_PATH + autonomyFileDocRelativePath);
	                            }
	                        } catch (R01MSecurityException secEx) {
	                            // A failure on one entry is printed, and the loop moves on to the
	                            // remaining files instead of aborting the whole write.
	                            secEx.printStackTrace(System.out);
	                        } catch (R01MContentModelException cmEx) {
	                            cmEx.printStackTrace(System.out);
		                    } catch (R01MDataStoreException dsEx) {
		                        dsEx.printStackTrace(System.out);
	                        }
	                    }
	                }
                } catch (R01MSecurityException secEx) {
                    // A failed client lookup is rethrown to the caller, so in that case no file is
                    // written.
                    throw new R01MSearchIndexerException("El contexto de usuario no es valido, o el usuario no tiene acceso.",secEx);
                }
            }
        } else if ((idxCont != null) && (idxCont instanceof R01MIndexablePortalPage)) {
        	// 1.- Obtener el portal al que pertenece la página
        	R01MPortalManagerAPI portalAPI;
        	try {
        		// The portal model client is requested with a null second argument, unlike the
        		// portal data client below, which takes the portal oid.
        		portalAPI = R01MClientFactory.getPortalModelAPI(R01MAuthManager.createMasterSystemUserContext(), null);
        	} catch(R01MSecurityException secExc) {
        		// As in the content branch, a security failure is rethrown to the caller.
        		throw new R01MSearchIndexerException("El contexto de usuario no es valido, o el usuario no tiene acceso.",secExc);
        	}
        	String portalOid;
        	try {
        		// If the lookup fails, the failure is logged and portalOid becomes null. The page
        		// is then skipped, with the message in the else branch at the end.
        		portalOid = portalAPI.getPageParentPortalOid(idxCont.getOid());
        	} catch(R01MPortalModelException pmEx) {
        	    // The message repeats the page oid and appends the document oid as the language.
        	    R01FLog.to(LOG_TYPE_ID).severe(new StringBuilder().append("Error al cargar el portal de la p\u00e1gina ")
        	    															.append(idxCont.getOid() != null ? idxCont.getOid() : "Objeto indexable o p\u00e1gina null")
        	    															.append(": ")
        																	.append(" del lenguaje ").append(idxDoc.getOid())
        																	.append(" de la pagina ").append(idxCont.getOid())
        																	.toString());
        		portalOid = null;
        	}

            if (portalOid != null) {
            	// 2.- Obtener la clase de acceso a los datos del portal
            	R01MPortalDataAPI dataAPI;
            	try {
            		// This client is bound to the page's parent portal, and every upload in the
            		// loop goes through it.
            		dataAPI = R01MClientFactory.getPortalDataAPI(R01MAuthManager.createMasterSystemUserContext(), portalOid);
            	} catch(R01MSecurityException secExc) {
            		throw new R01MSearchIndexerException("El contexto de usuario no es valido, o el usuario no tiene acceso.",secExc);
            	}

            	// 3.- Cada fichero con datos IDX
            	R01FLog.to(LOG_TYPE_ID).info("R01KInterwovenAutonomyIDXProcessor > Num ficheros de indexacion: " + indexFilesData.size());
                // Each key is used unchanged as the resource path, with no "contentObject."
                // handling and no index folder prefix, unlike the content branch.
                for (String _autonomyFileDocRelativePath : indexFilesData.keySet()) {
                    // Empty buffers are skipped here in the same way as in the content branch.
                    if (indexFilesData.get(_autonomyFileDocRelativePath).length() > 0) {
                        try {
                        	String _idxPath = _autonomyFileDocRelativePath;
                        
                            if (DEBUG)
                            	R01FLog.to(LOG_TYPE_ID).info("Escribiendo idx en el fichero: " + _idxPath
                                        + " del lenguaje " + idxDoc.getOid()
                                        + " de la pagina " + idxCont.getOid());

                            // -- Traza Indexado
                            try {
                                // The same suffix dispatch records the trace against the document
                                // oid. Failures are printed and do not stop the upload.
                                if (_autonomyFileDocRelativePath.endsWith("storage.idx"))        R01KTraceIndexHelper.execUpdateStorageIdxFile(idxDoc.getOid(), indexFilesData.get(_autonomyFileDocRelativePath).toString());
                                else if (_autonomyFileDocRelativePath.endsWith("typology.idx"))  R01KTraceIndexHelper.execUpdateTypologyIdxFile(idxDoc.getOid(), indexFilesData.get(_autonomyFileDocRelativePath).toString());
                                else if (_autonomyFileDocRelativePath.endsWith("catalog.idx"))   R01KTraceIndexHelper.execUpdateCatalogIdxFile(idxDoc.getOid(), indexFilesData.get(_autonomyFileDocRelativePath).toString());
                                else if (_autonomyFileDocRelativePath.endsWith("content.idx"))   R01KTraceIndexHelper.execUpdateContentIdxFile(idxDoc.getOid(), indexFilesData.get(_autonomyFileDocRelativePath).toString());
                            } catch (Exception e) {
                                e.printStackTrace(System.err);
                            }

                            // Escribimos el idx (siempre terminado en salto de linea)
                            byte[] _content = null;
                            // The uploaded text must end with CRLF. For example, "a=1" is sent as
                            // "a=1\r\n", while text that already ends with "\r\n" is sent
                            // unchanged. getBytes uses the platform default charset.
                            if(!indexFilesData.get(_autonomyFileDocRelativePath).toString().endsWith("\r\n"))
                            	_content = (indexFilesData.get(_autonomyFileDocRelativePath).toString() + "\r\n").getBytes();
                            else
                            	_content = indexFilesData.get(_autonomyFileDocRelativePath).toString().getBytes();
                            // The resource is stored under the page's internal name and the
                            // document's language, at the map key's path.
                            dataAPI.uploadPortalResource(10, idxCont.getInternalName(), idxDoc.getLanguage(),
                                                         _autonomyFileDocRelativePath,
                                                         new ByteArrayInputStream(_content));
                        } catch (R01MSecurityException secEx) {
                            // Per-file failures are printed, and the remaining files are still
                            // uploaded.
                            secEx.printStackTrace(System.out);
                        } catch (R01MPortalModelException pmEx) {
                            pmEx.printStackTrace(System.out);
                        }
                    }
                }
            } else {
            	// This is reached only when the parent portal could not be resolved, so none of
            	// the page's index files are written.
            	R01FLog.to(LOG_TYPE_ID).severe("NO se ha podido obtener el idx de la pagina " + idxCont.getOid() + " ya que no se ha podido obtener el portal al que pertenece");
            }
        } else {
        	// This is reached when idxCont is null or is neither exactly the content class nor a
        	// portal page. Nothing is written, and no exception is thrown.
        	R01FLog.to(LOG_TYPE_ID).severe("El objeto idxCont es null............");
        }
    }

	/**
	 * Loads index data recovering indexes from workarea/index forlder or from specific locations
	 * @param idxCont Object which contains IDX index files
     * @param idxDoc Object which is indexed by idx files
	 * @param indexFileNames
	 * @param includeIndexFileName
	 * @return  the index data
	 * @throws R01MSearchIndexerException
	 */
    @Override
    public StringBuffer loadIndexData(final R01MIndexableContent idxCont, final R01MIndexableDocument idxDoc,
                                      final List<String> indexFileNames, final boolean includeIndexFileName)
    																throws R01MSearchIndexerException {
        // Obtenemos acceso a los datos de WF
        StringBuffer lines = new StringBuffer();
        // idxCont and its storage chain must be non-null, since the location is built before any
        // error handling.
        R01MContentLocation loc = new R01MContentLocation( idxCont.getStorage().getServer().getOid(),
                													idxCont.getStorage().getDataStore().getOid(),
                													idxCont.getStorage().getArea().getOid(),
                													idxCont.getStorage().getWorkArea().getOid());

        // This work area path is the root for both folder listings and for every file read below.
        String WAPath = R01MPathHelpper.getLocationPath(loc);
        try {
            // Security and datastore failures from here onward are rethrown as indexer exceptions,
            // with a message that names the object.
            R01MRawDataAPI rawDataApi = R01MClientFactory.getRawDataAPI(R01MAuthManager.createMasterSystemUserContext());
            rawDataApi.getFolderContents(WAPath, idxCont.getWorkAreaRelativePath() + IDX_RELATIVE_PATH, false);

            R01MDataStoreItem[] indexFiles = null;
            // The listed folder is the document's work area relative path plus the index folder,
            // resolved within the work area of idxCont.
            indexFiles = rawDataApi.getFolderContents(WAPath, idxDoc.getWorkAreaRelativePath() + IDX_RELATIVE_PATH, false);

            for (R01MDataStoreItem currentIndexFile : Arrays.asList(indexFiles)) {
                boolean addLines = false;
                
                // -- Filter by filename
                if (indexFileNames != null) {
                    // In exclude mode, a file starts as accepted if it has the default index
                    // extension of R01KAutonomyIndexer. In include mode, every file starts
                    // rejected. For example, with the exclude list [B], file A keeps true, while
                    // file B, matched ignoring case, is set to false.
                    addLines = (!includeIndexFileName) && (currentIndexFile.getItemName().endsWith("." + R01KAutonomyIndexer.DEFAULT_INDEX_EXTENSSION));
                    for (String indexFileName : indexFileNames) {
                        // Include mode accepts a file whose name matches any listed name, ignoring
                        // case, with the default index extension. Exclude mode accepts a file with
                        // the default index extension only if it matches none of the listed names.
                        if ((includeIndexFileName) && (currentIndexFile.getItemName().equalsIgnoreCase(indexFileName))
                                                     && (currentIndexFile.getItemName().endsWith("." + R01KAutonomyIndexer.DEFAULT_INDEX_EXTENSSION))) {
                            // In include mode the first match accepts the file and ends the scan,
                            // so duplicate names in the list make no difference.
                            addLines = true;
                            break;
                        } else if ((!includeIndexFileName) && (currentIndexFile.getItemName().equalsIgnoreCase(indexFileName))) {
                            addLines = false;
                            break;
                        }
                    }
                } else {
                    // A null filter list reads every file in the folder, whatever its extension.
                    // An empty list reads none in include mode.
                    addLines = true;
                }

                // Accepted files are appended in the order the listing returns them, all into the
                // same buffer.
                if (addLines) {
	                    // The reader, and with it the stream, is closed once read.
	                    InputStream inputStream = rawDataApi.readFile(WAPath, currentIndexFile.getWorkAreaRelativePath());
	                    // Any line ending in the file is replaced by CRLF, so "a\nb" is appended
	                    // as "a\r\nb\r\n", and the text of one file runs straight on into the
	                    // next.
	                    String line = "";
	                    BufferedReader reader = null;
	                    try {
	                        reader = new BufferedReader(new InputStreamReader(inputStream));
	                        while ((line = reader.readLine()) != null) {
	                            lines.append(line).append("\r\n");
	                        }
	                    } finally {
	                        // If closing fails, the IOException is rethrown as an indexer
	                        // exception by the handler below.
	                        if (reader != null) reader.close();
	                        else if (inputStream != null) inputStream.close();
	                    }
                }
            }

            // If no file was accepted or the folder is empty, an empty buffer is returned rather
            // than null.
            return lines;
        } catch (R01MSecurityException secEx) {
        	secEx.printStackTrace();
            // The message labels object type code 0 as content, code 4 as a portal page, and any
            // other code as unrecognised, followed by the cause's message.
            throw new R01MSearchIndexerException("Error al cargar ficheros de indexacion del objeto "
                    											+ (idxCont == null ? "[objeto indexable null] " : idxCont.getOid() == null ? " [Oid del objeto es null]" : idxCont.getOid())
                    											+ " de tipo "
                    											+ (idxCont.getObjectType() == 0 ? "contenido" : (idxCont.getObjectType() == 4 ? "p\u00e1gina de portal" : "[tipo no reconocido]: " + Integer.toString(idxCont.getObjectType())))
                    											+ ". Error:" + secEx.getMessage(), secEx);
        } catch (R01MDataStoreException dsEx) {
        	dsEx.printStackTrace();
            // Datastore failures, including listing or reading a file, are reported with the same
            // object description.
            throw new R01MSearchIndexerException("Error al cargar ficheros de indexacion del objeto "
                    											+ (idxCont == null ? "[objeto indexable null] " : idxCont.getOid() == null ? " [Oid del objeto es null]" : idxCont.getOid())
                    											+ " de tipo "
                    											+ (idxCont.getObjectType() == 0 ? "contenido" : (idxCont.getObjectType() == 4 ? "p\u00e1gina de portal" : "[tipo no reconocido]: " + Integer.toString(idxCont.getObjectType())))
                    											+ ". Error:" + dsEx.getMessage(), dsEx);
        } catch (IOException ioEx) {
        	ioEx.printStackTrace();
            // Read and close failures are reported with the same object description.
            throw new R01MSearchIndexerException("Error al cargar ficheros de indexacion del objeto "
                    											+ (idxCont == null ? "[objeto indexable null] " : idxCont.getOid() == null ? " [Oid del objeto es null]" : idxCont.getOid())
                    											+ " de tipo "
                    											+ (idxCont.getObjectType() == 0 ? "contenido" : (idxCont.getObjectType() == 4 ? "p\u00e1gina de portal" : "[tipo no reconocido]: " + Integer.toString(idxCont.getObjectType())))
                    											+ ". Error:" + ioEx.getMessage(), ioEx);
        }
    }

	/**
	 * Remove all indexdata from the content
	 * @param idxCont Object wich is indexed by the stored idx files
	 * @param filesToDelete List of IDX files to delete
	 * @throws R01MSearchIndexerException
	 */
    @Override
    public void removeIndexData(final R01MIndexableContent idxCont, final List<String> filesToDelete)
    																				throws R01MSearchIndexerException {
        // idxCont and its storage chain must be non-null to build the work area location.
        R01MBaseLocationObject loc = new R01MContentLocation(idxCont.getStorage().getServer().getOid(),
                													idxCont.getStorage().getDataStore().getOid(),
                													idxCont.getStorage().getArea().getOid(),
                													idxCont.getStorage().getWorkArea().getOid());

        // Each path in filesToDelete is taken relative to this work area root.
        String WAPath = R01MPathHelpper.getLocationPath(loc);
        R01MRawDataAPI rawDataApi;
        try {
        	// Only the client lookup is rethrown, so a missing context fails the whole call before
        	// any file is deleted.
        	rawDataApi = R01MClientFactory.getRawDataAPI(R01MAuthManager.createMasterSystemUserContext());
        } catch(R01MSecurityException e) {
        	throw new R01MSearchIndexerException("Error de seguridad al acceder al datastore.Error:" + e.getMessage(),e);        
        }
        
        // Se eliminan los ficheros de indexacion
        for (String fileToDeletePath : filesToDelete) {
            // Empty paths and the bare root "/" are skipped, so a blank entry never reaches
            // deleteFile.
            if ((fileToDeletePath.length() > 0) && (!fileToDeletePath.equals("/"))) {
                if (DEBUG)
                	R01FLog.to(LOG_TYPE_ID).info("Eliminando fichero idx: " + fileToDeletePath);

                try {
                    // Paths are passed exactly as given, without adding the index folder, so
                    // callers must supply full work area relative paths.
                    rawDataApi.deleteFile(WAPath, fileToDeletePath, true);
                } catch (Exception ex) {
                	// A failed delete is logged, and the loop goes on to the next path, so the
                	// method does not throw for individual files.
                	R01FLog.to(LOG_TYPE_ID).severe("Error al borrar ficheros de indexacion del objeto "
                        											+ (idxCont == null ? "[objeto indexable null] " : idxCont.getOid() == null ? " [Oid del objeto es null]" : idxCont.getOid())
                        											+ " de tipo "
                        											+ (idxCont.getObjectType() == 0 ? "contenido" : (idxCont.getObjectType() == 4 ? "p\u00e1gina de portal" : "[tipo no reconocido]: " + Integer.toString(idxCont.getObjectType())))
                        											+ ". Error al borrar el fichero: " + (fileToDeletePath == null ? "NULL" : fileToDeletePath)
                    												+ ". Error: " + ex.getMessage());
                }
            }
        }
    }

	/**
	 * Removes the indexes with the given extenssion in an Object 
	 * which is indexed thanks to this indexes
	 * @param idxCont Object which was indexed 
	 * @param extenssion Index extenssion to remove
	 * @throws R01MSearchIndexerException
	 */
    @Override
    public void removeIndexData(final R01MIndexableContent idxCont, final String extenssion) throws R01MSearchIndexerException {
        // Only an object of exactly the content class is handled; any other object, including
        // null, returns without doing anything.
        if ((idxCont != null) && (ReflectionUtils.isSameClassAs(idxCont.getClass(), R01MIndexableContent.class))) {
            R01MContentLocation loc = new R01MContentLocation(idxCont.getStorage().getServer().getOid(),
                                                                 idxCont.getStorage().getDataStore().getOid(),
                                                                 idxCont.getStorage().getArea().getOid(),
                                                                 idxCont.getStorage().getWorkArea().getOid());

            String WAPath = R01MPathHelpper.getLocationPath(loc);

            // For example, "/docs/c1/" becomes "/docs/c1", so the folder listed is
            // "/docs/c1/r01Index/" under the default setting.
            String waRelPath = idxCont.getWorkAreaRelativePath();
            if ((waRelPath.endsWith("/")) && (IDX_RELATIVE_PATH.startsWith("/")))
                waRelPath = waRelPath.substring(0, waRelPath.length() - 1);

            try {
                R01MRawDataAPI rawDataApi = R01MClientFactory.getRawDataAPI(R01MAuthManager.createMasterSystemUserContext());

                // The listing goes through the raw data business delegate so that an extension
                // filter can be applied, and only items matching "idx" are returned. The cast
                // requires the client's delegate to be an R01MRawDataManagerBzd.
                R01MDataStoreItem[] conts = ((R01MRawDataManagerBzd)rawDataApi.getBzd()).doGetFolderContents(R01MAuthManager.createMasterSystemUserContext(),
																											WAPath,
                        				 																	waRelPath + IDX_RELATIVE_PATH,
                        				 																	false,
                        				 																	new R01MByExtenssionFilter("idx"),
                        				 																	null);

                // Each matching item is deleted by its own work area relative path.
                for (int i=0; i<conts.length; i++) {
                    rawDataApi.deleteFile(WAPath, conts[i].getWorkAreaRelativePath(), true);
                }

            } catch(R01MSecurityException secEx) {
                // Failures are printed rather than rethrown, so the caller sees no error. Because
                // the loop sits inside the try, the first failing delete also stops the remaining
                // deletes.
                secEx.printStackTrace(System.out);
            } catch(R01MDataStoreException dsEx) {
                dsEx.printStackTrace(System.out);
            } catch (BzdConfigException bzdEx) {
                // A delegate configuration failure is handled in the same way: it is printed and
                // the method returns normally.
                bzdEx.printStackTrace(System.out);            	
            }
        }
    }
}
