/*
 * Inserts stored queries and checks that one exists, each with plain SQL through a static
 * QueryExecutor that R01KStoredQueryCMPLocal also uses for its update. Both methods return an
 * R01KStoredQueryCMPLocal that holds only the oid.
 */
package com.solmevo.r01k.ejb.entity.storedquery;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * Local home of the stored queries, over the table R01K51T00
 */
public class R01KStoredQueryCMPLocalHome {
	static final QueryExecutor QUERY_EXECUTOR = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");

	public R01KStoredQueryCMPLocal create(String oidStoredQuery,String storedQueryXml) throws CreateException {
		try {
			// The list order, oid then XML, must match the column order GUID_01, BUSQUEDA_01 in
			// the statement.
			QUERY_EXECUTOR.executeInsert("INSERT INTO R01K51T00 (GUID_01,BUSQUEDA_01) VALUES (?,?)",Arrays.asList((Object)oidStoredQuery,storedQueryXml));
		} catch (SQLException sqlEx) {
			// Only the SQLException's message text is kept; the exception itself is not attached
			// as a cause.
			throw new CreateException("Cannot create the stored query " + oidStoredQuery + ": " + sqlEx.getMessage());
		}
		return new R01KStoredQueryCMPLocal(oidStoredQuery);
	}
	public R01KStoredQueryCMPLocal findByPrimaryKey(R01KStoredQueryCMPPK pk) throws FinderException {
		try {
			// Existence check only: the row found is not read. An empty result becomes
			// ObjectNotFoundException, which is a FinderException and not a SQLException, so it
			// passes the catch below unchanged.
			if (QUERY_EXECUTOR.executeQuery("SELECT GUID_01 FROM R01K51T00 WHERE GUID_01=?",Collections.singletonList((Object)pk.getOidStoredQuery())).isEmpty()) {
				throw new ObjectNotFoundException("There's no stored query " + pk.getOidStoredQuery());
			}
		} catch (SQLException sqlEx) {
			throw new FinderException("Cannot find the stored query " + pk.getOidStoredQuery() + ": " + sqlEx.getMessage());
		}
		return new R01KStoredQueryCMPLocal(pk.getOidStoredQuery());
	}
}
