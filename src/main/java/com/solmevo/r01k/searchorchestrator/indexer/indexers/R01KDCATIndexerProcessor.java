/*
 * Uploads RDF text that was built for a content into that same content as a file, through the
 * content data API, at the DCAT relative path. The work-area path is computed only so that a
 * failure message can show where the file was meant to go. Any exception type, including one from
 * creating the client, ends in the severe log instead of reaching the caller.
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
import java.io.InputStream;

public class R01KDCATIndexerProcessor {

	/**
	 * Sube al contenido el fichero RDF generado a partir del mismo.
	 * Si falla la subida solo se registra el error.
	 * @param content
	 * @param rdfFile
	 * @throws R01MSearchIndexerException 
	 */
	public void execIndexContent(final R01MContent content,
						  		 final StringBuffer rdfFile) throws R01MSearchIndexerException {
		String contentWARelPath = R01MPathHelpper.getContentWorkAreaRelativePath(content.getTypo(),
				  											   					   	 content.getStoreLocation(),
				  											   					   	 content.getOid(),
				  											   					   	 content.getInternalName(),
				  											   					   	 content.getName());
		InputStream is = null;
		try {
			// The client is opened with a master system user context and bound to the content's
			// oid. The RDF text becomes bytes in the platform default charset.
			R01MContentDataAPI contentDataAPI = R01MClientFactory.getContentDataAPI(R01MAuthManager.createMasterSystemUserContext(),
																					content.getOid());
			is = new ByteArrayInputStream(rdfFile.toString().getBytes());
			contentDataAPI.uploadFileInContent(R01MSearchEngineWebConstants.DCAT_CONTENT_RELATIVE_PATH,
											   is);
		} catch (final Exception ex) {
			R01FLog.to("r01k.indexerProcessor").severe("Error al subir el fichero del RDF al interwoven. " + 
												"Ruta: " + contentWARelPath + "/" + R01MSearchEngineWebConstants.DCAT_CONTENT_RELATIVE_PATH + ". " + 
												"Oid " + content.getOid() + ". " + 
												"Mensaje: " + ex.getMessage());
		} 
	}


}
