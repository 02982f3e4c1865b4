package com.solmevo.r01m.objects.searchengine.query;

/**
 * Servidor en el que se busca
 */
public class R01MSearchedServer extends R01MBaseSearchedStorageObj {
	private static final long serialVersionUID = 1L;

	/**
	 * No constructor sets this public field; getStorageObjOid returns it as is, possibly null.
	 */
	public String serverOid;

	@Override
	public String getStorageObjOid() {
		return serverOid;
	}
}
