package com.solmevo.r01k.searchorchestrator.searchperformers;

import java.util.List;

/**
 * Resultado de la query de contaje de la inicialización: el número total de resultados y, si el motor los da, los de la primera página
 */
public class R01KInitQueryResult {
	/**
	 * Count of all results, whether or not the first page is present.
	 */
	private final int _totalResultsCount;
	private final List _firstPageResults;

	public R01KInitQueryResult(int totalResultsCount,List firstPageResults) {
		_totalResultsCount = totalResultsCount;
		// The list is kept as passed in, not copied, so later changes by the caller show through.
		_firstPageResults = firstPageResults;
	}
	public int getTotalResultsCount() {
		return _totalResultsCount;
	}
	public List getFirstPageResults() {
		return _firstPageResults;
	}
}
