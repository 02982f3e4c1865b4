package com.solmevo.r01m.config.objects.searchengine;

import java.io.Serializable;
import java.util.Map;

/**
 * Configuración de un searchPerformer de un origen de búsqueda
 */
public class R01MSearchSourcePerformer implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String implClassName;
	private String nativeDateFormat;
	private Map properties;

	public String getId() {
		return id;
	}
	public String getImplClassName() {
		return implClassName;
	}
	public String getNativeDateFormat() {
		return nativeDateFormat;
	}
	public Map getProperties() {
		return properties;
	}
}
