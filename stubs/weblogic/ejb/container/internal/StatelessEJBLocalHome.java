/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.ejb.container.internal;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.RemoveException;

import weblogic.ejb20.interfaces.LocalHomeHandle;

/** Local home of a stateless session bean: create hands out a new local view */
public abstract class StatelessEJBLocalHome {
	private final Class<?> _eloClass;

	protected StatelessEJBLocalHome(Class<?> eloClass) {
		_eloClass = eloClass;
	}
	public Class<?> getBeanObjectClass() {
		return _eloClass;
	}
	protected javax.ejb.EJBLocalObject create(MethodDescriptor md) throws CreateException {
		try {
			StatelessEJBLocalObject elo = (StatelessEJBLocalObject)_eloClass.getDeclaredConstructor().newInstance();
			elo.setLocalHome((javax.ejb.EJBLocalHome)this);
			return (javax.ejb.EJBLocalObject)elo;
		} catch (ReflectiveOperationException ex) {
			throw new CreateException("Cannot create " + _eloClass.getName() + ": " + ex);
		}
	}
	protected void remove(MethodDescriptor md,Object pk) throws RemoveException {
		throw new RemoveException("A session bean has no primary key to remove it by");
	}
	protected LocalHomeHandle getLocalHomeHandle(MethodDescriptor md) throws EJBException {
		throw new EJBException("This container gives no local home handles");
	}
}
