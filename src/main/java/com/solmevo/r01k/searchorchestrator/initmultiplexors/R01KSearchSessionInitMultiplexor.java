/*
 * Contract that takes one search session's oid, language, query and guide elements, together with
 * a map of performers and a callback object, in a single call.
 */
package com.solmevo.r01k.searchorchestrator.initmultiplexors;

import com.solmevo.r01k.searchorchestrator.R01KSearchSourceInitEventListenerImpl;
import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;

import java.util.Map;

/**
 * Multiplexa la llamada a la fase init() de los searchPerformers de los orígenes de búsqueda
 */
public interface R01KSearchSessionInitMultiplexor {
	/**
	 * srcsSearchPerformers is a raw Map, so its key and value types are not checked.
	 * R01MSearchInitializeException is the only checked exception an implementation may throw.
	 */
	public void multiplexInitPhase(String searchSessionOid,String searchSessionLang,
								   R01MQueryObject qry,R01MSearchGuideElement[] guideFutureElements,boolean lazy,
								   Map srcsSearchPerformers,
								   R01KSearchSourceInitEventListenerImpl srcSearchInitializedCallBackObj) throws R01MSearchInitializeException;
}
