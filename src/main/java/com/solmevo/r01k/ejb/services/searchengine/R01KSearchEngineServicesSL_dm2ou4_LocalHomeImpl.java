/*
 * Local home of the search engine bean: create, remove and getLocalHomeHandle forward to
 * StatelessEJBLocalHome with their MethodDescriptor fields, and none of those fields is assigned
 * in this class. A static block resolves ejbCreate on R01KSearchEngineServicesSL_dm2ou4_Intf when
 * the class initialises.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import java.lang.reflect.Method;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.RemoveException;

import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBLocalHome;
import weblogic.ejb20.interfaces.LocalHomeHandle;

public final class R01KSearchEngineServicesSL_dm2ou4_LocalHomeImpl extends StatelessEJBLocalHome implements R01KSearchEngineServicesSLLocalHome {
   public MethodDescriptor md_ejbCreate;
   public MethodDescriptor md_ejbRemove_O;
   public MethodDescriptor md_getLocalHomeHandle;
   private static final Method mth_ejbCreate;

   public R01KSearchEngineServicesSL_dm2ou4_LocalHomeImpl() {
      super(R01KSearchEngineServicesSL_dm2ou4_ELOImpl.class);
   }

   public R01KSearchEngineServicesSLLocal create() throws CreateException {
      try {
         return (R01KSearchEngineServicesSLLocal)super.create(this.md_ejbCreate);
      } catch (Exception e) {
         // EJBException and CreateException pass through. Any other exception, such as a
         // ClassCastException from the cast to R01KSearchEngineServicesSLLocal, becomes a
         // CreateException that carries only its toString text. No RemoteException case is needed
         // because this local create does not declare it.
         if (e instanceof EJBException) {
            throw (EJBException)e;
         } else if (e instanceof CreateException) {
            throw (CreateException)e;
         } else {
            throw new CreateException("Error while creating bean: " + e.toString());
         }
      }
   }

   public void remove(Object primaryKey) throws RemoveException {
      super.remove(this.md_ejbRemove_O, primaryKey);
   }

   public LocalHomeHandle getLocalHomeHandle() throws EJBException {
      return super.getLocalHomeHandle(this.md_getLocalHomeHandle);
   }

   static {
      try {
         // getMethod with no argument types finds only a no-argument ejbCreate. A failure raises
         // AssertionError, an Error that leaves the static block unwrapped and leaves the class
         // unable to initialise.
         mth_ejbCreate = R01KSearchEngineServicesSL_dm2ou4_Intf.class.getMethod("ejbCreate");
      } catch (Exception e) {
         throw new AssertionError("Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.ejbc.\n If this is a java.io.FilePermission exception and you are running under JACC security, then check your security policy file.\n  Exception: '" + e.getMessage() + "'");
      }
   }
}
