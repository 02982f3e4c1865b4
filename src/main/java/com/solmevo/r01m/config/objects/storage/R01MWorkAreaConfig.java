package com.solmevo.r01m.config.objects.storage;

import java.io.Serializable;

import com.solmevo.r01m.config.objects.publisher.R01MPublicationConfig;

/**
 * Configuración de un área de trabajo: su ruta física y los destinos a los que se pueden publicar sus contenidos
 */
public class R01MWorkAreaConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * oid has no getter in this class.
	 */
	private String oid;
	private String absolutePath;
	private R01MPublicationConfig allowedPublicationTargetsConfig;

	public String getAbsolutePath() {
		return absolutePath;
	}
	/**
	 * Null when no publication targets were configured; the object is returned as is, not copied.
	 */
	public R01MPublicationConfig getAllowedPublicationTargetsConfig() {
		return allowedPublicationTargetsConfig;
	}
}
