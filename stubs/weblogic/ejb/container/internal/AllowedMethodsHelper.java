/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.ejb.container.internal;

import java.util.ArrayDeque;
import java.util.Deque;

/** Keeps, per thread, the beans whose container callbacks are running */
public class AllowedMethodsHelper {
	private static final ThreadLocal<Deque<Object>> BEANS = ThreadLocal.withInitial(ArrayDeque::new);

	public static void pushBean(Object bean) {
		BEANS.get().push(bean);
	}
	public static void popBean() {
		BEANS.get().pop();
	}
}
