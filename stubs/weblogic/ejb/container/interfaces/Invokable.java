/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.ejb.container.interfaces;

/** A bean view whose business methods the container dispatches by index */
public interface Invokable {
	Object __WL_invoke(Object bean,Object[] args,int methodIndex) throws Throwable;
	/** Rethrows the throwable if it is an application exception of the method, else returns */
	void __WL_handleException(int methodIndex,Throwable th) throws Throwable;
}
