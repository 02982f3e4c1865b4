/*
 * Tests which lines the Apache meta/vars indexer writes for content a1, by plugging Lines in as
 * its IDX processor through the "processorClass" property. Each call the indexer makes to
 * processIndexData lands in the static WRITTEN map, as file name to text under the document oid,
 * or under the content oid when there is no document. A test loads a1 through the content model
 * API, changes it in memory only, runs index() and checks the texts of the files. WRITTEN is
 * shared by all tests and cleared on each index() call, so the map a test gets back is overwritten
 * by its next call. The indexing setup is borrowed from R01KIndexEngineJobsTest.setUp.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

import com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineJobsTest;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePublicationInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStructureCatalog;
import com.solmevo.r01m.services.R01MClientFactory;

/**
 * The rules that the lines of the Apache meta/vars indexer rest on, over the content a1 (type euskadi/ayudas/subvencion)
 * and the apache.* properties of its metadata: the lines that it hands to its IDX processor, by file
 */
public class R01KApacheMetaVarsIndexerRulesTest {
	/**
	 * The files with their lines that the indexer hands over, by document oid (the content's oid: the content's files)
	 */
	static final Map<String,Map<String,String>> WRITTEN = new HashMap<String,Map<String,String>>();

	/**
	 * Only processIndexData records anything; the other methods do nothing or return null, so
	 * these tests cover writing only.
	 */
	public static class Lines implements R01KIDXProcessor {
		@Override
		public void processIndexData(R01MIndexableContent idxCont,R01MIndexableDocument idxDoc,Map<String,StringBuffer> indexFilesData) {
			// Copying into a TreeMap sorts the file names, which fixes the order that
			// keySet().toString() is compared in. Calling toString on each buffer also captures
			// its text at the time of the call.
			Map<String,String> files = new TreeMap<String,String>();
			for (Map.Entry<String,StringBuffer> file : indexFilesData.entrySet()) files.put(file.getKey(),file.getValue().toString());
			// A null document means the content-level call, which is stored under "a1" itself.
			WRITTEN.put(idxDoc == null ? idxCont.getOid() : idxDoc.getOid(),files);
		}
		@Override public void setProperties(Properties props) {}
		@Override public Properties getProperties() { return null; }
		@Override public StringBuffer loadIndexData(R01MIndexableContent idxCont,R01MIndexableDocument idxDoc,List<String> idxList,boolean include) { return null; }
		@Override public void removeIndexData(R01MIndexableContent idxCont,List<String> filesToDelete) {}
		@Override public void removeIndexData(R01MIndexableContent idxCont,String fileExtenssion) {}
	}
	@BeforeClass
	public static void setUp() throws Exception {
		R01KIndexEngineJobsTest.setUp();
	}
	private static R01MIndexableContent a1() throws Exception {
		return R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext()).getIndexableContent("a1");
	}
	private static Map<String,Map<String,String>> index(R01MIndexableContent idxCont) throws Exception {
		Properties props = new Properties();
		props.put("processorClass",Lines.class.getName());
		WRITTEN.clear();
		// The indexer gets only the processor class name in its properties and builds the
		// processor itself.
		new R01KApacheMetaVarsIndexer(props).index("contenidos",idxCont,0,null,null);
		return WRITTEN;
	}
	@Test
	public void varAndMetaLinesOfAMetadataGoToTheirFilesWithItsValue() throws Exception {
		R01MIndexableContent idxCont = a1();
		// The double quotes in this description come out as single quotes in both the meta and the
		// var line: Dice "sí" is written as Dice 'sí'.
		idxCont.getDocument("a1_es").setDescription("Dice \"sí\"");
		// A null description still produces the var line, with an empty value.
		idxCont.getDocument("a1_eu").setDescription(null);
		Map<String,Map<String,String>> written = index(idxCont);
		assertEquals("[r01ContMetas.content.inc, r01ContVars.catalog.shtml, r01ContVars.content.shtml]",written.get("a1_es").keySet().toString());
		assertEquals("<meta name=\"description\" content=\"Dice 'sí'\" />\n",written.get("a1_es").get("r01ContMetas.content.inc"));
		assertTrue(written.get("a1_es").get("r01ContVars.content.shtml").contains("<!--#set var=\"r01_descripcion\" value=\"Dice 'sí'\" -->\n"));
		// a metadata with no value keeps its line
		assertTrue(written.get("a1_eu").get("r01ContVars.content.shtml").contains("<!--#set var=\"r01_descripcion\" value=\"\" -->\n"));
	}
	@Test
	public void listValuesSplitOnSemicolonsIntoTheirPlaceholders() throws Exception {
		R01MIndexableContent idxCont = a1();
		// A second value for r01Tematica is joined to the existing one with a comma, giving
		// "cultura,musica".
		idxCont.getStructureCatalogs().add(new R01MIndexableStructureCatalog("r01Tematica","musica","secundario"));
		// the repository of the last publication in state 1
		idxCont.getDocument("a1_eu").getPublicationInfo().add(new R01MIndexablePublicationInfo("Extra","extra",0,new Date()));
		Map<String,String> eu = index(idxCont).get("a1_eu");
		// split with limit -1 keeps the trailing empty string, which proves the catalog file ends
		// with a newline.
		assertEquals(Arrays.asList("<!--#set var=\"r01_cat_r01Lugar\" value=\"bizkaia\" -->","<!--#set var=\"r01_cat_r01Tematica\" value=\"cultura,musica\" -->",""),
					 Arrays.asList(eu.get("r01ContVars.catalog.shtml").split("\n",-1)));
		// Unlike the other lines, the repository line ends with \r\n.
		assertTrue(eu.get("r01ContVars.content.shtml").endsWith("<!--#set var=\"r01_repository\" value=\"Intra\" -->\r\n"));
		// a document not published anywhere has no repository
		idxCont.getDocument("a1_eu").getPublicationInfo().clear();
		assertFalse(index(idxCont).get("a1_eu").get("r01ContVars.content.shtml").contains("r01_repository"));
	}
	@Test
	public void contentLevelVariablesOnlyInTheContentsFile() throws Exception {
		Map<String,Map<String,String>> written = index(a1());
		// The content-level call writes only contentObject.r01ContVars.content.shtml, with the
		// r01_contenido line appearing twice.
		assertEquals("{contentObject.r01ContVars.content.shtml=<!--#set var=\"r01_contenido\" value=\"Ayudas a la creación\" -->\n"
					 + "<!--#set var=\"r01_contenido\" value=\"Ayudas a la creación\" -->\n}",written.get("a1").toString());
		assertFalse(written.get("a1_es").toString().contains("r01_contenido") || written.get("a1_eu").toString().contains("r01_contenido"));
	}
}
