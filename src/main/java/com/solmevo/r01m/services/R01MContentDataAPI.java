package com.solmevo.r01m.services;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.solmevo.r01m.context.R01MUserContext;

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
		File file = new File(new File(R01MContentModelAPI.getDataStoreDir(),_contentOid),contentRelativePath);
		file.getParentFile().mkdirs();
		Files.copy(is,file.toPath(),StandardCopyOption.REPLACE_EXISTING);
	}
}
