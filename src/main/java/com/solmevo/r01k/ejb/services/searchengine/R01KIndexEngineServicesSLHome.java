/*
 * Home interface for creating the index engine bean; COMP_NAME puts java:comp/env/ before
 * JNDI_NAME, giving java:comp/env/ejb/R01KIndexEngineServicesSL.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface R01KIndexEngineServicesSLHome extends EJBHome
{
   public static final String JNDI_NAME = "ejb/R01KIndexEngineServicesSL";
   public static final String COMP_NAME = "java:comp/env/" + JNDI_NAME;
    
   public R01KIndexEngineServicesSL create()
    			throws CreateException,RemoteException;

}
