package com.solmevo.r01m.objects.portalmodel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A page of a portal: its visual areas by language, its friendly URLs by language and its publications
 */
public class R01MPage implements Serializable {
	private String oid;
	private String portalOid;
	private String name;
	private String internalName;
	private boolean indexActive;
	/**
	 * Pages reuse the content location type.
	 */
	private com.solmevo.r01m.objects.contentmodel.R01MContentLocation location;
	/**
	 * Outer map keyed by language; each inner map holds that language's visual area includes.
	 */
	private Map<String,Map<String,R01MPageVAInclude>> visualAreasGroupedByLanguage;
	private List<com.solmevo.r01m.objects.contentmodel.R01MDocumentPublicationTarget> publicationInfo;
	private Map<String,String> friendlyURLsByLanguage;

	public String getOid() {
		return oid;
	}
	public String getPortalOid() {
		return portalOid;
	}
	public String getInternalName() {
		return internalName;
	}
	public String getName() {
		return name;
	}
	/**
	 * Where the page is stored (its portal's server, data store, area and work area)
	 */
	public com.solmevo.r01m.objects.contentmodel.R01MContentLocation getLocation() {
		return location;
	}
	public boolean isIndexActive() {
		return indexActive;
	}
	public void setIndexActive(boolean indexActive) {
		this.indexActive = indexActive;
	}
	public Map<String,Map<String,R01MPageVAInclude>> getVisualAreasGroupedByLanguage() {
		return visualAreasGroupedByLanguage;
	}
	public List<com.solmevo.r01m.objects.contentmodel.R01MDocumentPublicationTarget> getPublicationInfo() {
		return publicationInfo;
	}
	public Map<String,String> getFriendlyURLsByLanguage() {
		return friendlyURLsByLanguage;
	}
	private static final long serialVersionUID = 1L;
	/**
	 * true if the page is published in some repository
	 */
	public boolean isPublishedInAnyRepository() {
		// Same state 1 test as getPublishedRepository, which also returns the repository oid.
		if (publicationInfo != null) {
			for (com.solmevo.r01m.objects.contentmodel.R01MDocumentPublicationTarget target : publicationInfo) {
				if (target.getState() == 1) return true;
			}
		}
		return false;
	}
	/**
	 * The first repository in which the page is published (state 1), or null
	 */
	public String getPublishedRepository() {
		// Null both when there is no publication list and when nothing is in state 1.
		if (publicationInfo != null) {
			for (com.solmevo.r01m.objects.contentmodel.R01MDocumentPublicationTarget target : publicationInfo) {
				// Publication order decides: the first target in state 1 wins when several are
				// published.
				if (target.getState() == 1) return target.getOid();
			}
		}
		return null;
	}
}
