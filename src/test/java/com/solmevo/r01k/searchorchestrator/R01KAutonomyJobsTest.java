/*
 * Indexes content n1 into Autonomy through the index engine bean once in setUp, then runs the
 * search engine bean's jobs against it on the autonomyContents source. setUp must set the
 * r01.autonomy.aciURL system property to a free loopback port before starting autonomy.IDOLServer
 * and indexing. The tests check the IDX files and the R01K70T00 direct-index row, search sessions
 * and result windows, the generated ACI query sentence, raw queries, guide counts and error
 * reporting. The tests share one indexed state, so each test that reindexes with other settings or
 * unindexes calls index() again in finally.
 */
package com.solmevo.r01k.searchorchestrator;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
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
import com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineJobsTest;
import com.solmevo.r01k.example.R01KExample;
import com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KAutonomyIndexer;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItemPublicationInfo;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01p.objects.searchengine.indexer.R01PIndexStatesByIndexer;
import com.solmevo.r01p.objects.searchengine.indexer.R01PIndexStatesByIndexerElement;
import com.sun.net.httpserver.HttpServer;

/**
 * The content n1 indexed into Autonomy (IDX files and direct-index rows) through the index engine bean, and searched
 * on the Autonomy source (context autonomy) through the search engine bean, with the IDOL stand-in on a free port
 */
public class R01KAutonomyJobsTest {
	/**
	 * The base query; several tests write edited copies of it with a new query oid.
	 */
	private static final String Q = "@test-classes/autonomy/query-autonomy.xml";
	/**
	 * One of the four IDX files of n1's Spanish document; its parent folder is listed to check all
	 * four.
	 */
	private static final File IDX = new File("data/contents/wa1/evento/fiestasvitoria/es_fiestasvitoria_es/r01Index/metadata.idx");
	private static HttpServer _idol;

	@BeforeClass
	public static void setUp() throws Exception {
		R01KIndexEngineJobsTest.setUp();
		// The URL has to exist before the server is started and before indexing, both of which
		// follow.
		_freePort();
		_idol = autonomy.IDOLServer.start();
		index();
	}
	/**
	 * The Autonomy server's URL on a free loopback port
	 */
	private static void _freePort() throws Exception {
		// Port 0 lets the system choose a free loopback port; the socket is closed before the URL
		// is used, and a later test calls this again to point at a port with no server.
		try (ServerSocket socket = new ServerSocket(0,1,java.net.InetAddress.getLoopbackAddress())) {
			// A JVM-wide system property, so the change affects every later call in this run.
			System.setProperty("r01.autonomy.aciURL","http://localhost:" + socket.getLocalPort());
		}
	}
	@AfterClass
	public static void tearDown() {
		_idol.stop(0);
	}
	/**
	 * The content n1 as shipped, indexed with the Autonomy indexer requested for its published document n1_es
	 */
	private static R01MOperationInModelObjectResult index() throws Exception {
		return index("@test-classes/index/index-n1.xml");
	}
	private static R01MOperationInModelObjectResult index(String indexDefinition) throws Exception {
		// Restores the shipped content.xml over the working copy.
		Files.copy(Paths.get("test-classes/datastore/n1/content.xml"),Paths.get("data/datastore/n1/content.xml"),StandardCopyOption.REPLACE_EXISTING);
		// Builds an indexer state that lists only the Autonomy indexer, with state -1, and stores
		// it as n1_es's state as the master system user; XOManager marshals it to XML. This
		// requests the Autonomy indexer again before every indexing run.
		R01PIndexStatesByIndexerElement element = new R01PIndexStatesByIndexerElement();
		element.setIndexerClassName(R01KAutonomyIndexer.class.getName());
		element.setState(-1);
		R01PIndexStatesByIndexer states = new R01PIndexStatesByIndexer();
		states.setIndexers(new ArrayList<R01PIndexStatesByIndexerElement>(Collections.singletonList(element)));
		R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).setDocumentIndexersState("n1_es",XOManager.getXML(null,states));
		try {
			// The result is the "inmediateIndex" entry of the map the job returns.
			return (R01MOperationInModelObjectResult)((Map)R01KExample.call("index","execInmediateIndexObject",indexDefinition)).get("inmediateIndex");
		} catch (Throwable th) {
			// R01KExample.call throws Throwable and this method declares only Exception, so any
			// failure is wrapped in an AssertionError and still fails the test with its cause.
			throw new AssertionError(th);
		}
	}
	private static R01MSearchSourceInitResult init(String query,String guide) throws Throwable {
		// The guide argument is either "null" or a guide; get returns null when the session has no
		// result for autonomyContents, which is what the no-hit tests check.
		return (R01MSearchSourceInitResult)((R01MSessionSearchInitResult)R01KExample.call("search","execInitSession","r01k","autonomy","s1","es",query,guide,"false")).getSourcesInitResults().get("autonomyContents");
	}
	private static List<Object> docs(Object items) throws Exception {
		List<Object> oids = new ArrayList<Object>();
		for (R01MSearchResultItem item : (R01MSearchResultItem[])items) oids.add(ReflectionUtils.getMemberValue(item,"documentOid",true));
		return oids;
	}
	@Test
	public void indexAContentWritesItsIDXFilesAndTheDirectIndexRowOfItsPublishedDocument() throws Exception {
		// Written by the index run in setUp.
		String idx = new String(Files.readAllBytes(IDX.toPath()),"UTF-8");
		// The document oid and the Inter publication target field must both be present in the
		// file.
		assertTrue(idx,idx.contains("#DREFIELD documentOid=\"n1_es\"") && idx.contains("#DREFIELD pubTargets_Inter=\"1719878400\""));
		// The names are sorted so the order of list() does not matter: the four IDX files and
		// nothing else.
		assertEquals("[catalog.idx, metadata.idx, title.idx, typology.idx]",new java.util.TreeSet<String>(java.util.Arrays.asList(IDX.getParentFile().list())).toString());
		// One direct-index row per published document; n1 has only n1_es.
		List<Map<String,String>> rows = new QueryExecutor("r01k","indexerConnection").executeQuery("SELECT * FROM R01K70T00 WHERE OID_CONTENT_70='n1'",null);
		assertEquals(1,rows.size());
		// Document, index type 0, database and DRE reference, joined with spaces.
		assertEquals("n1_es 0 euskadi_db http://www.euskadi.net/contenidos/contenidos/evento/n1/r01_gendata.txt",
					 rows.get(0).get("OID_DOCUMENT_70") + " " + rows.get(0).get("INDEX_TYPE_70") + " " + rows.get(0).get("DATABASE_70") + " " + rows.get(0).get("DRE_REFERENCE_70"));
		// The stored IDX data starts with the DREFULLFILENAME line ending in "\n".
		assertTrue(rows.get(0).get("IDX_DATA_70").startsWith("#DREFIELD DREFULLFILENAME=\"/www/contenidos/html/contenidos/evento/n1/r01_gendata.txt\"\n"));
	}
	@Test
	public void searchSessionsOnTheAutonomySourceFindTheIndexedDocument() throws Throwable {
		R01MSearchSourceInitResult src = init(Q,"null");
		// The single published document is the only hit.
		assertEquals(1,src.getPager().getElementCount());
		R01MSearchResultItem[] firstPage = (R01MSearchResultItem[])ReflectionUtils.getMemberValue(src,"firstPageItems",true);
		assertEquals("[n1_es]",docs(firstPage).toString());
		// Metadata and the publication repository come back with the hit.
		assertEquals("Programa de las fiestas de la Virgen Blanca",firstPage[0].getDocumentMetaData().get("documentDescription"));
		assertEquals("Inter",((R01MSearchResultItemPublicationInfo)firstPage[0].getDocumentPublicationInfo().get(0)).repositoryOid);
		assertEquals("[n1_es]",docs(R01KExample.call("search","execGetResults","r01k","autonomy","s1","es","autonomyContents",Q,"1","0","4")).toString());
		// The window "2","5","9" starts beyond the single hit, so it is empty.
		assertEquals("[]",docs(R01KExample.call("search","execGetResults","r01k","autonomy","s1","es","autonomyContents",Q,"2","5","9")).toString());
	}
	@Test
	public void conditionsThatTheDocumentDoesNotMeetFindNothing() throws Throwable {
		String xml = new String(Files.readAllBytes(Paths.get(Q.substring(1))),"UTF-8");
		String geo = "<geoCatalogsAnd><item class=\"com.solmevo.r01m.objects.searchengine.query.R01MSearchedStructureCatalog\"><labelOid>cultura</labelOid></item></geoCatalogsAnd></R01MQueryObject>";
		// Each pair breaks one condition n1_es meets: text, place, date, repository, and a
		// geographic catalog added first as And and then as Or.
		String[][] changes = {{"fiestas","carnaval"},{"Vitoria-Gasteiz","Bilbao"},{">01/08/2024<",">05/08/2024<"},{">Inter<",">Intra<"},{"</R01MQueryObject>",geo},
							  {"</R01MQueryObject>",geo.replace("And>","Or>")}};
		for (int i = 0; i < changes.length; i++) {
			File query = new File("data/query-autonomy.xml");
			// Suffixing qAutonomy with the index gives each variant its own query oid.
			Files.write(query.toPath(),xml.replace(changes[i][0],changes[i][1]).replace("qAutonomy","qAutonomy" + i).getBytes("UTF-8"));
			// No hit leaves no source result, so init returns null; the replacement text is the
			// failure message.
			assertNull(changes[i][1],init("@" + query.getPath(),"null"));
		}
	}
	@Test
	public void aPlusBeforeOrBetweenWordsOfTheTextJoinsThem() throws Throwable {
		File query = new File("data/query-plus.xml");
		// The text becomes "+fiestas virgen+blanca" under its own query oid qPlus.
		Files.write(query.toPath(),new String(Files.readAllBytes(Paths.get(Q.substring(1))),"UTF-8").replace(">fiestas<",">+fiestas virgen+blanca<").replace("qAutonomy","qPlus").getBytes("UTF-8"));
		assertEquals("[n1_es]",docs(R01KExample.call("search","execGetResults","r01k","autonomy","s1","es","autonomyContents","@" + query.getPath(),"1","0","4")).toString());
	}
	@Test
	public void querySentenceIsTheACIQuery() throws Throwable {
		String sentence = (String)R01KExample.call("search","execGetSearchEngineQuerySentence","r01k","autonomy","s1","es","autonomyContents",Q,"2","5","9");
		// The date is parsed in the JVM's default time zone and divided down to seconds, which is
		// how it appears in GREATER{...}.
		long aug1 = new SimpleDateFormat("dd/MM/yyyy").parse("01/08/2024").getTime() / 1000;
		// The window "5","9" becomes Start=6&MaxResults=10: index 5 is the sixth hit, and index 9
		// ends at the tenth.
		assertTrue(sentence,sentence.startsWith("DatabaseMatch=euskadi_db&") && sentence.contains("&Start=6&MaxResults=10&sort=DOCUMENTCREATEDATE:numberdecreasing&")
				 && sentence.endsWith("&fieldText=MATCH{actualidad}:contentFamilyOid+AND+(MATCH{Vitoria-Gasteiz}:eventPlace+AND+GREATER{" + aug1 + "}:eventDate)+AND+EXISTS{}:PUBTARGETS_Inter&text=(fiestas)"));
	}
	@Test
	public void aRawAutonomyQueryGivesItsHits() throws Throwable {
		// %7B and %7D are the URL-encoded braces of MATCH{es}; the raw query is passed through as
		// written.
		assertEquals("[n1_es]",docs(R01KExample.call("search","execGetResultsFromAutonomyQuery","autonomyContents","autonomy","DatabaseMatch=euskadi_db&Print=all&Text=virgen&FieldText=MATCH%7Bes%7D:documentLanguage")).toString());
		// The same text in another database finds nothing, because n1_es was indexed only into
		// euskadi_db.
		assertEquals("[]",docs(R01KExample.call("search","execGetResultsFromAutonomyQuery","autonomyContents","autonomy","DatabaseMatch=intranet_db&Print=all&Text=virgen")).toString());
	}
	@Test
	public void guideElementsGetTheCountOfTheirValue() throws Throwable {
		// Saves guide gAutonomy with one typology branch before a session uses the guide elements
		// file.
		R01KExample.call("search","execSaveGuide","gAutonomy","Tipología","<guide><branch oid=\"b1\" type=\"typo\" startingPath=\"\"/></guide>");
		R01MSearchGuideElement[] elements = (R01MSearchGuideElement[])ReflectionUtils.getMemberValue(init(Q,"@test-classes/autonomy/guide-elements.xml"),"guideElements",true);
		// The first element counts the one hit and the second counts none.
		assertEquals(1,elements[0].getNumberOfResults());
		assertEquals(0,elements[1].getNumberOfResults());
		// an element without its path in the branch
		String noPath = new String(Files.readAllBytes(Paths.get("test-classes/autonomy/guide-elements.xml")),"UTF-8").replace("<elementPathInBranch>actualidad</elementPathInBranch>","");
		// Both elements are still returned.
		assertEquals(2,((R01MSearchGuideElement[])ReflectionUtils.getMemberValue(init(Q,noPath),"guideElements",true)).length);
	}
	/**
	 * Indexing again with some metadata files takes the lines of the other files from their IDX files, and each line once
	 */
	@Test
	public void indexAgainWithSomeMetadataFilesTakesEachLineOnce() throws Throwable {
		try {
			// Restricts reindexing to metadata.idx and catalog.idx, so the other lines come from
			// the IDX files already written.
			assertTrue(index("<indexDefinition class=\"com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition\"><objectOid>n1</objectOid><objectType>0</objectType>"
							 + "<metadataFileNames><item>metadata.idx</item><item>catalog.idx</item></metadataFileNames></indexDefinition>").isOperationOK());
			String idx = new QueryExecutor("r01k","indexerConnection").executeQuery("SELECT IDX_DATA_70 FROM R01K70T00 WHERE OID_CONTENT_70='n1'",null).get(0).get("IDX_DATA_70");
			// Splitting with -1 keeps trailing empty pieces, so pieces minus 1 is the number of
			// occurrences; exactly 1 means the documentOid line was not repeated.
			assertEquals(idx,1,idx.split("#DREFIELD documentOid=",-1).length - 1);
		} finally {
			// Reindexes with the default definition so later tests see the full index.
			index();
		}
	}
	/**
	 * A query of the same oid on the Autonomy source and then on a database source: each builder composes its own query
	 */
	@Test
	public void theSameQueryOnAnAutonomyAndADatabaseSourceGivesTheResultsOfEach() throws Throwable {
		// RUNSCRIPT loads search-data.sql from the classpath into the indexer database for the
		// database source.
		new QueryExecutor("r01k","indexerConnection").executeUpdate("RUNSCRIPT FROM 'classpath:search/search-data.sql'",null);
		// Runs a query with oid qAutonomy on the Autonomy source first; the web query is then
		// renamed to the same oid.
		R01KExample.call("search","execGetSearchEngineQuerySentence","r01k","autonomy","s1","es","autonomyContents",Q,"1","0","1");
		String web = new String(Files.readAllBytes(Paths.get("test-classes/search/query-web.xml")),"UTF-8").replace("qWeb","qAutonomy");
		// The database source still returns its own results, c2_es before c1_es.
		assertEquals("[c2_es, c1_es]",docs(R01KExample.call("search","execGetResults","r01k","web","s1","es","dbContents",web,"1","0","1")).toString());
	}
	@Test
	public void anAutonomyErrorOrNoServerFailsTheSearch() throws Throwable {
		try {
			// The server rejects the NEAR operator, and its error text reaches the
			// RemoteException's message.
			R01KExample.call("search","execGetResultsFromAutonomyQuery","autonomyContents","autonomy","FieldText=NEAR%7B1%7D:documentOid");
			fail();
		} catch (RemoteException remEx) {
			assertTrue(remEx.getMessage(),remEx.getMessage().contains("Error de Autonomy: Operador desconocido: NEAR{1}:documentOid"));
		}
		// Saved so it can be restored in finally.
		String url = System.getProperty("r01.autonomy.aciURL");
		try {
			// Points the URL at a new free port where nothing listens.
			_freePort();
			R01KExample.call("search","execGetResultsFromAutonomyQuery","autonomyContents","autonomy","Text=virgen");
			fail();
		} catch (RemoteException remEx) {
			assertTrue(remEx.getMessage(),remEx.getMessage().contains("No se puede enviar la acción a Autonomy"));
		} finally {
			// Restored in finally so later tests reach the server.
			System.setProperty("r01.autonomy.aciURL",url);
		}
	}
	@Test
	public void aQueryWithOnlyTheLanguageIsEmpty() throws Throwable {
		String xml = new String(Files.readAllBytes(Paths.get(Q.substring(1))),"UTF-8");
		File query = new File("data/query-language.xml");
		// Replaces everything from contentFamilies through metaData with a single language
		// condition and removes the fullText, leaving only the language as a filter.
		Files.write(query.toPath(),xml.replaceAll("(?s)<contentFamilies>.*</metaData>","<metaData><item class=\"com.solmevo.r01m.objects.searchengine.query.R01MSearchedMetaData\"><oid>documentLanguage</oid><operationSelected>EQ</operationSelected><value>es</value></item></metaData>").replaceAll("(?s)<fullText>.*</fullText>","").replace("qAutonomy","qLanguage").getBytes("UTF-8"));
		try {
			R01KExample.call("search","execGetSearchEngineQuerySentence","r01k","autonomy","s1","es","autonomyContents","@" + query.getPath(),"1","0","4");
			fail();
		} catch (RemoteException remEx) {
			// The performer exception sits two causes deep and reports that there is no valid
			// filter.
			assertTrue(remEx.getMessage(),remEx.getCause().getCause() instanceof R01MSearchPerformerException && remEx.getMessage().contains("no existe un filtro válido"));
		}
	}
	@Test
	public void unindexRemovesTheIDXFilesAndAnUnindexRowTakesTheDocumentOutOfAutonomy() throws Throwable {
		try {
			assertTrue(((R01MOperationInModelObjectResult)((Map)R01KExample.call("index","execInmediateUnIndexObject","n1","0")).get("inmediateUnIndex")).isOperationOK());
			// Unindexing empties the document's index folder.
			assertFalse(IDX.getParentFile().list().length > 0);
			// The document is still found after the IDX files are removed.
			assertNotNull(init(Q,"null"));
			// Injects a row for n1_es with index type "1", no IDX data, its DRE reference and the
			// Inter repository; after it the search finds nothing.
			R01KExample.call("index","injectDataForIndexInAutonomy","n1","n1_es","1","","http://www.euskadi.net/contenidos/contenidos/evento/n1/r01_gendata.txt","Inter");
			assertNull(init(Q,"null"));
		} finally {
			// Reindexes in finally so n1 is indexed again for the other tests.
			assertTrue(index().isOperationOK());
		}
	}
}
