package com.solmevo.r01n.ejb.notifier;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLHome;
import com.solmevo.r01m.exceptions.R01MJMSException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;

/**
 * Hands out the cache notifier: it has the search engine deployed in the server (looked up by its
 * JNDI name) reload its cache of navigation guides.
 */
public class R01NCachesNotifierSLUtil {
	public static R01NCachesNotifierSLHome getHome() throws NamingException {
		final R01KSearchEngineServicesSLHome searchEngineHome = (R01KSearchEngineServicesSLHome)new InitialContext().lookup(R01KSearchEngineServicesSLHome.JNDI_NAME);
		return () -> () -> {
			try {
				searchEngineHome.create().execReloadGuidesInCache();
			} catch (CreateException | R01MSearchStorageException ex) {
				throw new R01MJMSException("Cannot reload the search engine cache: " + ex.getMessage(),ex);
			}
		};
	}
}
