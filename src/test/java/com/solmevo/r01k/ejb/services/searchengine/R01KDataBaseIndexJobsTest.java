/*
 * Checks immediate indexing and unindexing into the database tables for the content n1 and the
 * portal page p1home. Each test first calls reset, which restores the shipped n1 file, unindexes
 * n1 and sets the database indexer's state on each document. It then indexes through
 * R01KExample.call and reads the rows back with SQL through col and docs. The file at N1 and the
 * indexer states are shared by all tests, so every test that edits them starts from reset. The
 * class-level teardown unindexes both objects so later runs find no leftover rows.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01k.example.R01KExample;
import com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KDataBaseIndexer;
import com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KSearchEngineIndexer;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MContentModelAPI;
import com.solmevo.r01p.objects.searchengine.indexer.R01PIndexStatesByIndexer;
import com.solmevo.r01p.objects.searchengine.indexer.R01PIndexStatesByIndexerElement;

import com.sun.net.httpserver.HttpServer;

/**
 * Immediate indexing and unindexing into the database through the index engine bean as the start joins it, over
 * the content n1 (documents n1_es, n1_eu) and the portal page p1home of the test datastore
 */
public class R01KDataBaseIndexJobsTest {
	/**
	 * Reads the indexer tables for the assertions; every static helper that runs SQL goes through
	 * this one executor.
	 */
	private static final QueryExecutor DB = new QueryExecutor("r01k","indexerConnection");
	/**
	 * Working copy of n1's content file that tests rewrite in place; reset copies the shipped
	 * version from test-classes back over it.
	 */
	private static final String N1 = "data/datastore/n1/content.xml";
	/**
	 * Set only in setUp, after deployment, and used by both state helpers to read and write
	 * document indexer states.
	 */
	private static R01MContentModelAPI _contents;

	@BeforeClass
	public static void setUp() throws Exception {
		// Copies the test datastore and deploys the beans; this must come before the client
		// factory call below, which needs the deployed model.
		R01KIndexEngineJobsTest.setUp();
		_contents = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext());
	}
	@AfterClass
	public static void unindexAll() throws Throwable {
		// The second argument is passed as-is to the unindex call; for p1home it matches the
		// TIPO_OBJETO_02 value that indexAPortalPage asserts.
		unindex("n1","0");
		unindex("p1home","4");
	}
	@Test
	public void indexAContentThenAgainAfterAChange() throws Throwable {
		// Only the documents named here get the requested state, so both n1_es and n1_eu are
		// indexed on the first pass.
		reset("n1_es","n1_eu");
		assertTrue(index("n1").isOperationOK());
		assertEquals("Fiestas de Vitoria",col("SELECT NOMBRE_CONTENT_03 FROM R01K03T00 WHERE OID_CONTENT_03='n1'"));
		assertEquals("n1_es,n1_eu",docs());
		// Joins datafile rows with their event rows; a missing place prints as the literal null,
		// so n1_eu's row ends in "null".
		assertEquals("n1_es_df 2024-08-04 Vitoria-Gasteiz,n1_eu_df 2024-08-04 null",col("SELECT OID_DATAFILE_05||' '||TO_CHAR(EVENT_DATE_10,'YYYY-MM-DD')||' '||NVL(EVENT_PLACE_10,'null') FROM R01K05T00,R01K10T00 WHERE OID_DATAFILE_10=OID_DATAFILE_05 AND OID_DOCUMENT_05 LIKE 'n1%' ORDER BY 1"));
		assertEquals("r01Lugar.araba,r01Tematica.cultura",col("SELECT OID_ESTRUCTURA_07||'.'||OID_ETIQUETA_07 FROM R01K07T00 WHERE OID_OBJETO_INDEXABLE_07='n1' ORDER BY 1"));
		assertEquals("n1_es Inter /www/contenidos/evento/n1/es_def/index.html",col("SELECT OID_DOCUMENT_08||' '||OID_REPOSITORY_08||' '||URL_PUBLICATIONINFO_08 FROM R01K08T00 WHERE OID_DOCUMENT_08 LIKE 'n1%'"));
		assertEquals(R01KSearchEngineIndexer.INDEX_FINISHED_OK,state("n1_es"));
		assertEquals(R01KSearchEngineIndexer.INDEX_FINISHED_OK,state("n1_eu"));
		// a new title and a document removed, requested again by the content manager
		String xml = new String(Files.readAllBytes(Paths.get(N1)),StandardCharsets.UTF_8);
		// The lazy (?s) pattern deletes only the first tab-indented n1_eu entry, from its opening
		// tag to its closing tag across lines; the title is changed once as well.
		Files.write(Paths.get(N1),xml.replaceFirst("Fiestas de Vitoria","Fiestas de la Virgen Blanca").replaceFirst("(?s)\t\t<entry key=\"n1_eu\".*?\n\t\t</entry>\n","").getBytes(StandardCharsets.UTF_8));
		// Only n1_es is requested again, yet reindexing n1 drops n1_eu's rows, as the asserts
		// below show.
		state("n1_es",R01KSearchEngineIndexer.INDEX_REQUESTED);
		assertTrue(index("n1").isOperationOK());
		assertEquals("Fiestas de la Virgen Blanca",col("SELECT NOMBRE_CONTENT_03 FROM R01K03T00 WHERE OID_CONTENT_03='n1'"));
		assertEquals("n1_es",docs());
		assertEquals("n1_es_df",col("SELECT OID_DATAFILE_10 FROM R01K10T00 WHERE OID_DATAFILE_10 LIKE 'n1%'"));
	}
	@Test
	public void indexOneDocumentRunsTheIndexersRequestedForIt() throws Throwable {
		reset("n1_es");
		assertTrue(index("n1_es").isOperationOK());
		assertEquals("n1_es",docs());
		assertEquals("n1_es_df",col("SELECT OID_DATAFILE_05 FROM R01K05T00 WHERE OID_DOCUMENT_05 LIKE 'n1%'"));
		assertEquals("n1_es",col("SELECT OID_DOCUMENT_08 FROM R01K08T00 WHERE OID_DOCUMENT_08 LIKE 'n1%'"));
		// a document left out of its content's indexable documents, with no indexer named: all of them run
		reset();
		// $0 puts the indexOff flag right after the first n1_es oid tag.
		Files.write(Paths.get(N1),new String(Files.readAllBytes(Paths.get(N1)),StandardCharsets.UTF_8).replaceFirst("<oid>n1_es</oid>","$0<indexOff>true</indexOff>").getBytes(StandardCharsets.UTF_8));
		assertTrue(index("n1_es").isOperationOK());
		assertEquals("n1_es_df",col("SELECT OID_DATAFILE_05 FROM R01K05T00 WHERE OID_DOCUMENT_05 LIKE 'n1%'"));
	}
	@Test
	public void unindexTheDocumentThenTheContent() throws Throwable {
		reset("n1_es","n1_eu");
		index("n1");
		assertTrue(unindex("n1_es","1").isOperationOK());
		assertEquals("n1_eu",docs());
		assertEquals("n1_eu_df",col("SELECT OID_DATAFILE_10 FROM R01K10T00 WHERE OID_DATAFILE_10 LIKE 'n1%'"));
		// The content still exists while n1_eu stays indexed.
		assertTrue((Boolean)R01KExample.call("index","execCheckContentExistence","n1"));
		assertTrue(unindex("n1","0").isOperationOK());
		// Sums the n1 row counts of eight tables in one query, so "0" means every table was
		// emptied by the content unindex.
		assertEquals("0",col("SELECT (SELECT COUNT(*) FROM R01K02T00 WHERE OID_OBJETO_INDEXABLE_02='n1')+(SELECT COUNT(*) FROM R01K03T00 WHERE OID_CONTENT_03='n1')"
							 + "+(SELECT COUNT(*) FROM R01K04T00 WHERE OID_CONTENT_04='n1')+(SELECT COUNT(*) FROM R01K05T00 WHERE OID_DATAFILE_05 LIKE 'n1%')"
							 + "+(SELECT COUNT(*) FROM R01K07T00 WHERE OID_OBJETO_INDEXABLE_07='n1')+(SELECT COUNT(*) FROM R01K08T00 WHERE OID_DOCUMENT_08 LIKE 'n1%')"
							 + "+(SELECT COUNT(*) FROM R01K09T00 WHERE OID_INDEXABLE_OBJECT_09='n1')+(SELECT COUNT(*) FROM R01K10T00 WHERE OID_DATAFILE_10 LIKE 'n1%') FROM DUAL"));
		assertFalse((Boolean)R01KExample.call("index","execCheckContentExistence","n1"));
	}
	@Test
	public void indexAPortalPage() throws Throwable {
		// The page server must be running while p1home is indexed; stop(0) in the finally block
		// shuts it down with no delay even if indexing throws.
		HttpServer pageServer = apache.R01PageServer.start();
		try {
			assertTrue(index("p1home").isOperationOK());
		} finally {
			pageServer.stop(0);
		}
		assertEquals("4 portal/portal/portalPage",col("SELECT TIPO_OBJETO_02||' '||OID_CLUSTER_TIPOLOGIA_02||'/'||OID_FAMILIA_TIPOLOGIA_02||'/'||OID_TIPO_TIPOLOGIA_02 FROM R01K02T00 WHERE OID_OBJETO_INDEXABLE_02='p1home'"));
		assertEquals("p1home_es /p1-home/es/,p1home_eu /p1-home/eu/",col("SELECT OID_DOCUMENT_04||' '||URL_PUBLICATIONINFO_08 FROM R01K04T00,R01K08T00 WHERE OID_DOCUMENT_08=OID_DOCUMENT_04 AND OID_CONTENT_04='p1home' ORDER BY 1"));
		// the page's HTML from the page server, without the sections of the visual areas not to index
		String html = new String(Files.readAllBytes(Paths.get("data/datastore/portals/p1/p1-home_es.html")),StandardCharsets.UTF_8);
		// The HTML is passed as the failure message so a failed check shows the page read.
		assertTrue(html,html.contains("<h1>Portal de cultura</h1>") && !html.contains("Menu"));
	}
	@Test
	public void traceRowOfEachStepOfEachIndexer() throws Throwable {
		// Old trace rows for n1 are deleted first, so the single row asserted below comes from
		// this run.
		DB.executeUpdate("DELETE FROM R01K60T00 WHERE CONTENT_OID_60='n1'",null);
		reset("n1_es");
		index("n1");
		List<Map<String,String>> rows = DB.executeQuery("SELECT * FROM R01K60T00 WHERE CONTENT_OID_60='n1'",null);
		assertEquals(1,rows.size());
		Map<String,String> row = rows.get(0);
		// Expected to hold object, indexer type, step 20 and state 1.
		assertEquals("n1 R01KDataBaseIndexer 20 1",row.get("OBJECT_OID_60") + " " + row.get("INDEXER_TYPE_60") + " " + row.get("INDEXER_STEP_60") + " " + row.get("STATE_60"));
		// The two process dates are compared as strings.
		assertTrue(row.get("INIT_PROCESS_DATE_60").compareTo(row.get("END_PROCESS_DATE_60")) <= 0);
	}
	@Test
	public void theSearchSideFindsTheIndexedContentUntilItIsUnindexed() throws Throwable {
		reset("n1_es","n1_eu");
		index("n1");
		// The session, language and query file arguments are passed as strings in the form
		// R01KExample.call takes them.
		R01MSessionSearchInitResult init = (R01MSessionSearchInitResult)R01KExample.call("search","execInitSession","r01k","web","s1","es","@test-classes/index/query-indexed.xml","null","false");
		R01MSearchSourceInitResult src = (R01MSearchSourceInitResult)init.getSourcesInitResults().get("dbContents");
		assertEquals(1,src.getPager().getElementCount());
		// The first page items are read through ReflectionUtils by member name.
		assertEquals("[n1_es]",oids(ReflectionUtils.getMemberValue(src,"firstPageItems",true)));
		assertEquals("[n1_es]",oids(R01KExample.call("search","execGetResults","r01k","web","s1","es","dbContents","@test-classes/index/query-indexed.xml","1","0","1")));
		unindex("n1","0");
		init = (R01MSessionSearchInitResult)R01KExample.call("search","execInitSession","r01k","web","s1","es","@test-classes/index/query-indexed.xml","null","false");
		// After unindexing, the source gives no init result at all rather than an empty one.
		assertNull(init.getSourcesInitResults().get("dbContents"));
		assertEquals("[]",oids(R01KExample.call("search","execGetResults","r01k","web","s1","es","dbContents","@test-classes/index/query-indexed.xml","1","0","1")));
	}
	@Test
	public void aFailingIndexerLeavesTheDocumentStateFinishedWithErrors() throws Throwable {
		// the content's storage has no search metadata storage config
		reset("n1_es");
		String xml = new String(Files.readAllBytes(Paths.get(N1)),StandardCharsets.UTF_8);
		// Replaces every occurrence of the storage name, so the indexer finds no metadata storage
		// config for the content.
		Files.write(Paths.get(N1),xml.replace("r01DataStore","noDataStore").getBytes(StandardCharsets.UTF_8));
		// The operation still reports OK; the failure shows only in the document's indexer state
		// and in docs() returning an empty string.
		assertTrue(index("n1").isOperationOK());
		assertEquals(R01KSearchEngineIndexer.INDEX_FINISHED_ERRORS,state("n1_es"));
		assertEquals("",docs());
	}

	/**
	 * The stored content n1 as shipped, not indexed, with the database indexer requested for the given documents
	 */
	private static void reset(String... requested) throws Throwable {
		// REPLACE_EXISTING is needed because N1 already exists and earlier tests may have edited
		// it.
		Files.copy(Paths.get("test-classes/datastore/n1/content.xml"),Paths.get(N1),StandardCopyOption.REPLACE_EXISTING);
		unindex("n1","0");
		state("n1_es",R01KSearchEngineIndexer.INDEX_FINISHED_OK);
		state("n1_eu",R01KSearchEngineIndexer.INDEX_FINISHED_OK);
		// Runs after both documents are set to finished OK, so only the documents named here end
		// up requested.
		for (String doc : requested) state(doc,R01KSearchEngineIndexer.INDEX_REQUESTED);
	}
	/**
	 * Builds a state list holding one element for the database indexer, marshals it to XML and
	 * stores it as the document's whole indexer state, replacing any other indexer's entry.
	 */
	private static void state(String doc,int state) throws Exception {
		R01PIndexStatesByIndexerElement element = new R01PIndexStatesByIndexerElement();
		element.setIndexerClassName(R01KDataBaseIndexer.class.getName());
		element.setState(state);
		R01PIndexStatesByIndexer states = new R01PIndexStatesByIndexer();
		states.setIndexers(new ArrayList<R01PIndexStatesByIndexerElement>(Collections.singletonList(element)));
		_contents.setDocumentIndexersState(doc,XOManager.getXML(null,states));
	}
	/**
	 * Reads back the state of the first indexer in the stored list, which the writer above makes
	 * the database indexer.
	 */
	private static int state(String doc) throws Exception {
		return ((R01PIndexStatesByIndexer)XOManager.getObject(null,_contents.loadDocumentIndexersState(doc))).getIndexers().get(0).getState();
	}
	private static R01MOperationInModelObjectResult index(String oid) throws Throwable {
		// The call returns a map; the operation result sits under the key inmediateIndex, and the
		// request file is picked by oid, e.g. index-n1.xml.
		return (R01MOperationInModelObjectResult)((Map)R01KExample.call("index","execInmediateIndexObject","@test-classes/index/index-" + oid + ".xml")).get("inmediateIndex");
	}
	private static R01MOperationInModelObjectResult unindex(String oid,String type) throws Throwable {
		return (R01MOperationInModelObjectResult)((Map)R01KExample.call("index","execInmediateUnIndexObject",oid,type)).get("inmediateUnIndex");
	}
	/**
	 * The document oids of n1 in order, e.g. "n1_es,n1_eu"; with no rows the result is the empty
	 * string.
	 */
	private static String docs() throws Exception {
		return col("SELECT OID_DOCUMENT_04 FROM R01K04T00 WHERE OID_CONTENT_04='n1' ORDER BY 1");
	}
	/**
	 * The values of the first column of the rows, joined with commas
	 */
	private static String col(String sql) throws Exception {
		List<String> values = new ArrayList<String>();
		// Takes the first value the row map yields, which is the only column in nearly every query
		// here.
		for (Map<String,String> row : DB.executeQuery(sql,null)) values.add(row.values().iterator().next());
		// Two rows n1_es and n1_eu give "n1_es,n1_eu"; no rows give an empty string.
		return String.join(",",values);
	}
	private static String oids(Object items) throws Exception {
		List<Object> oids = new ArrayList<Object>();
		// The argument must be an R01MSearchResultItem array; each item's documentOid member is
		// read by reflection, so one item gives "[n1_es]" and an empty array gives "[]".
		for (R01MSearchResultItem item : (R01MSearchResultItem[])items) oids.add(ReflectionUtils.getMemberValue(item,"documentOid",true));
		return oids.toString();
	}
}
