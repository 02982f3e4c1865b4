package com.solmevo.r01m.config.objects.searchengine;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Configuración del buscador: los orígenes de búsqueda (por su oid)
 */
public class R01MSearchEngineConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private String defaultContext;
	/**
	 * Values are cast to R01MSearchSource when read, so any other type fails with
	 * ClassCastException.
	 */
	private Map searchSources;		// oid -> R01MSearchSource

	public String getDefaultContext() {
		return defaultContext;
	}
	public Map getSearchSources() {
		return searchSources;
	}
	/**
	 * El origen de búsqueda con el oid dado en el contexto dado (null si no hay ninguno)
	 */
	public R01MSearchSource getSearchSourceCfg(String context,String sourceOid) {
		if (searchSources == null) return null;
		// Linear scan where oid and context must both match; every source needs a non-null oid and
		// context.
		for (Iterator it = searchSources.values().iterator(); it.hasNext(); ) {
			R01MSearchSource src = (R01MSearchSource)it.next();
			if (src.getOid().equals(sourceOid) && src.getContext().equals(context)) return src;
		}
		return null;
	}
	/**
	 * The search sources of the given context (by oid)
	 */
	public Map<String,R01MSearchSource> getSearchSources(String context) {
		// The LinkedHashMap keeps searchSources' order. A later source with the same oid replaces
		// an earlier one. The result is never null, and empty when nothing matches.
		Map<String,R01MSearchSource> sources = new LinkedHashMap<String,R01MSearchSource>();
		if (searchSources != null) {
			for (Iterator it = searchSources.values().iterator(); it.hasNext(); ) {
				R01MSearchSource src = (R01MSearchSource)it.next();
				if (src.getContext().equals(context)) sources.put(src.getOid(),src);
			}
		}
		return sources;
	}
}
