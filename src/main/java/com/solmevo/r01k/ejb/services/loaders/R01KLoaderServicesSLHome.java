/*
 * Home contract that gives clients the remote R01KLoaderServicesSL view through a create call
 * without arguments.
 */
package com.solmevo.r01k.ejb.services.loaders;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface R01KLoaderServicesSLHome extends EJBHome {
	public R01KLoaderServicesSL create() throws CreateException, RemoteException;
}
