/*
 * Saves, loads and deletes stored queries and navigation guides through the search engine bean,
 * mostly through R01KExample.call and once through the local view. JUnit builds a new instance for
 * each test, so each test gets its own random oid and never meets rows saved earlier.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import static org.junit.Assert.*;

import java.rmi.RemoteException;
import java.util.List;
import java.util.UUID;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

import org.junit.Test;

import com.solmevo.r01k.example.R01KExample;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;

/**
 * Stored queries and navigation guides through the search engine bean as the start deploys it
 */
public class R01KSearchEngineStorageTest {
	/**
	 * Random per test instance, so repeated runs on the same store save under new keys.
	 */
	private final String _oid = UUID.randomUUID().toString();

	@Test
	public void storedQueries() throws Throwable {
		assertEquals(false,R01KExample.call("search","existsQuery",_oid));
		R01KExample.call("search","execSaveQuery",_oid,"<query>1</query>");
		assertEquals(true,R01KExample.call("search","existsQuery",_oid));
		assertEquals("<query>1</query>",R01KExample.call("search","execLoadQuery",_oid));
		// A second save with the same oid overwrites the stored query.
		R01KExample.call("search","execSaveQuery",_oid,"<query>2</query>");
		assertEquals("<query>2</query>",R01KExample.call("search","execLoadQuery",_oid));
	}
	@Test(expected=R01MSearchStorageException.class)
	public void loadingANullQueryGivesTheStorageException() throws Throwable {
		R01KExample.call("search","execLoadQuery","null");
	}
	@Test
	public void guides() throws Throwable {
		R01KExample.call("search","execSaveGuide",_oid,"A guide","<guide>1</guide>");
		assertEquals("<guide>1</guide>",R01KExample.call("search","execLoadGuide",_oid));
		assertEquals("<guide>1</guide>",R01KExample.call("search","execLoadXMLGuide",_oid));
		// Checks that the listing has an entry with this oid and the description "A guide".
		assertTrue(_listed((List)R01KExample.call("search","execLoadGuideList"),"A guide"));
		// saved again: the notifier has the search engine reload its cache
		R01KExample.call("search","execSaveGuide",_oid,"A guide","<guide>2</guide>");
		assertEquals("<guide>2</guide>",R01KExample.call("search","execLoadGuide",_oid));
		R01KExample.call("search","execReloadGuidesInCache");
		R01KExample.call("search","execDeleteGuide",_oid);
		// With a null description, any entry with this oid counts, so false means the guide is
		// gone from the list.
		assertFalse(_listed((List)R01KExample.call("search","execLoadGuideList"),null));
		assertNull(R01KExample.call("search","execLoadGuide",_oid));
	}
	@Test
	public void savingAGuideWithoutOidFailsOnBothViews() throws Throwable {
		try {
			R01KExample.call("search","execSaveGuide","","A guide","<guide/>");
			fail();
		} catch (RemoteException remEx) {
			// Through the remote view the storage exception sits two causes deep.
			assertTrue(remEx.getCause().getCause() instanceof R01MSearchStorageException);
		}
		R01KSearchEngineServicesSLLocal local = ((R01KSearchEngineServicesSLLocalHome)new InitialContext().lookup(R01KSearchEngineServicesSLLocalHome.JNDI_NAME)).create();
		try {
			local.execSaveGuide("","A guide","<guide/>");
			fail();
		} catch (EJBException ejbEx) {
			assertTrue(ejbEx.getCause() instanceof R01MSearchStorageException);
		}
		// The same local bean still saves and loads after the failed call.
		local.execSaveQuery(_oid,"<query/>");
		assertEquals("<query/>",local.execLoadQuery(_oid));
	}
	/**
	 * Each listed guide is a String array with the oid at index 0 and the description at index 1.
	 */
	private boolean _listed(List guides,String desc) {
		for (Object guide : guides) {
			if (((String[])guide)[0].equals(_oid) && (desc == null || desc.equals(((String[])guide)[1]))) return true;
		}
		return false;
	}
}
