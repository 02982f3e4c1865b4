package com.solmevo.r01m.objects.searchengine.query;

/**
 * Repositorio de datos en el que se busca
 */
public class R01MSearchedDataRepository extends R01MBaseSearchedStorageObj {
	private static final long serialVersionUID = 1L;

	/**
	 * No constructor sets this public field; getStorageObjOid returns it as is, possibly null.
	 */
	public String dataRepositoryOid;

	@Override
	public String getStorageObjOid() {
		return dataRepositoryOid;
	}
}
