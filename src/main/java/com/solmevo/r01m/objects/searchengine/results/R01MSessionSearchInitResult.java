package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Resultado de la inicialización de una sesión de búsqueda: el de cada origen (por su oid)
 */
public class R01MSessionSearchInitResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map sourcesInitResults = new LinkedHashMap();
	private long initPerformMillis;

	/**
	 * @param initPerformMillis los milisegundos desde el comienzo de la inicialización hasta que terminó el origen
	 */
	public void addSourceInitResult(R01MSearchSourceInitResult srcInitResult,long initPerformMillis) {
		srcInitResult.initPerformMillis = initPerformMillis;
		sourcesInitResults.put(srcInitResult.getSourceOid(),srcInitResult);
	}
	public Map getSourcesInitResults() {
		return sourcesInitResults;
	}
	public long getInitPerformMillis() {
		return initPerformMillis;
	}
	public void setInitPerformMillis(long millis) {
		initPerformMillis = millis;
	}
}
