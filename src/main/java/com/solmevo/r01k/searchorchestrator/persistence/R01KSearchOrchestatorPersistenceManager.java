/*
 * Stores and reads search-query XML and navigation-guide XML. Reads by oid go through a
 * QueryExecutor on the "indexerConnection" connection: either a plain SELECT or a CLOB load keyed
 * by a GUID column. Saves, deletes, listing and the entity-based XML read go through the CMP
 * entity local homes. Saves are upserts: the entity is looked up by primary key and updated, and
 * it is created when the lookup throws FinderException. The class has no fields, so each call gets
 * its own executor or home, and checked failures are rethrown as R01MSearchStorageException.
 */
package com.solmevo.r01k.searchorchestrator.persistence;

import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01k.ejb.entity.storedguide.R01KStoredGuideCMPLocal;
import com.solmevo.r01k.ejb.entity.storedguide.R01KStoredGuideCMPLocalHome;
import com.solmevo.r01k.ejb.entity.storedguide.R01KStoredGuideCMPPK;
import com.solmevo.r01k.ejb.entity.storedguide.R01KStoredGuideCMPUtil;
import com.solmevo.r01k.ejb.entity.storedguide.R01KStoredGuideCMPValue;
import com.solmevo.r01k.ejb.entity.storedquery.R01KStoredQueryCMPLocal;
import com.solmevo.r01k.ejb.entity.storedquery.R01KStoredQueryCMPLocalHome;
import com.solmevo.r01k.ejb.entity.storedquery.R01KStoredQueryCMPPK;
import com.solmevo.r01k.ejb.entity.storedquery.R01KStoredQueryCMPUtil;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.services.bzd.R01MSearchOrchestatorPersistenceManagerBzd;
import com.solmevo.r01m.utils.R01MConstants;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

public class R01KSearchOrchestatorPersistenceManager
	 implements R01MSearchOrchestatorPersistenceManagerBzd {

	/**
	 * Returns true when the SELECT yields at least one row. A null result list and an empty list
	 * both give false.
	 */
	public boolean existsQuery(String queryOid) throws R01MSearchStorageException {
		
		QueryExecutor qryExec;
		try {
			qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
			// Single quotes are doubled so the oid cannot break out of the SQL literal
			String escapedOid = queryOid != null ? queryOid.replace("'", "''") : null;
			List data = qryExec.executeQuery("SELECT GUID_01 FROM R01K01S00 WHERE GUID_01='" + escapedOid + "'");
			if(data != null && !data.isEmpty())
				return true;
			else
				return false;
		} catch (SQLException sqlEx) {
			throw new R01MSearchStorageException("Error al ejecutar la query de carga del XML de búsqueda con oid=" + queryOid +":\r\n" +sqlEx.getMessage(),sqlEx);
		}
		
	}


	
	/**
	 * Rejects a null oid before any connection is opened. Otherwise it returns the BUSQUEDA_01
	 * CLOB of the R01K51T00 row whose GUID_01 equals the oid.
	 */
	public String execLoadQuery(String queryOid) throws R01MSearchStorageException {
		if (queryOid == null) {
			throw new R01MSearchStorageException("No se puede cargar la query ya que el oid es nulo");
		}
		
		QueryExecutor qryExec;
		try {
			// The map pairs the key column name with its value and is handed to loadCLOB as the
			// row key.
			Map pk = new HashMap();
			pk.put("GUID_01", queryOid);
			qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
			return qryExec.loadCLOB("R01K51T00", "BUSQUEDA_01", pk);
		} catch (SQLException sqlEx) {
			throw new R01MSearchStorageException("Error al ejecutar la query de carga del XML de búsqueda con oid=" + queryOid +":\r\n" +sqlEx.getMessage(),sqlEx);
		}
	}
	

	/**
	 * Upsert of the query XML, and both arguments are required. An existing entity gets only its
	 * XML replaced. Lookup and creation failures other than FinderException are wrapped as storage
	 * exceptions.
	 */
	public void execSaveQuery(String qryOid,
							  String qryXML) throws R01MSearchStorageException {
		if (qryOid==null || qryXML==null) {
			throw new R01MSearchStorageException("No se puede guardar la query ya que el OID o el XML de query es nulo!");
		}
		
		try {
			R01KStoredQueryCMPLocalHome	storedQueryEntityLocalHome = R01KStoredQueryCMPUtil.getLocalHome();
	
			// The primary key carries only the oid.
			R01KStoredQueryCMPPK	storedQueryCMPPK = new R01KStoredQueryCMPPK();
			storedQueryCMPPK.setOidStoredQuery(qryOid);
			

			R01KStoredQueryCMPLocal 	storedQueryCMPLocal = null;
			try {
				storedQueryCMPLocal = storedQueryEntityLocalHome.findByPrimaryKey(storedQueryCMPPK);
				storedQueryCMPLocal.setStoredQueryXml(qryXML);
			} catch (FinderException findEx) {
				// Any FinderException, including the not-found case, leads to a create with the
				// same oid and XML. A create failure surfaces as CreateException and is wrapped
				// below.
				storedQueryCMPLocal = storedQueryEntityLocalHome.create(qryOid, qryXML);
			}
			
			
		} catch (NamingException ex) {
			throw new R01MSearchStorageException(ex);
		} catch (CreateException ex) {
			throw new R01MSearchStorageException(ex);
		}
	}
	


	/**
	 * Works like execLoadQuery but on the guide table: it returns the GUIDE_50 CLOB of the
	 * R01K50T00 row keyed by GUID_50.
	 */
	public String execLoadGuide(String guideOid) throws R01MSearchStorageException {
		if (guideOid == null) {
			throw new R01MSearchStorageException("No se puede cargar la guia ya que el oid es nulo");
		}
		
		QueryExecutor qryExec;
		try {
			Map pk = new HashMap();
			pk.put("GUID_50", guideOid);
			qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
			return qryExec.loadCLOB("R01K50T00", "GUIDE_50", pk);
		} catch (SQLException sqlEx) {
			throw new R01MSearchStorageException("Error al ejecutar la query de carga del XML de guia de navegacion con oid=" + guideOid +":\r\n" +sqlEx.getMessage(),sqlEx);
		}		
		
	}
	

	
	public void execReloadGuidesInCache() throws R01MSearchStorageException {
		return;
	}

	

	/**
	 * Upsert of a guide. Only the oid and the XML are checked for null, so the description may be
	 * null. The same value object (oid, description, XML) is either passed whole to the existing
	 * entity or used to create a new one.
	 */
	public void execSaveGuide(String guideOid,String guideDesc,
							  String guideXML)
		 throws R01MSearchStorageException {

		if (guideOid==null || guideXML==null) {
			throw new R01MSearchStorageException("No se puede guardar la guia de navegacion ya que el OID o el XML es nulo!");
		}
		
		try {
			R01KStoredGuideCMPLocalHome	storedGuideEntityLocalHome = R01KStoredGuideCMPUtil.getLocalHome();
	
			R01KStoredGuideCMPPK	storedGuideCMPPK = new R01KStoredGuideCMPPK();
			storedGuideCMPPK.setOidStoredGuide(guideOid);
	
			R01KStoredGuideCMPValue vo = new R01KStoredGuideCMPValue();
			vo.setOidStoredGuide(guideOid);
			vo.setStoredGuideDescription(guideDesc);
			vo.setStoredGuideXml(guideXML);
			
			R01KStoredGuideCMPLocal 	storedGuideCMPLocal = null;
			try {
				storedGuideCMPLocal = storedGuideEntityLocalHome.findByPrimaryKey(storedGuideCMPPK);
				storedGuideCMPLocal.setR01KStoredGuideCMPValue(vo);
			} catch (FinderException findEx) {
				storedGuideCMPLocal = storedGuideEntityLocalHome.create(vo);
			}
			
		} catch (NamingException ex) {
			throw new R01MSearchStorageException(ex);
		} catch (CreateException ex) {
			throw new R01MSearchStorageException(ex);
		}
	}
	

	/**
	 * Unlike the save methods, a guide that is not found is not created. The FinderException
	 * becomes a storage exception, so deleting an unknown oid fails.
	 */
	public void execDeleteGuide(String guideOid) throws R01MSearchStorageException {
		if (guideOid==null) {
			throw new R01MSearchStorageException("No se puede borrar la guia de navegacion ya que el OID es nulo!");
		}
		
		try {
			R01KStoredGuideCMPLocalHome	storedGuideEntityLocalHome = R01KStoredGuideCMPUtil.getLocalHome();
	
			R01KStoredGuideCMPPK	storedGuideCMPPK = new R01KStoredGuideCMPPK();
			storedGuideCMPPK.setOidStoredGuide(guideOid);
			
			R01KStoredGuideCMPLocal 	storedGuideCMPLocal = null;
			storedGuideCMPLocal = storedGuideEntityLocalHome.findByPrimaryKey(storedGuideCMPPK);
			storedGuideCMPLocal.remove();
						
		} catch (NamingException ex) {
			throw new R01MSearchStorageException(ex);
		} catch (FinderException findEx) {
			throw new R01MSearchStorageException(findEx);
		} catch (RemoveException ex) {
			throw new R01MSearchStorageException(ex);
		} 
	}
	

	/**
	 * Returns one entry per entity from findAll, in the order the collection iterates. A null
	 * collection gives an empty list rather than null.
	 */
	public List execLoadGuideList()
		 throws R01MSearchStorageException {
		try {
			List outGuideList = new ArrayList();
			R01KStoredGuideCMPLocalHome	storedGuideEntityLocalHome = R01KStoredGuideCMPUtil.getLocalHome();
				
			Collection cmps = storedGuideEntityLocalHome.findAll();
			
			R01KStoredGuideCMPLocal 	storedGuideCMPLocal = null;
			if (cmps != null) {
				
				R01KStoredGuideCMPValue currCMPValue = null;
			
				Iterator it = cmps.iterator();
				
				while (it.hasNext()) {
					
					storedGuideCMPLocal = (R01KStoredGuideCMPLocal) it.next();
					
					currCMPValue = storedGuideCMPLocal.getR01KStoredGuideCMPValue();
			        // Each entry is a two-element String array: index 0 holds the oid and index 1
			        // the description.
			        outGuideList.add(new String[]{currCMPValue.getOidStoredGuide(), currCMPValue.getStoredGuideDescription()});
				}
			}
			return outGuideList;
			
		} catch (FinderException findEx) {
			throw new R01MSearchStorageException(findEx);
		} catch (NamingException ex) {
			throw new R01MSearchStorageException(ex);
		}  
	}
	


	/**
	 * Reads the XML through the CMP entity, whereas execLoadGuide loads the CLOB with a query.
	 * There is no null check, so a null oid goes straight into the key and on to findByPrimaryKey.
	 */
	public String execLoadXMLGuide(String guideOid) throws R01MSearchStorageException {
		R01KStoredGuideCMPPK storedGuideCMPPK = new R01KStoredGuideCMPPK();
		storedGuideCMPPK.setOidStoredGuide(guideOid);
		
		try {
			R01KStoredGuideCMPLocal storedGuideEntityLocal = R01KStoredGuideCMPUtil.getLocalHome().findByPrimaryKey(storedGuideCMPPK);
			return	storedGuideEntityLocal.getStoredGuideXml();			
		} catch (FinderException findEx) {
			throw new R01MSearchStorageException(findEx);
		} catch (NamingException ex) {
			throw new R01MSearchStorageException(ex);
		} 
	}	
}
