/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.ejb.container.internal;

import java.rmi.RemoteException;

import weblogic.ejb.container.interfaces.Invokable;

/** Calls of the remote view: a system exception reaches the client as a RemoteException */
public final class SessionRemoteMethodInvoker {
	public static Object invoke(javax.ejb.EJBObject eo,MethodDescriptor md,Object[] args,int methodIndex,String methodSignature,Object unused) throws RemoteException {
		try {
			return SessionBeanInvoker.invoke((Invokable)eo,args,methodIndex);
		} catch (SessionBeanInvoker.SystemException sysEx) {
			Throwable cause = sysEx.getCause();
			if (cause instanceof RemoteException) throw (RemoteException)cause;
			throw new RemoteException("EJB Exception in " + methodSignature + ": " + cause,cause);
		} catch (Throwable appEx) {
			throw SessionBeanInvoker.sneakyThrow(appEx);
		}
	}
}
