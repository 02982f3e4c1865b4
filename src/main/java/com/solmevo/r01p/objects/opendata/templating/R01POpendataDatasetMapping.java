package com.solmevo.r01p.objects.opendata.templating;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.contentmodel.R01MDataFile;
import com.solmevo.r01m.objects.contentmodel.R01MDocument;
import com.solmevo.r01m.services.R01MContentModelAPI;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * Mapeo de los datos de la plantilla de opendata de un fichero de datos a la ficha del dataset: el fichero de datos guarda
 * sus datos en la carpeta del contenido en el datastore (&lt;idioma&gt;_&lt;nombre interno del documento&gt;/&lt;nombre
 * interno del fichero de datos&gt;.xml, marshalling de la plataforma)
 */
public class R01POpendataDatasetMapping {
	/**
	 * @return la ficha del dataset o null si el fichero de datos no tiene datos de opendata
	 */
	public static R01PDataSetRecordFile mapObject(R01MUserContext userContext,R01MContent content,R01MDocument document,String dataFileOid) {
		R01MDataFile dataFile = document.getDataFiles().get(dataFileOid);
		File file = new File(new File(R01MContentModelAPI.getDataStoreDir(),content.getOid()),
							 document.getLanguage() + "_" + document.getInternalName() + "/" + dataFile.getInternalName() + ".xml");
		if (!file.isFile()) return null;
		try {
			return (R01PDataSetRecordFile)XOManager.getObject(R01MConstants.INDEXABLEOBJECTS_MAPFILE,new String(Files.readAllBytes(file.toPath()),StandardCharsets.UTF_8));
		} catch (IOException | XOMarshallerException ex) {
			throw new IllegalStateException("No se pueden leer los datos de opendata del fichero de datos " + dataFileOid + " (" + file + "): " + ex.getMessage(),ex);
		}
	}
}
