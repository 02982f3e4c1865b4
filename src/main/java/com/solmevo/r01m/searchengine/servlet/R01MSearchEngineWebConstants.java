package com.solmevo.r01m.searchengine.servlet;

/**
 * Constantes de la parte web del buscador
 */
public class R01MSearchEngineWebConstants {
	/** Ficheros RDF y DCAT del contenido (relativos a su carpeta) */
	public static final String RDF_CONTENT_RELATIVE_PATH = "opendata/rdf.xml";
	/**
	 * Both paths fall under opendata/, which the content export leaves out of its zip.
	 */
	public static final String DCAT_CONTENT_RELATIVE_PATH = "opendata/dcat.xml";
}
