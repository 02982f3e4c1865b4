/*
 * Local home contract of the search engine bean, with its lookup names.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface R01KSearchEngineServicesSLLocalHome extends EJBLocalHome {
	
	/**
	 * Written out in full instead of being built from JNDI_NAME, so the two literals must be kept
	 * in step by hand.
	 */
	String COMP_NAME="java:comp/env/ejb/R01KSearchEngineServicesSLLocal";
	String JNDI_NAME="ejb/R01KSearchEngineServicesSLLocal";
	
	/**
	 * Creates a default instance of Session Bean R01KSearchEngineServicesSL
	 *
	 */
	public com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLLocal create() throws CreateException;

}
