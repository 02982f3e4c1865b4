package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;
import java.util.List;

/**
 * Documentos enlazados de un resultado, por tipo de enlace
 */
public class R01MSearchResultItemDocumentLinkedDataInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String linkType;
	private List documentOids;

	private R01MSearchResultItemDocumentLinkedDataInfo() {
		// para el marshalling
	}
	/**
	 * Keeps the caller's list, not a copy. This class has no getters for either field.
	 */
	public R01MSearchResultItemDocumentLinkedDataInfo(String theLinkType,List theDocumentOids) {
		linkType = theLinkType;
		documentOids = theDocumentOids;
	}
}
