package com.solmevo.r01m.objects.searchengine.indexer;

/**
 * A label of the geographic catalog given to a content
 */
public class R01MIndexableGeoCatalog extends R01MIndexableStructureCatalog {
	/**
	 * No constructor or setter in this class assigns these two; they sit beside the inherited
	 * structure and label oids.
	 */
	private String geoStructureOid;
	private String geoLabelOid;

	public String getGeoStructureOid() {
		return geoStructureOid;
	}
	public String getGeoLabelOid() {
		return geoLabelOid;
	}
	private static final long serialVersionUID = 1L;
}
