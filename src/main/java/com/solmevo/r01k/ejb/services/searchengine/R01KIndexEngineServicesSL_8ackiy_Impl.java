/*
 * Wraps the index engine session bean so that the WebLogic container can track it. The container
 * reads and writes per-instance bookkeeping fields through the WLEnterpriseBean accessors. Each
 * overridden lifecycle callback follows the same four steps. It saves the current method state and
 * pushes this bean on AllowedMethodsHelper. It then sets its own state value and delegates to the
 * superclass. Finally it restores the saved state and pops the bean. The business methods declared
 * by the interface come from the superclass, because this final class defines only these wrappers
 * and accessors.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;
import javax.transaction.Transaction;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;
import weblogic.ejb.container.internal.AllowedMethodsHelper;

public final class R01KIndexEngineServicesSL_8ackiy_Impl extends R01KIndexEngineServicesSLSession implements R01KIndexEngineServicesSL_8ackiy_Intf, WLEnterpriseBean {
   /**
    * Holds the value set by whichever wrapped lifecycle callback is running, and zero until one is
    * set. Every callback below puts back the previous value when it ends.
    */
   private int __WL_method_state;
   private boolean __WL_busy;
   private boolean __WL_isLocal;
   private boolean __WL_needsRemove;
   private boolean __WL_creatorOfTx;
   private EJBContext __WL_EJBContext;
   private Transaction __WL_bmtx;
   private Object __WL_loadUser;

   public int __WL_getMethodState() {
      return this.__WL_method_state;
   }

   public void __WL_setMethodState(int state) {
      this.__WL_method_state = state;
   }

   public boolean __WL_isBusy() {
      return this.__WL_busy;
   }

   public void __WL_setBusy(boolean busy) {
      this.__WL_busy = busy;
   }

   public boolean __WL_getIsLocal() {
      return this.__WL_isLocal;
   }

   public void __WL_setIsLocal(boolean isLocal) {
      this.__WL_isLocal = isLocal;
   }

   public boolean __WL_needsRemove() {
      return this.__WL_needsRemove;
   }

   public void __WL_setNeedsRemove(boolean needsRemove) {
      this.__WL_needsRemove = needsRemove;
   }

   public boolean __WL_isCreatorOfTx() {
      return this.__WL_creatorOfTx;
   }

   public void __WL_setCreatorOfTx(boolean creatorOfTx) {
      this.__WL_creatorOfTx = creatorOfTx;
   }

   public EJBContext __WL_getEJBContext() {
      return this.__WL_EJBContext;
   }

   public void __WL_setEJBContext(EJBContext context) {
      this.__WL_EJBContext = context;
   }

   public Transaction __WL_getBeanManagedTransaction() {
      return this.__WL_bmtx;
   }

   public void __WL_setBeanManagedTransaction(Transaction transaction) {
      this.__WL_bmtx = transaction;
   }

   public Object __WL_getLoadUser() {
      return this.__WL_loadUser;
   }

   public void __WL_setLoadUser(Object loadUser) {
      this.__WL_loadUser = loadUser;
   }

   public void ejbActivate() throws EJBException, RemoteException {
      // Saving the earlier state rather than resetting it lets a callback that runs inside another
      // hand back the outer state. For example, ejbActivate entered while the state is 4 sets 32,
      // then restores 4.
      int previousState = this.__WL_method_state;

      try {
         AllowedMethodsHelper.pushBean(this);
         this.__WL_method_state = 32;
         super.ejbActivate();
      } finally {
         this.__WL_method_state = previousState;
         AllowedMethodsHelper.popBean();
      }

   }

   public void ejbPassivate() throws EJBException, RemoteException {
      int previousState = this.__WL_method_state;

      try {
         AllowedMethodsHelper.pushBean(this);
         this.__WL_method_state = 64;
         super.ejbPassivate();
      } finally {
         this.__WL_method_state = previousState;
         AllowedMethodsHelper.popBean();
      }

   }

   public void ejbRemove() throws EJBException, RemoteException {
      int previousState = this.__WL_method_state;

      try {
         AllowedMethodsHelper.pushBean(this);
         this.__WL_method_state = 16;
         super.ejbRemove();
      } finally {
         this.__WL_method_state = previousState;
         AllowedMethodsHelper.popBean();
      }

   }

   /**
    * For example, with the state at 0 this sets 1 while the superclass stores the context, and the
    * state is 0 again afterwards.
    */
   public void setSessionContext(SessionContext newContext) throws EJBException {
      int previousState = this.__WL_method_state;

      try {
         AllowedMethodsHelper.pushBean(this);
         this.__WL_method_state = 1;
         super.setSessionContext(newContext);
      } finally {
         this.__WL_method_state = previousState;
         AllowedMethodsHelper.popBean();
      }

   }

   /**
    * A CreateException from the superclass passes straight through after the finally block has
    * restored the state and popped the bean.
    */
   public void ejbCreate() throws CreateException {
      int previousState = this.__WL_method_state;

      try {
         AllowedMethodsHelper.pushBean(this);
         this.__WL_method_state = 4;
         super.ejbCreate();
      } finally {
         this.__WL_method_state = previousState;
         AllowedMethodsHelper.popBean();
      }

   }
}
