/*
 * Exercises the Lucene indexing and search jobs through R01KExample.call over content l1. setUp
 * points the url property of the active performer of the luceneContents source at a free loopback
 * port and starts R01KLuceneBackEnd on that url, watching the folder given by monitorFilePath.
 * Indexing leaves one .idx file per document in that folder and unindexing leaves a .del file;
 * once the back end has taken them in, the tests check search sessions, result windows and the
 * query sentence. The performer's properties and the back end are static state shared by all
 * tests, so a test that changes the url restores it, and tearDown unindexes l1 before stopping the
 * back end.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solmevo.r01f.file.FileUtils;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01k.example.R01KExample;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSourcePerformer;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;
import com.solmevo.r01m.services.R01MClientFactory;

import lucene.R01KLuceneBackEnd;

/**
 * The Lucene jobs through the beans as the start joins them, over the content l1 (documents l1_es, l1_eu) of the
 * test datastore, whose type names the Lucene indexer: indexing writes .idx files to its monitorFilePath, the
 * Lucene back end (stand-in, in-process on a free loopback port named in the performer's url) loads them, and the
 * search jobs on the source luceneContents (context lucene) find the content until it is unindexed
 */
public class R01KLuceneJobsTest {
	/**
	 * A query that matches only the Spanish document; ALL matches both documents.
	 */
	private static final String Q = "@test-classes/lucene/query-lucene.xml";
	private static final String ALL = "@test-classes/lucene/query-lucene-all.xml";
	/**
	 * Shared across tests; they rely on edits to its properties map being seen by the later search
	 * calls.
	 */
	private static R01MSearchSourcePerformer _performer;
	private static String _url;
	private static File _monitor;
	private static R01KLuceneBackEnd _backEnd;

	@BeforeClass
	public static void setUp() throws Exception {
		R01KIndexEngineJobsTest.setUp();
		// The monitored folder is emptied before the back end starts, so files left from earlier
		// runs are neither loaded nor counted by files().
		_monitor = new File(R01KLuceneBackEnd.monitorFilePath());
		FileUtils.delete(_monitor);
		// The same url goes to the performer and to the back end, so that searches reach it.
		_url = freeUrl();
		_performer = R01MClientFactory.getSearchEngineConfigAPI().getSearchEngineConfig().getSearchSourceCfg("lucene","luceneContents").getActiveSearchPerformer();
		_performer.getProperties().put("url",_url);
		_backEnd = new R01KLuceneBackEnd(_url,_monitor);
	}
	@AfterClass
	public static void tearDown() throws Throwable {
		// l1 is unindexed while the back end is still running, and only then is the back end
		// stopped.
		unindex();
		_backEnd.stop();
	}
	@Test
	public void indexingWritesAnIdxFilePerDocument() throws Throwable {
		// The result is the "inmediateIndex" entry of the map the job returns.
		assertTrue(index().isOperationOK());
		// The texts of all .idx files are joined, so the checks below pass whichever file holds
		// each line; the joined text also serves as the failure message.
		String idx = String.join("",files(".idx"));
		// Each document writes its own documentOid field; the title line ends with CRLF.
		assertTrue(idx,idx.contains("#DRETITLE Concierto de la orquesta sinfónica en Bilbao\r\n") && idx.contains("#DREFIELD documentOid=\"l1_es\"")
					&& idx.contains("#DREFIELD documentOid=\"l1_eu\"") && idx.contains("#DREFIELD guide_typo_type=\"nota\""));
		// Checked straight after indexing, before any search: l1_es and l1_eu give 2 files.
		assertEquals(2,files(".idx").size());
	}
	@Test
	public void theSearchJobsFindTheIndexedContent() throws Throwable {
		// Each test indexes again, so no test depends on the order in which the tests run.
		index();
		R01MSearchSourceInitResult src = init(Q);
		// Only l1_es matches Q, so the source counts one element.
		assertEquals(1,src.getPager().getElementCount());
		// The first page items are read by reflection from the source result.
		assertEquals("[l1_es]",oids(ReflectionUtils.getMemberValue(src,"firstPageItems",true)));
		// The window "1","0","4" covers the first page's items 0 to 4.
		assertEquals("[l1_es]",oids(R01KExample.call("search","execGetResults","r01k","lucene","s1","es","luceneContents",Q,"1","0","4")));
		// Language, text and typology family become three required clauses.
		assertEquals("+documentLanguage:es +text:orquesta +(guide_typo_family:actualidad)",
					 R01KExample.call("search","execGetSearchEngineQuerySentence","r01k","lucene","s1","es","luceneContents",Q,"1","0","4"));
		// After the search the folder holds no .idx files.
		assertTrue(files(".idx").isEmpty());		// the back end took them in
		// a "+" before or between words
		File plus = new File("data/query-lucene-plus.xml");
		// Writes a copy of Q whose text is "+orquesta sinfónica+Bilbao", reading and writing as
		// UTF-8 because of the accented letter.
		Files.write(plus.toPath(),new String(Files.readAllBytes(Paths.get(Q.substring(1))),"UTF-8").replace(">orquesta<",">+orquesta sinfónica+Bilbao<").getBytes("UTF-8"));
		// The words become one required group of required terms, lowercased, so "Bilbao" becomes
		// text:bilbao.
		assertEquals("+documentLanguage:es +(text:orquesta +text:sinfónica +text:bilbao) +(guide_typo_family:actualidad)",
					 R01KExample.call("search","execGetSearchEngineQuerySentence","r01k","lucene","s1","es","luceneContents","@" + plus.getPath(),"1","0","4"));
	}
	@Test
	public void unindexingRemovesTheContent() throws Throwable {
		index();
		assertNotNull(init(Q));
		assertTrue(unindex().isOperationOK());
		// Unindexing leaves one .del file whose text is the content oid, l1.
		assertEquals("[l1]",files(".del").toString());
		// A source with no hits has no entry in the session result, so init gives null.
		assertNull(init(Q));
		assertEquals("[]",oids(R01KExample.call("search","execGetResults","r01k","lucene","s1","es","luceneContents",Q,"1","0","4")));
	}
	@Test
	public void thePageWindowInTheQuerysOrder() throws Throwable {
		index();
		R01MSearchSourceInitResult src = init(ALL);
		// ALL matches both documents, giving 2.
		assertEquals(2,src.getPager().getElementCount());
		// l1_eu comes first in this query's order, so the window "2","1","1" (from item 1 to item
		// 1) returns only l1_es.
		assertEquals("[l1_eu]",oids(ReflectionUtils.getMemberValue(src,"firstPageItems",true)));
		assertEquals("[l1_es]",oids(R01KExample.call("search","execGetResults","r01k","lucene","s1","es","luceneContents",ALL,"2","1","1")));
	}
	@Test
	public void withoutTheBackEndTheSearchFails() throws Throwable {
		// A new free port with nothing listening on it, so the connection is refused.
		_performer.getProperties().put("url",freeUrl());
		try {
			R01KExample.call("search","execGetResults","r01k","lucene","s1","es","luceneContents",Q,"1","0","4");
			fail();
		} catch (java.rmi.RemoteException ex) {
			Throwable cause = ex;
			while (!(cause instanceof R01MSearchPerformerException)) cause = cause.getCause();
			assertTrue(cause.getCause() instanceof java.net.ConnectException);
		} finally {
			// Put back in finally, so the later tests reach the back end again.
			_performer.getProperties().put("url",_url);
		}
	}

	/**
	 * The back end's url on a free loopback port
	 */
	private static String freeUrl() throws Exception {
		// Port 0 makes the system choose a free port; try-with-resources closes the socket before
		// the url is used.
		try (ServerSocket free = new ServerSocket(0,0,InetAddress.getLoopbackAddress())) {
			return "http://localhost:" + free.getLocalPort() + "/r01kLucene/busqueda";
		}
	}
	/**
	 * Indexes l1 with its documents' indexers requested, as shipped
	 */
	private static R01MOperationInModelObjectResult index() throws Throwable {
		// Restores each document's shipped indexer state, so the indexers are requested again on
		// every call.
		for (String doc : new String[] {"l1_es","l1_eu"}) {
			Files.copy(Paths.get("test-classes/datastore/l1/" + doc + ".indexersState.xml"),Paths.get("data/datastore/l1/" + doc + ".indexersState.xml"),StandardCopyOption.REPLACE_EXISTING);
		}
		return (R01MOperationInModelObjectResult)((Map)R01KExample.call("index","execInmediateIndexObject","@test-classes/lucene/index-l1.xml")).get("inmediateIndex");
	}
	private static R01MOperationInModelObjectResult unindex() throws Throwable {
		// Type "0" is a content; the result is under "inmediateUnIndex".
		return (R01MOperationInModelObjectResult)((Map)R01KExample.call("index","execInmediateUnIndexObject","l1","0")).get("inmediateUnIndex");
	}
	private static R01MSearchSourceInitResult init(String query) throws Throwable {
		// The guide is passed as "null"; get returns null when the session holds no result for
		// luceneContents.
		R01MSessionSearchInitResult init = (R01MSessionSearchInitResult)R01KExample.call("search","execInitSession","r01k","lucene","s1","es",query,"null","false");
		return (R01MSearchSourceInitResult)init.getSourcesInitResults().get("luceneContents");
	}
	/**
	 * The texts of the monitored folder's files with the extension, left there for the back end
	 */
	private static List<String> files(String extension) throws Exception {
		List<String> texts = new ArrayList<String>();
		for (File file : _monitor.listFiles()) {
			// Only names ending with the extension count; each file's whole text is decoded as
			// UTF-8.
			if (file.getName().endsWith(extension)) texts.add(new String(Files.readAllBytes(file.toPath()),"UTF-8"));
		}
		return texts;
	}
	private static String oids(Object items) throws Exception {
		List<Object> oids = new ArrayList<Object>();
		// documentOid is read by reflection from each item; items must be an R01MSearchResultItem
		// array.
		for (R01MSearchResultItem item : (R01MSearchResultItem[])items) oids.add(ReflectionUtils.getMemberValue(item,"documentOid",true));
		return oids.toString();
	}
}
