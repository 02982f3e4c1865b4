package com.solmevo.r01m.config.objects.publisher;

import java.io.Serializable;

/**
 * Publicación lógica (un repositorio de publicación): el alias con el que se publican sus contenidos
 */
public class R01MLogicalPublicationInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oid;
	private String contentAlias;

	public String getContentAlias() {
		return contentAlias;
	}
}
