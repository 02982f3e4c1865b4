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
}
