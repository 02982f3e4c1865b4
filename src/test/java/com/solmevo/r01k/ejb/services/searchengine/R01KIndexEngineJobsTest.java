/*
 * Drives the index engine bean directly over the test datastore's contents. setUp copies the
 * datastore resources into data/datastore, deploys the example and creates one remote bean that
 * every test shares; the other indexing test classes call this same setUp. The tests load
 * indexable contents and check how errors reach callers through the remote and local views. They
 * also check content existence against the R01K02T00 row, and read back the rows the bean writes
 * to R01K70T00.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;

import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01k.ejb.entity.baseindexableobject.R01KBaseIndexableObjectCMPUtil;
import com.solmevo.r01k.ejb.entity.baseindexableobject.R01KBaseIndexableObjectCMPValue;
import com.solmevo.r01k.example.R01KExample;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;

/**
 * The index engine bean's jobs over the contents of the test datastore (c1 with two documents, c2 with one)
 */
public class R01KIndexEngineJobsTest {
	private static final R01MUserContext USER = new R01MUserContext("r01system");
	private static final QueryExecutor DB = new QueryExecutor("r01k","indexerConnection");
	/**
	 * One remote bean, created in setUp and shared by every test.
	 */
	private static R01KIndexEngineServicesSL _bean;

	@BeforeClass
	public static void setUp() throws Exception {
		// Turns the classpath directory into a file path, so the resources must sit in a directory
		// on disk.
		Path from = Paths.get(R01KIndexEngineJobsTest.class.getResource("/datastore").toURI());
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk lists a directory before its contents, so each target directory exists
			// before files are copied into it.
			for (Path p : (Iterable<Path>)files::iterator) {
				// The relative path is resolved as a string, so the source and target paths need
				// not share a file system provider.
				Path to = Paths.get("data/datastore").resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p,to,StandardCopyOption.REPLACE_EXISTING);
			}
		}
		R01KExample.deploy();
		_bean = ((R01KIndexEngineServicesSLHome)new InitialContext().lookup(R01KIndexEngineServicesSLHome.JNDI_NAME)).create();
	}
	@Test
	public void loadIndexableContent() throws Exception {
		R01MIndexableContent idx = _bean.execLoadIndexableContent(USER,"c1");
		assertEquals("notaprensa",idx.getInternalName());
		assertEquals("euskadi/noticia/noticia",idx.getTypo().getCluster().getOid() + "/" + idx.getTypo().getFamily().getOid() + "/" + idx.getTypo().getType().getOid());
		assertEquals("s1/ds1/wa1",idx.getStorage().getServer().getOid() + "/" + idx.getStorage().getDataStore().getOid() + "/" + idx.getStorage().getWorkArea().getOid());
		assertEquals("meteo",idx.getStructureCatalogs().get(0).getLabelOid());
		// Both document oids of c1, in the order the map returns its keys.
		assertEquals("[c1_es, c1_eu]",idx.getDocuments().keySet().toString());
		R01MIndexableDocument es = idx.getDocument("c1_es");
		assertEquals("es",es.getLanguage());
		assertEquals("01/02/2024",es.getMainDataFile().getMetaData("fechaNoticia").getMetaDataValue());
		assertEquals("Inter",es.getPublicationInfo().get(0).getRepositoryOid());
		assertEquals(1,_bean.execLoadIndexableContent(USER,"c2").getDocuments().size());
	}
	@Test
	public void loadingAnUnknownContentFailsOnBothViews() throws Exception {
		try {
			_bean.execLoadIndexableContent(USER,"nope");
			fail();
		} catch (RemoteException remEx) {
			// Through the remote view the content model exception sits three causes deep.
			assertTrue(remEx.getCause().getCause().getCause() instanceof R01MContentModelException);
		}
		R01KIndexEngineServicesSLLocal local = ((R01KIndexEngineServicesSLLocalHome)new InitialContext().lookup(R01KIndexEngineServicesSLLocalHome.JNDI_NAME)).create();
		try {
			local.execLoadIndexableContent(USER,"nope");
			fail();
		} catch (EJBException ejbEx) {
			// The local view throws an EJBException wrapping the indexer exception instead.
			assertTrue(ejbEx.getCausedByException() instanceof R01MSearchIndexerException);
		}
	}
	@Test
	public void contentExistence() throws Exception {
		// The bound parameter removes c2's row, so the existence check must report false until the
		// row is created again below.
		DB.executeUpdate("DELETE FROM R01K02T00 WHERE OID_OBJETO_INDEXABLE_02=?",Collections.singletonList((Object)"c2"));
		assertFalse(_bean.execCheckContentExistence("c2"));
		R01KBaseIndexableObjectCMPValue row = new R01KBaseIndexableObjectCMPValue();
		row.setOidObjetoIndexable("c2");
		row.setTipoObjeto("0");
		// Creates the row through the CMP local home with object type "0"; the check then finds
		// it.
		R01KBaseIndexableObjectCMPUtil.getLocalHome().create(row);
		assertTrue(_bean.execCheckContentExistence("c2"));
	}
	@Test
	public void autonomyDirectIndexRows() throws Exception {
		// Clears earlier rows for both documents so the first two calls write new rows.
		DB.executeUpdate("DELETE FROM R01K70T00 WHERE OID_DOCUMENT_70 IN ('c1_es','c1_eu')",null);
		_bean.injectDataForIndexInAutonomy("c1","c1_es",0,"#DREREFERENCE c1_es\n#DREENDDOC","/www/c1_es","Intra");
		// An unknown repository still gives a row, with the euskadi_db database; Intra gives
		// intranet_db.
		_bean.injectDataForIndexInAutonomy("c1","c1_eu",0,"#DREREFERENCE c1_eu\n#DREENDDOC","/www/c1_eu","unknownRepository");
		assertEquals("c1|0|#DREREFERENCE c1_es\n#DREENDDOC|/www/c1_es|intranet_db",_row("c1_es"));
		assertEquals("c1|0|#DREREFERENCE c1_eu\n#DREENDDOC|/www/c1_eu|euskadi_db",_row("c1_eu"));
		// a second call for the document updates its row
		_bean.injectDataForIndexInAutonomy("c1","c1_es",1,"#DREREFERENCE c1_es\n#DREDELETE","/other","Inter");
		// The second call replaces the index type and data, but the reference and database from
		// the first call stay, even though "/other" and Inter were passed.
		assertEquals("c1|1|#DREREFERENCE c1_es\n#DREDELETE|/www/c1_es|intranet_db",_row("c1_es"));
	}
	/**
	 * Fails unless exactly one row exists, then joins content, type, data, reference and database
	 * with "|".
	 */
	private static String _row(String documentOid) throws Exception {
		List<Map<String,String>> rows = DB.executeQuery("SELECT * FROM R01K70T00 WHERE OID_DOCUMENT_70=?",Collections.singletonList((Object)documentOid));
		assertEquals(1,rows.size());
		Map<String,String> r = rows.get(0);
		return r.get("OID_CONTENT_70") + "|" + r.get("INDEX_TYPE_70") + "|" + r.get("IDX_DATA_70") + "|" + r.get("DRE_REFERENCE_70") + "|" + r.get("DATABASE_70");
	}
}
