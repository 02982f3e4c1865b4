package com.solmevo.r01m.services;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * The resources of a portal in the datastore (the folder portals/&lt;portalOid&gt;, and the index files of its pages)
 */
public class R01MPortalDataAPI {
	private final R01MUserContext _userContext;
	private final String _portalOid;

	public R01MPortalDataAPI(R01MUserContext userContext,String portalOid) {
		_userContext = userContext;
		_portalOid = portalOid;
	}
	/**
	 * Stores a resource of the portal under the given file name: an index file of a page (type 10) in the page's index
	 * folder in the work area (the datastore), &lt;portal&gt;/html/pages/data/&lt;page&gt;/&lt;language page&gt;/r01Index/, where
	 * the indexers remove it (a language page has its page's internal name); any other in the portal's folder
	 */
	public void uploadPortalResource(int resourceType,String resourceName,Object language,String fileName,ByteArrayInputStream data) throws R01MSecurityException, R01MPortalModelException {
		// For type 10, the resource name is used for both the page and language page folders,
		// since they share the internal name. With "p1" and the default setting this gives
		// <datastore>/<portal>/html/pages/data/p1/p1/r01Index/. The configured index path is
		// appended straight after the name, so it must begin with '/'.
		File dir = resourceType != 10 ? new File(R01MPortalManagerAPI.getPortalsDir(),_portalOid)
									  : new File(R01MContentModelAPI.getDataStoreDir(),_portalOid + "/html/pages/data/" + resourceName + "/" + resourceName
																						 + XMLProperties.getProperty(R01MConstants.SEARCHENGINE_APPCODE,"relativeIndexPath/contents","/r01Index/"));
		try {
			// The folder is created if needed and an existing file of that name is replaced. The
			// stream is read but not closed here.
			Files.createDirectories(dir.toPath());
			Files.copy(data,new File(dir,fileName).toPath(),StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ioEx) {
			throw new R01MPortalModelException("No se puede guardar el recurso " + fileName + " del portal " + _portalOid,ioEx);
		}
	}
}
