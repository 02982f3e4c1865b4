package com.solmevo.r01m.config.objects.typology;

/**
 * Tipo de contenido de la tipología
 */
public class R01MContentType extends R01MBaseTypologyObject {
	private static final long serialVersionUID = 1L;
}
