package com.solmevo.r01p.objects.opendata.templating;

import java.io.Serializable;

/**
 * Fichero de descarga de un dataset: su ruta, tipo MIME, tamaño, y el valor de los combos de su formato y unidades
 */
public class R01POpendataDatasetItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String contentRelativePath;
	private String mimeType;
	private String size;
	private String type;
	private String units;

	public String getContentRelativePath() {
		return contentRelativePath;
	}
	public String getMimeType() {
		return mimeType;
	}
	public String getSize() {
		return size;
	}
	public String getType() {
		return type;
	}
	public String getUnits() {
		return units;
	}
}
