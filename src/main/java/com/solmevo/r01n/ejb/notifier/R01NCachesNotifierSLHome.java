/*
 * Declares how cache notifiers are created; R01NCachesNotifierSLUtil.getHome returns one built
 * from lambdas.
 */
package com.solmevo.r01n.ejb.notifier;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface R01NCachesNotifierSLHome {
	public R01NCachesNotifierSL create() throws CreateException, RemoteException;
}
