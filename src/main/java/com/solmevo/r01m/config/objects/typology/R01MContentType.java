package com.solmevo.r01m.config.objects.typology;

import java.util.List;

import com.solmevo.r01m.config.objects.searchengine.R01MSearchSourceIndexer;

/**
 * Configuración de un tipo de contenido (de una familia de un cluster): sus indexadores
 */
public class R01MContentType extends R01MBaseTypologyObject {
	private static final long serialVersionUID = 1L;

	private List<R01MSearchSourceIndexer> typoIndexer;

	public List<R01MSearchSourceIndexer> getTypoIndexer() {
		return typoIndexer;
	}
}
