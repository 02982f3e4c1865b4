package com.solmevo.r01m.config.objects.searchengine;

import java.io.Serializable;
import java.util.Map;

/**
 * Configuración de un indexador de un origen de búsqueda (o de un tipo): su clase, si está activo, su
 * orden al indexar y al desindexar y sus propiedades
 */
public class R01MSearchSourceIndexer implements Serializable {
	private static final long serialVersionUID = 1L;

	private String implClassName;
	/**
	 * false unless set, so an unconfigured indexer counts as inactive.
	 */
	private boolean active;
	/**
	 * The orders are kept as strings; turning them into a sort order is up to the caller.
	 */
	private String orderToIndex;
	private String orderToUnindex;
	private String nativeDateFormat;
	/**
	 * Raw map, returned as is without copying.
	 */
	private Map properties;

	public String getImplClassName() {
		return implClassName;
	}
	public boolean isActive() {
		return active;
	}
	public String getOrderToIndex() {
		return orderToIndex;
	}
	public String getOrderToUnindex() {
		return orderToUnindex;
	}
	public String getNativeDateFormat() {
		return nativeDateFormat;
	}
	public Map getProperties() {
		return properties;
	}
}
