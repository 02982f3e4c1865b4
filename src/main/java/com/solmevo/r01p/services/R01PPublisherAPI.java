package com.solmevo.r01p.services;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.services.R01MContentModelAPI;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01p.objects.publisher.R01PPublishDefinition;

/**
 * The publisher: copies the files of an object's folder in the datastore whose names match the filter
 * pattern to the folder of the repository (setting publisher/repositoriesPath of r01m, a folder per
 * repository oid)
 */
public class R01PPublisherAPI {
	public void publish(R01PPublishDefinition pubDefinition) throws IOException {
		File[] files = new File(R01MContentModelAPI.getDataStoreDir(),pubDefinition.getObjectOid()).listFiles();
		File target = new File(new File(XMLProperties.get(R01MConstants.API_APPCODE,"publisher/repositoriesPath","./data/repositories"),pubDefinition.getRepositoryOid()),
								pubDefinition.getObjectOid());
		Files.createDirectories(target.toPath());
		if (files == null) return;
		for (File file : files) {
			if (file.isFile() && (pubDefinition.getFilterPattern() == null || file.getName().matches(pubDefinition.getFilterPattern()))) {
				Files.copy(file.toPath(),new File(target,file.getName()).toPath(),StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
