package com.solmevo.r01p.services;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

import com.solmevo.r01f.file.FileUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.contentmodel.R01MDocument;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MContentModelAPI;
import com.solmevo.r01m.services.R01MPortalManagerAPI;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01p.objects.publisher.R01PPublishDefinition;

/**
 * The publisher: copies the files of an object whose names match the filter pattern to the folder of the
 * repository (setting publisher/repositoriesPath of r01m, a folder per repository oid), each at its path relative to
 * the folder it comes from:
 * - a content, to the folder of its oid: its folder in the datastore (with its subfolders, such as its opendata files)
 *   and its folder of the index data (dataBasePaths/contents of r01m: &lt;work area&gt;/&lt;type&gt;/&lt;internal name&gt;,
 *   with the IDX files of its documents)
 * - a document, to the folder &lt;language&gt;_&lt;internal name&gt; of its content's: that folder of its content's folders
 * - a portal page, to the folder of its portal: its index folder in the datastore, &lt;portal&gt;/html/pages/data/&lt;internal name&gt;
 * - any other object, to the folder of its oid: its folder in the datastore
 */
public class R01PPublisherAPI {
	public void publish(R01PPublishDefinition pubDefinition) throws IOException, R01MSecurityException, R01MContentModelException, R01MPortalModelException {
		File repository = new File(XMLProperties.get(R01MConstants.API_APPCODE,"publisher/repositoriesPath","./data/repositories"),pubDefinition.getRepositoryOid());
		String oid = pubDefinition.getObjectOid();
		Map<File,File> folders = new LinkedHashMap<File,File>();	// the folders to publish, each with its folder in the repository
		R01MUserContext userContext = new R01MUserContext(pubDefinition.getUserName());
		R01MContentModelAPI contentAPI = R01MClientFactory.getContentModelAPI(userContext);
		String portalOid = null;
		if (contentAPI.checkContentExistence(oid) || contentAPI.checkDocumentExistence(oid)) {
			R01MContent content = contentAPI.loadContent(contentAPI.checkContentExistence(oid) ? oid : contentAPI.getDocumentParentContent(oid));
			R01MDocument doc = content.getDocuments().get(oid);
			String path = content.getOid() + "/" + (doc == null ? "" : doc.getLanguage() + "_" + doc.getInternalName());
			folders.put(new File(R01MContentModelAPI.getDataStoreDir(),path),new File(repository,path));
			folders.put(new File(R01MConstants.CONTENT_DATA_BASE_PATH + content.getLocation().getWorkAreaOid() + "/" + content.getTypo().getTypeOid() + "/" + content.getInternalName().trim()
								 + (doc == null ? "" : "/" + doc.getLanguage() + "_" + doc.getInternalName().trim())),new File(repository,path));
		} else if ((portalOid = new R01MPortalManagerAPI(userContext,null).getPageParentPortalOid(oid)) != null) {
			String path = portalOid + "/html/pages/data/" + new R01MPortalManagerAPI(userContext,portalOid).loadPortalPage(oid).getInternalName();
			folders.put(new File(R01MContentModelAPI.getDataStoreDir(),path),new File(repository,path));
		} else {
			folders.put(new File(R01MContentModelAPI.getDataStoreDir(),oid),new File(repository,oid));
		}
		for (Map.Entry<File,File> folder : folders.entrySet()) {
			Files.createDirectories(folder.getValue().toPath());
			for (String path : FileUtils.readDirFiles(folder.getKey().getPath(),true,file -> pubDefinition.getFilterPattern() == null || file.getName().matches(pubDefinition.getFilterPattern()))) {
				File to = new File(folder.getValue(),folder.getKey().toPath().relativize(Paths.get(path)).toString());
				Files.createDirectories(to.getParentFile().toPath());
				Files.copy(Paths.get(path),to.toPath(),StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
