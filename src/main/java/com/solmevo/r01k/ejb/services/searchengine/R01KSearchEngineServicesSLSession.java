/*
 * Second concrete subclass of the base bean with the same pass-through lifecycle overrides as
 * R01KSearchEngineServicesSLBean. All business behaviour and logging are inherited unchanged.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class R01KSearchEngineServicesSLSession extends R01KSearchEngineServicesSLBaseBean 
										      	   implements SessionBean {
/////////////////////////////////////////////////////////////////////////////////////////
// METODOS EJB
/////////////////////////////////////////////////////////////////////////////////////////
	public void ejbActivate() throws EJBException, RemoteException {
		super.ejbActivate();
	}
	public void ejbPassivate() throws EJBException, RemoteException {
		super.ejbPassivate();
	}
	public void setSessionContext(SessionContext ctx) throws EJBException {
		super.setSessionContext(ctx);
	}
	/**
	 * Empty method outside the SessionBean callbacks; calling it does nothing.
	 */
	public void unsetSessionContext() {}
	public void ejbRemove() throws EJBException, RemoteException {
		super.ejbRemove();
	}
}
