package com.solmevo.r01k.ejb.entity.storedquery;

import java.sql.SQLException;
import java.util.Arrays;

import javax.ejb.EJBException;

/**
 * A stored query (a row of R01K51T00): its fields are written through to the database
 */
public class R01KStoredQueryCMPLocal {
	private final String _oid;

	R01KStoredQueryCMPLocal(String oid) {
		_oid = oid;
	}
	/**
	 * Writes the XML at once with an UPDATE by oid. The affected row count is not checked, and a
	 * SQLException becomes an unchecked EJBException.
	 */
	public void setStoredQueryXml(String storedQueryXml) {
		try {
			R01KStoredQueryCMPLocalHome.QUERY_EXECUTOR.executeUpdate("UPDATE R01K51T00 SET BUSQUEDA_01=? WHERE GUID_01=?",
																	 Arrays.asList((Object)storedQueryXml,_oid));
		} catch (SQLException sqlEx) {
			throw new EJBException("Cannot update the stored query " + _oid + ": " + sqlEx.getMessage(),sqlEx);
		}
	}
}
