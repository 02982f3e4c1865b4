package com.solmevo.r01p.objects.opendata.templating;

import java.io.Serializable;

/**
 * Fichero de documentación de un dataset: su texto y su ruta
 */
public class R01POpendataDatasetFile implements Serializable {
	private static final long serialVersionUID = 1L;

	private String text;
	private String contentRelativePath;

	public String getText() {
		return text;
	}
	public String getContentRelativePath() {
		return contentRelativePath;
	}
}
