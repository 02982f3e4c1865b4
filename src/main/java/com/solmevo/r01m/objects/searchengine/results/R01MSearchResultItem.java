package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;

/**
 * Un resultado de búsqueda
 */
public class R01MSearchResultItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
