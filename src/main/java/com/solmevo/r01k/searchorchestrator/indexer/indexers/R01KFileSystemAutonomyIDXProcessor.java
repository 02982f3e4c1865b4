/*
 * Reads, writes and deletes IDX index files on the file system for content documents and portal
 * pages. loadIndexData joins the lines of the files in a document's IDX folder, filtered by file
 * names. processIndexData takes a map from file name to text, records trace history chosen by the
 * name's suffix, and writes each non-empty entry under a path built from the content or portal
 * page. removeIndexData deletes listed files under a base path. The only shared state is the IDX
 * folder constant.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.file.FileUtils;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.traceindex.R01KTraceIndexHelper;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalPage;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.portal.R01MPortalPathHelpper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class R01KFileSystemAutonomyIDXProcessor implements R01KIDXProcessor {

	/**			
	 * Carpeta relativa en la que crear el fichero IDX
	 */
	private static final String IDX_RELATIVE_PATH = XMLProperties.getProperty(
																				R01MConstants.SEARCHENGINE_APPCODE,
																				"relativeIndexPath/contents",	
																				"/r01Index/"
																				);  
	
	//-----------------------------------------------------------------------------------------------------------------
	//	OPERATIVA PARA EL INDEXADO DE DOCUMENTOS EN FORMATO IDX DE AUTONOMY
	//-----------------------------------------------------------------------------------------------------------------
		
		@Override
		public void setProperties(Properties props) {
			
		}
	
		@Override
		public Properties getProperties() {
			return null;
		}
	
		

		/**
		 * Returns the lines of the matching files in the document's IDX folder, joined in one
		 * buffer. An empty buffer means no file matched or the folder held none.
		 */
		@Override
		public  StringBuffer loadIndexData(final R01MIndexableContent idxCont,
						  	    			 final R01MIndexableDocument idxDoc,
						  	    			 final List<String> indexFileNames, // si se especifica solo se devolverán éllos que coincidan con alguno
						  					 final boolean includeIndexFileName) throws R01MSearchIndexerException {
			StringBuffer lines = new StringBuffer();
			// Builds base/workArea/typeOid/internalName/lang_internalName plus the IDX folder; the
			// internal names are trimmed, so stray spaces do not change the path.
			String path = R01MConstants.CONTENT_DATA_BASE_PATH + idxCont.getStorage().getWorkArea().getOid() + "/" + idxCont.getTypo().getType().getOid() + "/" + idxCont.getInternalName().trim() + "/" + idxDoc.getLanguage() + "_" + idxDoc.getInternalName().trim() + IDX_RELATIVE_PATH;		
			List idxFiles = FileUtils.readDirFiles(path,false,null);
			Iterator itIndexFiles = idxFiles.iterator();
	        while (itIndexFiles.hasNext()) {
	        	String absoluteFilePath = (String)itIndexFiles.next();
	        	// diferentes casos a contemplar:
				// - indexFileNames != null e incluir los que coinciden
				// - indexFileNames != null e incluir los que no coinciden
				// - indexFileNames == null
        		boolean addLines = false;
        		// With a null list, every file in the folder is read, whatever its extension. In
        		// include mode, a file is read only when it ends with one of the names and with
        		// the index extension, so an empty list reads nothing. In exclude mode, an empty
        		// list reads every index file. Example: names ["content.idx"] with include true
        		// reads ".../content.idx" but not ".../catalog.idx".
        		if (indexFileNames != null) {
        			// In exclude mode an IDX file is added only when it differs from every name.
        			addLines = !includeIndexFileName && absoluteFilePath.endsWith("." + R01KAutonomyIndexer.DEFAULT_INDEX_EXTENSSION);
        			for (String indexFileName : indexFileNames) {
        				// añadir las líneas del indexFileName que SI coincida con alguno
        				if (includeIndexFileName && absoluteFilePath.endsWith(indexFileName) && absoluteFilePath.endsWith("." + R01KAutonomyIndexer.DEFAULT_INDEX_EXTENSSION)) {
        					addLines = true;
        					break;
        				}
						// no añadir las líneas si el fichero coincide con alguno de los indexFileName
						if (!includeIndexFileName && absoluteFilePath.endsWith(indexFileName)) {
							addLines = false;
							break;
						} 	
					}
        		} else {
        			addLines = true;
        		}
        		if (addLines) {
					List linesList = FileUtils.readLinesFromFile(absoluteFilePath);
		            Iterator itLines = linesList.iterator();
		            while (itLines.hasNext()) {
		            	// Each line gets CRLF after it, so the buffer uses CRLF whatever the files
		            	// used. Files follow the order of the directory listing.
		            	lines.append(itLines.next()).append("\r\n");
		            }
        		}
	        }
	        return lines;
		}

	
		
		@Override
		public void processIndexData(final R01MIndexableContent idxCont,
						  		 final R01MIndexableDocument idxDoc,
								 final Map indexFilesData) throws R01MSearchIndexerException {
			// Keys are file names relative to the IDX folder, optionally prefixed by
			// "contentObject."; values hold the file text.
			Iterator files = indexFilesData.keySet().iterator();
			while (files.hasNext()) {
				String _autonomyFileDocRelativePath = (String)files.next();
				// An entry with an empty buffer is skipped entirely: no trace update and no write,
				// so any existing file with that name is left as it was.
				if(((StringBuffer) indexFilesData.get(_autonomyFileDocRelativePath)).length() > 0 ) {
					String _indexData = ((StringBuffer) indexFilesData.get(_autonomyFileDocRelativePath)).toString();
					try {
						// añadir el historico de indexación de ficheros de trazas
						if (_autonomyFileDocRelativePath.endsWith("storage.idx")) {
							R01KTraceIndexHelper.execUpdateStorageIdxFile(idxDoc.getOid(),_indexData);							
						} else if (_autonomyFileDocRelativePath.endsWith("typology.idx")) {
							R01KTraceIndexHelper.execUpdateTypologyIdxFile(idxDoc.getOid(),_indexData);
						} else if (_autonomyFileDocRelativePath.endsWith("catalog.idx")) {
							R01KTraceIndexHelper.execUpdateCatalogIdxFile(idxDoc.getOid(),_indexData);
						} else if (_autonomyFileDocRelativePath.endsWith("content.idx")) {
							R01KTraceIndexHelper.execUpdateContentIdxFile(idxDoc.getOid(),_indexData);
						}
					} catch (Exception e) { // si peta el traceIndexHelper vemos el error peero seguimos con el normal proceso de indexacion
						e.printStackTrace(System.err);
					}
						 
					
					// This is an exact class check, so only a plain R01MIndexableContent takes
					// this branch. Other classes go to the portal page test, and a type matching
					// neither writes nothing.
					if (ReflectionUtils.isSameClassAs(idxCont.getClass(), R01MIndexableContent.class)) {
						String path = "";
						// The "contentObject." prefix is dropped, e.g. "contentObject.content.idx"
						// is written as ".../r01Index/content.idx" with the default folder.
						if (_autonomyFileDocRelativePath.startsWith("contentObject.")) {
							path = R01MConstants.CONTENT_DATA_BASE_PATH + idxCont.getStorage().getWorkArea().getOid() + "/" + idxCont.getTypo().getType().getOid() + "/" + idxCont.getInternalName().trim() + "/" + idxDoc.getLanguage() + "_" + idxDoc.getInternalName().trim() + IDX_RELATIVE_PATH + _autonomyFileDocRelativePath.substring("contentObject.".length());		
						} else {
							path = R01MConstants.CONTENT_DATA_BASE_PATH + idxCont.getStorage().getWorkArea().getOid() + "/" + idxCont.getTypo().getType().getOid() + "/" + idxCont.getInternalName().trim() + "/" + idxDoc.getLanguage() + "_" + idxDoc.getInternalName().trim() + IDX_RELATIVE_PATH + _autonomyFileDocRelativePath;		
			        	}
						R01FLog.to("r01k.index").info("Escribiendo idx en el path: " + path);
		                this._flushIdxToFile(_indexData, path);
		                continue;
					} else if (idxCont instanceof R01MIndexablePortalPage) {
						// The internal name must contain '-'. Portal is the part before the first
						// '-' and page is the rest, e.g. "web-home-es" gives portal "web" and page
						// "home-es".
						String portal = idxCont != null && idxCont.getInternalName() != null ? idxCont.getInternalName().substring(0,idxCont.getInternalName().indexOf("-")) : "  [InternalName del contenido es null] ";
						String page = idxCont != null && idxCont.getInternalName() != null ? idxCont.getInternalName().substring(idxCont.getInternalName().indexOf("-") + 1) : "  [InternalName del contenido es null] ";
						
						// The page folder comes from the portalPages template (default shown),
						// which the path helper fills with portal, page and language. A missing
						// work area or language puts bracketed placeholder text into the path
						// instead of failing.
						String path = R01MConstants.PORTAL_DATA_BASE_PATH + (idxCont != null ? "" : " [contenido es null] - ") + (idxCont != null && (idxCont.getStorage().getWorkArea() != null && idxCont.getStorage().getWorkArea().getOid() != null) ? idxCont.getStorage().getWorkArea().getOid() : "  [workarea es null] ") + "/" + portal + "/html/pages" + R01MPortalPathHelpper.replacePortalPageLanguageCodeInPath(XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE, "relativeIndexPath/portalPages", "/data/[?0]-[?1]/[?2]_[?0]-[?1]/r01Index/"), portal, page, idxDoc.getLanguage() != null ? idxDoc.getLanguage() : "[null]") + _autonomyFileDocRelativePath;
						R01FLog.to("r01k.index").info("Escribiendo idx en el path: " + path);
		                this._flushIdxToFile(_indexData, path);
		            }
				}
			}
		}	
		
		/**
		 * Elimina los ficheros de indexación related con el contenido
		 * @param idxCont
		 * @param filesToDelete
		 * @throws R01MSearchIndexerException
		 */
		@Override
		public void removeIndexData(final R01MIndexableContent idxCont,
									final List filesToDelete) throws R01MSearchIndexerException {
			Iterator files = filesToDelete.iterator();
			while (files.hasNext()) {
				String fileToRemovePath = (String)files.next();	
				// Listed paths are relative. Content and portal pages get different base paths,
				// and for any other type the listed path is used as given.
				if (ReflectionUtils.isSameClassAs(idxCont.getClass(), R01MIndexableContent.class)) {
					// Content paths here insert the work area oid after the base path, as when writing.
					fileToRemovePath = R01MConstants.CONTENT_DATA_BASE_PATH + (idxCont != null ? "" : " [contenido es null] - ") + (idxCont != null && (idxCont.getStorage().getWorkArea() != null && idxCont.getStorage().getWorkArea().getOid() != null) ? idxCont.getStorage().getWorkArea().getOid() : "  [workarea es null] ") + fileToRemovePath; 
				} else if (idxCont instanceof R01MIndexablePortalPage) {
					fileToRemovePath = R01MConstants.PORTAL_DATA_BASE_PATH + (idxCont != null ? "" : " [contenido es null] - ") + (idxCont != null && (idxCont.getStorage().getWorkArea() != null && idxCont.getStorage().getWorkArea().getOid() != null) ? idxCont.getStorage().getWorkArea().getOid() : "  [workarea es null] ") + fileToRemovePath; 
				}
				if (fileToRemovePath.length() > 0) {
					R01FLog.to("r01k.index").info("Borrando el idx de path: " + fileToRemovePath );
					File fileToDelete = new File(fileToRemovePath);
					try {
						// A missing file is not an error. Failed deletes are only logged, and the
						// loop moves on to the next file.
						if(fileToDelete.exists()) {
							if(!FileUtils.delete(fileToDelete)) {
								R01FLog.to("r01k.index").warning("Al desindexar un documento o pagina idiomatica " + ". No se ha podido borrar el fichero de indexacion: " +	
																 fileToRemovePath );
							}
						}
					} catch (IOException e) {
						R01FLog.to("r01k.index").warning("Al desindexar un documento o pagina idiomatica " + ". No se ha podido borrar el fichero de indexacion: " +	
								 						 fileToRemovePath + e.getMessage());
					}
				}
			}
		}
		
		@Override
		public void removeIndexData(final R01MIndexableContent idxCont,
									final String handlingObjectiveFileExtenssion) throws R01MSearchIndexerException {
			
		}
		
	
		/**
		 * Escribe un fichero IDX con el contenido indicado en la ruta especificada
		 * @param idxFileContent Contenido en formato texto del fichero IDX
		 * @param filePath Ruta donde escribir el fichero
		 * @throws R01MSearchIndexerException
		 */
		private void _flushIdxToFile(final String idxFileContent,
									 final String filePath) throws R01MSearchIndexerException {
			byte[] totalBytes = null;
			OutputStream out = null;
	
		    // Se lee el directorio donde guardar el fichero IDX. Si no existe pues se crea
		    boolean success = false;
		    // The target folder is everything before the last '/', so filePath must contain one,
		    // e.g. "/a/b/content.idx" gives "/a/b".
		    String path = filePath.substring(0, filePath.lastIndexOf('/'));
	
		    // mkdirs returns false when the folder already exists, hence the exists() check. Both
		    // false means the folder could not be created.
		    if ((new File(path)).mkdirs() || (new File(path)).exists()) {
		    	success = true;
		    } else {
		    	success = false;
		    }
			
		    if (success) {		 
		    	try {
		    		// An existing file is truncated and overwritten, and the text is encoded in
		    		// the platform default charset.
		    		out = new FileOutputStream(new File(filePath));
					totalBytes = idxFileContent.getBytes();
					out.write(totalBytes);
				}catch(final IOException ioEx) {
					throw new R01MSearchIndexerException("No se puede escribir en el fichero "+ filePath + ": " + ioEx.getMessage(),ioEx);
				}finally {
					// If close fails, the exception thrown from finally replaces any write
					// exception already being thrown.
					if(out != null) {
						try {
							out.close();
						}catch (IOException ioEx) {
							ioEx.printStackTrace();
							throw new R01MSearchIndexerException("Error al cerrar el fichero IDX: " + ioEx.getLocalizedMessage(), ioEx);
						}
					}
				}
			}else {
				throw new R01MSearchIndexerException("No se puede crear el directorio " + path);
			}  
		}

	
	
}
