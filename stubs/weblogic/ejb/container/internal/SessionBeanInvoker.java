/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.ejb.container.internal;

import java.lang.reflect.Proxy;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import weblogic.ejb.container.interfaces.Invokable;

/**
 * Runs a business method of a stateless session bean: a new bean instance (the view's *_Impl
 * class, by the generated classes' naming) gets its session context and ejbCreate, then the view
 * dispatches the call to it. Application exceptions of the method are thrown as they are; any
 * other throwable is handed back for the view to wrap.
 */
final class SessionBeanInvoker {
	static Object invoke(Invokable view,Object[] args,int methodIndex) throws Throwable {
		Object bean;
		try {
			String viewName = view.getClass().getName();
			// Each call gets a new bean that is never removed and whose context methods all throw;
			// WebLogic pools stateless beans.
			bean = Class.forName(viewName.substring(0,viewName.lastIndexOf('_')) + "_Impl").getDeclaredConstructor().newInstance();
			((SessionBean)bean).setSessionContext((SessionContext)Proxy.newProxyInstance(SessionContext.class.getClassLoader(),
																						 new Class<?>[] {SessionContext.class},
																						 (proxy,method,margs) -> { throw new UnsupportedOperationException("This container gives no session context services"); }));
			bean.getClass().getMethod("ejbCreate").invoke(bean);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("Cannot create the bean of " + view.getClass().getName() + ": " + ex,ex);
		}
		try {
			return view.__WL_invoke(bean,args,methodIndex);
		} catch (Throwable th) {
			view.__WL_handleException(methodIndex,th);		// rethrows an application exception
			throw new SystemException(th);
		}
	}
	/** Wraps a throwable that is not an application exception of the method */
	static final class SystemException extends Exception {
		private static final long serialVersionUID = 1L;

		SystemException(Throwable cause) {
			super(cause);
		}
	}
	@SuppressWarnings("unchecked")
	static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
		throw (T)th;
	}
}
