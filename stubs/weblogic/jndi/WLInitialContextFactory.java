/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.jndi;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/** The server's naming service, in memory: lookup, bind and rebind of names in one flat space */
public class WLInitialContextFactory implements InitialContextFactory {
	private static final Map<String,Object> BINDINGS = new ConcurrentHashMap<String,Object>();

	public Context getInitialContext(Hashtable<?,?> env) {
		return (Context)Proxy.newProxyInstance(Context.class.getClassLoader(),new Class<?>[] {Context.class},(proxy,method,args) -> {
			switch (method.getName()) {
			case "lookup":
				Object bound = BINDINGS.get(args[0].toString());
				if (bound == null) throw new NameNotFoundException(args[0] + " is not bound");
				return bound;
			case "bind":
			case "rebind":
				BINDINGS.put(args[0].toString(),args[1]);
				return null;
			case "close":
				return null;
			default:
				// Unbind, list and the other Context methods fail here; WebLogic's naming service
				// supports them.
				throw new OperationNotSupportedException(method.getName() + " is not supported by this naming service");
			}
		});
	}
}
