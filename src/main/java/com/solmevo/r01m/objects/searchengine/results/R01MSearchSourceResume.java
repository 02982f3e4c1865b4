package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;
import java.util.Collection;

/**
 * Datos de un origen de búsqueda: su nombre y sus destinos de publicación
 */
public class R01MSearchSourceResume implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sourceName;
	/**
	 * Raw Collection with no element type fixed here; null until setAvailablePublicationTargets is
	 * called.
	 */
	private Collection availablePublicationTargets;

	public String getSourceName() {
		return sourceName;
	}
	public void setSourceName(String name) {
		sourceName = name;
	}
	public Collection getAvailablePublicationTargets() {
		return availablePublicationTargets;
	}
	public void setAvailablePublicationTargets(Collection targets) {
		availablePublicationTargets = targets;
	}
}
