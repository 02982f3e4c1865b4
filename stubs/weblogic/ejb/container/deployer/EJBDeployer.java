/*
 * Stand-in for the WebLogic application server (not served): the container's part that the
 * generated EJB classes call, and no more.
 */
package weblogic.ejb.container.deployer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBHome;
import weblogic.ejb.container.internal.StatelessEJBLocalHome;

/**
 * Deployment of a stateless session bean view: creates its generated home, sets the md_* method
 * descriptors of the home and of its bean view class, and binds the home under its JNDI name.
 */
public class EJBDeployer {
	public static Object deploy(String jndiName,Class<?> homeImplClass) throws NamingException {
		try {
			Object home = homeImplClass.getDeclaredConstructor().newInstance();
			_setDescriptors(homeImplClass,home);
			_setDescriptors(home instanceof StatelessEJBHome ? ((StatelessEJBHome)home).getBeanObjectClass()
															 : ((StatelessEJBLocalHome)home).getBeanObjectClass(),null);
			new InitialContext().rebind(jndiName,home);
			return home;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("Cannot deploy " + homeImplClass.getName() + ": " + ex,ex);
		}
	}
	private static void _setDescriptors(Class<?> type,Object instance) throws IllegalAccessException {
		for (Field f : type.getDeclaredFields()) {
			if (f.getType() == MethodDescriptor.class && f.getName().startsWith("md_")
			 && Modifier.isStatic(f.getModifiers()) == (instance == null)) f.set(instance,new MethodDescriptor(f.getName()));
		}
	}
}
