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
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.services.bzd.R01MRawDataManagerBzd;
import com.solmevo.r01m.utils.R01MPathHelpper;

/**
 * The files of a content in its work area of the datastore (its folder: the content's work area relative path),
 * its own files and those attached to its documents. The datastore keeps no versions: an uploaded file is
 * already submitted.
 */
public class R01MContentDataAPI {
	private final R01MUserContext _userContext;
	private final String _contentOid;

	public R01MContentDataAPI(R01MUserContext userContext,String contentOid) {
		_userContext = userContext;
		_contentOid = contentOid;
	}
	/**
	 * @param overwrite true to replace the file if there's one
	 */
	public void uploadFileInContent(String path,InputStream data,boolean overwrite) throws R01MSecurityException, R01MContentModelException, R01MDataStoreException {
		File file = _file(path);
		try {
			Files.createDirectories(file.getParentFile().toPath());
			if (overwrite) Files.copy(data,file.toPath(),StandardCopyOption.REPLACE_EXISTING); else Files.copy(data,file.toPath());
		} catch (IOException ioEx) {
			throw new R01MDataStoreException("No se puede subir el fichero " + path + " del contenido " + _contentOid,ioEx);
		}
	}
	public void submmitFileInContent(String path) throws R01MDataStoreException, R01MSecurityException, R01MContentModelException {
		if (!_file(path).isFile()) throw new R01MDataStoreException("No se ha subido el fichero " + path + " del contenido " + _contentOid);
	}
	public void uploadAttachmentFile(String documentOid,String path,InputStream data,boolean overwrite) throws R01MSecurityException, R01MContentModelException, R01MDataStoreException {
		uploadFileInContent(path,data,overwrite);
	}
	public void submmitAttachmentFile(String documentOid,String path) throws R01MDataStoreException, R01MSecurityException, R01MContentModelException {
		submmitFileInContent(path);
	}
	private File _file(String path) throws R01MSecurityException, R01MContentModelException {
		R01MContent content = new R01MContentModelAPI(_userContext).loadContent(_contentOid);
		return R01MRawDataManagerBzd.getFile(R01MPathHelpper.getLocationPath(content.getLocation()),content.getWorkAreaRelativePath() + path);
	}
}
