package com.solmevo.r01m.config.objects.publisher;

import java.io.Serializable;

/**
 * Configuración de una publicación lógica (un repositorio de publicación): dónde se publican los contenidos y los portales
 */
public class R01MLogicalPublicationConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String contentBasePath;
	private final String portalBasePath;

	public R01MLogicalPublicationConfig(String contentBasePath,String portalBasePath) {
		this.contentBasePath = contentBasePath;
		this.portalBasePath = portalBasePath;
	}
	public String getContentBasePath() {
		return contentBasePath;
	}
	public String getPortalBasePath() {
		return portalBasePath;
	}
}
