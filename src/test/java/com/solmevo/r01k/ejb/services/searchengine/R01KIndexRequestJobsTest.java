/*
 * Drives the index engine jobs end to end through R01KExample.call, passing each job its arguments
 * as strings. The publishing test restores and indexes content, wipes data/repositories,
 * publishes, and then compares the sorted set of files found against the paths it expects in the
 * Inter and Intra repositories. The message tests start a job and then take the next map message
 * off the named queue with received(), so each read has to follow the job that queued it. The
 * perform-index tests check the step rows the manager writes to the indexer database, and check
 * that failures arrive as an R01MSearchIndexerException two causes below the RemoteException.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQMapMessage;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solmevo.r01f.file.FileUtils;
import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.example.R01KExample;
import com.solmevo.r01k.searchengine.indexer.R01KContentIndexerManager;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition;
import com.sun.net.httpserver.HttpServer;

/**
 * Through the index engine bean as the start joins it: the publication of the index files of the content n1, of its
 * document n1_es and of the portal page p1home in the repositories, the index-finished messages and the index request
 * over JMS (read back from their queues on the broker of jms/brokerURL), and perform index with the content indexer manager
 */
public class R01KIndexRequestJobsTest {
	/**
	 * Passed as the manager argument of executeIndexation and execPerformIndex, and expected back
	 * as the managerClass field of the queued request.
	 */
	private static final String MANAGER = R01KContentIndexerManager.class.getName();
	/**
	 * Only compared as text: the first entry expected in the indexers field of the queued request.
	 */
	private static final String DB_INDEXER = "com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KDataBaseIndexer";

	@BeforeClass
	public static void setUp() throws Exception {
		// Reuses the other job test's setup, so the data folders, database and settings these
		// tests read come from there.
		R01KIndexEngineJobsTest.setUp();
	}
	/**
	 * The content n1 as shipped (the database and Autonomy indexers requested for n1_es), not indexed
	 */
	private static void reset() throws Throwable {
		// Copies the shipped content.xml and document indexer state over the working datastore
		// copies, so that indexing done by an earlier test does not carry over.
		for (String file : new String[] {"content.xml","n1_es.indexersState.xml"}) {
			Files.copy(Paths.get("test-classes/datastore/n1",file),Paths.get("data/datastore/n1",file),StandardCopyOption.REPLACE_EXISTING);
		}
		// Object type "0" is a content; unindexing after the copy leaves n1 out of the index while
		// its document still lists the indexers it requests.
		R01KExample.call("index","execInmediateUnIndexObject","n1","0");
	}
	@Test
	public void publishTheIndexFilesOfAContentADocumentOrAPageInTheRepositories() throws Throwable {
		reset();
		R01KExample.call("index","execInmediateIndexObject","@test-classes/index/index-n1.xml");
		// The folder is emptied after indexing, so only the publish call below can produce the
		// files that are counted.
		FileUtils.delete(new File("data/repositories"));
		// The last argument is a regular expression on file names; ".*\\.idx" selects the four
		// .idx files of the content's index folder.
		R01KExample.call("index","execInmediatePublishIndex","n1","0",".*\\.idx");
		List<String> published = new ArrayList<String>();
		// Paths are built in the order a TreeSet sorts them (Inter before Intra, file names
		// alphabetical), so the list's toString can equal the sorted set's.
		for (String repository : new String[] {"Inter","Intra"}) {
			for (String idx : new String[] {"catalog","metadata","title","typology"}) published.add("data/repositories/" + repository + "/n1/es_fiestasvitoria_es/r01Index/" + idx + ".idx");
		}
		// 2 repositories × 4 files gives 8 paths; wrapping the result in a TreeSet makes the check
		// independent of the order in which the directory is listed.
		assertEquals(published.toString(),new TreeSet<String>(FileUtils.readDirFiles("data/repositories",true,null)).toString());
		// an empty oid publishes nothing
		R01KExample.call("index","execInmediatePublishIndex","","0",".*");
		// The count is still 8, so the call with an empty oid neither added nor removed files.
		assertEquals(8,FileUtils.readDirFiles("data/repositories",true,null).size());
		// a document: the files of its folder in its content's folders, where its content's publication puts them
		FileUtils.delete(new File("data/repositories"));
		// Type "1" marks a document; the expected paths are the same ones its content produced, in
		// the content's folders.
		R01KExample.call("index","execInmediatePublishIndex","n1_es","1",".*\\.idx");
		assertEquals(published.toString(),new TreeSet<String>(FileUtils.readDirFiles("data/repositories",true,null)).toString());
		// a portal page: the files of its index folder, at their path in its portal's folder
		HttpServer pageServer = apache.R01PageServer.start();
		try {
			R01KExample.call("index","execInmediateIndexObject","@test-classes/index/index-p1home.xml");
		} finally {
			pageServer.stop(0);
		}
		FileUtils.delete(new File("data/repositories"));
		// Type "4" is a portal page; ".*" publishes every file in the page's index folder.
		R01KExample.call("index","execInmediatePublishIndex","p1home","4",".*");
		published.clear();
		// Reuses the list: 2 repositories × 2 files = 4 paths, again in sorted order.
		for (String repository : new String[] {"Inter","Intra"}) {
			for (String file : new String[] {"r01ContMetas.content.inc","r01ContVars.content.shtml"}) published.add("data/repositories/" + repository + "/p1/html/pages/data/home/home/r01Index/" + file);
		}
		assertEquals(published.toString(),new TreeSet<String>(FileUtils.readDirFiles("data/repositories",true,null)).toString());
	}
	@Test
	public void theIndexFinishedMessagesGoToTheirQueue() throws Throwable {
		// Each pair holds a job name and the proccessType that job's message must carry; all four
		// jobs post to the same queue.
		String[][] jobs = {{"execIndexFinished","index"},{"execPostIndexFinished","postIndex"},{"execPreIndexFinished","preIndex"},{"execPrepareToIndexFinished","prepareToIndex"}};
		for (String[] job : jobs) {
			// The last argument is an XML-marshalled TreeMap of results per indexer, which comes
			// back as resultsPerIndexer.
			R01KExample.call("index",job[0],"n1","0","ok","<map class=\"java.util.TreeMap\"><entry key=\"R01KDataBaseIndexer\">OK</entry></map>");
			// Each message is read right after its own job, so one iteration cannot see another's
			// message; the key order follows the TreeMap built in received().
			assertEquals("{message=ok, objectOid=n1, objectType=0, proccessType=" + job[1] + ", resultsPerIndexer={R01KDataBaseIndexer=OK}}",received("r01ProccessIndexFinished"));
		}
	}
	@Test
	public void theIndexRequestGoesToTheIndexQueue() throws Throwable {
		// The request comes from a file; the queued message carries its fields flattened into one
		// map.
		R01KExample.call("index","executeIndexation","@test-classes/index/request-n1.xml",MANAGER);
		// Keys appear sorted because received() wraps the content map in a TreeMap; this request
		// has an empty pubDateInMillis and no metadata file names.
		assertEquals("{indexFilesToPublish=.*\\.idx, indexIteration=0, indexType=0, indexers=" + DB_INDEXER + ", com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KAutonomyIndexer, "
					 + "managerClass=" + MANAGER + ", metadataFileNames=null, objectOid=n1, objectType=0, pubDateInMillis=, publicationType=0, publishIndexData=true, repositoryOid=Inter, Intra}",
					 received("r01IndexObject"));
	}
	/**
	 * The fields of the next message of the queue, read by a consumer on the broker of the settings
	 */
	private static String received(String queue) throws Exception {
		// Connects to the broker named by the r01m setting jms/brokerURL.
		Connection conn = new ActiveMQConnectionFactory(XMLProperties.get("r01m","jms/brokerURL")).createConnection();
		try {
			// A JMS connection delivers nothing to consumers until it is started.
			conn.start();
			// A non-transacted session with auto-acknowledge removes the received message from the
			// queue, so a later read gets the next one.
			Session session = conn.createSession(false,Session.AUTO_ACKNOWLEDGE);
			// receive(5000) waits up to five seconds and returns null if nothing arrives, which
			// makes the cast chain throw and fails the test; the TreeMap gives a stable key order
			// for toString.
			return new TreeMap<String,Object>(((ActiveMQMapMessage)session.createConsumer(session.createQueue(queue)).receive(5000)).getContentMap()).toString();
		} finally {
			// Closing the connection also closes its session and consumer.
			conn.close();
		}
	}
	@Test
	public void performIndexRunsThePhasesOfTheManager() throws Throwable {
		reset();
		// A successful perform-index call returns null.
		assertNull(R01KExample.call("index","execPerformIndex","@test-classes/index/index-n1.xml",MANAGER));
		QueryExecutor db = new QueryExecutor("r01k","indexerConnection");
		assertEquals(1,db.executeQuery("SELECT * FROM R01K03T00 WHERE OID_CONTENT_03='n1'",null).size());
		List<String> steps = new ArrayList<String>();
		// Rows of the manager's steps for n1, filtered by the manager's simple class name and
		// ordered by step so they line up with the expected list.
		for (Map<String,String> row : db.executeQuery("SELECT * FROM R01K60T00 WHERE CONTENT_OID_60='n1' AND INDEXER_TYPE_60='R01KContentIndexerManager' ORDER BY INDEXER_STEP_60",null)) {
			// Each entry is "step state hasEndDate"; for example "0 1 true" is step 0 in state 1
			// with an end date set.
			steps.add(row.get("INDEXER_STEP_60") + " " + row.get("STATE_60") + " " + (row.get("END_PROCESS_DATE_60") != null));
		}
		// Four steps, 0 to 3, each in state 1 and each with an end date.
		assertEquals("[0 1 true, 1 1 true, 2 1 true, 3 1 true]",steps.toString());
	}
	/**
	 * A manager whose index phase fails
	 */
	public static class FailingManager extends R01KContentIndexerManager {
		/**
		 * Only the index phase is overridden; the test passes this class by name as the manager,
		 * so the bean loads it and hits the exception in that phase.
		 */
		@Override
		public void index(R01MIndexDefinition indexDefinition) throws Exception {
			throw new Exception("index failed");
		}
	}
	@Test
	public void performIndexRefusesAnEmptyManagerClassOrOidAndFailsWithItsManager() throws Throwable {
		// Each case is an index definition, a manager class name, and a text the cause's message
		// must contain: no manager, a definition with no oid, and the failing manager.
		String[][] cases = {{"@test-classes/index/index-n1.xml","","clase manejadora de la indexación es nulo o vacío"},
							{"<indexDefinition class=\"com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition\"/>",MANAGER,"oid del objeto a indexar es nulo o vacío"},
							{"@test-classes/index/index-n1.xml",FailingManager.class.getName(),"index failed"}};
		for (String[] c : cases) {
			try {
				R01KExample.call("index","execPerformIndex",c[0],c[1]);
				// Reaching this line means the call returned normally, which none of the cases may
				// do.
				fail();
			} catch (RemoteException remEx) {
				// The indexer exception sits two causes below the RemoteException; with a shorter
				// chain getCause() returns null and the next line fails.
				Throwable cause = remEx.getCause().getCause();
				assertTrue(cause instanceof R01MSearchIndexerException && cause.getMessage().contains(c[2]));
			}
		}
	}
}
