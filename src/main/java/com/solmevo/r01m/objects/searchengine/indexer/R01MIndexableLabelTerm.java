package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * A term of a catalog label in a language
 */
public class R01MIndexableLabelTerm implements Serializable {
	/**
	 * Read-only here: no constructor or setter in this class assigns lang or termText.
	 */
	private String lang;
	private String termText;

	public String getLang() {
		return lang;
	}
	public String getTermText() {
		return termText;
	}
	private static final long serialVersionUID = 1L;
}
