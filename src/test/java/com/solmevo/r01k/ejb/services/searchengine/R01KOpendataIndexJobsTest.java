/*
 * Checks the opendata indexers of the content d1: the RDF and DCAT files, the RISP zip, the result
 * formatter states and the trace rows each indexer writes. setUp deploys through the index engine
 * test's setUp and loads extra data from a classpath SQL script. Before each test, reset restores
 * d1's content and state files, deletes the opendata output directory, unindexes d1 and drops its
 * trace rows. The tests then edit files with edit, index, and read output files with file and rows
 * with col.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01k.example.R01KExample;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;

/**
 * The opendata indexers of the type euskadi/opendata/dataset (RDF, DCAT, RISP, search result formatter) through the
 * index engine bean as the start joins it, over the content d1 of the test datastore (documents d1_es, d1_eu)
 */
public class R01KOpendataIndexJobsTest {
	private static final QueryExecutor DB = new QueryExecutor("r01k","indexerConnection");
	/**
	 * Working directory of d1; the opendata output is written under it.
	 */
	private static final Path D1 = Paths.get("data/datastore/d1");

	@BeforeClass
	public static void setUp() throws Exception {
		R01KIndexEngineJobsTest.setUp();
		// Runs the classpath script on the r01d connection, a different database from the one DB
		// reads.
		new QueryExecutor("r01d","contentQueryConnection").executeUpdate("RUNSCRIPT FROM 'classpath:opendata/combo-data.sql'",null);
	}
	@AfterClass
	public static void unindexAll() throws Throwable {
		unindex();
	}
	/**
	 * The content d1 as shipped (the database and result formatter indexers requested for its documents), not indexed
	 */
	@Before
	public void reset() throws Throwable {
		// Only these three files are restored; a test that changes the dataset files restores them
		// itself.
		for (String f : new String[] {"content.xml","d1_es.indexersState.xml","d1_eu.indexersState.xml"}) {
			Files.copy(Paths.get("test-classes/datastore/d1",f),D1.resolve(f),StandardCopyOption.REPLACE_EXISTING);
		}
		// Removing the output directory makes each file assertion see only this test's output.
		FileUtils.deleteDirectory(D1.resolve("opendata").toFile());
		unindex();
		// Without this delete, trace rows from earlier tests would add to the per-indexer state
		// lists asserted below.
		DB.executeUpdate("DELETE FROM R01K60T00 WHERE CONTENT_OID_60='d1'",null);
	}
	@Test
	public void rdfOfTheDataset() throws Throwable {
		assertTrue(index().isOperationOK());
		String rdf = file("opendata/rdf.xml");
		// The RDF text is the failure message, so a failed check shows the whole file.
		assertTrue(rdf,rdf.contains("<dctype:Dataset rdf:about=\"http://opendata.euskadi.eus/datos/dataset/calidadaire/calidadaire/datos.html\">"));
		assertTrue(rdf.contains("<dcterms:title xml:lang=\"eu\">Euskadiko airearen kalitatea</dcterms:title>"));
		assertTrue(rdf.contains("<rdfs:label xml:lang=\"es\">Mensual</rdfs:label>") && rdf.contains("<rdfs:label>CSV</rdfs:label>") && rdf.contains("<rdf:value>118 KB</rdf:value>"));
		// The ampersand in the description appears escaped as &amp;.
		assertTrue(rdf.contains("<dcterms:description xml:lang=\"es\">Mediciones horarias de las estaciones de la red &amp; sus medias diarias</dcterms:description>"));
		// label URIs without commas, slashes or accents
		assertTrue(rdf.contains("/taxonomy/labels/Medio_Ambiente_Energia_Y_Clima\"") && rdf.contains("/taxonomy/labels/Transportmobility\"")
				   && rdf.contains("/taxonomy/labels/Airearen_Kalitatea\""));
		// the creator's comment in each language holds the department of that language's dataset
		assertTrue(rdf.contains("<rdfs:comment xml:lang=\"es\">Departamento de Medio Ambiente</rdfs:comment>") && rdf.contains("<rdfs:comment xml:lang=\"eu\">Ingurumen Saila</rdfs:comment>"));
	}
	@Test
	public void dcatOfTheDatasetADatasetPerDocument() throws Throwable {
		assertTrue(index().isOperationOK());
		String dcat = file("opendata/dcat.xml");
		assertTrue(dcat,dcat.contains("<dcat:Dataset rdf:about=\"http://opendata.euskadi.eus/datos/dataset/calidadaire/es_calidadaire/datos.html\">"));
		assertTrue(dcat.contains("<dcat:Dataset rdf:about=\"http://opendata.euskadi.eus/datos/dataset/calidadaire/eu_airekalitatea/datuak.html\">"));
		assertTrue(dcat.contains("<dct:identifier>dataset/calidadaire/eu_airekalitatea</dct:identifier>"));
		assertTrue(dcat.contains("<time:days rdf:datatype=\"http://www.w3.org/2001/XMLSchema#decimal\">30</time:days>"));
		// every tag of each language is a keyword
		assertTrue(dcat.contains("<dcat:keyword xml:lang=\"es\">aire</dcat:keyword>") && dcat.contains("<dcat:keyword xml:lang=\"es\">contaminaci&#243;n</dcat:keyword>")
				   && dcat.contains("<dcat:keyword xml:lang=\"eu\">airea</dcat:keyword>"));
		// the content's creation in the 24-hour clock (the afternoon of its createDate)
		assertTrue(dcat.contains("#dateTime\">" + new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date(1705329000000L)) + "</dct:issued>"));
	}
	@Test
	public void rispFilesOfTheContentInItsIndexRowAndIndexableContent() throws Throwable {
		assertTrue(index().isOperationOK());
		File zip = D1.resolve("opendata/calidadaire.zip").toFile();
		try (ZipFile z = new ZipFile(zip)) {
			assertNotNull(z.getEntry("es_calidadaire/datos.xml"));
		}
		// The size is taken from the zip just written, so the expected JSON is not tied to a fixed
		// byte count.
		String risp = "{\"zip\":{\"path\":\"opendata/calidadaire.zip\",\"size\":\"" + zip.length() + "\",\"id\":\"zip\"}}";
		assertEquals(risp,col("SELECT CONTENT_RISP_DOCUMENTS_INFO_03 FROM R01K03T00 WHERE OID_CONTENT_03='d1'"));
		assertTrue(file("indexableContent.xml").contains("<path>opendata/calidadaire.zip</path>"));
	}
	@Test
	public void resultFormatterRunsForEachRequestedDocument() throws Throwable {
		assertTrue(index().isOperationOK());
		// (?s) lets the pattern span the lines between the class name and the state tag.
		assertTrue(file("d1_es.indexersState.xml").matches("(?s).*R01KResultFormaterIndexer</indexerClassName>\\s*<state>1<.*"));
		assertTrue(file("d1_eu.indexersState.xml").matches("(?s).*R01KResultFormaterIndexer</indexerClassName>\\s*<state>1<.*"));
		// One trace row per indexer, sorted by text, each with state 1.
		assertEquals("R01KDCATIndexer 1,R01KDataBaseIndexer 1,R01KRDFIndexer 1,R01KResultFormaterIndexer 1,R01KRispIndexer 1",
					 col("SELECT INDEXER_TYPE_60||' '||STATE_60 FROM R01K60T00 WHERE CONTENT_OID_60='d1' ORDER BY 1"));
	}
	@Test
	public void unindexingRemovesTheRowsAndLeavesTheOpendataFiles() throws Throwable {
		index();
		assertTrue(unindex().isOperationOK());
		assertEquals("0",col("SELECT COUNT(*) FROM R01K03T00 WHERE OID_CONTENT_03='d1'"));
		// The files stay on disk after the rows are gone.
		assertTrue(Files.isRegularFile(D1.resolve("opendata/rdf.xml")) && Files.isRegularFile(D1.resolve("opendata/dcat.xml")) && Files.isRegularFile(D1.resolve("opendata/calidadaire.zip")));
	}
	@Test
	public void aDocumentPublishedNowhereIsLeftOut() throws Throwable {
		// Group 1 keeps everything from d1_eu's oid up to the first publicationInfo after it, and
		// only that block is removed.
		edit("content.xml","(?s)(<oid>d1_eu</oid>.*?)<publicationInfo>.*?</publicationInfo>","$1");
		index();
		assertFalse(file("opendata/rdf.xml").contains("xml:lang=\"eu\""));
		assertFalse(file("opendata/dcat.xml").contains("eu_airekalitatea"));
	}
	@Test
	public void withoutTheContentIndexedInTheDatabaseThereAreNoRispFiles() throws Throwable {
		// Every -1 state in each document's state file becomes 1 before indexing; the RDF file is
		// still written, but the zip is not.
		edit("d1_es.indexersState.xml","<state>-1</state>","<state>1</state>");
		edit("d1_eu.indexersState.xml","<state>-1</state>","<state>1</state>");
		assertTrue(index().isOperationOK());
		assertTrue(Files.isRegularFile(D1.resolve("opendata/rdf.xml")));
		assertFalse(Files.exists(D1.resolve("opendata/calidadaire.zip")));
	}
	@Test
	public void aWorkAreaWithoutConfigFailsTheRdfAndDcatIndexers() throws Throwable {
		// Points the content at a work area whose config the failure message below says is
		// missing.
		edit("content.xml","<workAreaOid>wa1</workAreaOid>","<workAreaOid>wa9</workAreaOid>");
		assertTrue(index().isOperationOK());
		assertFalse(Files.exists(D1.resolve("opendata/rdf.xml")) || Files.exists(D1.resolve("opendata/dcat.xml")));
		// State 2 on these two trace rows goes with the files being absent.
		assertEquals("R01KDCATIndexer 2,R01KRDFIndexer 2",col("SELECT INDEXER_TYPE_60||' '||STATE_60 FROM R01K60T00 WHERE CONTENT_OID_60='d1' AND INDEXER_TYPE_60 IN ('R01KRDFIndexer','R01KDCATIndexer') ORDER BY 1"));
		assertTrue(col("SELECT DESCRIPTION_60 FROM R01K60T00 WHERE INDEXER_TYPE_60='R01KRDFIndexer' AND CONTENT_OID_60='d1'").contains("repositorios de publicación de la workarea"));
	}
	@Test
	public void aFailedDcatUploadIsLoggedWithItsPath() throws Throwable {
		// dcat.xml is created as a non-empty directory, so writing the DCAT file there cannot
		// succeed.
		Files.createDirectories(D1.resolve("opendata/dcat.xml/x"));
		Files.write(D1.resolve("opendata/dcat.xml/x/f"),new byte[0]);
		List<String> logged = new ArrayList<String>();
		Handler handler = new Handler() {
			@Override public void publish(LogRecord r) { logged.add(r.getMessage()); }
			@Override public void flush() { }
			@Override public void close() { }
		};
		// The handler is removed in the finally block so it doesn't keep collecting in later
		// tests.
		Logger log = Logger.getLogger("r01k.indexerProcessor");
		log.addHandler(handler);
		try {
			assertTrue(index().isOperationOK());
		} finally {
			log.removeHandler(handler);
		}
		// The failure is only logged with its path; the DCAT trace row still holds state 1.
		assertTrue(logged.toString(),logged.stream().anyMatch(m -> m.contains("Ruta: /d1/opendata/dcat.xml.")));
		assertEquals("1",col("SELECT STATE_60 FROM R01K60T00 WHERE INDEXER_TYPE_60='R01KDCATIndexer' AND CONTENT_OID_60='d1'"));
	}
	/**
	 * A document without a dataset, a dataset without its details data and document descriptions with markup characters:
	 * the DCAT and RDF indexers end well and the DCAT file is well formed
	 */
	@Test
	public void datasetsWithoutPartsAndDescriptionsWithMarkupCharacters() throws Throwable {
		// reset does not restore the dataset files, so the finally block below restores them.
		try {
			Files.delete(D1.resolve("es_calidadaire/datos.xml"));
			edit("eu_airekalitatea/datuak.xml","(?s)<detailsData>.*</detailsData>","");
			// $0 appends escaped & and < after each match of either phrase, giving the
			// descriptions markup characters once the XML is read.
			edit("content.xml","red de calidad del aire|sarearen neurketak","$0 &amp; &lt;");
			assertTrue(index().isOperationOK());
			assertEquals("R01KDCATIndexer 1,R01KRDFIndexer 1",col("SELECT INDEXER_TYPE_60||' '||STATE_60 FROM R01K60T00 WHERE CONTENT_OID_60='d1' AND INDEXER_TYPE_60 IN ('R01KDCATIndexer','R01KRDFIndexer') ORDER BY 1"));
			// The parse throws if the DCAT output is not well formed XML.
			DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(D1.resolve("opendata/dcat.xml").toFile());
		} finally {
			for (String f : new String[] {"es_calidadaire/datos.xml","eu_airekalitatea/datuak.xml"}) {
				Files.copy(Paths.get("test-classes/datastore/d1",f),D1.resolve(f),StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	private static R01MOperationInModelObjectResult index() throws Throwable {
		return (R01MOperationInModelObjectResult)((Map)R01KExample.call("index","execInmediateIndexObject","@test-classes/index/index-d1.xml")).get("inmediateIndex");
	}
	private static R01MOperationInModelObjectResult unindex() throws Throwable {
		return (R01MOperationInModelObjectResult)((Map)R01KExample.call("index","execInmediateUnIndexObject","d1","0")).get("inmediateUnIndex");
	}
	private static String file(String name) throws Exception {
		return new String(Files.readAllBytes(D1.resolve(name)),StandardCharsets.UTF_8);
	}
	/**
	 * replaceAll changes every match of the regex, and the file is rewritten as UTF-8.
	 */
	private static void edit(String name,String regex,String replacement) throws Exception {
		Files.write(D1.resolve(name),file(name).replaceAll(regex,replacement).getBytes(StandardCharsets.UTF_8));
	}
	private static String col(String sql) throws Exception {
		List<String> values = new ArrayList<String>();
		// Same joining as in the database test: no rows give an empty string, two give "a,b".
		for (Map<String,String> row : DB.executeQuery(sql,null)) values.add(row.values().iterator().next());
		return String.join(",",values);
	}
}
