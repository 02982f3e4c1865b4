package com.solmevo.r01m.objects.searchengine.results;

import com.solmevo.r01f.util.Pager;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;

import java.io.Serializable;

/**
 * Resultado de la inicialización de una búsqueda en un origen: el paginador, los elementos de la guía con su
 * número de resultados y los resultados de la primera página
 */
public class R01MSearchSourceInitResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sourceOid;
	private Pager pager;
	private R01MSearchGuideElement[] guideElements;
	private R01MSearchResultItem[] firstPageItems;
	private R01MSearchSourceResume sourceDetails;
	/**
	 * Package-private so R01MSessionSearchInitResult.addSourceInitResult can stamp it; the
	 * constructor leaves it at 0.
	 */
	long initPerformMillis;

	private R01MSearchSourceInitResult() {
		// para el marshalling
	}
	/**
	 * The source details are not part of the constructor and stay null until setSourceDetails is
	 * called.
	 */
	public R01MSearchSourceInitResult(String theSourceOid,Pager thePager,R01MSearchGuideElement[] theGuideElements,R01MSearchResultItem[] theFirstPageItems) {
		sourceOid = theSourceOid;
		pager = thePager;
		guideElements = theGuideElements;
		firstPageItems = theFirstPageItems;
	}
	public String getSourceOid() {
		return sourceOid;
	}
	/**
	 * The session result keys this result by its oid when it is added, so the oid must be set
	 * before adding it.
	 */
	public void setSourceOid(String oid) {
		sourceOid = oid;
	}
	public Pager getPager() {
		return pager;
	}
	public R01MSearchSourceResume getSourceDetails() {
		return sourceDetails;
	}
	public void setSourceDetails(R01MSearchSourceResume details) {
		sourceDetails = details;
	}
}
