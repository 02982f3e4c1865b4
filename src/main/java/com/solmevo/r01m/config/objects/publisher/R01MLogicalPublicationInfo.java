package com.solmevo.r01m.config.objects.publisher;

import java.io.Serializable;

/**
 * Publicación lógica (un repositorio de publicación): el alias con el que se publican sus contenidos y las rutas
 * donde se publican contenidos y portales
 */
public class R01MLogicalPublicationInfo implements Serializable {
	/**
	 * There are no setters or constructor arguments; the fields stay null unless filled by
	 * deserialization or reflection.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * oid has no getter in this class.
	 */
	private String oid;
	private String contentAlias;
	private String contentBasePath;
	private String portalBasePath;

	public String getContentAlias() {
		return contentAlias;
	}
	public String getContentBasePath() {
		return contentBasePath;
	}
	public String getPortalBasePath() {
		return portalBasePath;
	}
}
