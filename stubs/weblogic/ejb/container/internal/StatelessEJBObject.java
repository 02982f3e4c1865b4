/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.ejb.container.internal;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.Handle;

/** Remote view of a stateless session bean */
public abstract class StatelessEJBObject {
	private EJBHome _home;

	void setHome(EJBHome home) {
		_home = home;
	}
	protected EJBHome getEJBHome(MethodDescriptor md) throws RemoteException {
		return _home;
	}
	protected Handle getHandle(MethodDescriptor md) throws RemoteException {
		// Throws where WebLogic gives a serializable handle to the remote view.
		throw new RemoteException("This container gives no handles");
	}
	protected Object getPrimaryKey(MethodDescriptor md) throws RemoteException {
		throw new RemoteException("A session bean has no primary key");
	}
	/** All the views of one stateless bean are identical */
	protected boolean isIdentical(MethodDescriptor md,javax.ejb.EJBObject other) throws RemoteException {
		return other != null && other.getClass() == getClass();
	}
	/** A stateless bean instance is not kept after a call, so there's nothing to remove */
	protected void remove(MethodDescriptor md) {
	}
	public void operationsComplete() {
	}
}
