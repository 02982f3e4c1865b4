/*
 * Stand-in for the WebLogic application server (not served): what the generated RMI client stubs
 * need to compile. A remote client of the server loads those stubs; nothing here calls them.
 */
package weblogic.rmi.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Utilities {
	/** The methods of the remote interfaces, ordered by name and then by signature */
	public static Method[] getRemoteRMIMethods(Class<?>[] interfaces) {
		List<Method> methods = new ArrayList<Method>();
		for (Class<?> intf : interfaces) {
			for (Method m : intf.getMethods()) {
				if (!methods.contains(m)) methods.add(m);
			}
		}
		methods.sort(Comparator.comparing(Method::getName).thenComparing(Method::toString));
		return methods.toArray(new Method[0]);
	}
}
