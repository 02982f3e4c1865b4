package com.solmevo.r01f.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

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
			// getDeclaredConstructor also finds non-public constructors, but newInstance fails on
			// them unless accessible is true. An unknown class or a missing constructor ends as
			// ReflectionException.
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
		// Example: path a.b reads obj.a and then the b of that value. A null met before the last
		// member gives null instead of an exception.
		for (String member : path.split("\\.")) {
			if (val == null) return null;
			try {
				java.lang.reflect.Method getter = null;
				if (useAccessors) {
					// An empty member name, as in a..b, throws StringIndexOutOfBoundsException
					// here, uncaught.
					String cap = Character.toUpperCase(member.charAt(0)) + member.substring(1);
					for (java.lang.reflect.Method m : val.getClass().getMethods()) {
						// Only public methods, inherited ones included. If both getX and isX
						// exist, the later one in getMethods wins, and that order is not
						// specified.
						if (m.getParameterCount() == 0 && (m.getName().equals("get" + cap) || m.getName().equals("is" + cap))) getter = m;
					}
				}
				if (getter != null) {
					val = getter.invoke(val);
				} else {
					java.lang.reflect.Field field = null;
					// Walks up the superclasses, so private fields of a parent are found; the
					// nearest class that declares the name wins.
					for (Class<?> c = val.getClass(); c != null && field == null; c = c.getSuperclass()) {
						try {
							field = c.getDeclaredField(member);
						} catch (NoSuchFieldException nsfEx) {
							// in the superclass
						}
					}
					if (field == null) throw new ReflectionException("There's no member " + member + " in " + val.getClass().getName(),null);
					// Field access ignores visibility, whatever useAccessors says.
					field.setAccessible(true);
					val = field.get(val);
				}
			} catch (ReflectiveOperationException refEx) {
				// An exception thrown by a getter arrives here as InvocationTargetException.
				throw new ReflectionException("Cannot read the member " + member + " of " + val.getClass().getName() + ": " + refEx,refEx);
			}
		}
		return val;
	}
	public static boolean isMap(Class type) {
		// A null type gives false.
		return type != null && java.util.Map.class.isAssignableFrom(type);
	}
	/**
	 * El valor de un miembro (campo) de un objeto
	 * @param accessible true para leer el miembro aunque no sea público
	 */
	public static Object getMemberValue(Object obj,String memberName,boolean accessible) throws ReflectionException {
		try {
			// A null obj throws NullPointerException, which is wrapped as ReflectionException.
			Field f = _field(obj.getClass(),memberName);
			// Without accessible, a non-public field fails with IllegalAccessException.
			if (accessible) f.setAccessible(true);
			return f.get(obj);
		} catch (ReflectiveOperationException | RuntimeException ex) {
			throw new ReflectionException("Cannot get the member " + memberName + " of " + obj + ": " + ex,ex);
		}
	}
	/**
	 * Establece el valor de un miembro (campo) de un objeto
	 * @param memberType el tipo del valor
	 */
	public static void setMemberValue(Object obj,String memberName,Class memberType,Object value,boolean accessible) throws ReflectionException {
		try {
			Field f = _field(obj.getClass(),memberName);
			if (accessible) f.setAccessible(true);
			// cast throws ClassCastException when the value is not of memberType; null passes.
			f.set(obj,memberType.cast(value));
		} catch (ReflectiveOperationException | RuntimeException ex) {
			throw new ReflectionException("Cannot set the member " + memberName + " of " + obj + ": " + ex,ex);
		}
	}
	/**
	 * Establece el valor del miembro al que lleva un path de miembros separados por puntos (p.ej. contentTypology.clusterOid);
	 * los objetos intermedios nulos se crean con su constructor sin argumentos
	 */
	public static void setMemberValueUsingPath(Object obj,String memberPath,Object value,boolean accessible) throws NoSuchFieldException,ReflectionException {
		String[] members = memberPath.split("\\.");
		Object curr = obj;
		try {
			for (int i = 0; i < members.length; i++) {
				Field f = _field(curr.getClass(),members[i]);
				if (accessible) f.setAccessible(true);
				if (i == members.length - 1) {
					f.set(curr,value);
				} else {
					Object next = f.get(curr);
					if (next == null) {
						// A null intermediate is filled with a new instance of the field's
						// declared type. An interface or abstract type fails and ends as
						// ReflectionException. Objects created before a later failure stay set.
						Constructor<?> c = f.getType().getDeclaredConstructor();
						c.setAccessible(true);
						next = c.newInstance();
						f.set(curr,next);
					}
					curr = next;
				}
			}
		} catch (NoSuchFieldException nsfEx) {
			// A missing field is rethrown as is, not wrapped, so callers can tell it apart.
			throw nsfEx;
		} catch (ReflectiveOperationException | RuntimeException ex) {
			throw new ReflectionException("Cannot set the member " + memberPath + " of " + obj + ": " + ex,ex);
		}
	}
	private static Field _field(Class<?> type,String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException nsfEx) {
				// seguir por la superclase
			}
		}
		// The message names the class the search started from.
		throw new NoSuchFieldException(name + " in " + type.getName());
	}
	public static boolean isSameClassAs(Class type,Class otherType) {
		// Identity only: a subclass is not the same class.
		return type == otherType;
	}
}
