package com.solmevo.r01p.objects.opendata.templating;

import java.io.Serializable;

/**
 * Datos de detalle de un dataset: fechas de creación y actualización, periodicidad (el valor de su combo),
 * departamento origen, periodo de validez y etiquetas (separadas por comas)
 */
public class R01PDetailsData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String createData;
	private String updateDate;
	private String periodicity;
	private String dptoSource;
	private String startUpPeriod;
	private String endPeriod;
	private String tags;

	public String getCreateData() {
		return createData;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public String getPeriodicity() {
		return periodicity;
	}
	public String getDptoSource() {
		return dptoSource;
	}
	public String getStartUpPeriod() {
		return startUpPeriod;
	}
	public String getEndPeriod() {
		return endPeriod;
	}
	public String getTags() {
		return tags;
	}
}
