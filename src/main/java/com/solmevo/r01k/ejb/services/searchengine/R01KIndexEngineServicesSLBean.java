/*
 * Concrete session bean that keeps all behaviour of the base bean; its lifecycle overrides only
 * call the base versions.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

//implementation (Bean) class:
public class R01KIndexEngineServicesSLBean extends R01KIndexEngineServicesSLBaseBean implements SessionBean
{
         @Override
	     public void ejbActivate() throws EJBException,RemoteException
	     {
		    super.ejbActivate();
		 }

         @Override
 	     public void ejbPassivate() throws EJBException,RemoteException
 	     {
 		    super.ejbPassivate();
 		 }

         @Override
 	     public void setSessionContext(SessionContext newContext) throws EJBException
 	     {
 		    super.setSessionContext(newContext);
 		 }
 	     
         /**
          * Not part of SessionBean, so it has no override; the body is empty and the context
          * stored by the base class stays set.
          */
         public void unsetSessionContext()
	     {
 		 }

         @Override
 	     public void ejbRemove() throws EJBException,RemoteException
 	     {
 		    super.ejbRemove();
 		 }

}
