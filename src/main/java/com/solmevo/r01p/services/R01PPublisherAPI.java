package com.solmevo.r01p.services;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import com.solmevo.r01f.file.FileUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MContentModelAPI;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01p.objects.publisher.R01PPublishDefinition;

/**
 * The publisher: copies the files of an object whose names match the filter pattern to the folder of the
 * repository (setting publisher/repositoriesPath of r01m, a folder per repository oid and a folder per object),
 * each at its path relative to the folder it comes from: the object's folder in the datastore (with its subfolders,
 * such as the opendata files of a content) and, for a content, its folder of the index data (dataBasePaths/contents
 * of r01m: &lt;work area&gt;/&lt;type&gt;/&lt;internal name&gt;, with the IDX files of its documents)
 */
public class R01PPublisherAPI {
	public void publish(R01PPublishDefinition pubDefinition) throws IOException, R01MSecurityException, R01MContentModelException {
		File target = new File(new File(XMLProperties.get(R01MConstants.API_APPCODE,"publisher/repositoriesPath","./data/repositories"),pubDefinition.getRepositoryOid()),
								pubDefinition.getObjectOid());
		Files.createDirectories(target.toPath());
		List<File> folders = new ArrayList<File>();
		folders.add(new File(R01MContentModelAPI.getDataStoreDir(),pubDefinition.getObjectOid()));
		R01MContentModelAPI contentAPI = R01MClientFactory.getContentModelAPI(new R01MUserContext(pubDefinition.getUserName()));
		if (contentAPI.checkContentExistence(pubDefinition.getObjectOid())) {
			R01MContent content = contentAPI.loadContent(pubDefinition.getObjectOid());
			folders.add(new File(R01MConstants.CONTENT_DATA_BASE_PATH + content.getLocation().getWorkAreaOid() + "/" + content.getTypo().getTypeOid() + "/" + content.getInternalName().trim()));
		}
		for (File folder : folders) {
			for (String path : FileUtils.readDirFiles(folder.getPath(),true,file -> pubDefinition.getFilterPattern() == null || file.getName().matches(pubDefinition.getFilterPattern()))) {
				File to = new File(target,folder.toPath().relativize(Paths.get(path)).toString());
				Files.createDirectories(to.getParentFile().toPath());
				Files.copy(Paths.get(path),to.toPath(),StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
