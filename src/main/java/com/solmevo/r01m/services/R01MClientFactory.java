package com.solmevo.r01m.services;

/**
 * Factoría de los APIs de la plataforma
 */
public class R01MClientFactory {
	public static R01MSearchEngineConfigAPI getSearchEngineConfigAPI() {
		return new R01MSearchEngineConfigAPI();
	}
}
