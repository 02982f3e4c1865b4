/*
 * Concrete session bean class that adds no behaviour of its own. Each lifecycle override only
 * calls the inherited version, so all business operations and logging come from
 * R01KSearchEngineServicesSLBaseBean.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class R01KSearchEngineServicesSLBean extends R01KSearchEngineServicesSLBaseBean 
										    implements SessionBean {
/////////////////////////////////////////////////////////////////////////////////////////
// METODOS EJB
/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void ejbActivate() throws EJBException, RemoteException {
		super.ejbActivate();
	}
	@Override
	public void ejbPassivate() throws EJBException, RemoteException {
		super.ejbPassivate();
	}
	@Override
	public void setSessionContext(SessionContext ctx) throws EJBException {
		super.setSessionContext(ctx);
	}
	/**
	 * Empty method outside the SessionBean callbacks; calling it has no effect.
	 */
	public void unsetSessionContext() {}
	@Override
	public void ejbRemove() throws EJBException, RemoteException {
		super.ejbRemove();
	}	
}
