package com.solmevo.r01m.objects.searchengine.guide;

import java.io.Serializable;

/**
 * Elemento de una guía de navegación
 */
public class R01MSearchGuideElement implements Serializable {
	private static final long serialVersionUID = 1L;
}
