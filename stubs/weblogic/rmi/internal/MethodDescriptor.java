/*
 * Stand-in for the WebLogic application server (not served): what the generated RMI client stubs
 * need to compile. A remote client of the server loads those stubs; nothing here calls them.
 */
package weblogic.rmi.internal;

import java.lang.reflect.Method;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;

/** Descriptor of a remote method: the method, its interface, its call flags, timeout and target object */
public class MethodDescriptor implements RuntimeMethodDescriptor {
	private final Method _method;
	private final Class<?> _remoteInterface;
	private final boolean[] _flags;
	private final int _timeOut;
	private final int _objectID;

	public MethodDescriptor(Method method,Class<?> remoteInterface,boolean oneway,boolean transactional,boolean idempotent,boolean synchronous,int timeOut,int objectID) {
		_method = method;
		_remoteInterface = remoteInterface;
		_flags = new boolean[] {oneway,transactional,idempotent,synchronous};
		_timeOut = timeOut;
		_objectID = objectID;
	}
	public String toString() {
		return _remoteInterface.getName() + "." + _method.getName() + " (object " + _objectID + ", timeout " + _timeOut + ")";
	}
}
