/*
 * Gathers the search initialization results reported by each source into one session result, and
 * times them from the moment the listener was built. Sources report through
 * searchInitializedInSource. getSessionSearchInitResult stamps the total elapsed time and returns
 * the same shared object, so each later call updates that time on it.
 */
package com.solmevo.r01k.searchorchestrator;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;

public class R01KSearchSourceInitEventListenerImpl
	 implements R01KSearchSourceInitEventsListener {

	private R01MSessionSearchInitResult _sessionSrchInitResult;
	private long _initMuxStartTime;
	
	public R01KSearchSourceInitEventListenerImpl() {
		_sessionSrchInitResult = new R01MSessionSearchInitResult();
		_initMuxStartTime = System.currentTimeMillis();
	}

	public void searchInitializedInSource(R01MSearchSourceInitResult srcInitResult) {
		long initPerformMillis = System.currentTimeMillis() - _initMuxStartTime;
		// A result is kept only when its pager holds at least one element, and it is stored with
		// the milliseconds elapsed when it arrived. Null results and missing or empty pagers are
		// only logged.
		if (srcInitResult != null) {
			if (srcInitResult.getPager() != null && srcInitResult.getPager().getElementCount() > 0) {
				_sessionSrchInitResult.addSourceInitResult(srcInitResult,initPerformMillis);
			} else {
				R01FLog.to("r01k.session").warning("El origen de resultados " + srcInitResult.getSourceOid() + " ha devuelto un Pager NO VALIDO!!");
			}
		} else {
			R01FLog.to("r01k.session").warning("Un origen de resultados ha devuelto un resultado de inicializaci\u00f3n NULO!");
		}
	}
	public R01MSessionSearchInitResult getSessionSearchInitResult() {
		_sessionSrchInitResult.setInitPerformMillis(System.currentTimeMillis() - _initMuxStartTime);
		return _sessionSrchInitResult;
	}

}
