package com.solmevo.r01m.services;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MDataStoreException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.contentmodel.R01MDocument;

/**
 * API de los ficheros de un contenido: su carpeta en el datastore
 */
public class R01MContentDataAPI {
	private final R01MUserContext _userContext;
	private final String _contentOid;

	public R01MContentDataAPI(R01MUserContext userContext,String contentOid) {
		_userContext = userContext;
		_contentOid = contentOid;
	}
	/**
	 * Deja el fichero en la ruta dada (relativa a la carpeta del contenido), creando sus carpetas (si ya está lo sustituye)
	 */
	public void uploadFileInContent(String contentRelativePath,InputStream is) throws IOException {
		// The path is resolved under the content's folder and its parent folders are created. An
		// existing file is replaced, and the stream is read but not closed here.
		File file = new File(new File(R01MContentModelAPI.getDataStoreDir(),_contentOid),contentRelativePath);
		file.getParentFile().mkdirs();
		Files.copy(is,file.toPath(),StandardCopyOption.REPLACE_EXISTING);
	}
	/**
	 * @param overwrite true to replace the file if there's one
	 */
	public void uploadFileInContent(String contentRelativePath,InputStream is,boolean overwrite) throws R01MSecurityException, R01MContentModelException, R01MDataStoreException {
		try {
			// Without overwrite, an existing file is left untouched and the stream is not read. In
			// both cases the caller keeps ownership of the stream.
			if (overwrite || !new File(new File(R01MContentModelAPI.getDataStoreDir(),_contentOid),contentRelativePath).exists()) uploadFileInContent(contentRelativePath,is);
		} catch (IOException ioEx) {
			throw new R01MDataStoreException("No se puede subir el fichero " + contentRelativePath + " del contenido " + _contentOid,ioEx);
		}
	}
	/**
	 * The datastore keeps no versions: an uploaded file is already submitted (an error if it's not there)
	 */
	public void submmitFileInContent(String contentRelativePath) throws R01MSecurityException, R01MContentModelException, R01MDataStoreException {
		// Only checks that a regular file is there; nothing is written or moved.
		if (!new File(new File(R01MContentModelAPI.getDataStoreDir(),_contentOid),contentRelativePath).isFile()) throw new R01MDataStoreException("No se ha subido el fichero " + contentRelativePath + " del contenido " + _contentOid);
	}
	/**
	 * The files attached to a document are kept in the document's folder in the content's folder:
	 * &lt;language&gt;_&lt;internal name&gt;
	 */
	public void uploadAttachmentFile(String documentOid,String contentRelativePath,InputStream is,boolean overwrite) throws R01MSecurityException, R01MContentModelException, R01MDataStoreException {
		// The document folder name ends with '/', so the relative path is appended without a
		// leading slash. For example, "es", "doc1" and "a.pdf" give "es_doc1/a.pdf".
		uploadFileInContent(_documentFolder(documentOid) + contentRelativePath,is,overwrite);
	}
	public void submmitAttachmentFile(String documentOid,String contentRelativePath) throws R01MSecurityException, R01MContentModelException, R01MDataStoreException {
		submmitFileInContent(_documentFolder(documentOid) + contentRelativePath);
	}
	private String _documentFolder(String documentOid) throws R01MSecurityException, R01MContentModelException {
		// Loads the whole content on every call. A document oid that is not in this content's map
		// ends in a NullPointerException on the next line.
		R01MDocument doc = new R01MContentModelAPI(_userContext).loadContent(_contentOid).getDocuments().get(documentOid);
		return doc.getLanguage() + "_" + doc.getInternalName() + "/";
	}
}
