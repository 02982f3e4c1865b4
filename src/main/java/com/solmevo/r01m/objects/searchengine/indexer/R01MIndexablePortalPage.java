package com.solmevo.r01m.objects.searchengine.indexer;

import java.util.Map;

/**
 * A portal page as the indexers see it: its language pages (by language)
 */
public class R01MIndexablePortalPage extends R01MIndexableContent {
	/**
	 * This is a raw Map, so keys and values are unchecked and readers must cast each entry.
	 */
	private Map langPages;

	public Map getLangPages() {
		return langPages;
	}
	public void setLangPages(Map langPages) {
		this.langPages = langPages;
	}
	private static final long serialVersionUID = 1L;
}
