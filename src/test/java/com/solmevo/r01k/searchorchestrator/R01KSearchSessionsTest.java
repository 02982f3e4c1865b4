/*
 * Tests search sessions through the search bean's actions, each run by R01KExample.call with the
 * action name and string arguments. The arguments are the application "r01k", a context, the
 * session "s1", the language "es", a query and, for some actions, a source and three page numbers.
 * loadRows fills the indexer database once for the whole class, so every test reads the same three
 * contents. init opens a session over a context's query file and returns its per-source results.
 * docs turns a result item array into document oids in array order, so the assertions also check
 * ranking. Most tests pass the query as Q plus a file name, while query() and results() send the
 * XML text itself, after edits.
 */
package com.solmevo.r01k.searchorchestrator;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.example.R01KExample;
import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;

/**
 * Search sessions on the database search performer through the search engine bean as the start deploys it,
 * over three contents with documents in Spanish and Basque (search/search-data.sql)
 */
public class R01KSearchSessionsTest {
	/**
	 * init appends the context and ".xml", so init("web") uses query-web.xml.
	 */
	static final String Q = "@test-classes/search/query-";

	@BeforeClass
	public static void loadRows() throws Exception {
		// The RUNSCRIPT statement runs the script from the classpath over the indexer connection,
		// with no parameters. Because this is @BeforeClass, it runs once before all tests rather
		// than before each one.
		new QueryExecutor("r01k","indexerConnection").executeUpdate("RUNSCRIPT FROM 'classpath:search/search-data.sql'",null);
	}
	static Map init(String context) throws Throwable {
		// The last two arguments are the strings "null" and "false", not Java values. The cast
		// fails if the action returns any other type. The map is keyed by search source oid, as
		// the assertions on dbContents and dbAllContents show.
		return ((R01MSessionSearchInitResult)R01KExample.call("search","execInitSession","r01k",context,"s1","es",Q + context + ".xml","null","false")).getSourcesInitResults();
	}
	static List<Object> docs(Object items) throws Exception {
		List<Object> oids = new ArrayList<Object>();
		// Any other array type fails on the cast, and the oids keep the item order that the
		// performer returned.
		for (R01MSearchResultItem item : (R01MSearchResultItem[])items) oids.add(ReflectionUtils.getMemberValue(item,"documentOid",true));
		return oids;
	}
	@Test
	public void initSessionOnTwoSourcesRunsBothInitPhases() throws Throwable {
		Map results = init("web");
		// Copying the keys through a TreeSet sorts them, so the check does not depend on the map's
		// iteration order.
		assertEquals(Arrays.asList("dbAllContents","dbContents"),new ArrayList(new java.util.TreeSet(results.keySet())));
		R01MSearchSourceInitResult src = (R01MSearchSourceInitResult)results.get("dbContents");
		// The element count covers all three matches, while firstPageItems holds only the first
		// page, which is two items with c2_es before c1_es.
		assertEquals(3,src.getPager().getElementCount());
		assertEquals("Contenidos (BD)",src.getSourceDetails().getSourceName());
		R01MSearchResultItem[] firstPage = (R01MSearchResultItem[])ReflectionUtils.getMemberValue(src,"firstPageItems",true);
		assertEquals(Arrays.asList("c2_es","c1_es"),docs(firstPage));
		assertEquals("dbContents",ReflectionUtils.getMemberValue(firstPage[0],"searchSourceOid",true));
		assertEquals("Subvenciones para proyectos culturales",firstPage[0].getDocumentMetaData().get("documentDescription"));
		assertEquals(1,firstPage[0].getDocumentPublicationInfo().size());
	}
	@Test
	public void initSessionOnTwoSourcesGivesBothOnEveryRunWhileTheirJobsReadTheSettingsAtOnce() throws Throwable {
		// DOCS is the static field that XMLProperties keeps its parsed settings in, opened by
		// reflection because it is not public.
		java.lang.reflect.Field docs = XMLProperties.class.getDeclaredField("DOCS");
		docs.setAccessible(true);
		// Thirty runs give the two init jobs many chances to read the settings at the same moment,
		// and the run number in the message shows which run lost a source.
		for (int i = 0; i < 30; i++) {
			((Map)docs.get(null)).clear();		// each run parses the settings again, from both init jobs
			assertEquals("run " + i,Arrays.asList("dbAllContents","dbContents"),new ArrayList(new java.util.TreeSet(init("web").keySet())));
		}
	}
	@Test
	public void aQueryWithOnlyATextAndALanguageHasNoOrderBy() throws Throwable {
		Map results = ((R01MSessionSearchInitResult)R01KExample.call("search","execInitSession","r01k","web","s1","es",Q + "text.xml","null","false")).getSourcesInitResults();
		assertEquals(Arrays.asList("c3_es"),docs(ReflectionUtils.getMemberValue(results.get("dbContents"),"firstPageItems",true)));
		// "1","0","1" is the same window as in the other calls. The SQL builder test shows that
		// first 0 and last 1 become ROWNUM <= 2 and r > 0.
		String sql = (String)R01KExample.call("search","execGetSearchEngineQuerySentence","r01k","web","s1","es","dbContents",Q + "text.xml","1","0","1");
		// Passing sql as the message prints the whole statement on failure. The match requires ")
		// filas" right after the language condition, so an ORDER BY there would fail it.
		assertTrue(sql,sql.contains("(UPPER(DESCRIPCION_DOCUMENT_04) LIKE UPPER('%BIBLIOTECA%'))) AND UPPER(IDIOMA_DOCUMENT_04) = UPPER('ES')) filas"));
	}
	@Test
	public void initSessionOnOneSource() throws Throwable {
		assertEquals(Arrays.asList("dbIntranet"),new ArrayList(init("intranet").keySet()));
	}
	@Test
	public void initSessionInAContextWithoutSourcesFails() throws Throwable {
		try {
			init("nowhere");
			fail();
		} catch (RemoteException remEx) {
			// The init exception arrives two causes deep inside the RemoteException.
			assertTrue(remEx.getCause().getCause() instanceof R01MSearchInitializeException);
		}
	}
	@Test
	public void getResultsGivesThePageAskedForAndMetaDataConditionsNarrowIt() throws Throwable {
		assertEquals(Arrays.asList("c2_es","c1_es"),docs(R01KExample.call("search","execGetResults","r01k","web","s1","es","dbContents",Q + "web.xml","1","0","1")));
		// With three matches, the window from element 2 to element 3 holds only the third row,
		// c3_es.
		assertEquals(Arrays.asList("c3_es"),docs(R01KExample.call("search","execGetResults","r01k","web","s1","es","dbContents",Q + "web.xml","2","2","3")));
		// query-date.xml adds a creation-date condition and orders by creation date ascending, as
		// the next test's SQL shows, so c1_es comes before c3_es and c2_es drops out.
		assertEquals(Arrays.asList("c1_es","c3_es"),docs(R01KExample.call("search","execGetResults","r01k","web","s1","es","dbContents",Q + "date.xml","1","0","1")));
	}
	@Test
	public void querySentenceIsTheSQLThePerformerRuns() throws Throwable {
		String sql = (String)R01KExample.call("search","execGetSearchEngineQuerySentence","r01k","web","s1","es","dbContents",Q + "date.xml","1","2","3");
		assertTrue(sql,sql.contains("UPPER(IDIOMA_DOCUMENT_04) = UPPER('ES') AND TO_CHAR(CREATION_DATE_04,'yyyy-MM-dd') > '2024-03-01' ORDER BY R01K04T00.CREATION_DATE_04 ASC"));
		// For first "2" and last "3", the window keeps rows with ROWNUM <= 4 and r > 2.
		assertTrue(sql,sql.endsWith(" filas WHERE ROWNUM <= 4) WHERE r > 2"));
	}
	@Test
	public void searchFullTextGivesTheDocumentsHoldingTheText() throws Throwable {
		assertEquals(Arrays.asList("c3_es"),R01KExample.call("search","execSearchFullText","biblioteca"));
		// An OR of the Spanish and Basque words returns the matching document in both languages.
		assertEquals(Arrays.asList("c1_es","c1_eu"),R01KExample.call("search","execSearchFullText","bilbao OR bilboko"));
	}
	@Test
	public void resultsFromAnAutonomyQueryOnTheDatabasePerformerAreNone() throws Throwable {
		assertNull(R01KExample.call("search","execGetResultsFromAutonomyQuery","dbContents","web","text=biblioteca"));
	}
	/**
	 * A text with a lone quote, an order whose last metadata is in a virtual column and an ignored label given twice
	 * still give the documents of the query
	 */
	@Test
	public void loneQuotesVirtualColumnsLastInTheOrderAndIgnoredLabelsGivenTwiceKeepTheQuery() throws Throwable {
		// The file text is edited before it is sent: the query is renamed and a single quote is
		// put into the searched text. The result must still be c3_es alone.
		assertEquals(Arrays.asList("c3_es"),docs(results(query("text").replace("qText","qLoneQuote").replace(">biblioteca<",">nueva 'biblioteca<"))));
		// The extra order item goes last inside orderBy, after the file's own order items. The
		// order must still be c2_es then c1_es.
		assertEquals(Arrays.asList("c2_es","c1_es"),docs(results(query("web").replace("qWeb","qVirtualLast")
							.replace("</orderBy>","<item class=\"com.solmevo.r01m.objects.searchengine.query.R01MSearchedOrderByMetaData\"><oid>documentPublicationInfo</oid><order>ASC</order></item></orderBy>"))));
		// The same catalog label appears twice inside catalogLabelsAnd, and the result must equal
		// the plain web query's result.
		String ignored = "<item class=\"com.solmevo.r01m.objects.searchengine.query.R01MSearchedStructureCatalog\"><labelOid>r01ignoredLabel</labelOid></item>";
		assertEquals(Arrays.asList("c2_es","c1_es"),docs(results(query("web").replace("qWeb","qIgnoredTwice")
							.replace("</R01MQueryObject>","<catalogLabelsAnd>" + ignored + ignored + "</catalogLabelsAnd></R01MQueryObject>"))));
	}
	static String query(String name) throws Exception {
		// The path here is relative to the working directory with no "@" prefix, because the
		// file's content is sent rather than a reference to it.
		return new String(Files.readAllBytes(Paths.get("test-classes/search/query-" + name + ".xml")),StandardCharsets.UTF_8);
	}
	static Object results(String query) throws Throwable {
		return R01KExample.call("search","execGetResults","r01k","web","s1","es","dbContents",query,"1","0","1");
	}
}
