package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

/**
 * Objeto de almacenamiento buscado (servidor, repositorio de datos, área, área de trabajo)
 */
public abstract class R01MBaseSearchedStorageObj implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Each subclass returns its own public oid field, which may be null.
	 */
	public abstract String getStorageObjOid();
}
