/*
 * Session bean class that the container drives through its lifecycle callbacks. Each callback
 * except unsetSessionContext forwards to the same method in R01KIndexEngineServicesSLBaseBean.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class R01KIndexEngineServicesSLSession extends
		R01KIndexEngineServicesSLBaseBean implements SessionBean {

    public void ejbActivate() throws EJBException, RemoteException {
        super.ejbActivate();
    }

    public void ejbPassivate() throws EJBException, RemoteException {
        super.ejbPassivate();
    }

    public void setSessionContext(SessionContext newContext) throws EJBException {
        super.setSessionContext(newContext);
    }

    /**
     * Unlike the other callbacks it does not call the base class, so any context stored through
     * setSessionContext stays in place.
     */
    public void unsetSessionContext() {
    }

    public void ejbRemove() throws EJBException, RemoteException {
        super.ejbRemove();
    }
}
