/*
 * Gives access to the files and folders of a work area, resolving each relative path against the
 * work-area folder with R01MRawDataManagerBzd.getFile. Folder listing goes through the delegate
 * instance held here, together with the user context given at construction. Checking, creating,
 * reading and deleting use java.io.File directly. Failures come back as R01MDataStoreException.
 */
package com.solmevo.r01m.services;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.solmevo.r01f.businessdelegate.BzdConfigException;
import com.solmevo.r01f.file.FileUtils;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MDataStoreException;
import com.solmevo.r01m.objects.datastore.R01MDataStoreItem;
import com.solmevo.r01m.services.bzd.R01MRawDataManagerBzd;

/**
 * API of the files of the work areas of the datastore (paths relative to the work area)
 */
public class R01MRawDataAPI {
	private final R01MUserContext _userContext;
	private final R01MRawDataManagerBzd _bzd = new R01MRawDataManagerBzd();

	public R01MRawDataAPI(R01MUserContext userContext) {
		_userContext = userContext;
	}
	public Object getBzd() {
		return _bzd;
	}
	/**
	 * False both when nothing exists at the path and when a regular file is there.
	 */
	public boolean checkFolder(String workAreaPath,String folderPath) {
		return R01MRawDataManagerBzd.getFile(workAreaPath,folderPath).isDirectory();
	}
	public void createFolder(String workAreaPath,String folderPath) throws R01MDataStoreException, R01MContentModelException {
		File folder = R01MRawDataManagerBzd.getFile(workAreaPath,folderPath);
		// mkdirs also creates missing parent folders, and it returns false when the folder already
		// exists, so the isDirectory check keeps an existing folder from being an error.
		if (!folder.mkdirs() && !folder.isDirectory()) throw new R01MDataStoreException("No se puede crear la carpeta " + folderPath + " en el área de trabajo " + workAreaPath);
	}
	public R01MDataStoreItem[] getFolderContents(String workAreaPath,String folderPath,boolean recursive) throws R01MDataStoreException {
		try {
			// No filter and no item types, so every file and folder is listed.
			return _bzd.doGetFolderContents(_userContext,workAreaPath,folderPath,recursive,null,null);
		} catch (BzdConfigException bzdEx) {
			throw new R01MDataStoreException(bzdEx);
		}
	}
	public InputStream readFile(String workAreaPath,String filePath) throws R01MDataStoreException {
		try {
			// The caller owns the returned stream and must close it; a missing file arrives here
			// as an IOException.
			return new FileInputStream(R01MRawDataManagerBzd.getFile(workAreaPath,filePath));
		} catch (IOException ioEx) {
			throw new R01MDataStoreException("No se puede leer el fichero " + filePath + " del área de trabajo " + workAreaPath,ioEx);
		}
	}
	/**
	 * @param recursive true to delete a folder with all it holds
	 */
	public void deleteFile(String workAreaPath,String filePath,boolean recursive) throws R01MDataStoreException {
		File file = R01MRawDataManagerBzd.getFile(workAreaPath,filePath);
		try {
			// A missing file is not an error. A folder without recursive goes to File.delete,
			// which fails when the folder is not empty. Any other case goes to FileUtils.delete. A
			// false result is raised as an IOException so that both paths end in the same wrapped
			// exception.
			if (file.exists() && (!recursive && file.isDirectory() ? !file.delete() : !FileUtils.delete(file))) throw new IOException("not deleted");
		} catch (IOException ioEx) {
			throw new R01MDataStoreException("No se puede borrar el fichero " + filePath + " del área de trabajo " + workAreaPath,ioEx);
		}
	}
}
