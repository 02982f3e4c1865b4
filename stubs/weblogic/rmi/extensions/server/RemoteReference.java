/*
 * Stand-in for the WebLogic application server (not served): what the generated RMI client stubs
 * need to compile. A remote client of the server loads those stubs; nothing here calls them.
 */
package weblogic.rmi.extensions.server;

import java.lang.reflect.Method;

/** Reference to a remote object in the server, through which a stub sends its calls */
public interface RemoteReference {
	int getObjectID();
	Object invoke(Object stub,RuntimeMethodDescriptor md,Object[] args,Method method) throws Throwable;
}
