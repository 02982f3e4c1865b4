package com.solmevo.r01k.searchorchestrator;

import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;

/**
 * Recibe el resultado de la inicialización de cada origen de búsqueda
 */
public interface R01KSearchSourceInitEventsListener {
	/**
	 * Called with the init result of each search source. The session result is read separately
	 * through getSessionSearchInitResult.
	 */
	public void searchInitializedInSource(R01MSearchSourceInitResult srcInitResult);
	public R01MSessionSearchInitResult getSessionSearchInitResult();
}
