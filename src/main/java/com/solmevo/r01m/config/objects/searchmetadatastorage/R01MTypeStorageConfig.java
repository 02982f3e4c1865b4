/*
 * Storage config of a type; its properties and metadata all come from the base storage object.
 */
package com.solmevo.r01m.config.objects.searchmetadatastorage;

/**
 * Almacenamiento de un tipo
 */
public class R01MTypeStorageConfig extends R01MBaseTypoStorageObject {
	private static final long serialVersionUID = 1L;
}
