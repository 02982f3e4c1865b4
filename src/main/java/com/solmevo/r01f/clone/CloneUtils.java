package com.solmevo.r01f.clone;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;

/**
 * Clonado de objetos
 */
public class CloneUtils {
	/**
	 * Copia profunda de un objeto recorriendo sus miembros por reflexión (con el marshalling de la plataforma)
	 */
	public static Object cloneByReflection(Object obj) {
		// A null object is returned as is, without going through the marshalling.
		if (obj == null) return null;
		try {
			// A round trip through XML, so only what the marshalling writes is copied; static and
			// transient fields are not.
			return XOManager.getObject(null,XOManager.getXML(null,obj));
		} catch (XOMarshallerException xomEx) {
			throw new IllegalStateException("No se puede clonar el objeto " + obj + ": " + xomEx.getMessage(),xomEx);
		}
	}
}
