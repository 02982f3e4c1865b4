package com.solmevo.r01m.config.objects.publisher;

import java.io.Serializable;
import java.util.Map;

/**
 * Destinos de publicación permitidos (por oid del repositorio de publicación)
 */
public class R01MPublicationConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String,String> allowedTargets;

	/**
	 * Returns the live map, not a copy; null when nothing was set.
	 */
	public Map<String,String> getAllowedTargets() {
		return allowedTargets;
	}
}
