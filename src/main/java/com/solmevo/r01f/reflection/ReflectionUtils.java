package com.solmevo.r01f.reflection;

import java.lang.reflect.Constructor;

/**
 * Reflection utilities
 */
public class ReflectionUtils {
	public static Object getObjectInstance(String className) throws ReflectionException {
		return getObjectInstance(className,null,null,false);
	}
	/**
	 * Creates an instance of the class with the constructor of the given parameter types
	 * @param accessible true to use the constructor even if it is not public
	 */
	public static Object getObjectInstance(String className,Class[] paramTypes,Object[] params,boolean accessible) throws ReflectionException {
		try {
			Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(paramTypes == null ? new Class[0] : paramTypes);
			if (accessible) constructor.setAccessible(true);
			return constructor.newInstance(params == null ? new Object[0] : params);
		} catch (ReflectiveOperationException | RuntimeException ex) {
			throw new ReflectionException("Cannot create an instance of " + className + ": " + ex,ex);
		}
	}
}
