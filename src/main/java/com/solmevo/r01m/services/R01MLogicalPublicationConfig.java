package com.solmevo.r01m.services;

/**
 * The config of a logical publication (a publication repository): where its contents and portals are published
 */
public class R01MLogicalPublicationConfig {
	private final String contentBasePath;
	private final String portalBasePath;

	public R01MLogicalPublicationConfig(String contentBasePath,String portalBasePath) {
		this.contentBasePath = contentBasePath;
		this.portalBasePath = portalBasePath;
	}
	public String getContentBasePath() {
		return contentBasePath;
	}
	public String getPortalBasePath() {
		return portalBasePath;
	}
}
