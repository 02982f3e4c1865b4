/*
 * Packs a content's datastore folder into a zip archive kept inside that same folder. The content
 * is loaded through the content model first, which fails when its content.xml is missing, and its
 * internal name names the archive.
 */
package com.solmevo.r01m.services;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;

/**
 * API de administración de los contenidos
 */
public class R01MContentAdminAPI {
	private final R01MUserContext _userContext;

	public R01MContentAdminAPI(R01MUserContext userContext) {
		_userContext = userContext;
	}
	/**
	 * Exporta el contenido a un fichero: empaqueta (zip) los ficheros de su carpeta, salvo los de su carpeta opendata,
	 * en opendata/&lt;nombre interno del contenido&gt;.zip
	 */
	public void exportContentToFile(String contentOid) throws R01MSecurityException, R01MContentModelException, IOException {
		R01MContent content = new R01MContentModelAPI(_userContext).loadContent(contentOid);
		Path dir = new File(R01MContentModelAPI.getDataStoreDir(),contentOid).toPath();
		Path zip = dir.resolve("opendata/" + content.getInternalName() + ".zip");
		// The output stream does not create missing folders, so opendata is made beforehand.
		Files.createDirectories(zip.getParent());
		try (OutputStream os = Files.newOutputStream(zip);
			 ZipOutputStream zos = new ZipOutputStream(os);
			 Stream<Path> files = Files.walk(dir)) {
			// Sorting the walked paths gives the same entry order on every run for the same files.
			for (Path p : (Iterable<Path>)files.filter(Files::isRegularFile).sorted()::iterator) {
				// Zip entry names use forward slashes, and the opendata check below depends on
				// that replacement on any platform.
				String name = dir.relativize(p).toString().replace(File.separatorChar,'/');
				// Skipping opendata keeps the archive being written, which lies in that folder,
				// from being packed into itself.
				if (name.startsWith("opendata/")) continue;
				zos.putNextEntry(new ZipEntry(name));
				Files.copy(p,zos);
				zos.closeEntry();
			}
		}
	}
}
