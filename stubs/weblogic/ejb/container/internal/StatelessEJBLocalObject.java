/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.ejb.container.internal;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;

import weblogic.ejb20.interfaces.LocalHandle;

/** Local view of a stateless session bean */
public abstract class StatelessEJBLocalObject {
	private EJBLocalHome _localHome;

	void setLocalHome(EJBLocalHome localHome) {
		_localHome = localHome;
	}
	protected EJBLocalHome getEJBLocalHome(MethodDescriptor md) throws EJBException {
		return _localHome;
	}
	protected LocalHandle getLocalHandle(MethodDescriptor md) throws EJBException {
		throw new EJBException("This container gives no local handles");
	}
	protected Object getPrimaryKey(MethodDescriptor md) throws EJBException {
		throw new EJBException("A session bean has no primary key");
	}
	/** All the views of one stateless bean are identical */
	protected boolean isIdentical(MethodDescriptor md,javax.ejb.EJBLocalObject other) throws EJBException {
		return other != null && other.getClass() == getClass();
	}
	/** A stateless bean instance is not kept after a call, so there's nothing to remove */
	protected void remove(MethodDescriptor md) {
	}
	public void operationsComplete() {
	}
}
