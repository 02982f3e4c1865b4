package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;

/**
 * Configuración del almacenamiento de metadatos de búsqueda de un server/dataStore
 */
public class R01MSearchMetaDataStorageConfig implements Serializable {
	private static final long serialVersionUID = 1L;
}
