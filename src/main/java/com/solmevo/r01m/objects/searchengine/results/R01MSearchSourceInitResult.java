package com.solmevo.r01m.objects.searchengine.results;

import com.solmevo.r01f.util.Pager;

import java.io.Serializable;

/**
 * Resultado de la inicialización de una búsqueda en un origen
 */
public class R01MSearchSourceInitResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sourceOid;
	private Pager pager;
	private R01MSearchSourceResume sourceDetails;
	long initPerformMillis;

	public String getSourceOid() {
		return sourceOid;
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
