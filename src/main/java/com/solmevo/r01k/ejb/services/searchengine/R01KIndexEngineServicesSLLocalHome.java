/*
 * Local home of the index-engine session bean: create() gives a client an
 * R01KIndexEngineServicesSLLocal, and the two constants give the names the bean is looked up
 * under.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface R01KIndexEngineServicesSLLocalHome extends EJBLocalHome {
	
	/**
	 * COMP_NAME is JNDI_NAME placed under java:comp/env, the component's own naming context.
	 */
	String COMP_NAME="java:comp/env/ejb/R01KIndexEngineServicesSLLocal";
	String JNDI_NAME="ejb/R01KIndexEngineServicesSLLocal";
	
	/**
	 * Creates a default instance of Session Bean R01KIndexEngineServicesSL
	 *
	 */
	public com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLLocal create() throws CreateException;

}
