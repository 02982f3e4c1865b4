package com.solmevo.r01m.utils.portal;

/**
 * Paths of the portals
 */
public class R01MPortalPathHelpper {
	/**
	 * The URI of a page of a portal in a language: /&lt;portal&gt;/&lt;language&gt;/&lt;page&gt;.html
	 */
	public static String obtainPortalPageURL(String portalOid,String pageInternalName,String language) {
		return "/" + portalOid + "/" + language + "/" + pageInternalName + ".html";
	}
	/**
	 * The path with its variables [?0], [?1] and [?2] replaced by the portal, the page and the language
	 */
	public static String replacePortalPageLanguageCodeInPath(String path,String portal,String page,String language) {
		return path.replace("[?0]",portal).replace("[?1]",page).replace("[?2]",language);
	}
}
