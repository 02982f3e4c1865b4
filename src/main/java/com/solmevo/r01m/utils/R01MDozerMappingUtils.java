package com.solmevo.r01m.utils;

import java.util.HashMap;
import java.util.Map;

import com.solmevo.r01f.xmlproperties.XMLProperties;

import net.sf.dozer.util.mapping.DozerBeanMapper;

/**
 * Mapeo de objetos con Dozer: los ficheros de mapeo de cada aplicación son su propiedad dozer/mappingFile
 */
public class R01MDozerMappingUtils {
	/**
	 * One mapper per app code, built on first use and kept. All access happens under the class
	 * lock because HashMap is not thread-safe.
	 */
	private static final Map<Object,DozerBeanMapper> MAPPERS = new HashMap<Object,DozerBeanMapper>();

	public static synchronized Object map(Object appCode,Object src,Class destClass) {
		DozerBeanMapper mapper = MAPPERS.get(appCode);
		if (mapper == null) {
			// The mapping files are read only when the mapper is built, so later changes to
			// dozer/mappingFile are not seen.
			mapper = new DozerBeanMapper(XMLProperties.getPropertyList(appCode,"dozer/mappingFile"));
			MAPPERS.put(appCode,mapper);
		}
		return mapper.map(src,destClass);
	}
}
