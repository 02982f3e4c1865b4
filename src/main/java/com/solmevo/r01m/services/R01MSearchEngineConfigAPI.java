package com.solmevo.r01m.services;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * API de la configuración del buscador: lee el fichero r01kSearchEngineConfig.xml
 */
public class R01MSearchEngineConfigAPI {
	private static R01MSearchEngineConfig _config;

	/**
	 * Loaded on first call and shared by all instances through the static field. A failed load
	 * leaves it null, so a later call tries again.
	 */
	public synchronized R01MSearchEngineConfig getSearchEngineConfig() throws R01MConfigLoadException {
		if (_config == null) _config = (R01MSearchEngineConfig)loadConfigFile("r01kSearchEngineConfig.xml");
		return _config;
	}
	/**
	 * Lee un fichero de configuración de la plataforma (del directorio indicado en la propiedad del sistema
	 * r01.configDir o, si no está allí, del classpath) con el marshalling de la plataforma
	 */
	public static Object loadConfigFile(String fileName) throws R01MConfigLoadException {
		// try-with-resources closes the stream on every path. A null stream means the file was not
		// found, and it is reported apart from read errors.
		try (InputStream is = XMLProperties.openConfigFile(fileName)) {
			if (is == null) throw new R01MConfigLoadException("No se encuentra el fichero de configuración " + fileName);
			// The whole file is decoded as UTF-8 before unmarshalling.
			return XOManager.getObject(null,new String(is.readAllBytes(),StandardCharsets.UTF_8));
		} catch (IOException | XOMarshallerException ex) {
			throw new R01MConfigLoadException("No se ha podido leer el fichero de configuración " + fileName + ": " + ex.getMessage(),ex);
		}
	}
}
