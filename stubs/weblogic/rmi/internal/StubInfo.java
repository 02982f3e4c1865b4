/*
 * Stand-in for the WebLogic application server (not served): what the generated RMI client stubs
 * need to compile. A remote client of the server loads those stubs; nothing here calls them.
 */
package weblogic.rmi.internal;

import java.lang.reflect.Method;

import weblogic.rmi.extensions.server.RemoteReference;

/** What a client stub is built from: the remote interfaces and the reference to the remote object */
public interface StubInfo {
	Class<?>[] getInterfaces();
	RemoteReference getRemoteRef();
	int getTimeOut(Method method);
}
