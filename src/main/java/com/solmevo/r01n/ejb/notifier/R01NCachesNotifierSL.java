package com.solmevo.r01n.ejb.notifier;

import java.rmi.RemoteException;

import com.solmevo.r01m.exceptions.R01MJMSException;

/**
 * Notifier of cache reloads to the platform's services
 */
public interface R01NCachesNotifierSL {
	public void reloadSearchEngineCache() throws R01MJMSException, RemoteException;
}
