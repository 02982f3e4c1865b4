/*
 * Declares the storage of search queries and guides by oid. A query is saved and loaded as an XML
 * string. A guide is saved with a description and XML, and can also be loaded, deleted or listed.
 */
package com.solmevo.r01m.services.bzd;

import com.solmevo.r01m.exceptions.R01MSearchStorageException;

import java.util.List;

/**
 * Servicios de persistencia del orquestador de búsquedas: queries y guías almacenadas
 */
public interface R01MSearchOrchestatorPersistenceManagerBzd {
	/**
	 * Lets a caller check that a query is stored before loading it.
	 */
	public boolean existsQuery(String queryOid) throws R01MSearchStorageException;
	public String execLoadQuery(String queryOid) throws R01MSearchStorageException;
	public void execSaveQuery(String qryOid,String qryXML) throws R01MSearchStorageException;
	public String execLoadGuide(String guideOid) throws R01MSearchStorageException;
	public void execSaveGuide(String guideOid,String guideDesc,String guideXML) throws R01MSearchStorageException;
	public void execDeleteGuide(String guideOid) throws R01MSearchStorageException;
	public List execLoadGuideList() throws R01MSearchStorageException;
	public String execLoadXMLGuide(String guideOid) throws R01MSearchStorageException;
	public void execReloadGuidesInCache() throws R01MSearchStorageException;
}
