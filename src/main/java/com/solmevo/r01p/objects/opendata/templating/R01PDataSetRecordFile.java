package com.solmevo.r01p.objects.opendata.templating;

import java.io.Serializable;
import java.util.List;

/**
 * Ficha de un dataset de opendata (lo que recoge la plantilla de opendata en el fichero de datos de un documento):
 * sus datos generales, sus datos de detalle y sus ficheros de documentación
 */
public class R01PDataSetRecordFile implements Serializable {
	private static final long serialVersionUID = 1L;

	private R01PGeneralData generalData;
	private R01PDetailsData detailsData;
	private List<R01POpendataDatasetFile> datasetFiles;

	public R01PGeneralData getGeneralData() {
		return generalData;
	}
	public R01PDetailsData getDetailsData() {
		return detailsData;
	}
	public List<R01POpendataDatasetFile> getDatasetFiles() {
		return datasetFiles;
	}
}
