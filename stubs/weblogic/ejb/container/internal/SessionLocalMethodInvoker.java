/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.ejb.container.internal;

import javax.ejb.EJBException;

import weblogic.ejb.container.interfaces.Invokable;

/** Calls of the local view: a system exception reaches the client as an EJBException */
public final class SessionLocalMethodInvoker {
	public static Object invoke(javax.ejb.EJBLocalObject elo,MethodDescriptor md,Object[] args,int methodIndex,String methodSignature,Object unused) throws EJBException {
		try {
			return SessionBeanInvoker.invoke((Invokable)elo,args,methodIndex);
		} catch (SessionBeanInvoker.SystemException sysEx) {
			Throwable cause = sysEx.getCause();
			if (cause instanceof EJBException) throw (EJBException)cause;
			throw new EJBException("EJB Exception in " + methodSignature + ": " + cause,cause instanceof Exception ? (Exception)cause : new Exception(cause));
		} catch (Throwable appEx) {
			throw SessionBeanInvoker.sneakyThrow(appEx);
		}
	}
}
