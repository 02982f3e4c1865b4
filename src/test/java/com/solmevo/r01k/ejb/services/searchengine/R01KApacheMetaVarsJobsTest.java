/*
 * Integration tests that call indexing and unindexing through R01KExample.call by method name,
 * then check the Apache SSI include files that the meta/vars indexer writes under the datastore.
 * The class reuses R01KIndexEngineJobsTest's setup and runs an HTTP page server for the whole
 * class. Before each test it restores a1's shipped XML files and removes the generated folders, so
 * every a1 test starts from the same files. The assertions pin exact text, including line endings
 * and the date format of each language.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solmevo.r01k.example.R01KExample;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;
import com.sun.net.httpserver.HttpServer;

/**
 * The Apache meta/vars indexer (with the Interwoven IDX processor) through the index engine bean as the start joins
 * it: the content a1 of the type euskadi/ayudas/subvencion (documents a1_es, a1_eu) and the portal page p1home
 */
public class R01KApacheMetaVarsJobsTest {
	/**
	 * The working copy of content a1; every path passed to file() is resolved against this folder.
	 */
	private static final Path A1 = Paths.get("data/datastore/a1");
	/**
	 * The index folder of portal p1's home page, where indexing p1home writes its include files.
	 */
	private static final Path PAGE = Paths.get("data/datastore/p1/html/pages/data/home/home/r01Index");
	private static HttpServer _pageServer;

	@BeforeClass
	public static void setUp() throws Exception {
		R01KIndexEngineJobsTest.setUp();
		// Kept in a static field so tearDown can stop it, with no delay, after the last test.
		_pageServer = apache.R01PageServer.start();
	}
	@AfterClass
	public static void tearDown() throws Throwable {
		_pageServer.stop(0);
		// Unindexes a1 with index type 0 so its indexed state does not outlive the class.
		R01KExample.call("index","execInmediateUnIndexObject","a1","0");
	}
	/**
	 * The content a1 as shipped (the database and Apache meta/vars indexers requested for its documents), with no files
	 */
	@Before
	public void reset() throws Exception {
		// Copies these back before each test, because tests edit content.xml and indexing rewrites
		// the state files.
		for (String f : new String[] {"content.xml","a1_es.indexersState.xml","a1_eu.indexersState.xml"}) {
			Files.copy(Paths.get("test-classes/datastore/a1",f),A1.resolve(f),StandardCopyOption.REPLACE_EXISTING);
		}
		// Removes the output folders of the content and of its two documents; commons-io
		// deleteDirectory returns quietly when a folder does not exist.
		for (String dir : new String[] {"r01Index","es_ayudascreacion_es","eu_ayudascreacion_eu"}) FileUtils.deleteDirectory(A1.resolve(dir).toFile());
	}
	@Test
	public void indexAContentWritesTheLinesOfItsMetadataInItsDocumentsFilesAndInItsOwn() throws Throwable {
		assertTrue(index("a1").isOperationOK());
		String es = file("es_ayudascreacion_es/r01Index/r01ContVars.content.shtml");
		// Pins the line endings: the description and date lines end in \n, while the
		// r01_repository line ends in \r\n.
		assertTrue(es,es.contains("<!--#set var=\"r01_descripcion\" value=\"Convocatoria 2024 del programa 'Sorkuntza'\" -->\n")
					  && es.contains("<!--#set var=\"r01_fecha\" value=\"01/06/2024\" -->\n") && es.contains("<!--#set var=\"r01_repository\" value=\"Inter\" -->\r\n"));
		assertEquals("<meta name=\"description\" content=\"Convocatoria 2024 del programa 'Sorkuntza'\" />\n",file("es_ayudascreacion_es/r01Index/r01ContMetas.content.inc"));
		String eu = file("eu_ayudascreacion_eu/r01Index/r01ContVars.content.shtml");
		// The eu date follows the eu index format yyyy/MM/dd, while the es date above, 01/06/2024,
		// follows dd/MM/yyyy.
		assertTrue(eu,eu.contains("value=\"2024/06/02\"") && eu.contains("<!--#set var=\"r01_repository\" value=\"Intra\" -->"));
		assertTrue(file("eu_ayudascreacion_eu/r01Index/r01ContVars.catalog.shtml").contains("<!--#set var=\"r01_cat_r01Lugar\" value=\"bizkaia\" -->\n"));
		assertTrue(file("r01Index/r01ContVars.content.shtml").startsWith("<!--#set var=\"r01_contenido\" value=\"Ayudas a la creación\" -->\n"));
	}
	@Test
	public void indexADocumentAgainAfterAChange() throws Throwable {
		index("a1");
		String xml = file("content.xml");
		// Changes the description text in content.xml so the second index run should write the new
		// text.
		Files.write(A1.resolve("content.xml"),xml.replace("Convocatoria 2024","Convocatoria 2025").getBytes(StandardCharsets.UTF_8));
		// Restores a1_es's shipped indexer state, which the first run changed, before a1_es is
		// indexed alone.
		Files.copy(Paths.get("test-classes/datastore/a1/a1_es.indexersState.xml"),A1.resolve("a1_es.indexersState.xml"),StandardCopyOption.REPLACE_EXISTING);
		assertTrue(index("a1_es").isOperationOK());
		assertTrue(file("es_ayudascreacion_es/r01Index/r01ContVars.content.shtml").contains("value=\"Convocatoria 2025 del programa 'Sorkuntza'\""));
		assertEquals("<meta name=\"description\" content=\"Convocatoria 2025 del programa 'Sorkuntza'\" />\n",file("es_ayudascreacion_es/r01Index/r01ContMetas.content.inc"));
	}
	@Test
	public void aContentWithoutStorageConfigIsReportedNotWritten() throws Throwable {
		// Renames r01DataStore in content.xml. The call still reports OK, but the Apache indexer's
		// state for a1_es becomes 2 and no folders are created.
		Files.write(A1.resolve("content.xml"),file("content.xml").replace("r01DataStore","noDataStore").getBytes(StandardCharsets.UTF_8));
		assertTrue(index("a1").isOperationOK());
		assertTrue(file("a1_es.indexersState.xml"),file("a1_es.indexersState.xml").matches("(?s).*R01KApacheMetaVarsIndexer</indexerClassName>\\s*<state>2</state>.*"));
		assertFalse(Files.exists(A1.resolve("r01Index")) || Files.exists(A1.resolve("es_ayudascreacion_es")));
	}
	@Test
	public void indexAPortalPageWritesThePagePathsOfItsLanguages() throws Throwable {
		assertTrue(index("p1home").isOperationOK());
		// The page name line ends in \n, and each language path line ends in \r\n.
		assertEquals("<!--#set var=\"r01_page_name\" value=\"Portal de cultura\" -->\n<!--#set var=\"r01_page_es\" value=\"/home/es\" -->\r\n"
					 + "<!--#set var=\"r01_page_friendly_es\" value=\"/cultura\" -->\r\n<!--#set var=\"r01_page_eu\" value=\"/home/eu\" -->\r\n",
					 new String(Files.readAllBytes(PAGE.resolve("r01ContVars.content.shtml")),StandardCharsets.UTF_8));
	}
	@Test
	public void unindexAPortalPageDeletesItsFiles() throws Throwable {
		index("p1home");
		// Indexing leaves two entries in the page's folder; unindexing with type 4 must leave
		// none.
		assertEquals(2,PAGE.toFile().list().length);
		assertTrue(((R01MOperationInModelObjectResult)((Map)R01KExample.call("index","execInmediateUnIndexObject","p1home","4")).get("inmediateUnIndex")).isOperationOK());
		assertEquals(0,PAGE.toFile().list().length);
	}

	private static R01MOperationInModelObjectResult index(String oid) throws Throwable {
		// Passes the definition file test-classes/index/index-<oid>.xml, with its @ prefix as it
		// stands, and returns the inmediateIndex entry of the result map.
		return (R01MOperationInModelObjectResult)((Map)R01KExample.call("index","execInmediateIndexObject","@test-classes/index/index-" + oid + ".xml")).get("inmediateIndex");
	}
	private static String file(String path) throws Exception {
		// Reads the file as UTF-8 so accented text such as "creación" compares as written.
		return new String(Files.readAllBytes(A1.resolve(path)),StandardCharsets.UTF_8);
	}
}
