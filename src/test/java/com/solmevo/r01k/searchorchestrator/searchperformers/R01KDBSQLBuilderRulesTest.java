/*
 * Tests R01KDBSQLBuilder.composeSearchQuery on query-web.xml with the r01Server/r01DataStore
 * storage config, and the Pager on its own. sql() varies the count flag, allResultsInAPage, the
 * page and the first and last element. Each test then checks the start or end of the statement.
 * First and last become a ROWNUM window, so first "0" and last "1" give ROWNUM <= 2 and r > 0. A
 * first above the last is rejected.
 */
package com.solmevo.r01k.searchorchestrator.searchperformers;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import com.solmevo.r01f.util.Pager;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.services.R01MClientFactory;

/**
 * The rules that the SQL builder and the pager rest on: the count query, the page window and the bounds
 */
public class R01KDBSQLBuilderRulesTest {
	static String sql(boolean count,boolean allInAPage,int page,Object first,Object last) throws Exception {
		// allResultsInAPage is set straight on the unmarshalled query, overriding whatever the XML
		// held.
		R01MQueryObject qry = (R01MQueryObject)XOManager.getObject(null,new String(Files.readAllBytes(Paths.get("test-classes/search/query-web.xml")),"UTF-8"));
		qry.allResultsInAPage = allInAPage;
		R01MSearchMetaDataStorageConfig cfg = R01MClientFactory.getSearchMetaDataStorageConfigAPI().getSearchMetaDataStorageConfig("r01Server","r01DataStore");
		return new R01KDBSQLBuilder().composeSearchQuery(cfg,count,qry,page,first,last);
	}
	@Test
	public void pagerGivesTheBoundsOfTheCurrentPage() {
		Pager pager = new Pager(2,5);
		// A pager with no elements has no first element yet.
		assertNull(pager.getCurrentPageFirstElement());
		for (int i = 0; i < 5; i++) pager.addPageElement(Integer.toString(i));
		// After five elements are added, the current page still spans "0" to "1", while the count
		// is 5.
		assertEquals("0",pager.getCurrentPageFirstElement());
		assertEquals("1",pager.getCurrentPageLastElement());
		assertEquals(5,pager.getElementCount());
	}
	@Test
	public void countQueryCountsTheRowsWithoutOrdering() throws Exception {
		// The count query is built with page -1 and no bounds.
		String sql = sql(true,false,-1,null,null);
		assertTrue(sql,sql.startsWith("SELECT COUNT(*) FROM (SELECT /* +ordered */ DISTINCT "));
		assertFalse(sql,sql.contains("ORDER BY"));
	}
	@Test
	public void pageWindowHoldsTheRowsFromFirstToLastElement() throws Exception {
		assertTrue(sql(false,false,1,"0","1").endsWith(" ORDER BY R01K04T00.CREATION_DATE_04 ASC NULLS LAST) filas WHERE ROWNUM <= 2) WHERE r > 0"));
		try {
			// First "3" above last "2" makes the builder throw, and its message contains "MAYOR".
			sql(false,false,2,"3","2");
			fail();
		} catch (R01MSearchPerformerException spEx) {
			assertTrue(spEx.getMessage().contains("MAYOR"));
		}
	}
	@Test
	public void allResultsInAPageRunsThePlainQuery() throws Exception {
		// With all results in one page, the statement ends at its ORDER BY, with no ROWNUM window
		// around it.
		assertTrue(sql(false,true,1,null,null).endsWith("ORDER BY R01K04T00.CREATION_DATE_04 ASC NULLS LAST"));
	}
}
