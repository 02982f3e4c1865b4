package com.solmevo.r01f.util;

import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Utilidades de colecciones
 */
public class CollectionUtils {
	/**
	 * Convierte una lista en un map cuya key es el valor del miembro indicado de cada elemento
	 * @param accessible true para leer el miembro aunque no sea público
	 */
	public static Map convertListIntoMap(List list,String keyMember,boolean accessible) throws CollectionConverterException {
		Map out = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			Object item = it.next();
			try {
				out.put(ReflectionUtils.getMemberValue(item,keyMember,accessible),item);
			} catch (ReflectionException refEx) {
				throw new CollectionConverterException("No se puede leer el miembro " + keyMember + " de " + item + ": " + refEx.getMessage(),refEx);
			}
		}
		return out;
	}
}
