/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.ejb.container.internal;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/** Remote home of a stateless session bean: create hands out a new remote view */
public abstract class StatelessEJBHome {
	private final Class<?> _eoClass;

	protected StatelessEJBHome(Class<?> eoClass) {
		_eoClass = eoClass;
	}
	public Class<?> getBeanObjectClass() {
		return _eoClass;
	}
	protected javax.ejb.EJBObject create(MethodDescriptor md) throws CreateException {
		try {
			StatelessEJBObject eo = (StatelessEJBObject)_eoClass.getDeclaredConstructor().newInstance();
			eo.setHome((javax.ejb.EJBHome)this);
			return (javax.ejb.EJBObject)eo;
		} catch (ReflectiveOperationException ex) {
			throw new CreateException("Cannot create " + _eoClass.getName() + ": " + ex);
		}
	}
	protected EJBMetaData getEJBMetaData(MethodDescriptor md) throws RemoteException {
		// Throws where WebLogic returns the metadata; getHomeHandle below likewise throws where
		// WebLogic gives a handle.
		throw new RemoteException("This container gives no EJB metadata");
	}
	protected HomeHandle getHomeHandle(MethodDescriptor md) throws RemoteException {
		throw new RemoteException("This container gives no home handles");
	}
	protected void remove(MethodDescriptor md,Object pkOrHandle) throws RemoteException, RemoveException {
		throw new RemoveException("A session bean has no primary key nor handle to remove it by");
	}
}
