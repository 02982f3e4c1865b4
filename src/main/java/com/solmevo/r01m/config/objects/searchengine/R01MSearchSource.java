/*
 * Holds the configuration of one search source: its oid, its context, localized names, available
 * clusters and publication targets, the location of its metadata storage config, its indexers, and
 * a list of search performers, one of which is active by id. The active performer is stored only
 * as an id, and getActiveSearchPerformer resolves it on each call by a linear search of the
 * performer list.
 */
package com.solmevo.r01m.config.objects.searchengine;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Configuración de un origen de búsqueda
 */
public class R01MSearchSource implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oid;
	private String internalName;
	private String context;
	private Map name;							// idioma -> nombre
	private Map availableClusters;				// oid del cluster -> nombre
	private Collection availablePublicationTargets;
	private String activeSearchPerformer;		// id del searchPerformer activo
	private List searchPerformers;				// R01MSearchSourcePerformer
	private R01MSearchMetaDataStorageConfigLocation searchMetaDataStorageConfigLocation;
	private List<R01MSearchSourceIndexer> indexers;

	public String getOid() {
		return oid;
	}
	public String getInternalName() {
		return internalName;
	}
	public String getContext() {
		return context;
	}
	public Map getName() {
		return name;
	}
	public Map getAvailableClusters() {
		return availableClusters;
	}
	public Collection getAvailablePublicationTargets() {
		return availablePublicationTargets;
	}
	public R01MSearchMetaDataStorageConfigLocation getSearchMetaDataStorageConfigLocation() {
		return searchMetaDataStorageConfigLocation;
	}
	/**
	 * Null when no performer has the stored id, including when the performer list is unset.
	 */
	public R01MSearchSourcePerformer getActiveSearchPerformer() {
		return getSearchPerformer(activeSearchPerformer);
	}
	/**
	 * El searchPerformer del origen con el id dado (null si no lo hay)
	 */
	public R01MSearchSourcePerformer getSearchPerformer(String performerId) {
		if (searchPerformers == null) return null;
		for (Iterator it = searchPerformers.iterator(); it.hasNext(); ) {
			R01MSearchSourcePerformer performer = (R01MSearchSourcePerformer)it.next();
			// If ids repeat, the first performer whose id equals the one asked for wins.
			if (performer.getId().equals(performerId)) return performer;
		}
		return null;
	}
	public List<R01MSearchSourceIndexer> getIndexers() {
		return indexers;
	}
}
