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
	/**
	 * The value of the member at the path (names of fields separated by '.') of the object; null if a member
	 * on the way is null
	 * @param useAccessors true to read each member with its getter (getX/isX) when it has one
	 */
	public static Object getMemberValueUsingPath(Object obj,String path,boolean useAccessors) throws ReflectionException {
		Object val = obj;
		for (String member : path.split("\\.")) {
			if (val == null) return null;
			try {
				java.lang.reflect.Method getter = null;
				if (useAccessors) {
					String cap = Character.toUpperCase(member.charAt(0)) + member.substring(1);
					for (java.lang.reflect.Method m : val.getClass().getMethods()) {
						if (m.getParameterCount() == 0 && (m.getName().equals("get" + cap) || m.getName().equals("is" + cap))) getter = m;
					}
				}
				if (getter != null) {
					val = getter.invoke(val);
				} else {
					java.lang.reflect.Field field = null;
					for (Class<?> c = val.getClass(); c != null && field == null; c = c.getSuperclass()) {
						try {
							field = c.getDeclaredField(member);
						} catch (NoSuchFieldException nsfEx) {
							// in the superclass
						}
					}
					if (field == null) throw new ReflectionException("There's no member " + member + " in " + val.getClass().getName(),null);
					field.setAccessible(true);
					val = field.get(val);
				}
			} catch (ReflectiveOperationException refEx) {
				throw new ReflectionException("Cannot read the member " + member + " of " + val.getClass().getName() + ": " + refEx,refEx);
			}
		}
		return val;
	}
	public static boolean isMap(Class type) {
		return type != null && java.util.Map.class.isAssignableFrom(type);
	}
}
