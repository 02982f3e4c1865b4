/*
 * Stores a content's RDF text as a file inside that content's work area, acting as the master
 * system user through the content data API. The work-area relative path is computed first only to
 * name the location in the error log, and any failure during the upload is logged rather than
 * thrown.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.searchengine.servlet.R01MSearchEngineWebConstants;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MContentDataAPI;
import com.solmevo.r01m.utils.R01MPathHelpper;

import java.io.ByteArrayInputStream;

public class R01KRDFIndexerProcessor {
	public R01KRDFIndexerProcessor() {
	    super();
	}

	/**
	 * idxCont must be non-null, since its fields are read before the try block; the RDF text is
	 * encoded with the platform default charset before upload.
	 */
	public void execIndexContent(R01MContent idxCont, StringBuffer rdfFile)
	throws R01MSearchIndexerException {
		// Ruta relativa del contenido en la WA (para las trazas de error)
		String contentWARelPath = R01MPathHelpper.getContentWorkAreaRelativePath(
																				 idxCont.getTypo(),
																				 idxCont.getStoreLocation(),
																				 idxCont.getOid(),
																				 idxCont.getInternalName(),
																				 idxCont.getName());
		// Every exception, including failure to get the API client, is caught here, so callers
		// never see an upload failure despite the declared exception.
		try {
			R01MContentDataAPI contentDataAPI = R01MClientFactory.getContentDataAPI(R01MAuthManager.createMasterSystemUserContext(),
																					idxCont.getOid());
			//Subir el fichero RDF a la WA del contenido
			contentDataAPI.uploadFileInContent(R01MSearchEngineWebConstants.RDF_CONTENT_RELATIVE_PATH,
											   new ByteArrayInputStream(rdfFile.toString().getBytes()));
		} catch(Exception ex) {
			// Error en servicio remoto
			R01FLog.to("r01k.indexerProcessor").severe("Error al subir el fichero del RDF al interwoven. Ruta: " + contentWARelPath + "/" + R01MSearchEngineWebConstants.RDF_CONTENT_RELATIVE_PATH + ". Oid " + idxCont.getOid() + ". Mensaje: " + ex.getMessage());
		}
	}
}
