/*
 * Remote home contract of the search engine bean, with its JNDI name and the name derived from it.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface R01KSearchEngineServicesSLHome extends EJBHome
{
   /**
    * R01KExample deploys this home and looks it up under this one name, so both follow any change.
    */
   public static final String JNDI_NAME = "ejb/R01KSearchEngineServicesSL";
   /**
    * Lookup name inside the component environment, built as
    * java:comp/env/ejb/R01KSearchEngineServicesSL.
    */
   public static final String COMP_NAME = "java:comp/env/" + JNDI_NAME;
    
   public R01KSearchEngineServicesSL create()
    			throws CreateException,RemoteException;

}
