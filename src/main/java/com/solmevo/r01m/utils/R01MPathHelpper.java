package com.solmevo.r01m.utils;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.objects.contentmodel.R01MContentLocation;
import com.solmevo.r01m.objects.contentmodel.R01MContentTypologyInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MRispDocument;
import com.solmevo.r01m.services.R01MContentModelAPI;

/**
 * Rutas de los contenidos: el área de trabajo de un contenido es el datastore, con una carpeta por contenido
 */
public class R01MPathHelpper {
	/**
	 * La ruta del área de trabajo de la ubicación (el datastore)
	 */
	public static String getLocationPath(com.solmevo.r01m.objects.R01MBaseLocationObject location) {
		// Every location maps to the same datastore folder. The argument is not read.
		return R01MContentModelAPI.getDataStoreDir().getPath();
	}
	/**
	 * La ruta de la carpeta del contenido relativa a su área de trabajo: /&lt;oid del contenido&gt;
	 */
	public static String getContentWorkAreaRelativePath(R01MContentTypologyInfo typo,R01MContentLocation location,
														String contentOid,String contentInternalName,String contentName) {
		// Only the oid is used. Example: oid c1 gives "/c1".
		return "/" + contentOid;
	}
	/**
	 * Los documentos RISP del contenido (uno por fichero generado de la propiedad rispContentGeneratedData de r01m, por su
	 * clave), con su ruta relativa al contenido y el tamaño del fichero (vacío si no existe)
	 */
	public static Map<String,R01MRispDocument> composeRispContentDocumentsInfo(String waPath,String contentWARelPath,String contentInternalName) {
		Map<String,R01MRispDocument> docs = new HashMap<String,R01MRispDocument>();
		Properties vars = new Properties();
		vars.setProperty("contentInternalName",contentInternalName);
		Properties files = XMLProperties.getProperties(R01MConstants.API_APPCODE,"rispContentGeneratedData");
		for (Enumeration e = files.keys(); e.hasMoreElements(); ) {
			String key = (String)e.nextElement();
			// Variables marked with '$' are replaced, and contentInternalName is the only one
			// supplied.
			String relPath = StringUtils.replaceVariableValues(files.getProperty(key),'$',vars);
			// The content path starts with a slash, so plain concatenation with waPath needs no
			// separator.
			File file = new File(waPath + contentWARelPath,relPath);
			// The size is the byte length as a decimal string. An absent file or a folder gives an
			// empty string, not "0".
			docs.put(key,new R01MRispDocument(key,relPath,file.isFile() ? Long.toString(file.length()) : ""));
		}
		return docs;
	}
}
