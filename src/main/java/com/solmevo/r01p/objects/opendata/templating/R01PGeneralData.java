package com.solmevo.r01p.objects.opendata.templating;

import java.io.Serializable;
import java.util.List;

/**
 * Datos generales de un dataset: denominación, descripción, si es estadístico y los ficheros de descarga
 */
public class R01PGeneralData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String denomination;
	private String description;
	private boolean statistic;
	private List<R01POpendataDatasetItem> downloadDataset;

	public String getDenomination() {
		return denomination;
	}
	public String getDescription() {
		return description;
	}
	public boolean isStatistic() {
		return statistic;
	}
	public List<R01POpendataDatasetItem> getDownloadDataset() {
		return downloadDataset;
	}
}
